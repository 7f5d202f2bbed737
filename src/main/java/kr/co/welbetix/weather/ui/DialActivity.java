/*
 * Lets the user pick either an address or a theme spot on scrolling wheels and returns the pick to
 * the caller as a result extra. The SET_UP_TYPE extra chooses the mode. Mode 0 fills three linked
 * wheels (province, city, district) from an address SQLite database copied out of the assets. Mode
 * 1 fills the first wheel with fixed theme categories and the second with spots fetched over the
 * network for the chosen category. Each change of an upper wheel reloads the wheels below it.
 * Every exit path, including Cancel and Back, calls setResult with RESULT_OK and puts a string
 * under ADDR or THEME, so callers tell the outcomes apart by that string.
 */
package kr.co.welbetix.weather.ui;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import kr.co.welbetix.weather.ExternalApp;
import kr.co.welbetix.weather.R;
import kr.co.welbetix.weather.dto.ThemeSubInfo;
import kr.co.welbetix.weather.network.ThemeListParser;
import kr.co.welbetix.weather.network.base.Requestor;
import kr.co.welbetix.weather.util.CommonUtil;
import kr.co.welbetix.weather.util.HP_Func;
import kr.co.welbetix.weather.util.sharedPreferences;
import kr.co.welbetix.widget.ArrayWheelAdapter;
import kr.co.welbetix.widget.OnWheelChangedListener;
import kr.co.welbetix.widget.WheelView;

public class DialActivity extends Activity {

	/**
	 * Request code sent with the location permission request and matched again in
	 * onRequestPermissionsResult.
	 */
	private static final int REQUEST_LOCATION_PERMISSION = 102;

	private WheelView mArea1;
	private WheelView mArea2;
	private WheelView mArea3;

	private ImageButton mCancel;
	private ImageButton mFinish;
	private ImageButton mCurrPoint;

	/**
	 * Current wheel positions, written only by the wheel listener. They index the data arrays, and
	 * in theme mode also mThemeSubInfos and the application's theme list.
	 */
	private int mArea1WheelIndex = 0;
	private int mArea2WheelIndex = 0;
	private int mArea3WheelIndex = 0;

	/**
	 * Items of the first wheel; DBInit sets it before WidgetSetting builds the adapter from it.
	 */
	private String[] mDataArea1;
	/**
	 * These start empty rather than null so the length check in the Finish handler works before
	 * any query has filled them; in theme mode mDataArea3 stays empty.
	 */
	private String[] mDataArea2 = new String[0];
	private String[] mDataArea3 = new String[0];
	
	/**
	 * One result intent and bundle per activity: ButtonPress writes the chosen value into mExtra
	 * and actionButtonPress attaches it.
	 */
	Intent mIntent;
	Bundle mExtra;
	
	protected sharedPreferences preferences;
	
	// 0: location setup, 1: theme setup
	private int mSetUpType;
	/**
	 * Theme spots from the last successful fetch; the second wheel shows their shortened names in
	 * the same order, so mArea2WheelIndex indexes this list.
	 */
	private ArrayList<ThemeSubInfo> mThemeSubInfos = new ArrayList<ThemeSubInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = new sharedPreferences(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mExtra = new Bundle();
		mIntent = new Intent();
		
		mSetUpType = getIntent().getIntExtra("SET_UP_TYPE", 0);
		setContentView(R.layout.act_wheel);

		if (mSetUpType == 0) {
			DBInit();
			// Loads the city and district arrays for the first province before WidgetSetting
			// builds adapters from them. resetWheels is false because the wheel views are not
			// looked up yet, and touching them here would throw.
			DBToData(1, "서울특별시", "", false); // init
			WidgetSetting();
		} else {
			DBInit();
			WidgetSetting();
			// mCurrPoint and mArea3 are assigned in WidgetSetting, so they can only be hidden
			// after it runs.
			mCurrPoint.setVisibility(View.GONE);
			mArea3.setVisibility(View.GONE);
			getThemeData();
		}

	}

	/**
	 * Looks up the buttons and wheels and attaches adapters built from the current data arrays, so
	 * the arrays must be filled first. The third wheel gets a listener only in location mode,
	 * since theme mode hides it.
	 */
	private void WidgetSetting(){
		mCancel = (ImageButton)findViewById(R.id.btn_cancel);
		mFinish = (ImageButton)findViewById(R.id.btn_finish);
		mCurrPoint = (ImageButton)findViewById(R.id.btn_curr_point);

		mCancel.setOnClickListener(mImgBtnClickListener);
		mFinish.setOnClickListener(mImgBtnClickListener);
		mCurrPoint.setOnClickListener(mImgBtnClickListener);


		mArea1 = (WheelView)findViewById(R.id.wheel_area1);
		mArea2 = (WheelView)findViewById(R.id.wheel_area2);
		mArea3 = (WheelView)findViewById(R.id.wheel_area3);

		float density = getResources().getDisplayMetrics().density;
		mArea1.density = density;
		mArea2.density = density;
		mArea3.density = density;
		
		mArea1.setAdapter(new ArrayWheelAdapter<String>(mDataArea1));
		mArea1.setVisibleItems(7);
		
		if (mSetUpType == 0) {
			mArea2.setAdapter(new ArrayWheelAdapter<String>(mDataArea2));
			mArea2.setVisibleItems(7);
			
			mArea3.setAdapter(new ArrayWheelAdapter<String>(mDataArea3));
			mArea3.setVisibleItems(7);
		} else {
			// Eight blank entries occupy the second wheel until setThemeData replaces them with
			// fetched names.
			mDataArea2 = new String[]{"" , "" , "", "", "", "", "", ""};
			mArea2.setAdapter(new ArrayWheelAdapter<String>(mDataArea2));
			mArea2.setVisibleItems(7);
		}
		
		
		mArea1.addChangingListener(mWheelChangedListener);
		mArea2.addChangingListener(mWheelChangedListener);
		 if (mSetUpType == 0) {
		mArea3.addChangingListener(mWheelChangedListener);
		 }
	}

	/**
	 * Sets the first wheel's items for the mode, and in location mode copies the bundled address
	 * database into the app's database directory. A non-empty file there is taken as an earlier
	 * copy and is never replaced. If the copy throws, the error is only printed.
	 */
	private void DBInit() {
		if (mSetUpType == 1) {
			// GetThemeListTask uses positions in this array as indexes into the application's
			// mThemeInfoList, so this order must match that list.
			mDataArea1 = new String[]{"야구장" , "축구장" , "골프장", "스키장", "등산","레프팅", "드라이브", "민물낚시", "바다낚시", "휴양림","콘도","테마파크","해수욕장","문화유적지"}; 
			} else {
				// Each short name must be spelled the same in CityName, which maps it to the full
				// name used in the queries; an unmatched name maps to an empty string.
				mDataArea1 = new String[]{"서울" , "부산" , "광주", "대구", "인천","대전", "울산", "세종","경기",
						"강원","충북","충남","전북","전남","경북","경남","제주"};
		    
		// getDatabasePath gives the file that openOrCreateDatabase opens by this name in PartToData,
		// so the queries run against the copied database.
		File dbDir = getDatabasePath("WEATHER_SVCS_ADDR.sqlite").getParentFile();
		dbDir.mkdirs();
		File file = getDatabasePath("WEATHER_SVCS_ADDR.sqlite");

		if(file.length() > 0){
			// DB already copied
			return;
		}

		AssetManager am = getResources().getAssets();
		InputStream is;
			try {
				is = am.open("WEATHER_SVCS_ADDR.sqlite", AssetManager.ACCESS_BUFFER); 
				int length = is.available();
				byte[] buffer = new byte[length]; 
				is.read(buffer);
				is.close();
				// DB copy
				file.createNewFile();
				FileOutputStream out = new FileOutputStream(file);
				out.write(buffer);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reloads lower wheels for a selection. Type 1 refills the city and district arrays for a
	 * province, and type 2 refills only the districts for a province and city. With resetWheels
	 * true, the affected wheels get new adapters and move to their first item.
	 */
	private void DBToData(int dbType, String city, String middle, boolean resetWheels){
		switch(dbType){
		case 0:
			PartToData(0, "SELECT distinct lareaNm FROM TBSVCS_DONGNE_ADDR");
			break;
		case 1:
			// The district query uses mDataArea2[0], so it runs only after the middle-area query
			// has filled that array. PartToData returns false when the query fails or no rows
			// match, and the arrays then keep their previous contents.
			if(PartToData(1, "SELECT distinct mareaNm FROM TBSVCS_DONGNE_ADDR WHERE lareaNm = '" + city + "' AND  mareaNm != ''")){
				PartToData(2, "SELECT distinct sareaNm FROM TBSVCS_DONGNE_ADDR WHERE lareaNm = '" + city + "'  AND mareaNm = '" + mDataArea2[0] + "' AND  sareaNm != ''");
			}
			if(resetWheels){
				// For this province the third wheel gets a single blank entry, so Finish is not
				// treated as Cancel and the returned address ends with an empty district field.
				if(city.equalsIgnoreCase("세종특별자치시")){
					mArea2.setAdapter(new ArrayWheelAdapter<String>(mDataArea2));
					mArea2.setCurrentItem(0);
					mDataArea3 = new String[]{""};
					mArea3.setAdapter(new ArrayWheelAdapter<String>(mDataArea3));
					mArea3.setCurrentItem(0);
				}else{
					mArea2.setAdapter(new ArrayWheelAdapter<String>(mDataArea2));
					mArea2.setCurrentItem(0);
					mArea3.setAdapter(new ArrayWheelAdapter<String>(mDataArea3));
					mArea3.setCurrentItem(0);
				}
			}
			break;
		case 2:
			// middle is the raw name from the second wheel; MiddleName is applied only when the
			// result string is built.
			PartToData(2, "SELECT distinct sareaNm FROM TBSVCS_DONGNE_ADDR WHERE lareaNm = '" + city + "'  AND mareaNm = '" + middle + "' AND  sareaNm != ''");
			if(resetWheels){
				mArea3.setAdapter(new ArrayWheelAdapter<String>(mDataArea3));
				mArea3.setCurrentItem(0);
			}
			break;
		}
	}

	/**
	 * Runs a query and stores the first column of each row into the array chosen by dbType (0, 1
	 * or 2). It returns true only when at least one row came back. On no rows, a failed open or an
	 * exception before the rows are stored, it returns false and leaves every array unchanged.
	 */
	private boolean PartToData(int dbType, String qry){
		boolean ret = false;
		if(qry == null)
			return false;
		try {
			//DB read
			SQLiteDatabase db = openOrCreateDatabase("WEATHER_SVCS_ADDR.sqlite", MODE_PRIVATE, null);
			if(!db.isOpen()){
				HP_Func.Debug("%s", "open fail");
				return false;
			}
			Cursor c = db.rawQuery(qry, null);
			if(c != null){
				// moveToFirst is false for an empty result, so ret stays false and DBToData skips
				// the dependent district query.
				if(c.moveToFirst()){
					String[] rows;

					rows = new String[c.getCount()];

					for(int i = 0; i < rows.length; i++){
						rows[i] = c.getString(0);
						c.moveToNext();
					}
					switch(dbType){
					case 0:
						mDataArea1 = rows;
						break;
					case 1:
						mDataArea2 = rows;
						break;
					case 2:
						mDataArea3 = rows;
						break;
					default:

						break;
					}
					ret = true;
				}
			}
			c.close();
			db.close();
		} catch(Exception e) {
			HP_Func.Debug("%s", e.getMessage());
		} finally {
			HP_Func.Debug("%s", "================ OK ==================");
		}

		return ret;
	}

	/**
	 * Maps a short province name to the full name stored in the database by finding it in
	 * city4Byte and taking the entry at the same index in ct; for example, 경기 gives 경기도. The two
	 * arrays must stay aligned.
	 */
	private String CityName(String city){
		String cityFull = "";

		String[] ct = new String[]{"서울특별시" , "부산광역시" , "광주광역시", "대구광역시", "인천광역시",
				"대전광역시", "울산광역시", "세종특별자치시","경기도","강원도","충청북도","충청남도",
				"전라북도","전라남도","경상북도","경상남도","제주특별자치도" };

		String[] city4Byte = new String[]{"서울" , "부산" , "광주", "대구", "인천",
				"대전", "울산", "세종","경기","강원","충북","충남",
				"전북","전남","경북","경남","제주"};

		for(int i = 0; i < city4Byte.length; i++){
			if(city.equals(city4Byte[i])){
				cityFull = ct[i];
				break;
			}
		}

		return cityFull; 
	}

	/**
	 * Turns a city name containing 시 into pipe-separated parts, trimming every part after the
	 * first; for example, 수원시장안구 splits into 수원 and 장안구 and becomes 수원시|장안구. A name with no 시, or
	 * whose only 시 is at the end such as 수원시, comes back unchanged, since split drops the trailing
	 * empty part.
	 */
	private String MiddleName(String ct){
		String code = "";
		// Splitting 시흥시 would give an empty first part and 흥, producing 시|흥, so this name is
		// returned as it is.
		if(ct.equals("시흥시")){
			code = ct;
			return code;
		}
		String[] mct = ct.split("시");
		if(mct.length > 1){
			for(int i = 0; i < mct.length; i++){
				if(i == 0)
					code = mct[i] + "시";
				else
					code = code + "|" + mct[i].trim();

			}
		}else{
			return ct;
		}

		return code;
	}

	OnWheelChangedListener mWheelChangedListener = new OnWheelChangedListener(){
		@Override
		public void onChanged(WheelView whView, int oldValue, int newValue) {
			switch(whView.getId()){
			case R.id.wheel_area1:
				if (mSetUpType == 0) {
					// The first wheel's index is stored before the lower wheels are reloaded. The
					// second-wheel branch reads mArea1WheelIndex, so it must hold the current
					// city.
					mArea1WheelIndex = newValue;
					DBToData(1, CityName(mDataArea1[newValue]), "", true);
				} else {
					mArea1WheelIndex = newValue;	
					getThemeData();
				}
				break;
			case R.id.wheel_area2:
				if (mSetUpType == 0) {
					// The district query needs the full province name of the first wheel's current
					// item and the raw city name just selected.
					DBToData(2, CityName(mDataArea1[mArea1WheelIndex]), mDataArea2[newValue], true);
				}
				mArea2WheelIndex = newValue;
				break;
			case R.id.wheel_area3:
				mArea3WheelIndex = newValue;
				break;
			}
		}
	};

	/* ImageButton Click Listener */
	View.OnClickListener mImgBtnClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View view) {
			switch(view.getId()){
			case R.id.btn_cancel:
				ButtonPress("CANCEL");
				break;
			case R.id.btn_finish: {
				// With nothing loaded to pick from, Finish closes as Cancel does.
				if (mSetUpType == 0 ? mDataArea3.length < 1 : mThemeSubInfos.isEmpty()) {
					ButtonPress("CANCEL");
				} else if (mSetUpType == 0) {
					// MiddleName may add its own separator, so the string can carry four fields,
					// as in 경기도|수원시|장안구 followed by the district.
					ButtonPress(	CityName(mDataArea1[mArea1WheelIndex]) + "|"
							+ MiddleName(mDataArea2[mArea2WheelIndex]) + "|"
							+ mDataArea3[mArea3WheelIndex] );
				} else {
					// Returns code|name|address of the chosen spot, using the full name even
					// though the wheel shows it shortened.
					ButtonPress(	mThemeSubInfos.get(mArea2WheelIndex).getThemeSubCode() + "|"
							+ mThemeSubInfos.get(mArea2WheelIndex).getThemeSubName() + "|"
							+ mThemeSubInfos.get(mArea2WheelIndex).getThemeSubAddr());
				}
				break;
			}
			case R.id.btn_curr_point:
				ButtonPress("CURR_POINT");
				break;
			}
		}
	};

	/**
	 * Records the chosen value and finishes. The exception is current location on API 23 and later
	 * with fine location denied: the permission is requested and onRequestPermissionsResult
	 * finishes later. Cancel, Back and current location arrive here as the fixed strings CANCEL,
	 * EXIT and CURR_POINT.
	 */
	private void ButtonPress(String addr){
		if (mSetUpType == 0) {
			mExtra.putString("ADDR", addr);

			if (addr.equals("CURR_POINT")) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (ContextCompat.checkSelfPermission(DialActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
						ActivityCompat.requestPermissions(DialActivity.this,
								new String[]{
										Manifest.permission.ACCESS_FINE_LOCATION,
										Manifest.permission.ACCESS_COARSE_LOCATION},
								REQUEST_LOCATION_PERMISSION);
					} else {
						preferences.setGrantedLocation(true);
						actionButtonPress();
					}
				} else {
					actionButtonPress();
				}
			} else {
				actionButtonPress();
			}
		} else {
			mExtra.putString("THEME", addr);
			actionButtonPress();
		}
	}

	/**
	 * Attaches mExtra to the result intent and closes the activity with RESULT_OK whatever was
	 * chosen.
	 */
	private void actionButtonPress() {
		mIntent.putExtras(mExtra);
		setResult(Activity.RESULT_OK, mIntent);

		finish();
	}

	/**
	 * Returning true consumes every key release; only Back has an effect, returning EXIT.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			ButtonPress("EXIT");
			break;
		}
		return true;
	}

	/**
	 * 선택한 테마의 상세 목록을 가져오는 Task
	 */
	private class GetThemeListTask extends AsyncTask<Void, Void, Requestor> {
		private ProgressDialog waitDialog;

		/**
		 * Runs on the UI thread before the fetch, so the wait dialog shows before the network
		 * call; onPostExecute dismisses it on both success and failure.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			waitDialog = CommonUtil.createWaitDialog(DialActivity.this, R.string.msg_wait);
			waitDialog.show();
		}

		@Override
		protected Requestor doInBackground(Void... params) {
			Requestor requestor = null;
			try
			{
				Thread.sleep(100);
				// The first wheel's position picks the category in the application's theme list.
				// An exception here or in send is only logged, and the task returns null or a
				// requestor whose send failed.
				String apiUrl = ((ExternalApp)getApplicationContext()).mThemeInfoList.get(mArea1WheelIndex).getThemeDetailUrl();
				requestor = new Requestor();
				requestor.setUrl(apiUrl);
				requestor.setHandler(new ThemeListParser());
				requestor.send();
			}
			catch (InterruptedException e)
			{
				Log.d("my", Log.getStackTraceString(e));
			}
			catch (Exception e)
			{
				Log.d("my", Log.getStackTraceString(e));
			}
			finally
			{
				Log.d("my", "news p : " + requestor);
			}
			return requestor;
		}

		@Override
		protected void onPostExecute(Requestor result) {
			super.onPostExecute(result);
			// On success the spot list is replaced rather than appended, keeping mThemeSubInfos
			// index-aligned with the wheel; on failure the old list and wheel stay and a toast is
			// shown.
			if (result != null && result.isSuccess()) {
				ThemeListParser themeHandler = (ThemeListParser) result.getHandler();

				if(mThemeSubInfos.size() > 0){
					mThemeSubInfos.clear();
				}
			
				mThemeSubInfos.addAll(themeHandler.getThemeSubInfoList());

				setThemeData();
			}
			else {
				Toast.makeText(DialActivity.this, "정보를 가져오지 못했습니다.", Toast.LENGTH_SHORT).show();
			}

			waitDialog.dismiss();
		}
	}
	
	/**
	 * Posts the task start to the UI thread, where AsyncTask.execute has to be called.
	 */
	private void getThemeData() {
        runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	            new GetThemeListTask().execute();
	        }
        });
    }
	
	/**
	 * Fills the second wheel with spot names and moves it to the first item. An empty list returns
	 * early and leaves the wheel as it was, while Finish then acts as Cancel because
	 * mThemeSubInfos is empty.
	 */
	private void setThemeData() {
		if (mThemeSubInfos.size() < 1) {
			return;
		}

		String[] themeSubNames = new String[mThemeSubInfos.size()];
		for (int i = 0; i < mThemeSubInfos.size(); i++) {
			themeSubNames[i] = mThemeSubInfos.get(i).getThemeSubName();
			// Names longer than nine characters are cut for display; for example, a
			// twelve-character name shows its first nine followed by two dots.
			if(themeSubNames[i].length() > 9){
				themeSubNames[i] = themeSubNames[i].substring(0, 9) + "..";
				}
		}
		mDataArea2 = themeSubNames;

		mArea2.setAdapter(new ArrayWheelAdapter<String>(mDataArea2));
		mArea2.setVisibleItems(7);
		mArea2.setCurrentItem(0);
	}

	/**
	 * Finishes whether or not the permission was granted; only a grant of the first requested
	 * permission, fine location, is stored in preferences.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_LOCATION_PERMISSION: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					preferences.setGrantedLocation(true);
				}
				actionButtonPress();
			}
		}
	}
}
