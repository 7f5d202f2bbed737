/*
 * Shows one theme's weather on four tabs (today, tomorrow, the day after, and the week), each a
 * ListView inside a ViewFlipper, and lets the user add the theme to a list saved on the device.
 * onCreate reads the theme from the Intent, builds the tab images and lists, computes date labels,
 * shows tab 0 and starts GetThemeWeatherTask. When that task succeeds, onPostExecute stores the
 * parse result on mApp and calls displayList, which passes summary data to the adapters and then
 * calls displayFlip. All four adapters share the one mWeatherDetail list, so displayFlip refills
 * it for the selected tab and notifies only that tab's adapter. tab_click and horizontal swipes in
 * onTouch both set mTabIndex, flip to that child, then call TabTouchStatus before displayFlip, so
 * the adapter is attached before it is notified.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.util.ArrayList;

import kr.co.welbetix.weather.Act_Base;
import kr.co.welbetix.weather.R;
import kr.co.welbetix.weather.dto.TSimpleWeather;
import kr.co.welbetix.weather.dto.ThemeSubInfo;
import kr.co.welbetix.weather.dto.WeatherInfo_Sub_Detail;
import kr.co.welbetix.weather.network.UrlFactory;
import kr.co.welbetix.weather.network.WeatherListParser;
import kr.co.welbetix.weather.network.base.Requestor;
import kr.co.welbetix.weather.ui.adapter.WeatherListAdapter;
import kr.co.welbetix.weather.util.CommonUtil;
import kr.co.welbetix.weather.util.HP_File;
import kr.co.welbetix.weather.util.HP_Func;

/**
 * 테마별날씨
 */
public class ThemeWeather extends Act_Base implements View.OnTouchListener, AbsListView.OnScrollListener {
    
    /**
     * Copied from the Intent extras. The type is the title and hides the add button when it equals
     * "MY테마". The code is appended to the request URL and is the duplicate key in the saved file.
     */
    private String mThemeType;
    private String mThemeCode;
    private String mThemeName;
    private String mThemeAddr;
    
    /**
     * Built once by CurrDateAreaName in the form MM월dd일(weekday). The week tab shows no date
     * label.
     */
    private String mTodayDate;
    private String mTomorrowDate;
    private String mDayOfTomorrowDate;
    
    /**
     * Background and highlight images for each tab. TabTouchStatus hides all eight, then shows the
     * pair for mTabIndex.
     */
    private ImageView mBgToday;
    private ImageView mBgTomorrow;
    private ImageView mBgDayOfTomorrow;
    private ImageView mBgWeek;
    private ImageView mChoiceToday;
    private ImageView mChoiceTomorrow;
    private ImageView mChoiceDayOfTomorrow;
    private ImageView mChoiceWeek;
    
    /**
     * The last successful parse result, set by displayList. It stays null until data arrives, and
     * displayFlip checks that before reading it.
     */
    private WeatherListParser mWeatherInfo;
    /**
     * A single list backs all four adapters, so only the visible tab's contents are current at any
     * time.
     */
    private ArrayList<WeatherInfo_Sub_Detail> mWeatherDetail = new ArrayList<WeatherInfo_Sub_Detail>();
    /**
     * Children are added in the order today, tomorrow, day after, week, so a child index equals
     * the mTabIndex value.
     */
    private ViewFlipper mViewFlipper;
    private ListView mListToday;
    private ListView mListTomorrow;
    private ListView mListDayOfTomorrow;
    private ListView mListWeek;
    private WeatherListAdapter mTodayAdapter;
    private WeatherListAdapter mTomorrowAdapter;
    private WeatherListAdapter mDayOfTomorrowAdapter;
    private WeatherListAdapter mWeekAdapter;

    /** 선택된 탭 인덱스(0~3) */
    private int mTabIndex = 0;
    
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        Intent intent = getIntent();
        mThemeType = intent.getStringExtra("THEME_TYPE");
        mThemeCode = intent.getStringExtra("THEME_CODE");
        mThemeName = intent.getStringExtra("THEME_NAME");
        mThemeAddr = intent.getStringExtra("THEME_ADDR");

        //배경
        setContent(R.layout.act_weather);
        setTitle(false, mThemeType, false);
        
        mBgToday = (ImageView) findViewById(R.id.bg_today);
        mBgTomorrow = (ImageView) findViewById(R.id.bg_tomorrow);
        mBgDayOfTomorrow = (ImageView) findViewById(R.id.bg_dayoftomorrow);
        mBgWeek = (ImageView) findViewById(R.id.bg_week);
        
        //텍스트
        ((ImageView)findViewById(R.id.txt_today)).setBackgroundResource(R.drawable.t_tab01_off);
        ((ImageView)findViewById(R.id.txt_tomorrow)).setBackgroundResource(R.drawable.t_tab02_off);
        ((ImageView)findViewById(R.id.txt_dayoftomorrow)).setBackgroundResource(R.drawable.t_tab05_off);
        ((ImageView)findViewById(R.id.txt_week)).setBackgroundResource(R.drawable.t_tab03_off);
        
        //선택된 항목
        mChoiceToday = (ImageView) findViewById(R.id.choice_today);
        mChoiceTomorrow = (ImageView) findViewById(R.id.choice_tomorrow);
        mChoiceDayOfTomorrow = (ImageView) findViewById(R.id.choice_dayoftomorrow);
        mChoiceWeek = (ImageView) findViewById(R.id.choice_week);
        
        mChoiceToday.setBackgroundResource(R.drawable.t_tab01_on);
        mChoiceTomorrow.setBackgroundResource(R.drawable.t_tab02_on);
        mChoiceDayOfTomorrow.setBackgroundResource(R.drawable.t_tab05_on);
        mChoiceWeek.setBackgroundResource(R.drawable.t_tab03_on);
        
        //리스트 뷰
        mViewFlipper = (ViewFlipper)findViewById(R.id.viewFlipper);
        // Touches on the flipper, and on each list through AttrChangeListView, go to onTouch for
        // swipe paging.
        mViewFlipper.setOnTouchListener(this);
        
        mListToday = new ListView(this);
        mListTomorrow = new ListView(this);
        mListDayOfTomorrow = new ListView(this);
        mListWeek = new ListView(this);
        
        AttrChangeListView(mListToday);
        AttrChangeListView(mListTomorrow);
        AttrChangeListView(mListDayOfTomorrow);
        AttrChangeListView(mListWeek);
        
        // The order of these adds fixes the child index that setDisplayedChild uses for each tab.
        mViewFlipper.addView(mListToday);
        mViewFlipper.addView(mListTomorrow);
        mViewFlipper.addView(mListDayOfTomorrow);
        mViewFlipper.addView(mListWeek);
        
        // All four adapters get the same mWeatherDetail instance, so clearing or filling it
        // affects every tab's adapter.
        mTodayAdapter = new WeatherListAdapter(mCtx, R.layout.list_weather_info, mWeatherDetail);
        mTomorrowAdapter = new WeatherListAdapter(mCtx, R.layout.list_weather_info, mWeatherDetail);
        mDayOfTomorrowAdapter = new WeatherListAdapter(mCtx, R.layout.list_weather_info, mWeatherDetail);
        mWeekAdapter = new WeatherListAdapter(mCtx, R.layout.list_weather_info, mWeatherDetail);
        
        //테마 추가하기 버튼
        ((ImageButton)findViewById(R.id.btn_area_theme)).setBackgroundResource(R.drawable.btn_theme_add);
        ((ImageButton)findViewById(R.id.btn_area_theme)).setOnClickListener(mImgBtnClickListener);
        
        //MY테마로 부터 날씨 정보를 온 경우 MY테마 추가하기 버튼을 숨김
        if( mThemeType.equals("MY테마")){
            ((ImageButton)findViewById(R.id.btn_area_theme)).setVisibility(View.GONE);
        }
        
        //초기화
        CurrDateAreaName();     //날짜 정보
        // TabTouchStatus needs the labels from CurrDateAreaName, called just before. With
        // mTabIndex still 0 it attaches the today adapter. Data is requested only afterward, so
        // the list starts out empty.
        TabTouchStatus();       //탭 상태
        
        //테마한 지역 날씨 데이터를 가져옴
        getThemeWeatherData();
    }
    
    /**
     * In-memory copy of the saved theme list, rebuilt from the file each time the add dialog is
     * confirmed.
     */
    private ArrayList<ThemeSubInfo> mThemeSubInfos = new ArrayList<ThemeSubInfo>();

    /**
     * Returns with nothing changed when the file is missing. Otherwise it appends the decoded
     * entries, so the caller must clear the list first.
     */
    private void DataRead(){
        HP_File hp_file = new HP_File(mCtx);
        
        //hp_theme.dat 파일이 있는지 검사
        if(!hp_file.ExistFile("hp_theme.dat"))
            return;
        
        //있으면 데이터를 읽어옴
        byte pData[] = hp_file.DataRead("hp_theme.dat");
        
        //pData로 부터 지역정보들을 mThemeSubInfos에 채운다.
        ByteToData(pData);
    }
    
    /**
     * Reads a 4-byte count, then for each entry a 4-byte length and that many bytes. For example,
     * a count of 2 with entries of 10 and 6 bytes: the position starts at 4, reads a length at 4
     * to 7, copies 8 to 17, moves to 18, reads a length at 18 to 21, copies 22 to 27 and ends at
     * 28.
     */
    private void ByteToData(byte pData[]){
        //개수를 얻는다.
        int nCount = HP_Func.Ntohl(pData[0], pData[1], pData[2], pData[3]);
        
        //pData를 행단위로 잘라서 (int)길이, (바이트)데이터로 되어 있으므로 이것을 파일에서 읽어서 byte[]을 채운다.
        int nBufferPos = Integer.SIZE/8;
        // The count and lengths come straight from the file. If the file is shorter than they
        // state, the index reads or arraycopy throw.
        for( int i = 0; i < nCount; i++ ){
            //길이를 구한다.
            int nSize = HP_Func.Ntohl(pData[nBufferPos++],pData[nBufferPos++],pData[nBufferPos++],pData[nBufferPos++]);
            
            //길이만큼의 데이터를 읽어온다.
            byte pTemp[] = new byte[nSize];
            System.arraycopy(pData, nBufferPos, pTemp, 0, pTemp.length);
            
            //pTemp로 ThemeSubInfo를 만들어 목록에 추가한다.
            ThemeSubInfo themeSubInfo = new ThemeSubInfo();
            themeSubInfo.setByteToData(pTemp);
            mThemeSubInfos.add(themeSubInfo);

            //다음 버퍼 포지션에 세팅
            nBufferPos += nSize;
        }
    }
    
    /**
     * A linear scan that returns true at the first stored code equal to strCode, and false for an
     * empty list.
     */
    private boolean SameCheck(String strCode){
        boolean bFind = false;
        for( int i = 0; i < mThemeSubInfos.size(); i++ ){
            if( mThemeSubInfos.get(i).getThemeSubCode().equals(strCode) == true ){
                bFind = true;
                break;
            }
        }
        
        return bFind;
    }
    
    /**
     * Deletes and then rewrites the whole file, so after a save it holds exactly the current
     * mThemeSubInfos.
     */
    private void DataSave(){
        HP_File hp_file = new HP_File(mCtx);
        
        //일단 파일을 지운다
        hp_file.FileDelete("hp_theme.dat");
        
        //데이터를 만들어서 쓴다.
        hp_file.DataWrite("hp_theme.dat", AreaDataToByte());
    }
    
    /**
     * Writes the count, then each entry's getTotalByte output back to back, with no length of its
     * own. For entries of 14 and 10 bytes the array is 4+24=28 bytes: count at 0 to 3, entries at
     * 4 to 17 and 18 to 27. ByteToData reads a length before each entry, so a file reads back only
     * if getTotalByte starts with one.
     */
    private byte[] AreaDataToByte(){
        //먼저 총 길이를 얻는다.
        int nTotallen = 0;
        for( int i = 0; i < mThemeSubInfos.size(); i++ ){
            nTotallen += mThemeSubInfos.get(i).getTotalByteLen();
        }
        
        //byte 배열 전체 길이는 (int)mThemeSubInfos.size() + 각각의 byte배열의 길이
        byte pData[] = new byte[Integer.SIZE/8+nTotallen];
        
        //먼저 개수를 쓴다.
        int nCopyPos = 0;
        System.arraycopy(HP_Func.Htonl(mThemeSubInfos.size()), 0, pData, nCopyPos, Integer.SIZE/8);
        nCopyPos += Integer.SIZE/8;
        
        //차례대로 데이터를 뽑아 쓴다.
        for( int i = 0; i < mThemeSubInfos.size(); i++ ){
            System.arraycopy(mThemeSubInfos.get(i).getTotalByte(), 0, pData, nCopyPos, mThemeSubInfos.get(i).getTotalByteLen());
            nCopyPos += mThemeSubInfos.get(i).getTotalByteLen();
        }
        
        return pData;
    }
    
    //이미지 버튼 클릭 이벤트
    View.OnClickListener mImgBtnClickListener = new View.OnClickListener() {
        // Only the add-theme button is handled. "예" runs the save steps below and "아니오" just
        // closes the dialog.
        public void onClick(View v) {
            if( v.getId() == R.id.btn_area_theme){
                String text = mThemeName + "\n추가 하시겠습니까?";
                
                new AlertDialog.Builder(ThemeWeather.this)
                        .setTitle("MY 테마 추가")
                        .setMessage(text)
                        .setPositiveButton("예", new DialogInterface.OnClickListener() {    
                            public void onClick(DialogInterface dialog, int whichButton) {
                                
                                mApp.SendLog(mCtx, "W014");     //로그 저장
                                
                                // Cleared before DataRead, because DataRead appends. Without this,
                                // each confirm would add the file's entries again.
                                mThemeSubInfos.clear();
                                
                                //파일에서 데이터를 읽는다.
                                DataRead();
                                
                                //중복되는지를 검사한다.
                                if( SameCheck(mThemeCode) )
                                    return;
                                
                                //여기까지 왔으면 테마를 추가한다.
                                ThemeSubInfo themeSubInfo = new ThemeSubInfo();
                                // These four setters fill the new entry whose bytes AreaDataToByte
                                // later writes through getTotalByte.
                                themeSubInfo.setThemeSubType(1);
                                themeSubInfo.setThemeSubCode(mThemeCode);
                                themeSubInfo.setThemeSubName(mThemeName);
                                themeSubInfo.setThemeSubAddr(mThemeAddr);
                                
                                //ArrayList에 추가
                                mThemeSubInfos.add(themeSubInfo);
                                
                                //데이터를 저장한다.
                                DataSave();
                                
                            }})
                        .setNegativeButton("아니오", null)
                        .show();
            }
        }
    };
    
    /**
     * Shared setup for all four lists: no divider, a transparent cache hint, and this activity as
     * their touch and scroll listener.
     */
    private void AttrChangeListView(ListView listView){
        listView.setOnTouchListener(this);
        listView.setSelected(false);
        listView.setDivider(null);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setSelector(R.drawable.list_space_selector);
        listView.setScrollbarFadingEnabled(true);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        listView.setOnScrollListener(this);
    }
    
    /**
     * 날씨 정보 데이터를 읽음
     */
    private void getThemeWeatherData() {
        // runOnUiThread runs the Runnable at once when called on the UI thread, as it is from
        // onCreate, so execute is called there.
        runOnUiThread(new Runnable() {
            public void run() {
                new GetThemeWeatherTask().execute();
            }
        });
    }

    /**
     * 날씨정보 불러오는 동안 대기창 표시
     */
    private class GetThemeWeatherTask extends AsyncTask<Void, Void, Requestor> {

        /**
         * Created in onPreExecute and dismissed in onPostExecute, which both run on the UI thread.
         */
        private ProgressDialog waitDialog;

        /**
         * Builds the URL from UrlFactory with code 1003 and appends the theme code, then sends the
         * request synchronously with a WeatherListParser as handler. If send throws, requestor is
         * already non-null, so onPostExecute decides by isSuccess.
         */
        @Override
        protected Requestor doInBackground(Void... params) {
            // requestor stays null if building the URL throws; onPostExecute then shows the failure.
            Requestor requestor = null;
            try {
                // 0.05초 지연
                Thread.sleep(50);

                String url = UrlFactory.getInstance().getWeatherUrl(1003, mCtx, null) + mThemeCode;
                HP_Func.Debug("현재 위치 ==> %s", url);

                requestor = new Requestor();
                requestor.setUrl(url);
                requestor.setHandler(new WeatherListParser("THEME_WEATHER"));
                
                requestor.send();

            } catch (InterruptedException e) {
                Log.d("my", Log.getStackTraceString(e));
            } catch (Exception e) {                
                Log.d("my", Log.getStackTraceString(e));
            } finally {
                // Runs on every path and logs the requestor, or null if it was never created.
                Log.d("my", "news p : " + requestor);
            }
            return requestor;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            waitDialog = CommonUtil.createWaitDialog(ThemeWeather.this, R.string.msg_wait_theme_weather);
            waitDialog.show();
        }

        @Override
        protected void onPostExecute(Requestor requestor) {
            super.onPostExecute(requestor);

            // Dismissed before the branch, so the dialog closes on both success and failure.
            waitDialog.dismiss();
            if (requestor != null && requestor.isSuccess()) {
                HP_Func.Debug("현재 위치 ==> %s", "onPostExecute");
                // Stored on the application object; displayList reads it from there rather than
                // from this task.
                mApp.mThemeWeatherListInfo = (WeatherListParser) requestor.getHandler();
                HP_Func.Debug("현재 위치 ==> %s", "displayList before");
                displayList();
                HP_Func.Debug("현재 위치 ==> %s", "displayList after");
            } else {
                Toast.makeText(mCtx, "정보를 가져오지 못했습니다.", Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    /**
     * 날씨 정보 표시
     */
    private void displayList() {
        // Does nothing unless both the stored result and its mSub are non-null. In that case the
        // screen keeps its empty lists.
        if( mApp.mThemeWeatherListInfo != null ){
            if( mApp.mThemeWeatherListInfo.mSub != null ){
                mWeatherInfo = mApp.mThemeWeatherListInfo;
                
                //날씨 데이터를 가져오게되면 TSimpleWeather을 만들어서 각 아답터에 보냄
                TSimpleWeather simpleWeather = new TSimpleWeather();                
                
                simpleWeather.setTodayIcon(mWeatherInfo.mWeather.getTodayIcon());               //오늘 날씨 아이콘 그림
                simpleWeather.setTodayHeat(mWeatherInfo.mWeather.getTodayHeat());               //오늘 기온
                simpleWeather.setTodayRain(mWeatherInfo.mWeather.getTodayRain());               //오늘 강수경향
                simpleWeather.setTodayHumidity(mWeatherInfo.mWeather.getTodayHumidity());       //오늘 습도
                simpleWeather.setTodayWind(mWeatherInfo.mWeather.getTodayWind());               //오늘 바람
                
                simpleWeather.setTomorrowIcon(mWeatherInfo.mWeather.getTomorrowIcon());         //내일 날씨 아이콘 그림
                simpleWeather.setTomorrowLow(mWeatherInfo.mWeather.getTomorrowLow());           //내일 기온
                simpleWeather.setTomorrowHigh(mWeatherInfo.mWeather.getTomorrowHigh());         //내일 기온
                
                simpleWeather.setDayOfTomorrowIcon(mWeatherInfo.mWeather.getDayOfTomorrowIcon());           //모레 날씨 아이콘 그림
                simpleWeather.setDayOfTomorrowLow(mWeatherInfo.mWeather.getDayOfTomorrowLow());             //모레 기온
                simpleWeather.setDayOfTomorrowHigh(mWeatherInfo.mWeather.getDayOfTomorrowHigh());           //모레 기온
                
                // The today adapter gets getNextDayNum of sub 0 parsed as an int, and a
                // non-numeric value throws NumberFormatException. Tomorrow and the day after get
                // 1, and the week adapter gets no summary.
                mTodayAdapter.setSimpleData(simpleWeather, Integer.parseInt(mWeatherInfo.mWeather.getSub(0).getNextDayNum()));
                mTomorrowAdapter.setSimpleData(simpleWeather, 1);
                mDayOfTomorrowAdapter.setSimpleData(simpleWeather, 1);

                // Fills the shared list for whichever tab is selected when the data arrives, not
                // only for tab 0.
                displayFlip();
            }
        }
    }
    
    /**
     * Replaces the shared detail list with the details of the selected tab's sub entry, selected
     * by mTabIndex (0 to 3). A count that is not numeric makes parseInt throw. Until the weather
     * has loaded, the list is only emptied.
     */
    private void displayFlip() {
        //이전 디테일 제거
        if(mWeatherDetail.size() > 0 )
            mWeatherDetail.clear();
        
        //디테일 
        if ( mWeatherInfo != null && Integer.parseInt(mWeatherInfo.mWeather.getSub(mTabIndex).getCount()) > 0 ){
            mWeatherDetail.addAll(mWeatherInfo.mWeather.getSub(mTabIndex).getSubDetails());
        }
        
        // Only the current tab's adapter is notified. The others share the list and pick it up
        // when TabTouchStatus attaches them.
        switch ( mTabIndex ){
            case 0:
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
     * Each date label uses characters 2 to 3 as the month and 4 to 5 as the day of its source
     * string. Today comes from Today("yyMMdd"), and tomorrow and the day after come from entries 0
     * and 1 of DaysToFullDate. Weekdays come from DaysToWeek entries 0 to 2.
     */
    private void CurrDateAreaName(){
        String sTimes[] = {"110527","110528","110529","110530","110531","110501","110502"};
        String sWeeks[] = {"금", "토", "일", "월", "화", "수", "목"};
        
        //시간처리
        HP_Func hp_func = new HP_Func();
        String lDate = hp_func.FormatToDate("yyyyMMdd", 0);
        String sRealTimes[] = hp_func.DaysToFullDate(lDate, 7);
        String sRealWeeks[] = hp_func.DaysToWeek("yyyyMMdd");
        mTodayDate = hp_func.Today("yyMMdd");
        
        mTodayDate = mTodayDate.substring(2,4) + "월" + mTodayDate.substring(4,6) + "일(" + sRealWeeks[0] + ")";
        mTomorrowDate = sRealTimes[0].substring(2,4) + "월" + sRealTimes[0].substring(4,6) + "일(" + sRealWeeks[1] + ")";
        mDayOfTomorrowDate = sRealTimes[1].substring(2,4) + "월" + sRealTimes[1].substring(4,6) + "일(" + sRealWeeks[2] + ")";
    }
    
    /**
     * Always shows the address line. Sets the date text for tabs 0 to 2 and hides it for tab 3.
     * Any other index leaves the date visible with its previous text.
     */
    private void AreaDateTextSet(int nTabIndex){
        ((TextView)findViewById(R.id.txt_address)).setText("✓ " + mThemeName);
        ((TextView)findViewById(R.id.txt_date)).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.txt_address)).setVisibility(View.VISIBLE);
        switch( nTabIndex ){
            case 0:
                ((TextView)findViewById(R.id.txt_date)).setText(mTodayDate);
                break;
            case 1:
                ((TextView)findViewById(R.id.txt_date)).setText(mTomorrowDate);
                break;
            case 2:
                ((TextView)findViewById(R.id.txt_date)).setText(mDayOfTomorrowDate);
                break;
            case 3:
                ((TextView)findViewById(R.id.txt_address)).setText("✓ " + mThemeName);
                ((TextView)findViewById(R.id.txt_date)).setVisibility(View.GONE);
                break;
        }
    }
    
    /**
     * Hides every tab image, then shows the selected pair. It also calls setTabIndex(mTabIndex, 2)
     * on that tab's adapter and attaches it to its list. setAdapter runs on every call, so the
     * list is bound again on each tab change.
     */
    private void TabTouchStatus(){
        //다 감추고
        mBgToday.setVisibility(View.GONE);
        mBgTomorrow.setVisibility(View.GONE);
        mBgDayOfTomorrow.setVisibility(View.GONE);
        mBgWeek.setVisibility(View.GONE);
        mChoiceToday.setVisibility(View.GONE);
        mChoiceTomorrow.setVisibility(View.GONE);
        mChoiceDayOfTomorrow.setVisibility(View.GONE);
        mChoiceWeek.setVisibility(View.GONE);
        
        ((TextView)findViewById(R.id.txt_date)).setVisibility(View.VISIBLE);
        switch ( mTabIndex ){
            case 0:
                mBgToday.setVisibility(View.VISIBLE);
                mChoiceToday.setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.txt_date)).setText(mTodayDate);
                mTodayAdapter.setTabIndex(mTabIndex, 2);
                mListToday.setAdapter(mTodayAdapter);
                break;
            case 1:
                mBgTomorrow.setVisibility(View.VISIBLE);
                mChoiceTomorrow.setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.txt_date)).setText(mTomorrowDate);
                mTomorrowAdapter.setTabIndex(mTabIndex, 2);
                mListTomorrow.setAdapter(mTomorrowAdapter);
                break;
            case 2:
                mBgDayOfTomorrow.setVisibility(View.VISIBLE);
                mChoiceDayOfTomorrow.setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.txt_date)).setText(mDayOfTomorrowDate);
                mDayOfTomorrowAdapter.setTabIndex(mTabIndex, 2);
                mListDayOfTomorrow.setAdapter(mDayOfTomorrowAdapter);
                break;
            case 3:
                mBgWeek.setVisibility(View.VISIBLE);
                mChoiceWeek.setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.txt_date)).setVisibility(View.GONE);
                mWeekAdapter.setTabIndex(mTabIndex, 2);
                mListWeek.setAdapter(mWeekAdapter);
                break;
        }
        
        // Sets the date text again through AreaDateTextSet, which also fills in the address line
        // that this switch leaves alone.
        AreaDateTextSet(mTabIndex);
    }
    
    /**
     * 탭 클릭함
     *
     * @param v - 눌려진 탭의 대상이 된 뷰
     */
    public void tab_click(View v) {
        // Tapping the tab already selected returns early and does no redraw. An exception from
        // displayFlip is only logged, and by then mTabIndex and the flipper have already changed.
        try {
            switch (v.getId()) {
                case R.id.txt_today:    if(mTabIndex == 0) return;  mTabIndex = 0;  mViewFlipper.setDisplayedChild(0);    break;
                case R.id.txt_tomorrow: if(mTabIndex == 1) return;  mTabIndex = 1;  mViewFlipper.setDisplayedChild(1);    break;
                case R.id.txt_dayoftomorrow: if(mTabIndex == 2) return;    mTabIndex = 2;  mViewFlipper.setDisplayedChild(2);    break;
                case R.id.txt_week:     if(mTabIndex == 3) return; mTabIndex = 3; mViewFlipper.setDisplayedChild(3);     break;
            }
            TabTouchStatus();
            displayFlip();
        }
        catch (Exception e) {
            HP_Func.Debug("%s", e.getMessage());
        }
    }

    /**
     * X positions of the last down and up events, compared in onTouch to pick the swipe direction.
     */
    private float mDw;
    private float mUp;
    
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the down event, so this listener keeps receiving the later
        // events of the same gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDw = event.getX();
            
            return true;
        }
        else if (event.getAction() == MotionEvent.ACTION_UP) {
            mUp = event.getX(); // up position
            
            // 좌측으로 슬라이드 (다음 페이지)
            if (mUp < mDw) {
                // 스크롤폭이 100 이상일 때만 페이징 처리
                if ((mDw - mUp) < 100) return false;
                
                // The index is increased before the bound check. From 3 it becomes 4, is set back
                // to 3 and returns false with no redraw.
                if (++mTabIndex > 3) {
                    mTabIndex = 3;
                    return false;
                }
                mViewFlipper.setDisplayedChild(mTabIndex);
                TabTouchStatus();
                displayFlip();
                return true;
            } else if (mUp > mDw) {
                // 스크롤폭이 100 이상일 때만 페이징 처리
                if ((mUp - mDw) < 100) return false;
                
                // The same check for the previous tab: from 0 the index becomes -1, is set back to
                // 0 and returns false.
                if (--mTabIndex < 0) {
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

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        
        // Only logs; no paging or loading depends on scroll position.
        HP_Func.Debug("%s", "onScroll");
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        
        HP_Func.Debug("%s , %d", "onScrollStateChanged", scrollState);
        
        // mScroll is true while any list is moving and false once it stops.
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
            mScroll = false;
        else
            mScroll = true;
    }
    
    /**
     * Written only by onScrollStateChanged.
     */
    private boolean mScroll = false;
}
