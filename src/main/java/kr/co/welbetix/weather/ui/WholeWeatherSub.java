/*
 * Shows the weather for one area, picked by index, across four tabs: today, tomorrow, the day
 * after and the week, each a ListView held in a ViewFlipper. onCreate builds the lists and four
 * adapters that all share the single mWeatherDetail list and computes the date labels.
 * TabTouchStatus then shows the chosen tab, and displayFlip refills the shared list from the app's
 * whole-weather data for that tab. Tab taps and horizontal swipes change mTabIndex, flip the view
 * and call TabTouchStatus again. An area picked in a dialog activity, or one found by a GPS lookup
 * whose status callbacks drive a wait dialog, ends in a prompt that sets and may save the current
 * area.
 */
package kr.co.welbetix.weather.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;

import kr.co.welbetix.weather.Act_Base;
import kr.co.welbetix.weather.R;
import kr.co.welbetix.weather.dto.TGpsToAddr;
import kr.co.welbetix.weather.dto.TSimpleWeather;
import kr.co.welbetix.weather.dto.WeatherInfo_Sub_Detail;
import kr.co.welbetix.weather.hp_interface.IGpsStatus;
import kr.co.welbetix.weather.ui.adapter.WeatherListAdapter;
import kr.co.welbetix.weather.util.CommonUtil;
import kr.co.welbetix.weather.util.HP_File;
import kr.co.welbetix.weather.util.HP_Func;

/**
 * 
 * 설명 : 통합테마날씨화면 출력
 *
 */
public class WholeWeatherSub extends Act_Base
	implements View.OnTouchListener, AbsListView.OnScrollListener, IGpsStatus {
	/**
	 * Request code for DialWeatherActivity, matched again in onActivityResult.
	 */
	private static final int DIAL_ACTIVITY = 0;
	
	/**
	 * Index into mApp.mWholeWeatherInfoList.mWeatherList and into the 11-entry areas array of
	 * CurrDateAreaName. It comes from the "AREA_INDEX" extra, default 0, so an index above 10
	 * fails there.
	 */
	private int mAreaIndex;
	private String mAreaName;
	
	/**
	 * Tab backgrounds; TabTouchStatus hides all four and then shows only the one for mTabIndex.
	 */
	private ImageView mBgToday;
	private ImageView mBgTomorrow;
	private ImageView mBgDayOfTomorrow;
	private ImageView mBgWeek;
	
	/**
	 * Tab highlight images, shown one at a time by TabTouchStatus in the same way as the
	 * backgrounds.
	 */
	private ImageView mChoiceToday;
	private ImageView mChoiceTomorrow;
	private ImageView mChoiceDayOfTomorrow;
	private ImageView mChoiceWeek;
	
	// 전체날씨에서 이동할때
	private int mTabIndex = 0;		// 0 = 오늘, 1 = 내일, 2 = 모레, 3 = 주간 
	
	/**
	 * Labels built by CurrDateAreaName, for example "05월27일(금)", and written to txt_date by
	 * TabTouchStatus.
	 */
	private String mTodayDate;
	private String mTomorrowDate;
	private String mDayOfTomorrowDate;
	
	/**
	 * All four adapters wrap the same mWeatherDetail list, so refilling it changes the data under
	 * every tab; displayFlip notifies only the current tab's adapter.
	 */
	private WeatherListAdapter mTodayAdapter;
	private WeatherListAdapter mTomorrowAdapter;
	private WeatherListAdapter mDayOfTomorrowAdapter;
	private WeatherListAdapter mWeekAdapter;
	
	/**
	 * The lists are created in code and added to the flipper in tab order, so a child index equals
	 * mTabIndex.
	 */
	private ListView mListToday;
	private ListView mListTomorrow;
	private ListView mListDayOfTomorrow;
	private ListView mListWeek;
	
	private ViewFlipper mViewFlipper;
	
	// 초기화 이미지 버턴 클릭시
	View.OnClickListener mImgBtnClickListener = new View.OnClickListener() {
        // Only btn_area_theme is handled; the dialog's choice comes back through onActivityResult.
        public void onClick(View v) {
	        if (v.getId() == R.id.btn_area_theme){
	        	// 다이얼로그 화면
				Intent dialIntent = new Intent(mCtx, DialWeatherActivity.class);
				startActivityForResult(dialIntent, DIAL_ACTIVITY);
			}
		}
	};
	
	/**
	 * Shared backing list for all four adapters, cleared and refilled on each tab change.
	 */
	private ArrayList<WeatherInfo_Sub_Detail> mWeatherDetail = new ArrayList<WeatherInfo_Sub_Detail>();
	
	/**
	 * X positions at finger down and up, compared in onTouch to detect a swipe.
	 */
	private float mDw;
	private float mUp;
	/**
	 * True while any of the lists reports a scroll state other than idle.
	 */
	private boolean mScroll = false;
	
	private TGpsToAddr mGps = null;
	/**
	 * -2 means no GPS lookup is under way; otherwise it holds the last status given to
	 * GpsStatusListener, and -1 blocks further callbacks until the error dialog is confirmed.
	 */
	private int mGpsStatus = -2;
	
	/**
	 * Wait dialog created when the GPS status becomes 1 and dismissed on 0, 2 or -1.
	 */
	private ProgressDialog gpsDialog;
	private String mChangeAddr;		// 선택된 주소
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mAreaIndex = getIntent().getIntExtra("AREA_INDEX", 0);
		
		setContent(R.layout.act_weather);
		setTitle(false, "전국날씨", false);

		// 해당 지역 페이지에 대한 바탕 이미지 을 참조한다.
		mBgToday = (ImageView) findViewById(R.id.bg_today);
		mBgTomorrow = (ImageView) findViewById(R.id.bg_tomorrow);
		mBgDayOfTomorrow = (ImageView) findViewById(R.id.bg_dayoftomorrow);
		mBgWeek = (ImageView) findViewById(R.id.bg_week);
		
		((ImageView) findViewById(R.id.txt_today)).setBackgroundResource(R.drawable.t_tab01_off);
		((ImageView) findViewById(R.id.txt_tomorrow)).setBackgroundResource(R.drawable.t_tab02_off);
		((ImageView) findViewById(R.id.txt_dayoftomorrow)).setBackgroundResource(R.drawable.t_tab05_off);
		((ImageView) findViewById(R.id.txt_week)).setBackgroundResource(R.drawable.t_tab03_off);
		
		((ImageButton) findViewById(R.id.btn_area_theme)).setOnClickListener(mImgBtnClickListener);
		
		// 현재 탭이 어떤 상태인지 설정하여 무엇을 보여줄것인가..
		mChoiceToday = (ImageView) findViewById(R.id.choice_today);
		mChoiceTomorrow = (ImageView) findViewById(R.id.choice_tomorrow);
		mChoiceDayOfTomorrow = (ImageView) findViewById(R.id.choice_dayoftomorrow);
		mChoiceWeek = (ImageView) findViewById(R.id.choice_week);
		
		mChoiceToday.setBackgroundResource(R.drawable.t_tab01_on);
		mChoiceTomorrow.setBackgroundResource(R.drawable.t_tab02_on);
		mChoiceDayOfTomorrow.setBackgroundResource(R.drawable.t_tab05_on);
		mChoiceWeek.setBackgroundResource(R.drawable.t_tab03_on);
		
		// The flipper and every list take this activity as touch listener, so a swipe anywhere on
		// the page can switch tabs.
		mViewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);

		mViewFlipper.setOnTouchListener(this);
		
		mListToday = new ListView(this);
		mListTomorrow = new ListView(this);
		mListDayOfTomorrow = new ListView(this);
		mListWeek = new ListView(this);
		
		// 4개의 리스트뷰를 동일하게 변경
		// List 터치 적용...
		AttrChangeListView(mListToday);
		AttrChangeListView(mListTomorrow);
		AttrChangeListView(mListDayOfTomorrow);
		AttrChangeListView(mListWeek);
		
		// Add order fixes each child's flipper index: 0 today, 1 tomorrow, 2 day after, 3 week.
		mViewFlipper.addView(mListToday);
		mViewFlipper.addView(mListTomorrow);
		mViewFlipper.addView(mListDayOfTomorrow);
		mViewFlipper.addView(mListWeek);
		
		// 상세내용 생성자 생성
		mWeatherDetail.addAll(mApp.mWholeWeatherInfoList.mWeatherList.get(mAreaIndex).getSub(mTabIndex).getSubDetails());
		
		// The shared list starts with the details of sub 0, since mTabIndex is still 0 here.
		mTodayAdapter = new WeatherListAdapter(mCtx, R.layout.list_weather_info, mWeatherDetail);
		mTomorrowAdapter = new WeatherListAdapter(mCtx, R.layout.list_weather_info, mWeatherDetail);
		mDayOfTomorrowAdapter = new WeatherListAdapter(mCtx, R.layout.list_weather_info, mWeatherDetail);
		mWeekAdapter = new WeatherListAdapter(mCtx, R.layout.list_weather_info, mWeatherDetail);
	
		// simple_weather_info 섹션 값 설정.
		TSimpleWeather simple = new TSimpleWeather();
		simple.setTodayIcon(mApp.mWholeWeatherInfoList.mWeatherList.get(mAreaIndex).getTodayIcon());
		simple.setTodayHeat(mApp.mWholeWeatherInfoList.mWeatherList.get(mAreaIndex).getTodayHeat());
		simple.setTodayRain(mApp.mWholeWeatherInfoList.mWeatherList.get(mAreaIndex).getTodayRain());
		simple.setTodayHumidity(mApp.mWholeWeatherInfoList.mWeatherList.get(mAreaIndex).getTodayHumidity());
		simple.setTodayWind(mApp.mWholeWeatherInfoList.mWeatherList.get(mAreaIndex).getTodayWind());
		simple.setTomorrowIcon(mApp.mWholeWeatherInfoList.mWeatherList.get(mAreaIndex).getTomorrowIcon());
		simple.setTomorrowLow(mApp.mWholeWeatherInfoList.mWeatherList.get(mAreaIndex).getTomorrowLow());
		simple.setTomorrowHigh(mApp.mWholeWeatherInfoList.mWeatherList.get(mAreaIndex).getTomorrowHigh());
		simple.setDayOfTomorrowIcon(mApp.mWholeWeatherInfoList.mWeatherList.get(mAreaIndex).getDayOfTomorrowIcon());
		simple.setDayOfTomorrowLow(mApp.mWholeWeatherInfoList.mWeatherList.get(mAreaIndex).getDayOfTomorrowLow());
		simple.setDayOfTomorrowHigh(mApp.mWholeWeatherInfoList.mWeatherList.get(mAreaIndex).getDayOfTomorrowHigh());
		// The today adapter gets sub 0's next-day number, parsed from a string that must be
		// numeric, while the tomorrow and day-after adapters get 1. The week adapter receives no
		// simple data.
		mTodayAdapter.setSimpleData(simple, Integer.parseInt(mApp.mWholeWeatherInfoList.mWeatherList.get(mAreaIndex).getSub(0).getNextDayNum()));
		mTomorrowAdapter.setSimpleData(simple, 1);
		mDayOfTomorrowAdapter.setSimpleData(simple, 1);
		
		// Must run before TabTouchStatus, which writes mTodayDate and mAreaName into the text
		// views.
		CurrDateAreaName();
		TabTouchStatus();
	}
	
	/**
	 * True only when hp_config.dat exists and its second byte is the character '1'. A missing file
	 * gives false; the read needs at least two bytes.
	 */
	private boolean AcceptPoint() {
		HP_File file = new HP_File(mCtx);
		if (file.ExistFile("hp_config.dat") == false) return false;
		
		byte[] datas = file.DataRead("hp_config.dat");
		return (datas[1] == '1');
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
			case DIAL_ACTIVITY:
				if (resultCode == RESULT_OK) {
					// Three control words come back as ADDR: CANCEL, AREA_ADD and EXIT. "현재위치"
					// asks for a GPS lookup, and any other value is taken as an area name.
					String addr = data.getExtras().getString("ADDR").trim();

					if (addr.equals("CANCEL") == false && addr.equals("AREA_ADD") == false && addr.equals("EXIT") == false) {
						if (addr.equals("현재위치")) {
							// The GPS lookup runs only when the config byte allows it; otherwise
							// the user is told to change the setting.
							if (AcceptPoint()) {
								mApp.SendLog(mCtx, "W018");
								// This activity is passed in as the status listener, so progress
								// arrives through GpsStatusListener.
								mGps = new TGpsToAddr(this, this);
								mGps.init();
							} else {
								new AlertDialog.Builder(this).setTitle("안내!").setMessage("환경 설정에서 위치 정보 허용 상태를 변경해 주세요.")
									.setPositiveButton("확인", null).show();
							}
						} else {
							// Choosing the area that is already current does nothing.
							if (addr.equals(mApp.mCurrentArea)) return;
							
							// Stored so the dialog button handlers can apply it later through
							// CurrAreaSaveOrNo.
							mChangeAddr = addr;
							new AlertDialog.Builder(this).setTitle("YTN2").setMessage("기본 지역으로\n설정 하시겠습니까?")
								.setPositiveButton("예", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) { CurrAreaSaveOrNo(true); }}
								).setNegativeButton("아니오", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) { CurrAreaSaveOrNo(false); }}
								).show();
						}
					} else if (addr.equals("AREA_ADD")) {
						// AREA_ADD opens area setup; CANCEL and EXIT fall through with no action.
						startActivity(new Intent(mCtx, AreaThemeSetUp.class));
					}
				}
				break;
		}
	}
	
	/**
	 * The current area changes on both answers; true also persists it to file. Both then end in
	 * sendBack(mBgToday).
	 */
	private void CurrAreaSaveOrNo(boolean save) {
		mApp.mCurrentArea = mChangeAddr;
		if (save) CurrAreaSave();
		sendBack(mBgToday);
	}
	
	/**
	 * 설명 : 현재위치로 초기화(통합테마날씨에서)
	 * 
	 */
	private void CurrAreaSave() {
		// The file is deleted and rewritten, so it holds only the current area's bytes in the
		// default charset.
		HP_File file = new HP_File(mCtx);
		file.FileDelete("hp_curr_area.dat");
		file.DataWrite("hp_curr_area.dat", mApp.mCurrentArea.getBytes());
	}
	
	/**
	 * 설명 : Flip 값을 동적으로 출력시켜 줌( 데이터 )
	 *
	 */
	private void displayFlip(){
		// The list is cleared first, so when the tab's count string parses to zero the list stays
		// empty rather than keeping the previous tab's rows.
		if (mWeatherDetail.size() > 0) {
			mWeatherDetail.clear();
		}
		
		// 데이터 값이 있으면 넣어줌...
		if (Integer.parseInt(mApp.mWholeWeatherInfoList.mWeatherList.get(mAreaIndex).getSub(mTabIndex).getCount()) > 0) {
			mWeatherDetail.addAll(mApp.mWholeWeatherInfoList.mWeatherList.get(mAreaIndex).getSub(mTabIndex).getSubDetails());
		}
		
		// Only the visible tab's adapter is notified. Tab 0 also refreshes its next-day number
		// from the current sub.
		switch(mTabIndex){
			case 0:
				mTodayAdapter.setNextNum(Integer.parseInt(mApp.mWholeWeatherInfoList.mWeatherList.get(mAreaIndex).getSub(mTabIndex).getNextDayNum()));
				mTodayAdapter.notifyDataSetChanged();
				break;
				
			case 1:
				mTomorrowAdapter.notifyDataSetChanged();
				break;
				
			case 2:
				mDayOfTomorrowAdapter.notifyDataSetChanged();
				break;
				
			case 3:
				mWeekAdapter.notifyDataSetChanged();
				break;
		}
	}
	
	/**
	 * 설명 : 리스트뷰 속성 변경
	 * 
	 * @param listview
	 */
	private void AttrChangeListView(ListView listview) {
        listview.setOnTouchListener(this);
        listview.setSelected(false);
        listview.setDivider(null);
        listview.setCacheColorHint(Color.TRANSPARENT);
        listview.setSelector(R.drawable.list_space_selector);
        listview.setScrollbarFadingEnabled(true);
        // Normal transcript mode keeps a list scrolled to the bottom when new items arrive while
        // the bottom is visible.
        listview.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		listview.setOnScrollListener(this);
	}
	
	/**
	 * 설명 : 날짜별 상태값 셋팅
	 */
	private void TabTouchStatus() {
		// 배경 초기화.
		this.mBgToday.setVisibility(View.GONE);
		// Every background and highlight is hidden before the switch shows the pair for mTabIndex,
		// so leftovers from the previous tab never stay visible.
		this.mBgTomorrow.setVisibility(View.GONE);
		this.mBgDayOfTomorrow.setVisibility(View.GONE);
		this.mBgWeek.setVisibility(View.GONE);
		
		this.mChoiceToday.setVisibility(View.GONE);
		this.mChoiceTomorrow.setVisibility(View.GONE);
		this.mChoiceDayOfTomorrow.setVisibility(View.GONE);
		this.mChoiceWeek.setVisibility(View.GONE);
		
		((TextView) findViewById(R.id.txt_date)).setVisibility(View.VISIBLE);
		
		// Each case attaches its adapter when the tab is shown. The week tab hides txt_date
		// instead of setting a date.
		switch (mTabIndex) {
			case 0:	// 오늘
				this.mBgToday.setVisibility(View.VISIBLE);
				this.mChoiceToday.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.txt_date)).setText(mTodayDate);
				
				mTodayAdapter.setTabIndex(mTabIndex, 1);
				mListToday.setAdapter(mTodayAdapter);
				break;
				
			case 1:	// 내일
				this.mBgTomorrow.setVisibility(View.VISIBLE);
				this.mChoiceTomorrow.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.txt_date)).setText(mTomorrowDate);
				
				mTomorrowAdapter.setTabIndex(mTabIndex, 1);
				mListTomorrow.setAdapter(mTomorrowAdapter);
				break;
				
			case 2:	// 모레
				this.mBgDayOfTomorrow.setVisibility(View.VISIBLE);
				this.mChoiceDayOfTomorrow.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.txt_date)).setText(mDayOfTomorrowDate);
				
				mDayOfTomorrowAdapter.setTabIndex(mTabIndex, 1);
				mListDayOfTomorrow.setAdapter(mDayOfTomorrowAdapter);
				break;
				
			case 3:	// 주간
				this.mBgWeek.setVisibility(View.VISIBLE);
				this.mChoiceWeek.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.txt_date)).setVisibility(View.GONE);
				
				mWeekAdapter.setTabIndex(mTabIndex, 1);
				mListWeek.setAdapter(mWeekAdapter);
				break;
		}
		
		((TextView) findViewById(R.id.txt_address)).setText("✓ " + mAreaName);
		
		// Refill runs after the adapter is attached, so the notify reaches the list now on screen.
		displayFlip();
	}
	
	/*
	 * 설명 : 현재 날짜, 현재 지역 이름
	 */
	private void CurrDateAreaName() {
		// Temp Data
		String[] days = {"110527","110528","110529","110530","110531","110501","110502"};
		String[] dayWeeks = {"금", "토", "일", "월", "화", "수", "목"};
		// Eleven area labels in the same order as mAreaIndex.
		String[] areas = {"수도권(서울/경기)","영서","영동","충북","충남","전북","전남","경북","경남","제주도","울릉도/독도"};
		
		HP_Func func = new HP_Func();
		
		// 오늘부터 7일간의 날짜와 요일
		String[] futureDate = func.DaysToFullDate(func.FormatToDate("yyyyMMdd", 0), 7);
		String[] futureDayWeek = func.DaysToWeek("yyyyMMdd");
		
		// For "110527", substring(2,4) gives "05" and substring(4,6) gives "27", so the label
		// reads "05월27일(" plus futureDayWeek[0] plus ")".
		mTodayDate = func.Today("yyMMdd");
		mTodayDate = mTodayDate.substring(2,4) + "월" + mTodayDate.substring(4, 6) + "일(" + futureDayWeek[0] + ")";
		
		// Uses the same character positions as the today label, taking futureDate[0] for tomorrow
		// and futureDate[1] for the day after, with weekdays futureDayWeek[1] and [2].
		mTomorrowDate = futureDate[0].substring(2,4) + "월" + futureDate[0].substring(4, 6) + "일(" + futureDayWeek[1] + ")";
		mDayOfTomorrowDate = futureDate[1].substring(2,4) + "월" + futureDate[1].substring(4, 6) + "일(" + futureDayWeek[2] + ")";
		
		// Real Data
		mAreaName = areas[mAreaIndex];
	}

	/**
	 * 설명 : 탭관련 터치 이벤트
	 * 
	 * @param view
	 */
	public void tab_click(View view) {
		// Tapping the tab already shown returns early. Otherwise the index is set, the flipper
		// moves to that child and TabTouchStatus refreshes the page.
		switch(view.getId()) {
			case R.id.txt_today:
				if (mTabIndex == 0) {
					return;
				}
				
				mTabIndex = 0;
				mViewFlipper.setDisplayedChild(mTabIndex);
				break;
				
			case R.id.txt_tomorrow:
				if (mTabIndex == 1) {
					return;
				}
				
				mTabIndex = 1;
				mViewFlipper.setDisplayedChild(mTabIndex);
				break;
				
			case R.id.txt_dayoftomorrow:
				if (mTabIndex == 2) {
					return;
				}
				
				mTabIndex = 2;
				mViewFlipper.setDisplayedChild(mTabIndex);
				break;

			case R.id.txt_week:
				if (mTabIndex == 3) {
					return;
				}

				mTabIndex = 3;
				mViewFlipper.setDisplayedChild(mTabIndex);
				break;
		}
		
		TabTouchStatus();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		super.onTouchEvent(event);
		
		// Returning true on down lets the matching up event reach this listener.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mDw = event.getX();

			return true;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			mUp = event.getX();

			// A left swipe of at least 100 px moves to the next tab: down at 300 and up at 150
			// give 150, so tab 1 becomes 2. A shorter move returns false, and going past 3 clamps
			// back to 3 with no refresh.
			if (mUp < mDw) {
				if ((mDw - mUp) < 100) return false;

				mTabIndex++;

				if (mTabIndex > 3) {
					mTabIndex = 3;
					return false;
				} else {
					mViewFlipper.setDisplayedChild(mTabIndex);
					TabTouchStatus();
				}

				return true;
			} else if (mUp > mDw) {
				if ((mUp - mDw) < 100) return false;

				mTabIndex--;

				if (mTabIndex < 0) {
					mTabIndex = 0;
					return false;
				} else {
					mViewFlipper.setDisplayedChild(mTabIndex);
					TabTouchStatus();
				}

				return true;
			}
			
			// Equal down and up positions count as no swipe.
			return false;
		}
		
		return false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			mScroll = false;
		} else {
			mScroll = true;
		}
	}
	
	/**
	 * 설명 : GPS 상태 리스너
	 * param status : -1(에러), 0(완료), 1(시작), 2(정지)
	 */
	@Override
	public void GpsStatusListener(int status, String... params) {
		// While the error dialog is up the status is -1, and every callback is ignored until its
		// button resets it to -2.
		if (mGpsStatus == -1) {
			return;
		}
		
		mGpsStatus = status;

		switch (status) {
			// Completion needs the dialog created by status 1. It hands the found address to
			// GpsToAddrSave, then clears the GPS object and state.
			case 0:
				// Gps To Addr Completed
				gpsDialog.dismiss();
				GpsToAddrSave(mGps.getCurrPointAddr());
				
				mGpsStatus = -2;
		        mGps = null;
				break;
				
			case 1:
				// Gps To Addr Started
				gpsDialog = CommonUtil.createWaitDialog(this, R.string.msg_gps_wait);
				gpsDialog.show();
		        break;
		        
			case 2:
				// Gps To Addr Stopped
				if (gpsDialog != null) gpsDialog.dismiss();
				break;
				
			// An error dismisses the wait dialog, drops the GPS object and keeps status -1 until
			// the alert is confirmed.
			case -1:
				// Gps To Addr Error
				gpsDialog.dismiss();
				
				mGps = null;
				
				new AlertDialog.Builder(this).setTitle("알림!").setMessage("현재 지역 날씨를 가져오지 못했습니다.")
					.setPositiveButton("확인", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							mGpsStatus = -2;
							return;
				}}).show();
				break;
		}
	}
	
	private void GpsToAddrSave(String addr) {
		mChangeAddr = addr;
	
		// The current area is set before the user answers; either button then runs
		// CurrAreaSaveOrNo, which sets it again and decides on saving.
		mApp.mCurrentArea = mChangeAddr;
		
		new AlertDialog.Builder(this).setTitle("지역 설정").setMessage("현재 지역 기반으로 \n설정 하시겠습니까?\n(현재 지역 날씨 기준)")
			.setPositiveButton("예", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) { CurrAreaSaveOrNo(true);}}
				).setNegativeButton("아니오", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) { CurrAreaSaveOrNo(false); return;}
				}).show();
	}
    
    @Override
    public void onBackPressed() {
    	// The lookup is stopped only in states 1 (started) or 0 (completed), before normal back
    	// handling.
    	if (mGps != null && (mGpsStatus == 1 || mGpsStatus == 0)) {
    		mGps.GPSStop(false);
    		mGps = null;
    	}
    
    	super.onBackPressed();
    }
}
