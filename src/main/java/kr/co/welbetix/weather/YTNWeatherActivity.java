/*
 * Intro screen that decides how the app starts and loads its startup URL map. On Android 6.0 and
 * later, READ_PHONE_STATE must be granted before init runs. A denial leads to the explanation
 * dialog again, or to the system settings page, and onResume picks up a later grant. init checks
 * the network and makes sure hp_config.dat exists. In current-location mode it first looks up the
 * address through TGpsToAddr, whose callbacks arrive in GpsStatusListener. The Wait task then runs
 * InitRequestor. On success it stores the URL map and opens the notice or main screen. On failure
 * ForceMainInfo fills in fixed URLs instead.
 */
package kr.co.welbetix.weather;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import kr.co.welbetix.weather.dto.TGpsToAddr;
import kr.co.welbetix.weather.hp_interface.IGpsStatus;
import kr.co.welbetix.weather.network.InitRequestor;
import kr.co.welbetix.weather.network.UrlFactory;
import kr.co.welbetix.weather.ui.MainOtherWeb;
import kr.co.welbetix.weather.ui.ThemeMain;
import kr.co.welbetix.weather.util.CheckPermission;
import kr.co.welbetix.weather.util.CommonUtil;
import kr.co.welbetix.weather.util.HP_File;
import kr.co.welbetix.weather.util.HP_Func;
import kr.co.welbetix.weather.util.sharedPreferences;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class YTNWeatherActivity extends Act_Base_NoTop implements IGpsStatus{

    private sharedPreferences preferences;
    private ProgressDialog gpsDialog;
    public String mCurrentAddr;
    private ProgressBar progress = null;
    /**
     * Set from the launching_c2dm intent extra in init and copied to mApp. Together with
     * isAppRunning it decides whether startup is skipped.
     */
    private boolean c2dmLaunching = false;
    private boolean widgetLaunching = false;
    /**
     * Counts denials of the phone permission. Only the first denial reopens the explanation dialog
     * without checking the system rationale flag.
     */
    private int rejectCount = 0;
    /**
     * True after the user has been sent to the app settings page. onResume then checks for the
     * grant and resumes init.
     */
    private boolean denySetting = false;

    private TGpsToAddr mGps = null;
    /**
     * GpsStatusListener receives these values as result codes. GPS_NOT_INIT is the idle state, set
     * after a success and when the failure dialog is confirmed.
     */
    private static final int GPS_FAIL = -1;
    private static final int GPS_WAIT = 1;
    private static final int GPS_SUCCESS = 0;
    private static final int GPS_EXIT = 2;
    private static final int GPS_NOT_INIT = -2;
    private int mGpsStatus = GPS_NOT_INIT;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        preferences = new sharedPreferences(this);
        // Runs before super.onCreate, so the location grant flag is reset before anything the base
        // class does during creation.
        preferences.setGrantedLocation(false);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_intro);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // init runs at once only when the first-notice flag is false and the phone permission
            // is not denied. Otherwise the flag is cleared and the explanation dialog is shown.
            if (!preferences.getFirstPermissionNotice() && ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_DENIED) {
                init();
            } else {
                preferences.setFirstPermissionNotice(false);
                showPermissionDialog();
            }
        } else {
            init();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // 101 is the same request code that showPermissionDialog passes to
            // CheckPermission.checkPerm.
            case 101 : {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Even after a grant, init runs only if checkPerm returns true.
                    if(CheckPermission.checkPerm(this, "android.permission.READ_PHONE_STATE", 101)) {
                        init();
                    }
                } else {
                    //퍼미션 허용 거절.
                    if(rejectCount == 0) {
                        rejectCount++;
                        showPermissionDialog();
                    } else {
                        // When the system no longer allows a rationale ("don't ask again"), asking
                        // again is not possible. The user is sent to the app details settings
                        // instead, and denySetting is set so onResume can continue.
                        if(ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_PHONE_STATE")) {
                            showPermissionDialog();
                        } else {						//다시 묻지 않기 상태.
                            denySetting = true;
                            Toast.makeText(this, "'전화'는 필수 접근권한입니다. [설정>권한]에서 해당권한을 활성화해주세요.", Toast.LENGTH_LONG).show();
                            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + getPackageName())));
                        }
                    }
                }
            }
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**
         * android 6.0 이상 퍼미션 처리.
         */
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (denySetting && ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                // The flag is cleared before init, so later resumes do not run init a second time.
                denySetting = false;
                init();
            }
        }
    }

    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
        builder.setTitle("서비스 접근권한 안내");
        builder.setMessage(R.string.permission_notice);
        // The dialog cannot be cancelled, so its only exit is the confirm button, which asks for
        // the permission or calls init directly.
        builder.setCancelable(false);
        builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                /**
                 * android 6.0 이상 퍼미션 처리.
                 */
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if(CheckPermission.checkPerm(YTNWeatherActivity.this, "android.permission.READ_PHONE_STATE", 101)) {
                        init();
                    }
                } else {
                    init();
                }
            }
        });
        builder.show();
    }

    private void init() {
        c2dmLaunching = getIntent().getBooleanExtra("launching_c2dm", false);
        widgetLaunching = getIntent().getBooleanExtra("YTNWeather_Exist", false);
        mApp.mc2dmLaunching = c2dmLaunching;

        // Both early returns leave this screen without starting the main screen or finishing this
        // one. Only a push launch with mSpecialWeatherGo set opens the web screen.
        if(c2dmLaunching && ExternalApp.instance.isAppRunning) { //app이 백그라운드에서 살아있을때.

            //App 사용 선택시가 아닌 푸시로직 접속.
            if(mApp.mSpecialWeatherGo) {
                Intent intent = new Intent(mCtx, MainOtherWeb.class);
                intent.putExtra("WEB_TYPE", 1);
                startActivity(intent);
            }

            return;
        } else if(widgetLaunching && ExternalApp.instance.isAppRunning) {
            return;
        } else {
            switch (HP_Func.NetWorkStatus(YTNWeatherActivity.this)) {
                // Status -1 and 0 both count as no connection. The dialog's button kills the
                // process, so startup never continues offline.
                case -1:
                case 0:
                    new AlertDialog.Builder(YTNWeatherActivity.this)
                            .setTitle("안내!")
                            .setMessage("네트워크 연결이 불안정합니다.\n잠시 후 다시 연결 해 주세요.")
                            .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                }
                            })
                            .show();
                    break;

                default:
                    Log.e("connect Internet:", "" + HP_Func.NetWorkStatus(YTNWeatherActivity.this));

                    HP_File HPFile = new HP_File(mCtx);

                    // Writes the same default "011" bytes that FCMService uses: 3g off, location
                    // on, alarm on. This way AcceptPoint finds the file.
                    if (!HPFile.ExistFile("hp_config.dat")) {
                        byte[] tmp = new byte[3];
                        tmp[0] = '0';
                        tmp[1] = '1';
                        tmp[2] = '1';

                        HPFile.DataWrite("hp_config.dat", tmp);
                    }

                    // The literal "현재위치" means current-location mode, which needs the GPS lookup
                    // before loading. Any other area name is used as stored.
                    if (mApp.mCurrentArea.equals("현재위치")) {
                        GetCurrPointToAddr();
                    } else {
                        progress = (ProgressBar) findViewById(R.id.progress_bar);
                        mCurrentAddr = mApp.mCurrentArea;
                        // The AsyncTask is started on the UI thread, as the framework requires.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                new Wait().execute((Void[]) null);
                            }
                        });
                    }
                    break;
            }
        }
    }

    private void ForceMainInfo() {
        // Replaces the current-location marker with Seoul so the main screen gets a concrete area.
        if(mApp.mCurrentArea.equals("현재위치")) {
            mApp.mCurrentArea = "서울";
        }

        // Existing entries are kept; only these keys are overwritten. A new map gets ResultCode
        // "0", which the home screen reads as success.
        if (mApp.initUrlMap == null) {
            mApp.initUrlMap = new HashMap<String, String>();
            // A new map gets ResultCode "0". The puts below overwrite only these seven keys in an
            // existing map.
            mApp.initUrlMap.put("ResultCode", "0");
        }

        // Fixed fallback addresses, one for each key the init response would otherwise supply.
        mApp.initUrlMap.put("scheduleurl", "https://weather-app.example/smartxml/Schedule.xml");
        mApp.initUrlMap.put("specialurl", "https://weather-app.example/smartweb/smart_special_weather_report.php");
        mApp.initUrlMap.put("pro_list", "https://weather-app.example/smartxml/ProgramList.xml");
        mApp.initUrlMap.put("latest_news", "https://weather-app.example/smartxml/LatestList.xml");
        mApp.initUrlMap.put("recommand_news", "https://weather-app.example/smartxml/RecommandList.xml");
        mApp.initUrlMap.put("theme", "https://weather-app.example/smartxml/ThemeWeather.xml");
        mApp.initUrlMap.put("area_info", "https://weather-app.example/smartxml/MainAreaCode.xml");

        goMainActivity();
    }

    /**
     * A true isUpdate opens the Notification screen before finishing this one; otherwise this screen
     * just finishes.
     */
    private void goNoticeActivity(boolean isUpdate) {
        if(isUpdate) {
            // The notice screen opens with CLEAR_TOP set.
            Intent i = new Intent(this, Notification.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
        finish();
    }

    private void goMainActivity() {
        // theme_position defaults to -1. Any value of 0 or more, for example 2, opens ThemeMain;
        // otherwise ExternalApp.HomeClass opens. Either way this screen finishes.
        ExternalApp.EXTERNAL_APP = getIntent().getIntExtra("theme_position", -1);
        Log.i("hptop", "YTNWeatherActivity : " + String.valueOf(ExternalApp.EXTERNAL_APP));
        if (ExternalApp.EXTERNAL_APP > -1) {
            // 테마위젯 사용시
            startActivity(new Intent(mCtx, ThemeMain.class));
            finish();
        } else {
            // 기본 날씨 화면
            startActivity(new Intent(YTNWeatherActivity.this, ExternalApp.HomeClass));
            finish();
        }
    }


    private boolean AcceptPoint() {
        HP_File HPFile = new HP_File(mCtx);

        // With no config file the location flag counts as off.
        if(!HPFile.ExistFile("hp_config.dat"))
            return false;

        byte[] tmp = HPFile.DataRead("hp_config.dat");

        // Byte index 1 holds the location ("point") flag, the same layout FCMService reads and
        // writes.
        if(tmp[1] == '1')
            return true;
        else
            return false;
    }

    /**
     * 현재 위치의 주소를 구한다. 위치 정보 허용이 꺼져 있으면 기본 지역(서울)을 사용한다.
     */
    public void GetCurrPointToAddr() {

        if(AcceptPoint()) {
            /* 현재위치 좌표 구하기*/
            mGps = new TGpsToAddr(this, this);
            mGps.init();

        } else {

            // When location use is off, confirming the dialog falls back to Seoul and starts
            // loading.
            new AlertDialog.Builder(YTNWeatherActivity.this)
                    .setTitle("알림 !!!")
                    .setMessage("환경 설정에서 위치 정보 허용 상태를 변경해 주세요.\n기본 날씨를 가져옵니다.")
                    .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            mApp.mCurrentArea = "서울";
                            FuncRunUiThread();
                        }
                    })
                    .show();
        }
    }

    /**
     * Gps 모듈 리스너.
     */
    @Override
    public void GpsStatusListener(int result, String...msg) {
        // After a failure, every later callback is ignored until the failure dialog's button
        // resets the status to GPS_NOT_INIT.
        if(mGpsStatus == GPS_FAIL)
            return;

        // The status is stored before the switch, so onBackPressed sees whether a search is
        // running or has just succeeded.
        mGpsStatus = result;

        switch (result) {
            case GPS_EXIT: {	// GPS 모듈 종료.
                if(gpsDialog != null) {
                    gpsDialog.dismiss();
                }
                break;
            }
            case GPS_WAIT : { // GPS 모듈 탐색.
                // A new wait dialog is created for each GPS_WAIT callback. GPS_EXIT, success and
                // failure dismiss whichever one gpsDialog holds last.
                gpsDialog = CommonUtil.createWaitDialog(this, R.string.msg_gps_wait);
                gpsDialog.show();
                break;
            }
            case GPS_SUCCESS : { // GPS 성공.
                gpsDialog.dismiss();
                // The address is read from mGps before the field is cleared. It becomes both the
                // app's current area and mCurrentAddr for loading.
                mApp.mCurrentArea = mGps.getCurrPointAddr();
                mCurrentAddr = mApp.mCurrentArea;

                // The status is reset to idle so later callbacks are not treated as part of this
                // search.
                mGpsStatus = GPS_NOT_INIT;

                mGps = null;

                progress = (ProgressBar) findViewById(R.id.progress_bar);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        new Wait().execute((Void[]) null);
                    }
                });
                break;
            }
            case GPS_FAIL : {		// GPS 실패.
                gpsDialog.dismiss();
                // The GPS helper is dropped here. The status stays GPS_FAIL until the user
                // confirms the dialog.
                mGps = null;

                new AlertDialog.Builder(YTNWeatherActivity.this)
                        .setTitle("Weather2")
                        .setCancelable(false)
                        .setMessage("위치 권한이 비활성화되어 기본 위치(서울)를 가져옵니다.\n현재 위치 날씨의 이용을 원하시는 분은 [환경설정 > 앱 접근권한 설정]에서 위치 권한을 허용해주시기 바랍니다.")
                        .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                mGpsStatus = GPS_NOT_INIT;
                                mApp.mCurrentArea = "서울";
                                FuncRunUiThread();
                            }
                        })
                        .show();
                break;
            }

        }
    }

    /**
     * 초기 정보 가져오기 ( 백그라운드 )
     */
    class Wait extends AsyncTask<Void, Void, InitRequestor> {

        @Override
        protected InitRequestor doInBackground(Void... params) {

            try {
                // Waits 500 ms, then sends the init request on the background thread. An interrupt
                // skips the request and yields null.
                Thread.sleep(500);
                InitRequestor requestor = new InitRequestor(mCtx);
                requestor.send();

                return requestor;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progress.setVisibility(View.VISIBLE);
            progress.setIndeterminate(true);

        }

        @Override
        protected void onPostExecute(final InitRequestor result) {
            progress.setVisibility(View.INVISIBLE);
            // Success replaces the whole URL map. Failure keeps any existing map, and
            // ForceMainInfo overwrites its fixed keys.
            if (result.isSuccess()) {
                try {
                    // isUpdate is true when a map already existed before this result replaced it,
                    // for example from ForceMainInfo in an earlier run.
                    boolean isUpdate = mApp.initUrlMap != null;
                    mApp.initUrlMap = result.getUrlMap();

                    // The start_c2dm extra sends the user to the notice path. Otherwise the main
                    // or theme screen opens.
                    if(getIntent().getBooleanExtra("start_c2dm", false)) {
                        goNoticeActivity(isUpdate);
                    } else {
                        goMainActivity();
                    }
                } catch (Exception e) {
                    HP_Func.Debug("%s", e.getMessage());
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(mCtx, "초기화에 실패하였습니다.", Toast.LENGTH_SHORT).show();
                HP_Func.Debug("Log = %s", result.getExceptMsg());

                // After a failed init the app still starts, using the fixed URL map.
                ForceMainInfo();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // If the task is cancelled the progress bar is hidden and no screen is opened.
            progress.setVisibility(View.INVISIBLE);
        }
    }

    private void FuncRunUiThread() {
        // The shared path for the Seoul fallbacks: it takes the area set just before as
        // mCurrentAddr and starts the Wait task.
        progress = (ProgressBar) findViewById(R.id.progress_bar);
        mCurrentAddr = mApp.mCurrentArea;
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                new Wait().execute((Void[]) null);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The GPS search is stopped only while it is running or has just succeeded, and only when
        // mGps still exists. Back handling then continues as normal.
        if(mGps != null && (mGpsStatus == GPS_WAIT || mGpsStatus == GPS_SUCCESS)) {
            mGps.GPSStop(false);
            mGps = null;
        }
        super.onBackPressed();
    }

    private void getInitData() {
        // The request URL carries the stored registration ID. The map is replaced before fetching,
        // so a failed fetch leaves it empty or only partly filled.
        String[] params = new String[]{ExternalApp.YTN_WEATHER_REGISTRATION_ID};
        String url = UrlFactory.getInstance().getWeatherUrl(1001, mCtx, params);

        mApp.initUrlMap = new HashMap<String, String>();

        try {
            URL xmlUrl =  new URL(url);
            // The URL is opened and read on the calling thread. Parse and IO errors are only
            // logged.
            InputStream is = xmlUrl.openStream();
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();

            parser.setInput(is, "UTF-8");
            Response(parser);
        }
        catch (XmlPullParserException e) {
            HP_Func.Debug("XmlPullParserException = %s", e.getMessage());
        } catch (MalformedURLException e) {
            HP_Func.Debug("MalformedURLException = %s", e.getMessage());
        } catch (IOException e) {
            HP_Func.Debug("IOException = %s", e.getMessage());
        }

    }

    public void Response(XmlPullParser xmlParser) {
        try {
            // Only start tags whose names are in this list are stored, keyed by the tag name.
            // Other elements are skipped.
            String tags[] = {"icon", "heat", "rain", "humidity", "wind", "no", "title", "description", "link",
                    "liveurl_curr_no", "liveurl_wifi", "liveurl_3g", "liveurl",
                    "scheduleurl", "specialurl", "pro_list", "latest_news", "recommand_news", "theme", "area_info", "ResultCode", "ResultMsg"};
            int xmlEvent = xmlParser.getEventType();

            while (xmlEvent != XmlPullParser.END_DOCUMENT) {
                switch (xmlEvent) {
                    case XmlPullParser.END_TAG:
                        // The end of the area_info element opens the main screen at once. Parsing
                        // goes on afterwards for any remaining tags.
                        if(xmlParser.getName().equals("area_info")) {
                            goMainActivity();
                        }
                        break;
                    case XmlPullParser.START_TAG:
                        HP_Func.Debug("getName = %s", xmlParser.getName());

                        for (int i = 0; i < tags.length; i++) {
                            if(tags[i].equals(xmlParser.getName())) {
                                mApp.initUrlMap.put(xmlParser.getName(), xmlParser.getText());
                                break;
                            }
                        }
                        break;
                    default:
                        break;
                }
                xmlEvent = xmlParser.next();
            }
        } catch (Exception e) {
            HP_Func.Debug("Exception = %s", e.getMessage());
        }
    }
}
