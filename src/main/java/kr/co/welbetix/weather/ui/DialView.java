/*
 * Shows a dialog with three linked wheels for province, city and district, filled from an SQLite
 * address table that ships as an asset. The constructor copies the asset into the app's database
 * folder when needed, loads the cities and districts of the first province, and then builds the
 * wheels. Turning the province wheel converts its short name to a full name with CityName and
 * reloads both lower wheels. Turning the city wheel reloads only the district wheel. Each reload
 * goes through DBToData and PartToData, which put new arrays in the fields; the wheels show them
 * only once new adapters are set.
 */
package kr.co.welbetix.weather.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import kr.co.welbetix.weather.R;
import kr.co.welbetix.weather.util.HP_Func;
import kr.co.welbetix.widget.ArrayWheelAdapter;
import kr.co.welbetix.widget.OnWheelChangedListener;
import kr.co.welbetix.widget.WheelView;

public class DialView extends Dialog {
	// wheel levels: province, city, district
	private static final int PROV_LEVEL = 0;
	private static final int CITY_LEVEL = 1;
	private static final int DONG_LEVEL = 2;

	/**
	 * Set in DBInit to fixed short names. Each name must appear in codeData of CityName, or the
	 * province lookup yields an empty name.
	 */
	private String[] mDataArea1;
	/**
	 * These start empty so the adapters still get a valid array if the first queries return
	 * nothing.
	 */
	private String[] mDataArea2 = new String[0];
	private String[] mDataArea3 = new String[0];
	/**
	 * The city-wheel handler reads this to know which province the chosen city belongs to.
	 */
	private int mArea1WheelIndex = 0;
	private int mArea2WheelIndex = 0;
	private int mArea3WheelIndex = 0;
	
	private WheelView mArea1;
	private WheelView mArea2;
	private WheelView mArea3;
	private Button mCancel;
	private Button mFinish;
	private Button mCurrPoint;
	private Context mContext;
	
	public DialView(Context context, int theme) {
		super(context, theme);
		mContext = context; 
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dial_wheel);
		
		// DBInit must run first because it sets mDataArea1 and puts the database file in place.
		// resetWheels is false here because the wheels are not looked up yet, so mArea2 and mArea3
		// are still null.
		DBInit();
		DBToData(CITY_LEVEL, "서울특별시", "", false);
		
		mCancel = (Button) findViewById(R.id.btn_cancel);
		mFinish = (Button) findViewById(R.id.btn_finish);
		mCurrPoint = (Button) findViewById(R.id.btn_curr_point);
		mCancel.setOnClickListener(mBtnClickListener);
		mFinish.setOnClickListener(mBtnClickListener);
		mCurrPoint.setOnClickListener(mBtnClickListener);
		
		mArea1 = (WheelView) findViewById(R.id.wheel_area1);
		mArea2 = (WheelView) findViewById(R.id.wheel_area2);
		mArea3 = (WheelView) findViewById(R.id.wheel_area3);
		
		mArea1.setAdapter(new ArrayWheelAdapter<String>(mDataArea1));
		mArea1.setVisibleItems(5);
		
		mArea2.setAdapter(new ArrayWheelAdapter<String>(mDataArea2));
		mArea2.setVisibleItems(5);
		
		mArea3.setAdapter(new ArrayWheelAdapter<String>(mDataArea3));
		mArea3.setVisibleItems(5);
		
		mArea1.addChangingListener(mWheelChangedListener);
		mArea2.addChangingListener(mWheelChangedListener);
		mArea3.addChangingListener(mWheelChangedListener);
	}
	
	private void DBInit()
	{
		mDataArea1 = new String[]{"서울", "부산", "광주", "대구", "인천", "대전", "울산", "세종", "경기", "강원", "충북", "충남", "전북", "전남", "경북", "경남", "제주"};
		
		// The copy below is written to the file getDatabasePath names, so
		// openOrCreateDatabase in PartToData finds it by name.
		File dbPath = mContext.getDatabasePath("WEATHER_SVCS_ADDR.sqlite").getParentFile(); 
		dbPath.mkdirs(); 

		File dbFile = mContext.getDatabasePath("WEATHER_SVCS_ADDR.sqlite");
		// File.length returns 0 for a missing file, so the copy runs when the database is absent
		// or empty. An existing non-empty file is never overwritten.
		if(dbFile.length() <= 0)
		{
			AssetManager am = mContext.getResources().getAssets();
			try {
				InputStream inputstream = am.open("WEATHER_SVCS_ADDR.sqlite", AssetManager.ACCESS_BUFFER);
				int filesize = inputstream.available();
				byte[] buffer = new byte[filesize];
				inputstream.read(buffer);
				inputstream.close();
				
				dbFile.createNewFile();
				FileOutputStream fos = new FileOutputStream(dbFile);
				fos.write(buffer);
				fos.close();
			} catch (IOException e) {
				// The exception is only printed. Later queries then fail inside PartToData, which
				// returns false, so the arrays keep their previous contents.
				e.printStackTrace();
			} 
		}
	}
	
	private void DBToData(int level, String province, String city, boolean resetWheels)
	{
		switch(level)
		{
		case PROV_LEVEL:
			String searchProv = "SELECT distinct lareaNm FROM TBSVCS_DONGNE_ADDR";
			PartToData(PROV_LEVEL, searchProv);
			break;
		case CITY_LEVEL:
			// The mareaNm != '' condition drops rows that have no city name. For example, after
			// the province wheel moves to 부산, CityName gives 부산광역시 and this query fills
			// mDataArea2; the district query below then uses mDataArea2[0].
			String searchCity = "SELECT distinct mareaNm FROM TBSVCS_DONGNE_ADDR WHERE lareaNm = '"+province+"' AND  mareaNm != ''";
			// The district query runs only when cities were found. Otherwise mDataArea2 could
			// still be the initial empty array, and index 0 would not exist.
			if(PartToData(CITY_LEVEL, searchCity)){
				String searchGu = "SELECT distinct sareaNm FROM TBSVCS_DONGNE_ADDR WHERE lareaNm = '"+province+"'  AND mareaNm = '"+mDataArea2[0]+"' AND  sareaNm != ''";
				PartToData(DONG_LEVEL, searchGu);
			}
			
			// resetWheels is true only when the wheels already exist. The adapters must then be
			// replaced, because the arrays were reassigned rather than updated in place.
			if(resetWheels)
			{
				mArea2.setAdapter(new ArrayWheelAdapter<String>(mDataArea2));
				mArea2.setCurrentItem(0);
				
				mArea3.setAdapter(new ArrayWheelAdapter<String>(mDataArea3));
				mArea3.setCurrentItem(0);
			}
			break;
		case DONG_LEVEL:
			// city must be an entry of mDataArea2 so that it matches mareaNm exactly.
			String searchDong = "SELECT distinct sareaNm FROM TBSVCS_DONGNE_ADDR WHERE lareaNm = '"+province+"'  AND mareaNm = '"+city+"' AND  sareaNm != ''";
			PartToData(DONG_LEVEL, searchDong);
			
			if(resetWheels)
			{
				mArea3.setAdapter(new ArrayWheelAdapter<String>(mDataArea3));
				mArea3.setCurrentItem(0);
			}
			break;
		}
	}
	
	/**
	 * Runs the query and stores column 0 of every row in the array for the given level. If there
	 * are no rows or the query fails, the old array is kept. The return is true only when rows were
	 * stored.
	 */
	private boolean PartToData(int level, String query)
	{
		boolean ret = false;
		if(query == null)
			return ret;
		
		try {
			// The database is opened by name on each call and closed at the end, so no connection
			// is held between wheel moves.
			SQLiteDatabase db = mContext.openOrCreateDatabase("WEATHER_SVCS_ADDR.sqlite", Context.MODE_PRIVATE, null);
			if(db.isOpen() == false)
			{
				HP_Func.Debug("%s", "open fail");
				return ret;
			}
			
			Cursor c = db.rawQuery(query, null);
			if(c != null)
			{
				if(c.moveToFirst())
				{
					int i = 0;
					String data[];
					// getCount sizes the array, and rows are stored in cursor order, so wheel
					// position i maps to data[i].
					data = new String[c.getCount()];
					do {
						data[i++] = c.getString(0);
					} while (c.moveToNext());
					
					switch(level)
					{
					case PROV_LEVEL:
						mDataArea1 = data;
						break;
					case CITY_LEVEL:
						mDataArea2 = data;
						break;
					case DONG_LEVEL:
						mDataArea3 = data;
						break;
					}
					ret = true;
				}
			}

			c.close();
			db.close();
		} catch (Exception e) {
			HP_Func.Debug("%s", e.getMessage());
		} finally {
			// This logs on every path, including a caught exception and the early return when the
			// database is not open.
			HP_Func.Debug("%s", "================ OK ==================");
		}
		return ret;
	}
	
	/**
	 * Maps a short province name to its full name by position in two parallel arrays. For example,
	 * 부산 is index 1 of codeData, so the result is 부산광역시. An unknown name returns the empty string,
	 * which then goes into the province query.
	 */
	private String CityName(String code)
	{
		String[] cityData = {"서울특별시", "부산광역시", "광주광역시", "대구광역시", "인천광역시", "대전광역시", "울산광역시", "세종특별자치시", 
							"경기도", "강원도", "충청북도", "충청남도", "전라북도", "전라남도", "경상북도", "경상남도", "제주특별자치도"};
		String[] codeData = {"서울","부산","광주","대구","인천","대전","울산","세종", "경기", "강원", "충북", "충남", "전북", "전남", "경북", "경남", "제주"};
		String strRet = "";
		
		for(int idx = 0; idx < codeData.length; idx++)
		{
			if(code.equals(codeData[idx]) == true)
			{
				strRet = cityData[idx];
				break;
			}
		}
		return strRet;
	}
	
	OnWheelChangedListener mWheelChangedListener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
        	switch (wheel.getId()) 
        	{
        	case R.id.wheel_area1:
        		// The index is saved before the reload so that a later city move reads the new
        		// province.
        		mArea1WheelIndex = newValue;
        		DBToData(CITY_LEVEL, CityName(mDataArea1[newValue]), "", true);
        		break;
        	case R.id.wheel_area2:
        		// This callback knows only the city position, so the province comes from the saved
        		// province index.
        		DBToData(DONG_LEVEL, CityName(mDataArea1[mArea1WheelIndex]), mDataArea2[newValue], true);
        		mArea2WheelIndex = newValue;
        		break;
        	case R.id.wheel_area3:
        		mArea3WheelIndex = newValue;
        		break;
        	}
        }
    };
    
    View.OnClickListener mBtnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			switch(view.getId())
			{
			// Each of the three buttons only dismisses the dialog; nothing is passed back from
			// here.
			case R.id.btn_finish:
				dismiss();
				break;
			case R.id.btn_cancel:
				dismiss();
				break;
			case R.id.btn_curr_point:
				dismiss();
				break;
			}
		}
	};
}
