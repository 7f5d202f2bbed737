package kr.co.welbetix.weather;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welbetix.weather.dto.ProgramNews;
import kr.co.welbetix.weather.dto.ProgramNewsInfo;
import kr.co.welbetix.weather.dto.ThemeInfo;
import kr.co.welbetix.weather.dto.VodProgram;
import kr.co.welbetix.weather.dto.WeatherNews;
import kr.co.welbetix.weather.network.UrlFactory;
import kr.co.welbetix.weather.network.WeatherListParser;
import kr.co.welbetix.weather.network.WholeWeatherListParser;
import kr.co.welbetix.weather.network.WorldWeatherParser;
import kr.co.welbetix.weather.network.base.Requestor;
import kr.co.welbetix.weather.ui.LiveMain;
import kr.co.welbetix.weather.ui.widget.TWidgetFunc;
import kr.co.welbetix.weather.util.HP_File;
import kr.co.welbetix.weather.util.HP_Func;

/**
 * Application: holds the state shared by the screens (init data, current area, selected tab,
 * notice flags, list caches) and sends the usage log.
 */
public class ExternalApp extends Application {
	public static ExternalApp instance;

	public static String YTN_WEATHER_REGISTRATION_ID = null;		// 푸시 등록 id
	public static final String YTN_WEATHER_NOTIFICATION_TAG = "weather_push";
	public static final int YTN_WEATHER_NOTIFICATION_ID = 1;
	public static int EXTERNAL_APP = -1;							// 테마 위젯 위치, -1 = 테마 위젯 실행 아님
	public static Class<?> HomeClass = LiveMain.class;				// 인트로 다음 화면
	public static int displayHeight = 0;

	public HashMap<String, String> initUrlMap = null;
	public String mCurrentArea;
	public int selMenu = 0;
	public HashMap<String, Integer> mainActivityMap = new HashMap<String, Integer>();
	// 타이틀 -> 타이틀 이미지 id, 없으면 텍스트로 표시
	public HashMap<String, Integer> mBarTitle = new HashMap<String, Integer>();
	public ArrayList<Activity> G_Act = new ArrayList<Activity>();

	public boolean isAppRunning = false;
	public boolean mc2dmLaunching = false;
	public boolean mSpecialWeatherGo = false;
	public boolean mRegisterC2DM = false;

	// 공지사항
	public boolean mFirstNotice = true;
	public boolean mNoticeShow = true;
	public int mNoticeNo = 0;

	// 화면별 데이터
	public WeatherListParser mWeatherListInfo;
	public WeatherListParser mThemeWeatherListInfo;
	public WholeWeatherListParser mWholeWeatherInfoList;
	public WorldWeatherParser mThemeWorldListInfo;
	public ArrayList<ThemeInfo> mThemeInfoList;
	public ArrayList<VodProgram> mProgramListInfo;
	public ArrayList<WeatherNews> mLatestListInfo;
	public ArrayList<WeatherNews> mRecommandListInfo;
	public ArrayList<ProgramNews> mProgramNewsListInfo;
	public ProgramNewsInfo mProgramNewsInfo;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first in onCreate; the static field stays null until the application has been
		// created.
		instance = this;

		// Read once at start, so a later rotation does not update it.
		displayHeight = getResources().getDisplayMetrics().heightPixels;

		// goMenu와 같은 탭 번호
		mainActivityMap.put("LiveMain", 0);
		mainActivityMap.put("VodMain", 1);
		mainActivityMap.put("WeatherMain", 2);
		mainActivityMap.put("ThemeMain", 3);
		mainActivityMap.put("ConfigMain", 4);

		mCurrentArea = TWidgetFunc.CurrAreaName(this);

		// hp_notice.dat : [0] '0' = 다시 안보기, '1' = 확인, [1..4] 공지 번호 (HP_Func.Htonl)
		HP_File file = new HP_File(this);
		if (file.ExistFile("hp_notice.dat")) {
			byte[] tmp = file.DataRead("hp_notice.dat");
			// A file shorter than 5 bytes is ignored, which keeps the declared defaults (notice
			// shown, number 0).
			if (tmp != null && tmp.length >= 5) {
				// Any first byte other than '0', not only '1', keeps the notice shown.
				mNoticeShow = tmp[0] != '0';
				// Bytes 1..4 hold the number most significant byte first; for example 00 00 01 2C
				// gives 300.
				mNoticeNo = HP_Func.Ntohl(tmp[1], tmp[2], tmp[3], tmp[4]);
			}
		}
	}

	/**
	 * Sends the usage-log code as job 2001 on a worker thread; the reply is not read and a
	 * failure is only logged.
	 */
	public void SendLog(final Context ctx, final String code) {
		// Runs off the caller's thread so the request never blocks the UI; each call gets its own
		// thread, so log calls are not ordered.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Requestor requestor = new Requestor();
					requestor.setUrl(UrlFactory.getInstance().getWeatherUrl(2001, ctx, code));
					requestor.send();
				} catch (Exception e) {
					HP_Func.Debug("SendLog %s : %s", code, e.toString());
				}
			}
		}).start();
	}
}
