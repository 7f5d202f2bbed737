/*
 * Shows one theme's world weather list and lets the user save that theme to the MY theme list kept
 * in hp_theme.dat. onCreate reads the theme's type, code, name and address from the launching
 * Intent and binds the list to mWeatherDetail through WeatherListAdapter. If the network check
 * passes, it starts GetThemeWeatherTask, whose result is appended to mWeatherDetail and shown by
 * displayList. The add button reads hp_theme.dat into mThemeSubInfos through DataRead and
 * ByteToData. It then appends the current theme unless its code is already there, and rewrites the
 * file through DataSave and AreaDataToByte.
 */
package kr.co.welbetix.weather.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import kr.co.welbetix.weather.Act_Base;
import kr.co.welbetix.weather.R;
import kr.co.welbetix.weather.dto.ThemeSubInfo;
import kr.co.welbetix.weather.dto.WeatherInfo_Sub_Detail;
import kr.co.welbetix.weather.network.UrlFactory;
import kr.co.welbetix.weather.network.WorldWeatherParser;
import kr.co.welbetix.weather.network.base.Requestor;
import kr.co.welbetix.weather.ui.adapter.WeatherListAdapter;
import kr.co.welbetix.weather.util.CommonUtil;
import kr.co.welbetix.weather.util.HP_File;
import kr.co.welbetix.weather.util.HP_Func;

public class WorldWeather extends Act_Base
{
	private String				mThemeType;
	private String				mThemeCode;
	private String				mThemeName;
	private String				mThemeAddr;

	private ListView			mListWeek;

	private WeatherListAdapter	mWeekAdapter;

	/**
	 * Backs mWeekAdapter directly, so rows appear only after entries are added here and the
	 * adapter is notified.
	 */
	private ArrayList<WeatherInfo_Sub_Detail>	mWeatherDetail	= new ArrayList<WeatherInfo_Sub_Detail>();
	/**
	 * Holds the saved themes read from hp_theme.dat; it is cleared and re-read before each add, so
	 * the file decides duplicates rather than stale memory.
	 */
	private ArrayList<ThemeSubInfo>				mThemeSubInfos	= new ArrayList<ThemeSubInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Intent data = getIntent();
		mThemeType =  data.getStringExtra("THEME_TYPE");
		mThemeCode =  data.getStringExtra("THEME_CODE");
		mThemeName =  data.getStringExtra("THEME_NAME");
		mThemeAddr =  data.getStringExtra("THEME_ADDR");
		setContent(R.layout.act_world_weather);

		setTitle(false, mThemeName, false);
		// When the type is "MY테마" the add button is hidden; any other type gets the add-theme
		// dialog.
		if(mThemeType.equals("MY테마")){
			((ImageButton)findViewById(R.id.btn_area_theme)).setVisibility(View.GONE);	
		}else{
			((ImageButton)findViewById(R.id.btn_area_theme)).setOnClickListener(mImgBtnClickListener);
		}

		mListWeek = (ListView) findViewById(R.id.list_item);

		mWeekAdapter = new WeatherListAdapter(mCtx, R.layout.list_weather_info, mWeatherDetail);
		mListWeek.setAdapter(mWeekAdapter);

		mListWeek.setSelected(false);
		mListWeek.setDivider(null);
		mListWeek.setCacheColorHint(Color.TRANSPARENT);
		mListWeek.setScrollbarFadingEnabled(true);
		mListWeek.setSelector(R.drawable.list_space_selector);
		
		// Without network no request is made and the list stays empty.
		if(HP_Func.NetWorkError(this)) return;
		 
		getThemeWeatherData();
	}

	View.OnClickListener mImgBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v){
			if (v.getId() == R.id.btn_area_theme){
				String strMsg	= mThemeName + "\n추가 하시겠습니까?"; 
				AlertDialog.Builder builder = new AlertDialog.Builder(WorldWeather.this);

				builder.setTitle("MY 테마 추가").setMessage(strMsg).setPositiveButton("예", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Clearing first keeps a second tap from appending the file's entries
						// twice.
						mThemeSubInfos.clear();
						DataRead();

						// A code already in the file ends the add with no write, so a theme is
						// stored once.
						if(SameCheck(mThemeCode))return;

						ThemeSubInfo themeInfo = new ThemeSubInfo();
						themeInfo.setThemeSubType(2);
						themeInfo.setThemeSubCode(mThemeCode);
						themeInfo.setThemeSubName(mThemeName);
						themeInfo.setThemeSubAddr(mThemeAddr);

						mThemeSubInfos.add(themeInfo);

						// Rewrites the whole file from mThemeSubInfos: the old entries plus the
						// new one.
						DataSave();
					}
				}).setNegativeButton("아니오", null).show();
			}
		}
	};

	private void getThemeWeatherData()
	{
		// AsyncTask.execute must be called on the main thread; posting it here keeps that true
		// whatever thread calls this.
		runOnUiThread(new Runnable() {
			public void run()
			{
				new GetThemeWeatherTask().execute();
			}
		});
	}

	private void displayList()
	{
		// An empty result is skipped. The adapter gets the first entry's time, and
		// notifyDataSetChanged redraws because the rows live in mWeatherDetail.
		if(mWeatherDetail.size()>0){
			mWeekAdapter.setTabIndex(3, 4, mWeatherDetail.get(0).getTime());
			mWeekAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * A missing file leaves mThemeSubInfos empty.
	 */
	private void DataRead()
	{
		HP_File file = new HP_File(mCtx);
		if (false == file.ExistFile("hp_theme.dat")) {
			return;
		}

		ByteToData(file.DataRead("hp_theme.dat"));
	}

	/**
	 * Reads a 4-byte count, then for each record a 4-byte length followed by that many payload
	 * bytes, which go to ThemeSubInfo.setByteToData. nParseBack tracks each record's start, and
	 * nParse holds that offset first and then the length. Example: with count 2 and a first length
	 * of 10, the length is at bytes 4-7 and the payload at 8-17. nParseBack then becomes
	 * 4+10+4=18, so the second length is read at 18-21.
	 */
	private void ByteToData(byte[] sData)
	{
		int nCount, nParse, nParseBack;

		nCount = HP_Func.Ntohl(sData[0], sData[1], sData[2], sData[3]);

		nParse = nParseBack = 4;
		for (int i = 0; i < nCount; i++) {
			nParse = HP_Func.Ntohl(sData[nParse], sData[nParse + 1], sData[nParse + 2], sData[nParse + 3]);

			byte[] temp = new byte[nParse];
			System.arraycopy(sData, nParseBack + 4, temp, 0, temp.length);

			ThemeSubInfo info = new ThemeSubInfo();
			info.setByteToData(temp);
			mThemeSubInfos.add(info);

			nParseBack += (nParse + 4);
			nParse = nParseBack;
		}
	}

	/**
	 * Linear search by sub code: true on the first match, false for an empty list.
	 */
	private boolean SameCheck(String regID)
	{
		boolean bCheck = false;
		for (int i = 0; i < mThemeSubInfos.size(); i++) {
			if (mThemeSubInfos.get(i).getThemeSubCode().equals(regID)) {
				bCheck = true;
				break;
			}
		}
		return bCheck;
	}

	private void DataSave()
	{
		HP_File file = new HP_File(mCtx);

		// Deleting before writing leaves the file holding only the bytes built now.
		file.FileDelete("hp_theme.dat");
		file.DataWrite("hp_theme.dat", AreaDataToByte());
	}

	/**
	 * Sums each record's total length, puts the record count in the first four bytes, then copies
	 * the records back to back. Example: records of 14 and 20 bytes give a 38-byte array, with the
	 * count at 0-3, the first record at 4 and the second at 18. ByteToData reads this back, so
	 * each record's bytes must start with their own 4-byte length.
	 */
	private byte[] AreaDataToByte()
	{
		int nSize = 0;
		for (int i = 0; i < mThemeSubInfos.size(); i++) {
			nSize += mThemeSubInfos.get(i).getTotalByteLen();
		}

		byte[] sData = new byte[4 + nSize];
		System.arraycopy(HP_Func.Htonl(mThemeSubInfos.size()), 0, sData, 0, 4);

		nSize = 4;
		for (int i = 0; i < mThemeSubInfos.size(); i++) {
			System.arraycopy(mThemeSubInfos.get(i).getTotalByte(), 0, sData, nSize, mThemeSubInfos.get(i).getTotalByteLen());
			nSize += mThemeSubInfos.get(i).getTotalByteLen();
		}

		return sData;
	}

	private class GetThemeWeatherTask extends AsyncTask<Void, Void, Requestor>
	{
		private ProgressDialog	waitDialog;

		@Override
		protected Requestor doInBackground(Void... params)
		{
			Requestor requestor = null;
			try {
				Thread.sleep(100);

				// Appends the theme code to the base URL that UrlFactory gives for 1009.
				String url = UrlFactory.getInstance().getWeatherUrl(1009, mCtx, null) + mThemeCode;
				requestor = new Requestor();
				requestor.setUrl(url);
				requestor.setHandler(new WorldWeatherParser());
				requestor.send();

			} catch (InterruptedException e) {
				Log.d("my", Log.getStackTraceString(e));
			} catch (Exception e) {
				Log.d("my", Log.getStackTraceString(e));
			} finally {
				// Runs even when the request throws; requestor is null if the exception came before
				// the Requestor was built, and onPostExecute then shows the failure.
				Log.d("my", "news p : " + requestor);
			}
			return requestor;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			waitDialog = CommonUtil.createWaitDialog(WorldWeather.this,R.string.msg_wait_theme_weather);
			waitDialog.show();
		}

		@Override
		protected void onPostExecute(Requestor result)
		{
			super.onPostExecute(result);
			// A null requestor and a failed send both show the toast. On success the parser is
			// kept in the shared app object, and its rows are appended to, not swapped for, what
			// the list already holds.
			if (result != null && result.isSuccess()) {

				mApp.mThemeWorldListInfo = (WorldWeatherParser) result.getHandler();
				mWeatherDetail.addAll(mApp.mThemeWorldListInfo.getData());

				displayList();
			}
			else{
				Toast.makeText(mCtx, "정보를 가져오지 못했습니다.", Toast.LENGTH_SHORT).show();
			}

			// Closed on success and failure alike.
			waitDialog.dismiss();
		}
	}
}
