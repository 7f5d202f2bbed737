/*
 * Base screen for the app's sections that have a title bar and a five-icon bottom menu. onCreate
 * checks the location permission, handles starts from a notification or the widget, loads the
 * act_base shell layout and registers a Wi-Fi state receiver. Subclasses then fill the shell with
 * setContent and setTitle. onResume records the screen in mApp.G_Act and highlights the current
 * tab; goMenu/goMenuID switch tabs, and onDestroy unregisters the receiver and empties the caches.
 * The tab index is kept in mApp.selMenu, so the screen that is started reads what the previous
 * screen set.
 */
package kr.co.welbetix.weather;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;

import kr.co.welbetix.weather.hp_receiver.NetWorkMonitor;
import kr.co.welbetix.weather.ui.AreaThemeSetUp;
import kr.co.welbetix.weather.ui.ConfigMain;
import kr.co.welbetix.weather.ui.LiveMain;
import kr.co.welbetix.weather.ui.ThemeMain;
import kr.co.welbetix.weather.ui.VodMain;
import kr.co.welbetix.weather.ui.WeatherMain;
import kr.co.welbetix.weather.util.ImageDownloader;
import kr.co.welbetix.weather.util.sharedPreferences;

public class Act_Base extends Activity {
	protected Context mCtx;
	static public ImageDownloader imageDownloader;		// 이미지 뷰 다운로더(static변수로 작성함)
	protected sharedPreferences preferences;
	protected String mActivityName;
	/**
	 * The five bottom icons in screen order; index 0 to 4 matches the selMenu values set in goMenu
	 * (0 LiveMain through 4 ConfigMain).
	 */
	ImageView[] bottomMenu;
	public ExternalApp mApp;
	
	//네트워크 관련 내용
	private NetWorkMonitor mNetWorkMonitor = null;
	//GCM
	private boolean c2dmLaunching = false;
	private boolean widgetLaunching = false;
	//~네트워크 관련 내용

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mCtx = this;
		mApp = (ExternalApp)getApplication();
		preferences = new sharedPreferences(mCtx);

		//API 23 이상 버전 분기
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Applies only when fine location is denied now but the stored preference still says
			// granted. The preference is reset first, so the dialog is not shown again on the next
			// start. onCreate carries on after showing the dialog.
			if(ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)==PackageManager.PERMISSION_DENIED && preferences.getGrantedLocation()){ //위치 권한 설정 변경 시 종료
				//설정 변경 후 재실행 유도를 위한 종료
				preferences.setGrantedLocation(false);
				AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
				AlertDialog alert;
				builder.setMessage("앱 실행 중 위치 권한이 변경되어 앱을 종료합니다. 변경된 설정 적용을 위해 앱을 다시 실행하여 주시기 바랍니다.");
				builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Closes every activity of this task and then ends the process, so the
						// next start picks up the new permission state.
						ActivityCompat.finishAffinity(Act_Base.this);
						System.exit(0);
					}
				});
				alert = builder.create();
				alert.show();
			}
		}

		// Both extras default to false for an ordinary launch.
		c2dmLaunching = getIntent().getBooleanExtra("launching_c2dm", false);
		widgetLaunching = getIntent().getBooleanExtra("YTNWeather_Exist", false);

		ExternalApp.instance.mc2dmLaunching = c2dmLaunching;

		if (c2dmLaunching) {
			NotificationManager notiMan = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notiMan.cancel(ExternalApp.YTN_WEATHER_NOTIFICATION_TAG,
					ExternalApp.YTN_WEATHER_NOTIFICATION_ID);
		}
		
		// If the app is already running, a notification or widget launch only closes this extra
		// activity, before any layout or receiver is set up. Android then goes straight to
		// onDestroy with mNetWorkMonitor still null, which is why onDestroy checks it.
		if(c2dmLaunching && ExternalApp.instance.isAppRunning){
			finish();
			return;
		}

		if(widgetLaunching && ExternalApp.instance.isAppRunning){
			finish();
			return;
		}
		
		setContentView(R.layout.act_base);
		
		//네트워크 관련 내용
		mNetWorkMonitor = new NetWorkMonitor(this);
		mNetWorkMonitor.setOnChangeNetworkStatusListener(NetWorkChangedListener);
		// Only Wi-Fi state broadcasts are received; the matching unregisterReceiver is in
		// onDestroy.
		registerReceiver(mNetWorkMonitor, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
		//~네트워크 관련 내용
		
		if(imageDownloader==null)
			imageDownloader = new ImageDownloader(mCtx);
		
		// Must come after setContentView, because these ids are looked up in the act_base layout.
		bottomMenu = new ImageView[] {	(ImageView)findViewById(R.id.bottomMenu1), (ImageView)findViewById(R.id.bottomMenu2), 
											(ImageView)findViewById(R.id.bottomMenu3), (ImageView)findViewById(R.id.bottomMenu4),(ImageView)findViewById(R.id.bottomMenu5)};
	}
	
	
	//네트워크 변경 이벤트 처리
	NetWorkMonitor.OnChangeNetworkStatusListener NetWorkChangedListener = new NetWorkMonitor.OnChangeNetworkStatusListener()
	{
		@Override
		public void OnChangeNetWork(int nStatus) {
			// mActivityName is assigned in onResume, so this callback depends on onResume having
			// run first.
			for(int i = 0 ; i < mApp.G_Act.size() ; i++){
				if(mActivityName.equals(mApp.G_Act.get(i).getClass().getSimpleName())){
					break;
				}
			}

			switch(nStatus){
				default:
					break;
			}
		}
	};
	//~네트워크 변경 이벤트 처리
	

	@Override
	protected void onResume() {
		super.onResume();

		// Adds the screen once, however often it resumes; onDestroy removes it again.
		if(!mApp.G_Act.contains(this))
			mApp.G_Act.add(this);
		// The concrete subclass name, e.g. WeatherMain, is the key for mainActivityMap and for the
		// same-tab checks in goMenu.
		mActivityName = this.getClass().getSimpleName();

		// Only main-menu screens are in the map; other screens keep the previous selMenu.
		if(mApp.mainActivityMap.get(mActivityName) != null)
			mApp.selMenu = mApp.mainActivityMap.get(mActivityName);
		
		for (ImageView b : bottomMenu){
			if(b != null) b.setSelected(false);
		}
		// Clears every icon, then marks the current one; e.g. selMenu 2 selects bottomMenu3.
		// selMenu must stay within 0..4.
		bottomMenu[mApp.selMenu].setSelected(true);
	}
	
	public void setContent(int resId){
		// A ViewStub can be inflated only once, so this is called a single time per screen.
		ViewStub stub = (ViewStub) findViewById(R.id.mainLayout);
		stub.setLayoutResource(resId);
		stub.inflate();
	}

	public void setTitle(boolean isContentMain, String strTitle, boolean showModify){
		findViewById(R.id.topGopre).setVisibility(View.GONE);
		
		((ImageView)findViewById(R.id.topTitle)).setVisibility(View.GONE);
		findViewById(R.id.topLogo).setVisibility(View.GONE);
		
		if(isContentMain)
			findViewById(R.id.topLogo).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.topGopre).setVisibility(View.VISIBLE);
		
		if(showModify){
			findViewById(R.id.topRightModify).setVisibility(View.VISIBLE);
		}
		else
			findViewById(R.id.topRightModify).setVisibility(View.GONE);
		
		// mBarTitle maps a title to a drawable id. A positive id shows the title as an image; a
		// missing key or 0 shows strTitle as text instead.
		if(mApp.mBarTitle.get(strTitle) != null && mApp.mBarTitle.get(strTitle) > 0){
			((TextView)findViewById(R.id.txt_topTitle)).setVisibility(View.GONE);
			((ImageView)findViewById(R.id.topTitle)).setVisibility(View.VISIBLE);
			((ImageView)findViewById(R.id.topTitle)).setBackgroundResource(mApp.mBarTitle.get(strTitle));
		}
		else{
			((ImageView)findViewById(R.id.topTitle)).setVisibility(View.GONE);
			((TextView)findViewById(R.id.txt_topTitle)).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.txt_topTitle)).setText(strTitle);
		}
	}

	/**
	 * For a tab other than the current screen, this sends log code WT1..WT5 and sets selMenu
	 * before starting the target. That way the next screen's onResume highlights the right icon.
	 * Tapping the current tab does nothing.
	 */
	public void goMenu(View v){
		switch (v.getId()){
			case R.id.bottomMenu1:	//실시간
				if(!mActivityName.equals("LiveMain")){
					mApp.SendLog(mCtx, "WT1");
					mApp.selMenu = 0;
					startIntent(LiveMain.class, true);
				}
				break;
			
			case R.id.bottomMenu2:
				if(!mActivityName.equals("VodMain")){
					mApp.SendLog(mCtx, "WT2");
					mApp.selMenu = 1;
					startIntent(VodMain.class, true);
				}
				break;
				
			case R.id.bottomMenu3:
				if(!mActivityName.equals("WeatherMain")){
					mApp.SendLog(mCtx, "WT3");
					mApp.selMenu = 2;
					startIntent(WeatherMain.class, true);
				}
				break;

			case R.id.bottomMenu4:
				if(!mActivityName.equals("ThemeMain")){
					mApp.SendLog(mCtx, "WT4");
					mApp.selMenu = 3;
					startIntent(ThemeMain.class, true);
				}
				break;

			case R.id.bottomMenu5:
				if(!mActivityName.equals("ConfigMain"))
				{
					mApp.SendLog(mCtx, "WT5");
					mApp.selMenu = 4;
					startIntent(ConfigMain.class, true);
				}
				break;
		}
	}

	/**
	 * Same branches as goMenu, driven by an id passed from code instead of a clicked view.
	 */
	public void goMenuID(int menuId){
		switch (menuId){
			case R.id.bottomMenu1:	//실시간
				if(!mActivityName.equals("LiveMain")){
					mApp.SendLog(mCtx, "WT1");
					mApp.selMenu = 0;
					startIntent(LiveMain.class, true);
				}
				break;

			case R.id.bottomMenu2:
				if(!mActivityName.equals("VodMain")){
					mApp.SendLog(mCtx, "WT2");
					mApp.selMenu = 1;
					startIntent(VodMain.class, true);
				}
				break;

			case R.id.bottomMenu3:
				if(!mActivityName.equals("WeatherMain")){
					mApp.SendLog(mCtx, "WT3");
					mApp.selMenu = 2;
					startIntent(WeatherMain.class, true);
				}
				break;

			case R.id.bottomMenu4:
				if(!mActivityName.equals("ThemeMain")){
					mApp.SendLog(mCtx, "WT4");
					mApp.selMenu = 3;
					startIntent(ThemeMain.class, true);
				}
				break;

			case R.id.bottomMenu5:
				if(!mActivityName.equals("ConfigMain"))
				{
					mApp.SendLog(mCtx, "WT5");
					mApp.selMenu = 4;
					startIntent(ConfigMain.class, true);
				}
				break;
		}
	}
	
	public void sendBack(View v){
		// Any view wired here other than topRightModify works as back; topRightModify opens
		// AreaThemeSetUp with SET_UP_TYPE 1.
		if(v.getId() != R.id.topRightModify)
			finish();
		else
		{
			Intent intent = new Intent(mCtx, AreaThemeSetUp.class);
			intent.putExtra("SET_UP_TYPE", 1);
			startActivity(intent);
		}
	}
	
	public void startIntent(Class<?> icls, boolean isFinish){
		Intent intent = new Intent(mCtx, icls);
		// CLEAR_TOP reuses an existing instance of the target and drops the activities above it,
		// so switching tabs does not stack screens.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		if(isFinish){
			overridePendingTransition(0,0);
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back on a main-menu screen asks before exiting; other screens go back normally.
		if(mApp.mainActivityMap.get(mActivityName) != null){
			AlertDialog.Builder alt_bld = new AlertDialog.Builder(mCtx);
			
			AlertDialog alert;
			alt_bld.setTitle("YTN2").setMessage("종료하시겠습니까?")
			.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					mApp.initUrlMap = null;
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			})
			.setNegativeButton("취소", null);
		
			alert = alt_bld.create();
			// The buttons are only reachable once the dialog is shown, so they are resized in
			// onShow. Both get weight 1 and full width to split the row evenly.
			alert.setOnShowListener(new DialogInterface.OnShowListener() {
			    @Override
			    public void onShow(DialogInterface dialog) {
			        Button positive = alert.getButton(DialogInterface.BUTTON_POSITIVE);
			        Button negative = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
			
			        LinearLayout.LayoutParams positiveButtonLL = (LinearLayout.LayoutParams) positive.getLayoutParams();
			        positiveButtonLL.weight = 1;
			        positiveButtonLL.width = LinearLayout.LayoutParams.MATCH_PARENT;
			        positiveButtonLL.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			        
			        LinearLayout.LayoutParams negativeButtonLL = (LinearLayout.LayoutParams) negative.getLayoutParams();
			        negativeButtonLL.weight = 1;
			        negativeButtonLL.width = LinearLayout.LayoutParams.MATCH_PARENT;
			        negativeButtonLL.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			
			        positive.setLayoutParams(positiveButtonLL);
			        negative.setLayoutParams(negativeButtonLL);
			    }
			});
			alert.show();
		}
		else
			super.onBackPressed();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mApp.G_Act.remove(this);

		//네트워크 관련 내용
		if(mNetWorkMonitor != null){
			unregisterReceiver(mNetWorkMonitor);
		}
		//~네트워크 관련 내용
		
		clearApplicationCache(null);
		try {
			// Only direct files of the external image cache folder are deleted, and any exception
			// is swallowed.
			File Root = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), ".YTNWeatherImageCache");
			if (Root.exists()) {
				File[] FList = Root.listFiles();
				for (int i = 0; i < FList.length; i++) {
					FList[i].delete();
				}
			}
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Deletes files under dir recursively, starting from the app cache dir when dir is null.
	 * Subfolders are emptied but kept, and any error is ignored.
	 */
	private void clearApplicationCache(java.io.File dir){
        if(dir==null)
            dir = this.getCacheDir();
        if(dir==null)
            return;
        java.io.File[] children = dir.listFiles();
        try{
            for(int i=0;i<children.length;i++)
                if(children[i].isDirectory())
                    clearApplicationCache(children[i]);
                else children[i].delete();
            }
        catch(Exception e){}
    }
}
