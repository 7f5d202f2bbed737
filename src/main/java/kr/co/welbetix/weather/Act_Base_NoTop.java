/*
 * Base screen for sections without the full title bar; it shares the bottom-menu handling of the
 * titled base screen. onCreate checks the location permission, loads the act_base_main shell and
 * registers a Wi-Fi state receiver. Subclasses then call setContent to fill the shell. onResume
 * records the screen in mApp.G_Act and highlights the tab stored in mApp.selMenu; goMenu/goMenuID
 * set that index before switching screens. onDestroy unregisters the receiver and empties the
 * caches. Unlike the titled variant, it reads no launch extras and always finishes setup.
 */
package kr.co.welbetix.weather;

import android.app.Activity;
import android.app.AlertDialog;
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;

import kr.co.welbetix.weather.hp_receiver.NetWorkMonitor;
import kr.co.welbetix.weather.ui.ConfigMain;
import kr.co.welbetix.weather.ui.LiveMain;
import kr.co.welbetix.weather.ui.ThemeMain;
import kr.co.welbetix.weather.ui.VodMain;
import kr.co.welbetix.weather.ui.WeatherMain;
import kr.co.welbetix.weather.util.sharedPreferences;

public class Act_Base_NoTop extends Activity {
	protected Context mCtx;
	protected sharedPreferences preferences;
	/**
	 * Set in onResume from the subclass name and used for the tab checks and the exit prompt.
	 */
	private String mActivityName; 
	/**
	 * Bottom icons in screen order, matching selMenu 0 to 4.
	 */
	ImageView[] bottomMenu;
	public ExternalApp mApp;
	
	//네트워크 관련 내용
	private NetWorkMonitor mNetWorkMonitor = null;
	//~네트워크 관련 내용
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mCtx = this;
		mApp = (ExternalApp)getApplication();
		preferences = new sharedPreferences(mCtx);
		
		//API 23 이상 버전 분기
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Applies when fine location is denied but the stored preference still says granted.
			// The flag is reset, then a dialog offers to close the whole app. Setup continues
			// below while the dialog is shown.
			if(ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)==PackageManager.PERMISSION_DENIED && preferences.getGrantedLocation()){ //위치 권한 설정 변경 시 종료
				//설정 변경 후 재실행 유도를 위한 종료
				preferences.setGrantedLocation(false);
				AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
				AlertDialog alert;
				builder.setMessage("앱 실행 중 위치 권한이 변경되어 앱을 종료합니다. 변경된 설정 적용을 위해 앱을 다시 실행하여 주시기 바랍니다.");
				builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Finishes every activity of the task and then ends the process, so the
						// next start sees the new permission state.
						ActivityCompat.finishAffinity(Act_Base_NoTop.this);
						System.exit(0);
					}
				});
				alert = builder.create();
				alert.show();
			}
		}

		setContentView(R.layout.act_base_main);
		
		//네트워크 관련 내용
		mNetWorkMonitor = new NetWorkMonitor(this);
		mNetWorkMonitor.setOnChangeNetworkStatusListener(NetWorkChangedListener);
		// Paired with the unregisterReceiver in onDestroy. The receiver is always registered here,
		// since onCreate has no early return.
		registerReceiver(mNetWorkMonitor, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
		//~네트워크 관련 내용
		
		bottomMenu = new ImageView[] {	(ImageView)findViewById(R.id.bottomMenu1), (ImageView)findViewById(R.id.bottomMenu2), 
											(ImageView)findViewById(R.id.bottomMenu3), (ImageView)findViewById(R.id.bottomMenu4),(ImageView)findViewById(R.id.bottomMenu5)};
	}
	
	//네트워크 변경 이벤트 처리
	NetWorkMonitor.OnChangeNetworkStatusListener NetWorkChangedListener = new NetWorkMonitor.OnChangeNetworkStatusListener()
	{
		@Override
		public void OnChangeNetWork(int nStatus) {
			// Depends on mActivityName, which is set only in onResume.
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

		// The shared list holds each screen once; onDestroy removes it.
		if(!mApp.G_Act.contains(this))
			mApp.G_Act.add(this);
		mActivityName = this.getClass().getSimpleName();

		// Main-menu screens set selMenu from the map; others keep the previous index.
		if(mApp.mainActivityMap.get(mActivityName) != null)
			mApp.selMenu = mApp.mainActivityMap.get(mActivityName);
		
		for (ImageView b : bottomMenu){
			if(b != null) b.setSelected(false);
		}
		// Clears every icon and selects one; e.g. selMenu 4 marks bottomMenu5. selMenu must be
		// within 0..4.
		bottomMenu[mApp.selMenu].setSelected(true);
	}
	
	public void setContent(int resId){
		// The stub inflates only once, so this is called a single time per screen.
		ViewStub stub = (ViewStub) findViewById(R.id.mainLayout);
		stub.setLayoutResource(resId);
		stub.inflate();
	}
	
	/**
	 * Only the first flag is used: it shows topLogo for a main screen or topGopre otherwise.
	 * Nothing is hidden first, and the other parameters are ignored.
	 */
	public void setTitle(boolean isContentMain, String title, boolean showLeft, boolean showCar, boolean showBell, boolean showConfig){
		if(isContentMain)
			findViewById(R.id.topLogo).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.topGopre).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Passes everything except showCryingBeauty to the six-argument version.
	 */
	public void setTitle(boolean isContentMain, String title, boolean showLeft, boolean showCar, boolean showBell, boolean showConfig, boolean showCryingBeauty){
		setTitle(isContentMain, title, showLeft, showCar, showBell, showConfig);
	}

	/**
	 * For a tab other than the current screen, this logs WT1..WT5 and sets selMenu before starting
	 * the target, so the target's onResume highlights it. It then finishes this screen. The
	 * current tab is ignored.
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
	 * Same tab switching as goMenu, keyed by an id passed from code.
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
	
	public void startIntent(Class<?> icls, boolean isFinish){
		Intent intent = new Intent(mCtx, icls);
		// CLEAR_TOP brings back an existing instance of the target and removes the screens above
		// it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		if(isFinish){
			// Switches without animation and closes the current screen.
			overridePendingTransition(0,0);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Only screens listed in mainActivityMap ask before exiting; others use normal back.
		if(mApp.mainActivityMap.get(mActivityName) != null){
			AlertDialog.Builder alt_bld = new AlertDialog.Builder(mCtx);
			
			AlertDialog alert;
			alt_bld.setTitle("YTN2").setMessage("종료하시겠습니까?")
			.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Confirming clears initUrlMap and kills the process.
					mApp.initUrlMap = null;
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			})
			.setNegativeButton("취소", null);
		
			alert = alt_bld.create();
			// The buttons are available only after show, so in onShow each gets weight 1 and full
			// width.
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
		unregisterReceiver(mNetWorkMonitor);
		//~네트워크 관련 내용
		
		clearApplicationCache(null);
		try {
			// Deletes only direct files of the external image cache folder; errors are swallowed.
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
	 * Recursively deletes files below dir, or below the app cache dir when dir is null. Folders
	 * themselves remain, and errors are ignored.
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
