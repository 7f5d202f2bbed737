/*
 * Shows a four-tab weather forecast screen (today, tomorrow, the following day and a nationwide
 * map) and reloads it whenever the selected area changes. A GetWeatherTask fetches the area
 * forecast into mApp.mWeatherListInfo, displayList copies it into the adapters, and displayFlip
 * fills the shared detail list for the visible tab or, on tab 3, starts GetWholeWeatherTask to
 * draw the regional map. Tabs change by tapping or by horizontal swipes, and each change runs
 * TabTouchStatus then displayFlip. The area comes from a picker dialog or from GPS, and choosing
 * to keep it writes hp_curr_area.dat and sends an update broadcast to the home-screen widget.
 */
package kr.co.welbetix.weather.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welbetix.weather.Act_Base;
import kr.co.welbetix.weather.DataConst;
import kr.co.welbetix.weather.R;
import kr.co.welbetix.weather.dto.TGpsToAddr;
import kr.co.welbetix.weather.dto.TSimpleWeather;
import kr.co.welbetix.weather.dto.WeatherInfo;
import kr.co.welbetix.weather.dto.WeatherInfo_Sub_Detail;
import kr.co.welbetix.weather.hp_interface.IGpsStatus;
import kr.co.welbetix.weather.network.UrlFactory;
import kr.co.welbetix.weather.network.WeatherListParser;
import kr.co.welbetix.weather.network.WholeWeatherListParser;
import kr.co.welbetix.weather.network.base.Requestor;
import kr.co.welbetix.weather.ui.adapter.WeatherListAdapter;
import kr.co.welbetix.weather.ui.adapter.WholeWeatherListAdapter;
import kr.co.welbetix.weather.ui.widget.WidgetOneandOneProvider;
import kr.co.welbetix.weather.util.CommonUtil;
import kr.co.welbetix.weather.util.HP_File;
import kr.co.welbetix.weather.util.HP_Func;

public class WeatherMain extends Act_Base implements View.OnTouchListener, AbsListView.OnScrollListener, IGpsStatus{

	/**
	 * Request code for the area picker; onActivityResult only acts on results carrying this code.
	 */
	private static final int DIAL_ACTIVITY = 0;
	
	/**
	 * Parsed forecast for the current area, set in displayList and cleared in
	 * GetWeatherTask.onPreExecute; displayFlip and GetWholeWeatherTask read it.
	 */
	private WeatherListParser mWeatherInfo;
	private ArrayList<WeatherInfo> mWholeWeatherInfoList = new ArrayList<WeatherInfo>();
	/**
	 * One detail list backs all three forecast adapters, so it only ever holds the rows of the tab
	 * that displayFlip last filled.
	 */
	private ArrayList<WeatherInfo_Sub_Detail> mWeatherDetail = new ArrayList<WeatherInfo_Sub_Detail>();
	private WeatherListAdapter mTodayAdapter, mTomorrowAdapter, mWeekAdapter;
	private WholeWeatherListAdapter mWholeWeatherListAdapter;
	
	
	private ListView mListToday, mListTomorrow, mListWeek;
	private View mWhole;
	private ImageView mChoiceToday, mChoiceTomorrow, mChoiceDayOfTomorrow, mChoiceWeek;
	private ImageView mBgToday, mBgTomorrow, mBgDayOfTomorrow, mBgWeek;
	private ViewFlipper mViewFlipper;
	/**
	 * Selected tab, 0 to 3, and also the ViewFlipper child index, because children are added in
	 * the same order in onCreate.
	 */
	private int mTabIndex = 0;
	private String mTodayDate,mTomorrowDate,mChangeAddr;
	/**
	 * mWeatherDataExist goes false when the last fetch gave no sub data, and displayFlip then
	 * skips refilling the detail list; mDataReload is set before opening WholeWeatherSub so that
	 * onResume can reload.
	 */
	private boolean mWeatherDataExist = true , mDataReload =false;
	
	private String mCurrentWeatherArea = "";
	
	public int mTest = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.act_weather);
		setTitle(true, "날씨예보", false);
		// The starting tab can be passed in through the TAB_INDEX extra, defaulting to 0.
		mTabIndex = getIntent().getIntExtra("TAB_INDEX", 0);
		mApp.SendLog(mCtx, "W011");
		
		mCurrentWeatherArea = mApp.mCurrentArea;
	
		mBgToday		= (ImageView)findViewById(R.id.bg_today);
		mBgTomorrow		= (ImageView)findViewById(R.id.bg_tomorrow);
		mBgDayOfTomorrow= (ImageView)findViewById(R.id.bg_dayoftomorrow);
		mBgWeek			= (ImageView)findViewById(R.id.bg_week);

		((ImageView)findViewById(R.id.txt_today)).setBackgroundResource(R.drawable.t_tab01_off);
		((ImageView)findViewById(R.id.txt_tomorrow)).setBackgroundResource(R.drawable.t_tab02_off);
		((ImageView)findViewById(R.id.txt_dayoftomorrow)).setBackgroundResource(R.drawable.t_tab03_off);
		((ImageView)findViewById(R.id.txt_week)).setBackgroundResource(R.drawable.t_tab04_off);
		
		
		mChoiceToday		= (ImageView)findViewById(R.id.choice_today);
		mChoiceTomorrow		= (ImageView)findViewById(R.id.choice_tomorrow);
		mChoiceDayOfTomorrow= (ImageView)findViewById(R.id.choice_dayoftomorrow);
		mChoiceWeek			= (ImageView)findViewById(R.id.choice_week);
		
		// The "on" images sit in separate views that TabTouchStatus shows or hides, while the txt_
		// tab views keep their "off" images.
		mChoiceToday.setBackgroundResource(R.drawable.t_tab01_on);
		mChoiceTomorrow.setBackgroundResource(R.drawable.t_tab02_on);
		mChoiceDayOfTomorrow.setBackgroundResource(R.drawable.t_tab03_on);
		mChoiceWeek.setBackgroundResource(R.drawable.t_tab04_on);
		
		mViewFlipper = (ViewFlipper)findViewById(R.id.viewFlipper);
		mViewFlipper.setOnTouchListener(this);

		mListToday		= new ListView(this);
		mListTomorrow	= new ListView(this);
		mListWeek		= new ListView(this);
		
		LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mWhole = vi.inflate(R.layout.view_whole, null);
		
		AttrChangeListView(mListToday);
		AttrChangeListView(mListTomorrow);
		AttrChangeListView(mListWeek);

		// Order of addView fixes child indexes 0 to 3, which setDisplayedChild(mTabIndex) relies
		// on.
		mViewFlipper.addView(mListToday);
		mViewFlipper.addView(mListTomorrow);
		mViewFlipper.addView(mListWeek);
		mViewFlipper.addView(mWhole);

		
		// All three adapters wrap the same mWeatherDetail list, so a notifyDataSetChanged on any
		// of them shows what displayFlip loaded for the current tab.
		mTodayAdapter	   = new WeatherListAdapter(mCtx, R.layout.list_weather_info, mWeatherDetail);
		mTomorrowAdapter = new WeatherListAdapter(mCtx, R.layout.list_weather_info, mWeatherDetail);
		mWeekAdapter	   = new WeatherListAdapter(mCtx, R.layout.list_weather_info, mWeatherDetail);
		
		((ImageButton)findViewById(R.id.btn_area_theme)).setOnClickListener(mImgBtnClickListener);
		
		CurrDateAreaName();
		TabTouchStatus();		

		// Without a network the screen keeps empty lists and no fetch starts.
		if(HP_Func.NetWorkError(this)) return;
		
		getWeatherData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads only when returning from WholeWeatherSub and mApp.mCurrentArea no longer refers
		// to the String captured in mCurrentWeatherArea; the screen is then reset to tab 0 before
		// fetching.
		if (mDataReload && mCurrentWeatherArea != mApp.mCurrentArea) {
			
			mDataReload = false;
			
			mCurrentWeatherArea = mApp.mCurrentArea;
			
			mTabIndex = 0;
			mViewFlipper.setDisplayedChild(mTabIndex);

			
			CurrDateAreaName();
			TabTouchStatus();
		    // The old rows are cleared first so the lists do not show the previous area while the
		    // new request runs.
		    if(mWeatherDetail.size() > 0) mWeatherDetail.clear();
			AreaDateTextSet(mTabIndex);
			getWeatherData();			
		}	
	}

	
	/**
	 * Returns true only when hp_config.dat exists and its second byte is the character '1';
	 * onActivityResult uses this to allow or refuse a GPS lookup.
	 */
	private boolean AcceptPoint()
	{
		HP_File fr = new HP_File(mCtx);
		if(!fr.ExistFile("hp_config.dat"))
			return false;
		byte[] cfg_data = fr.DataRead("hp_config.dat");
		
		return cfg_data[1] == '1';	
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode == DIAL_ACTIVITY && resultCode == RESULT_OK) {
			
			
			// ADDR is either an area string or one of the control values CANCEL, AREA_ADD and
			// EXIT; AREA_ADD opens the area setup screen and all three end here without reloading.
			String addr = data.getExtras().getString("ADDR").trim();
			
			if(addr.equals("CANCEL") || addr.equals("AREA_ADD") || addr.equals("EXIT") ) {
				if (addr.equals("AREA_ADD")) {
					startActivity(new Intent(mCtx, AreaThemeSetUp.class));
				}
				return;
			}

			// Selecting the current-location entry starts a GPS lookup whose result arrives in
			// GpsStatusListener, or shows a notice when the config flag does not allow it.
			if (addr.equals("현재위치")) {
			    if(AcceptPoint())
			    {
			    	mApp.SendLog(mCtx, "W018");
			    	mGps = new TGpsToAddr(this, this);
					mGps.init();
			    }
			    else
			    {
			    	new AlertDialog.Builder(WeatherMain.this)
			     			.setTitle("안내!")
			     			.setMessage("환경 설정에서 위치 정보 허용 상태를 변경해 주세요.")
			     			.setPositiveButton("확인", null)
			     			.show();
			    }

			} else {
				
				// Picking the area already shown does nothing, so no dialog and no refetch happen.
				if(addr.equals(mApp.mCurrentArea)) return;
				mChangeAddr = addr;
				
				new AlertDialog.Builder(WeatherMain.this)
			 			.setTitle("YTN2")
			 			.setMessage("기본 지역으로\n설정 하시겠습니까?")
			 			.setPositiveButton("예",new DialogInterface.OnClickListener() {
			 					
			 				@Override
			 				public void onClick(DialogInterface dialog, int which) {
			 					
			 					// "Yes" stores the area as the default and then refreshes every
			 					// placed widget; "No" still switches to the area but only for this
			 					// session.
			 					CurrAreaSaveOrNo(true);
			 					
			 					AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(WeatherMain.this);
		 						Intent updateIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		 						updateIntent.setClass(WeatherMain.this, WidgetOneandOneProvider.class);
		 			            // Every widget id of the provider is put in the broadcast, so all
		 			            // placed instances refresh and not just one.
		 			            int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(WeatherMain.this, WidgetOneandOneProvider.class));
		 			            updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
		 			            sendBroadcast(updateIntent); 			            
			 				}
			 			})
			 			.setNegativeButton("아니오",new DialogInterface.OnClickListener() {
			 				public void onClick(DialogInterface dialog, int which) 
			 				{	
			 					CurrAreaSaveOrNo(false);
			 				}
			 			})
			 			.show();
			}
              
		}
	}
	/**
	 * Sets the picked area as current in every case, persists it only when save is true, then
	 * clears the rows and refetches for the new area.
	 */
	private void CurrAreaSaveOrNo(boolean save)
	{
		mApp.mCurrentArea = mChangeAddr;	
		// 지역이 변경되였을때 하는 작업들.
		// 데이타 업데이드 관련
		if(save) CurrAreaSave();
		
	    if (mWeatherDetail.size() > 0) mWeatherDetail.clear();
		AreaDateTextSet(mTabIndex);
		getWeatherData();
	}
	
	private void CurrAreaSave()
	{
		HP_File fr = new HP_File(mCtx);
		// The old file is deleted before writing so the stored area is replaced rather than
		// appended to.
		fr.FileDelete("hp_curr_area.dat");
		fr.DataWrite("hp_curr_area.dat", mApp.mCurrentArea.getBytes());
	}
	
	
	/**
	 * Each list forwards touches to onTouch, so swipes work over the list content as well as over
	 * the flipper itself.
	 */
	private void AttrChangeListView( ListView list )
	{
		list.setOnTouchListener(this);
		list.setSelected(false);
		list.setDivider(null);
		list.setCacheColorHint(Color.TRANSPARENT);
		list.setScrollbarFadingEnabled(true);
		list.setSelector(R.drawable.list_space_selector);
		list.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		list.setOnScrollListener(this);
	}

	/**
	 * Hides every tab background and highlight, then shows only the selected one; for tabs 0 to 2
	 * it also gives the adapter its tab index and attaches it to that tab's list.
	 */
	private void TabTouchStatus()
	{
		mBgToday.setVisibility(View.GONE);
		mBgTomorrow.setVisibility(View.GONE);
		mBgDayOfTomorrow.setVisibility(View.GONE);
		mBgWeek.setVisibility(View.GONE);
		
		mChoiceToday.setVisibility(View.GONE);
		mChoiceTomorrow.setVisibility(View.GONE);
		mChoiceDayOfTomorrow.setVisibility(View.GONE);
		mChoiceWeek.setVisibility(View.GONE);
		
		((ImageButton)findViewById(R.id.btn_area_theme)).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.txt_date)).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.txt_address)).setVisibility(View.VISIBLE);
		
		
		switch(mTabIndex) {
			case 0:
				mBgToday.setVisibility(View.VISIBLE);
				mChoiceToday.setVisibility(View.VISIBLE);
				mTodayAdapter.setTabIndex(mTabIndex,0);
				mListToday.setAdapter(mTodayAdapter);
				
				break;
			case 1:
				mBgTomorrow.setVisibility(View.VISIBLE);
				mChoiceTomorrow.setVisibility(View.VISIBLE);
				mTomorrowAdapter.setTabIndex(mTabIndex,0);
				mListTomorrow.setAdapter(mTomorrowAdapter);
				
				break;
			case 2:
				mBgDayOfTomorrow.setVisibility(View.VISIBLE);
				mChoiceDayOfTomorrow.setVisibility(View.VISIBLE);
				// Tab 2 uses mListWeek and mWeekAdapter, because the flipper's third child is that
				// list.
				mWeekAdapter.setTabIndex(mTabIndex,0);
				mListWeek.setAdapter(mWeekAdapter);

				break;
			case 3:
				mBgWeek.setVisibility(View.VISIBLE);
				mChoiceWeek.setVisibility(View.VISIBLE);
				
				//지역 변경을 못하도록한다 그래서 변경버튼과 글을 지운다.
				((ImageButton)findViewById(R.id.btn_area_theme)).setVisibility(View.GONE);
				
		}
		
		// Date and address labels are rewritten last, after the visibility changes above.
		AreaDateTextSet(mTabIndex);
		
	}
	/**
	 * Writes the area label with a check mark and with each "|" in the stored area replaced by a
	 * space, then picks which date is shown per tab: tab 2 hides the date and tab 3 hides the
	 * address.
	 */
	private void AreaDateTextSet(int tab_index)
	{
		((TextView)findViewById(R.id.txt_address)).setText("\u2713 "+mApp.mCurrentArea.replace("|", " "));
		((TextView)findViewById(R.id.txt_date)).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.txt_address)).setVisibility(View.VISIBLE);
		
		switch(tab_index) {
			case 0:
				((TextView)findViewById(R.id.txt_date)).setText(mTodayDate);
				break;
			case 1:
				((TextView)findViewById(R.id.txt_date)).setText(mTomorrowDate);
				break;
			case 2:
				((TextView)findViewById(R.id.txt_address)).setText("\u2713 "+mApp.mCurrentArea.replace("|", " "));
				((TextView)findViewById(R.id.txt_date)).setVisibility(View.GONE);				
				break;
			case 3:
				((TextView)findViewById(R.id.txt_date)).setText("\u2713 "+mTodayDate);
				((TextView)findViewById(R.id.txt_address)).setVisibility(View.GONE);
					
				break;
		}
	}
	
	private void CurrDateAreaName() {
		
		String  d[]={
				"110527",
				"110528",
				"110529",
				"110530",
				"110531",
				"110501",
				"110502",
		};
		
		String  wday[] =  {
				"금","토","일","월","화","수","목",
		};
		
		HP_Func dat = new HP_Func();
		// Builds the date labels from the month and day characters (positions 2 to 5) of the
		// formatted strings plus the weekday from DaysToWeek; wday_ari[0] goes with today and
		// wday_ari[1] with tomorrow.
		String tday = dat.FormatToDate("yyyyMMdd", 0);
    	String[] tari = dat.DaysToFullDate(tday, 7);
    	
    	String[] wday_ari = dat.DaysToWeek("yyyyMMdd");

		mTodayDate = dat.Today("yyMMdd");
		mTodayDate = mTodayDate.substring(2, 4) +"월"+ mTodayDate.substring(4, 6)+"일"+ "("+wday_ari[0]+")";
		mTomorrowDate =	tari[0].substring(2, 4) +"월"+ tari[0].substring(4, 6)+"일" + "("+wday_ari[1]+")";
	}
	
    /**
     * Tapping the tab already selected returns at once, so it neither redraws nor, on tab 3,
     * refetches the map data.
     */
    public void tab_click(View v) {    	
    	switch(v.getId()) {
	    	case R.id.txt_today:
	    		if(mTabIndex == 0) return;
	    		mTabIndex = 0;
	    		mViewFlipper.setDisplayedChild(mTabIndex);	    		
	    		break; 
	    	case R.id.txt_tomorrow:
	    		if(mTabIndex == 1) return;
	    		mTabIndex = 1;
	    		mViewFlipper.setDisplayedChild(mTabIndex);			
	    		break;
	    	case R.id.txt_dayoftomorrow:
	    		if(mTabIndex == 2) return;
	    		mTabIndex = 2;
	    		mViewFlipper.setDisplayedChild(mTabIndex);			
	    		break; 
	    	case R.id.txt_week:
	    		if(mTabIndex == 3) return;
	    		mTabIndex = 3;
	    		mViewFlipper.setDisplayedChild(mTabIndex);			
	    		break;	    	
    	}
		TabTouchStatus();
    	displayFlip();
    }
    
	/**
	 * AsyncTask.execute must be invoked on the UI thread, so starting the task is posted through
	 * runOnUiThread.
	 */
	private void getWeatherData() {
		runOnUiThread(new Runnable() {
			public void run() {
				GetWeatherTask gwt = new GetWeatherTask();
				gwt.execute();
			}
		});
	}
	
	/**
	 * Fetches the forecast of mApp.mCurrentArea; a wait dialog covers the request and any
	 * exception is only logged, leaving a null or unsuccessful requestor for onPostExecute to
	 * reject.
	 */
	private class GetWeatherTask extends AsyncTask<Void, Void, Requestor> {
		private ProgressDialog waitDialog;
		
		@Override
		protected Requestor doInBackground(Void... params) {
			Requestor requestor = null;
			
			try {
				Thread.sleep(50);
				// URL code 1002 gives the forecast endpoint, and the EUC-KR encoded area name is
				// appended to it.
				String currentAreaUrl = UrlFactory.getInstance().getWeatherUrl(1002, mCtx, null)  + getEncoding(mApp.mCurrentArea);
				requestor = new Requestor();
				requestor.setUrl(currentAreaUrl);
				WeatherListParser parser = new WeatherListParser();
				requestor.setHandler(parser);
				requestor.send();
			} catch (InterruptedException e) {
				Log.d("my", Log.getStackTraceString(e));
			} catch (final Exception e) {
				Log.d("my", Log.getStackTraceString(e));
			} finally {
				Log.d("my", "news p : "+requestor);
			}
			return requestor;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();		
			waitDialog = CommonUtil.createWaitDialog(WeatherMain.this, R.string.msg_wait_weather);
			waitDialog.show();	
			//데이터 리스트 초기화
			mApp.mWeatherListInfo = null;
			mWeatherInfo = null;
		}
		
		@Override
		protected void onPostExecute(Requestor requestor) {
			super.onPostExecute(requestor);
			// Only a successful response is stored and displayed; otherwise a toast reports the
			// failure and the lists keep their current rows.
			if (requestor != null && requestor.isSuccess()) {
				mApp.mWeatherListInfo = (WeatherListParser)requestor.getHandler();
				displayList();
			} else {
				Toast.makeText(mCtx, "정보를 가져오지 못했습니다.", Toast.LENGTH_SHORT).show();
			}
			waitDialog.dismiss();
		}
		
	}	

	/**
	 * Percent-encodes src with EUC-KR; if that charset is unsupported the result stays an empty
	 * string, so the URL then ends with no area name.
	 */
	public String getEncoding(String src)
	{
		String enc = "";
		
		try {
			enc = URLEncoder.encode(src, "EUC-KR");
			
			if(enc != null)
				enc = enc.trim();
			
		} catch (UnsupportedEncodingException e) {

		}
		
		return enc;
	}
	
	private void displayList() {
		
		// A missing result or one with null mSub marks the data as absent, which stops displayFlip
		// from reading per-tab rows.
		if(mApp.mWeatherListInfo == null ||
		  (mApp.mWeatherListInfo != null && mApp.mWeatherListInfo.mSub == null)) {
			mWeatherDataExist = false;
			return;
		}
		mWeatherDataExist = true;
		mWeatherInfo = mApp.mWeatherListInfo;
		
		
		// Today's icon, temperature, rain, humidity and wind are shared through mApp.initUrlMap
		// under fixed keys, so later readers find them by those names.
		if(mApp.initUrlMap==null){
			mApp.initUrlMap = new HashMap<String, String>();
		}
		mApp.initUrlMap.put("icon", mWeatherInfo.mWeather.getTodayIcon());
		mApp.initUrlMap.put("heat", mWeatherInfo.mWeather.getTodayHeat());
		mApp.initUrlMap.put("rain", mWeatherInfo.mWeather.getTodayRain());
		mApp.initUrlMap.put("humidity", mWeatherInfo.mWeather.getTodayHumidity());
		mApp.initUrlMap.put("wind", mWeatherInfo.mWeather.getTodayWind());
		
			
		TSimpleWeather simpleWeather = new TSimpleWeather();
		
		simpleWeather.setTodayIcon(mWeatherInfo.mWeather.getTodayIcon());
		simpleWeather.setTodayHeat(mWeatherInfo.mWeather.getTodayHeat());
		simpleWeather.setTodayRain(mWeatherInfo.mWeather.getTodayRain());
		simpleWeather.setTodayHumidity(mWeatherInfo.mWeather.getTodayHumidity());
		simpleWeather.setTodayWind(mWeatherInfo.mWeather.getTodayWind());
		simpleWeather.setTomorrowIcon(mWeatherInfo.mWeather.getTomorrowIcon());
		simpleWeather.setTomorrowLow(mWeatherInfo.mWeather.getTomorrowLow());
		simpleWeather.setTomorrowHigh(mWeatherInfo.mWeather.getTomorrowHigh());
		simpleWeather.setDayOfTomorrowIcon(mWeatherInfo.mWeather.getDayOfTomorrowIcon());
		simpleWeather.setDayOfTomorrowLow(mWeatherInfo.mWeather.getDayOfTomorrowLow());
		simpleWeather.setDayOfTomorrowHigh(mWeatherInfo.mWeather.getDayOfTomorrowHigh());
		
		// The today adapter is also given getNextDayNum of sub 0, parsed as an int, while the
		// tomorrow adapter always gets 1; a non-numeric value throws NumberFormatException here.
		mTodayAdapter.setSimpleData(simpleWeather,Integer.parseInt(mWeatherInfo.mWeather.getSub(0).getNextDayNum()));
		mTomorrowAdapter.setSimpleData(simpleWeather,1);
		displayFlip();		
	}
	
	/**
	 * For tabs 0 to 2 it refills the shared detail list from sub mTabIndex and only when getCount
	 * parses above zero; for tab 3 it starts the nationwide fetch, and any exception is caught and
	 * sent to HP_Func.Debug.
	 */
	private void displayFlip(){
		
		try
    	{
			if(mTabIndex <= 2 && mWeatherDataExist)
	    	{
				// Clearing before addAll keeps rows from the previous tab out of the shared list.
				if(mWeatherDetail.size() > 0) mWeatherDetail.clear();
				if (Integer.parseInt(mWeatherInfo.mWeather.getSub(mTabIndex).getCount()) > 0 ) {
					mWeatherDetail.addAll(mWeatherInfo.mWeather.getSub(mTabIndex).getSubDetails());
				}
	    	}
			
		    switch(mTabIndex) {
		    case 0:
		    	mTodayAdapter.notifyDataSetChanged();
		    	break;
		    case 1:
		    	mTomorrowAdapter.notifyDataSetChanged();
		    	break;
		    case 2:
		    	mWeekAdapter.notifyDataSetChanged();			
		    	break;
		    case 3:
		    	if(HP_Func.NetWorkError(this)) return;
		    	
		    	// The map fetch needs a non-empty whole-weather URL from the last forecast as well
		    	// as data marked as present; otherwise a toast reports the failure.
		    	if(mWeatherInfo.mWeather.getWholeUrl() != null && mWeatherInfo.mWeather.getWholeUrl().length() > 0 && mWeatherDataExist) {
		    		getWholeWeatherData();
		    	} else {
		    		Toast.makeText(mCtx, "정보를 가져오지 못했습니다.", Toast.LENGTH_SHORT).show();
		    	}
		    	break;
		    }
	    }
		catch(Exception e)
		{
			HP_Func.Debug("%s", e.getMessage());
		}
		
	}
	
	private void getWholeWeatherData() {
		runOnUiThread(new Runnable() {
			public void run() {
				GetWholeWeatherTask gwt = new GetWholeWeatherTask();
				gwt.execute();
			}
		});
	}
	
	/**
	 * Downloads the nationwide list from the URL in the last forecast; this dialog can be
	 * cancelled, and onCancelled then dismisses it.
	 */
	private class GetWholeWeatherTask extends AsyncTask<Void, Void, Requestor> {
		private ProgressDialog waitDialog;
		
		@Override
		protected Requestor doInBackground(Void... params) {
			Requestor requestor = null;
			
			try {
				Thread.sleep(50);
				String wholeWeatherUrl = mWeatherInfo.mWeather.getWholeUrl();
				requestor = new Requestor();
				requestor.setUrl(wholeWeatherUrl);
				WholeWeatherListParser parser = new WholeWeatherListParser();
				requestor.setHandler(parser);
				requestor.send();
			} catch (InterruptedException e) {
				Log.d("my", Log.getStackTraceString(e));
			} catch (final Exception e) {
				Log.d("my", Log.getStackTraceString(e));
			} finally {
				Log.d("my", "news p : "+requestor.toString());
			}
			return requestor;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			waitDialog = CommonUtil.createWaitDialog(WeatherMain.this, R.string.msg_wait_whole_weather);
			waitDialog.setCancelable(true);
			waitDialog.show();	
		}
		
		@Override
		protected void onPostExecute(Requestor requestor) {
			super.onPostExecute(requestor);
			if (requestor.isSuccess()) {
				// The parsed list is kept in mApp and then drawn on the map through
				// WholeWeatherData.
				mApp.mWholeWeatherInfoList = (WholeWeatherListParser)requestor.getHandler();
				WholeWeatherData();
			} else {
				Toast.makeText(mCtx, "정보를 가져오지 못했습니다.", Toast.LENGTH_SHORT).show();
			}
			waitDialog.dismiss();
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			waitDialog.dismiss();
		}

		
	}
	
	/**
	 * Takes the list parsed into mApp and notifies mWholeWeatherListAdapter.
	 */
	private void displayListWholeWeather() {
		if (mApp.mWholeWeatherInfoList != null) {
			mWholeWeatherInfoList = mApp.mWholeWeatherInfoList.mWeatherList;
			mWholeWeatherListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * X position at ACTION_DOWN and at ACTION_UP; their difference decides whether a touch is a
	 * swipe.
	 */
	private float mDw, mUp;
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {	
		// Returning true on ACTION_DOWN keeps the later events of the gesture coming to this
		// listener.
		super.onTouchEvent(event);
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			mDw  = event.getX();
		    return true;
		} else if (event.getAction() == MotionEvent.ACTION_UP)
		{		 
			mUp = event.getX();
			// A leftward drag of at least 250 pixels moves one tab forward, for example down at
			// 700 and up at 400 gives 300, so tab 1 becomes 2; past tab 3 the index is put back to
			// 3 and nothing changes.
			if(mUp < mDw)
			{
				if( ( (mDw - mUp) ) < 250 ) return false;
				
				if(++mTabIndex > 3) {
					mTabIndex = 3;
					return false;
				}	    		
				mViewFlipper.setDisplayedChild(mTabIndex);
				TabTouchStatus();
				displayFlip();
				return true;
			}
			else if(mUp > mDw)
			{
				// A rightward drag of at least 250 pixels moves one tab back, and going below 0 is
				// clamped back to 0.
				if( ( (mUp - mDw) ) < 250 ) return false;
				if(--mTabIndex < 0) {
					mTabIndex = 0;
					return false;
				}
				mViewFlipper.setDisplayedChild(mTabIndex);
				TabTouchStatus();
				displayFlip();
				return true;
			}
			
		}	
		
		return false;
	}
	
	/**
	 * Does nothing when no nationwide list has been parsed; otherwise it keeps the list locally
	 * and draws the map.
	 */
	private void WholeWeatherData() {
		if (mApp.mWholeWeatherInfoList == null) return;
		mWholeWeatherInfoList = mApp.mWholeWeatherInfoList.mWeatherList;
		WeatherMapDisplay();
	}
	/**
	 * Expects at least 11 entries in a fixed region order, index 0 to 10, matching the image and
	 * text ids; each icon code minus one indexes DataConst.IMG_W_ICON, so code 1 uses element 0,
	 * and the temperature gets a degree Celsius sign.
	 */
	private void WeatherMapDisplay() //날씨맵 화면 뿌림.
	{				
		((ImageView)findViewById(R.id.img_seoul)).setBackgroundResource(DataConst.IMG_W_ICON[Integer.parseInt(mWholeWeatherInfoList.get(0).getCurrIcon())-1]);
		((TextView)findViewById(R.id.txt_seoul)).setText(mWholeWeatherInfoList.get(0).getCurrHeat()+"\u2103");
		
		((ImageView)findViewById(R.id.img_youngseo)).setBackgroundResource(DataConst.IMG_W_ICON[Integer.parseInt(mWholeWeatherInfoList.get(1).getCurrIcon())-1]);
		((TextView)findViewById(R.id.txt_youngseo)).setText(mWholeWeatherInfoList.get(1).getCurrHeat()+"\u2103");
		
		((ImageView)findViewById(R.id.img_youngdong)).setBackgroundResource(DataConst.IMG_W_ICON[Integer.parseInt(mWholeWeatherInfoList.get(2).getCurrIcon())-1]);
		((TextView)findViewById(R.id.txt_youngdong)).setText(mWholeWeatherInfoList.get(2).getCurrHeat()+"\u2103");
		
		((ImageView)findViewById(R.id.img_chungbuk)).setBackgroundResource(DataConst.IMG_W_ICON[Integer.parseInt(mWholeWeatherInfoList.get(3).getCurrIcon())-1]);
		((TextView)findViewById(R.id.txt_chungbuk)).setText(mWholeWeatherInfoList.get(3).getCurrHeat()+"\u2103");
		
		((ImageView)findViewById(R.id.img_chungnam)).setBackgroundResource(DataConst.IMG_W_ICON[Integer.parseInt(mWholeWeatherInfoList.get(4).getCurrIcon())-1]);
		((TextView)findViewById(R.id.txt_chungnam)).setText(mWholeWeatherInfoList.get(4).getCurrHeat()+"\u2103");
		
		((ImageView)findViewById(R.id.img_chonbuk)).setBackgroundResource(DataConst.IMG_W_ICON[Integer.parseInt(mWholeWeatherInfoList.get(5).getCurrIcon())-1]);
		((TextView)findViewById(R.id.txt_chonbuk)).setText(mWholeWeatherInfoList.get(5).getCurrHeat()+"\u2103");
		
		((ImageView)findViewById(R.id.img_chonnam)).setBackgroundResource(DataConst.IMG_W_ICON[Integer.parseInt(mWholeWeatherInfoList.get(6).getCurrIcon())-1]);
		((TextView)findViewById(R.id.txt_chonnam)).setText(mWholeWeatherInfoList.get(6).getCurrHeat()+"\u2103");
		
		((ImageView)findViewById(R.id.img_gyeongbuk)).setBackgroundResource(DataConst.IMG_W_ICON[Integer.parseInt(mWholeWeatherInfoList.get(7).getCurrIcon())-1]);
		((TextView)findViewById(R.id.txt_gyeongbuk)).setText(mWholeWeatherInfoList.get(7).getCurrHeat()+"\u2103");
		
		((ImageView)findViewById(R.id.img_gyeongnam)).setBackgroundResource(DataConst.IMG_W_ICON[Integer.parseInt(mWholeWeatherInfoList.get(8).getCurrIcon())-1]);
		((TextView)findViewById(R.id.txt_gyeongnam)).setText(mWholeWeatherInfoList.get(8).getCurrHeat()+"\u2103");
		
		((ImageView)findViewById(R.id.img_jeju)).setBackgroundResource(DataConst.IMG_W_ICON[Integer.parseInt(mWholeWeatherInfoList.get(9).getCurrIcon())-1]);
		((TextView)findViewById(R.id.txt_jeju)).setText(mWholeWeatherInfoList.get(9).getCurrHeat()+"\u2103");
		
		((ImageView)findViewById(R.id.img_ulleung)).setBackgroundResource(DataConst.IMG_W_ICON[Integer.parseInt(mWholeWeatherInfoList.get(10).getCurrIcon())-1]);
		((TextView)findViewById(R.id.txt_ulleung)).setText(mWholeWeatherInfoList.get(10).getCurrHeat()+"\u2103");
	}
	
	/**
	 * Finds the tapped map icon in IMG_LAYOUT, which follows the same region order as
	 * WeatherMapDisplay, and opens WholeWeatherSub with that position as AREA_INDEX.
	 */
	public void WeatherIconClick(View v)
	{
		
		final int[] IMG_LAYOUT = {
				R.id.img_seoul,
				R.id.img_youngseo,
				R.id.img_youngdong,
				R.id.img_chungbuk,
				R.id.img_chungnam,
				R.id.img_chonbuk,
				R.id.img_chonnam,
				R.id.img_gyeongbuk,
				R.id.img_gyeongnam,
				R.id.img_jeju,
				R.id.img_ulleung
		};
		
		if (mWholeWeatherInfoList == null || mWholeWeatherInfoList.size() < 1 ) {
			Toast.makeText(mCtx, "정보를 가져오지 못했습니다.", Toast.LENGTH_SHORT).show();
			return;
		}
		
		for(int i = 0; i < IMG_LAYOUT.length; i++ )
		{
			if(v.getId() == IMG_LAYOUT[i])
			{
				// Set before leaving so onResume checks for an area change on return.
				mDataReload = true;
				Intent intent = new Intent(mCtx, WholeWeatherSub.class);
				intent.putExtra("AREA_INDEX", i);
				startActivity(intent);
				return;
			}	
		}	
		
	}
	
	private ProgressDialog gpsDialog;
	private TGpsToAddr mGps = null;
	/**
	 * Last GPS status: -2 idle, -1 failed, 0 success, 1 waiting; onBackPressed reads it to decide
	 * whether to stop the lookup.
	 */
	private int mGpsStatus = -2;
	
	@Override
	public void GpsStatusListener(int status, String... args) {

		// After a failure every further callback is ignored until the user closes the failure
		// dialog, which resets the status to -2.
		if (mGpsStatus == -1) { // 실패인 경우 -1
			return;
		}
		
		mGpsStatus = status;
		
		switch (status) {
		case -1: // 실패
			gpsDialog.dismiss();
			mGps = null;
			
			new AlertDialog.Builder(this)
			.setTitle("알림!")
			.setMessage("현재 지역 날씨를 가져오지 못했습니다.")
			.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mGpsStatus = -2;
				}
			})
			.show();
			
			break;
		case 0: // 성공
			gpsDialog.dismiss();
			// The address found by GPS goes to GpsToAddrSave, which asks whether to keep current
			// location as the default.
			GpsToAddrSave(mGps.getCurrPointAddr());
			mGpsStatus = -2;
			mGps = null;
			break;
		case 1: // WAIT STATE
			// Status 1 creates the wait dialog that statuses -1, 0 and 2 dismiss.
			gpsDialog = CommonUtil.createWaitDialog(this, R.string.msg_gps_wait);
			gpsDialog.show();
			break;
		case 2: // WAIT EXIT STATE
			if (gpsDialog != null) {
				gpsDialog.dismiss();
			}
			break;
		}
	}

	/**
	 * Makes the GPS address current whichever button is pressed; "Yes" stores the current-location
	 * marker in hp_curr_area.dat rather than the address itself and refreshes the widgets, while
	 * both buttons clear the rows and refetch.
	 */
	private void GpsToAddrSave( String addrString )
	{
		mChangeAddr = addrString;
		mApp.mCurrentArea = mChangeAddr;
		
		new AlertDialog.Builder(WeatherMain.this)
			.setTitle("지역 설정")
			.setMessage("현재 지역 기반으로 \n설정 하시겠습니까?\n" + "(현재 지역 날씨 기준)")
			.setPositiveButton("예",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					HP_File fr = new HP_File(mCtx);
					fr.FileDelete("hp_curr_area.dat");
					fr.DataWrite("hp_curr_area.dat", "현재위치".getBytes());
					
					// 지역이 변경되였을때 하는 작업들.
					// 데이타 업데이드 관련
				    if (mWeatherDetail.size() > 0) mWeatherDetail.clear();
					AreaDateTextSet(mTabIndex);
					getWeatherData();
					
					AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(WeatherMain.this);
					Intent updateIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
					updateIntent.setClass(WeatherMain.this, WidgetOneandOneProvider.class);
		            int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(WeatherMain.this, WidgetOneandOneProvider.class));
		            updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
		            sendBroadcast(updateIntent);
				}
			})
			.setNegativeButton("아니오",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				    if (mWeatherDetail.size() > 0) mWeatherDetail.clear();
					AreaDateTextSet(mTabIndex);
					getWeatherData();
				}
			})
			.show();
	}
	
	@Override
	public void onBackPressed() {
		// A lookup still waiting or just finished is stopped before leaving, so GPS does not keep
		// running after the screen closes.
		if (mGps != null && (mGpsStatus == 1 || mGpsStatus == 0)) {
			mGps.GPSStop(false);
			mGps = null;
		}
		
		super.onBackPressed();
	}

	@Override
	public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		HP_Func.Debug("%s", "onScroll");
		
	}

	private boolean mScroll = false;
	@Override
	public void onScrollStateChanged(AbsListView v, int scrollState) {
		HP_Func.Debug("%s , %d", "onScrollStateChanged", scrollState);
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE )
		{
			mScroll = false;
		}
		else
		{
			mScroll = true;
		}
	}
	
	
	
	
	/**
	 * The area button opens DialWeatherActivity for a result, whose ADDR extra onActivityResult
	 * handles under request code DIAL_ACTIVITY.
	 */
	View.OnClickListener mImgBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			
			case R.id.btn_area_theme:
				Intent intent = new Intent(mCtx, DialWeatherActivity.class);
				startActivityForResult(intent, DIAL_ACTIVITY);
				break;
			
			}
		}
		
	};	
}
