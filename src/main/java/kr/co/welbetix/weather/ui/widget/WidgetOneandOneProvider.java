/*
 * Drives a home-screen weather widget from app-widget broadcasts. On each update the provider
 * builds a fresh TMyWidget and reads the saved area. Its TWidgetFunc then starts either a GPS
 * lookup or a direct weather request. Results return through WidgetDataListener, which stores
 * heat, icon and area and pushes RemoteViews to every widget of this provider. Update and
 * screen-on broadcasts also re-arm a one-hour alarm. State lives in static fields because the
 * system creates a new receiver instance for each broadcast, and each step appends a line to a
 * debug log on external storage.
 */
package kr.co.welbetix.weather.ui.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import kr.co.welbetix.weather.R;
import kr.co.welbetix.weather.YTNWeatherActivity;
import kr.co.welbetix.weather.util.HP_Func;

public class WidgetOneandOneProvider extends AppWidgetProvider implements
		IWidgetDataListener {

	private static final String TAG = WidgetOneandOneProvider.class
			.getSimpleName();
	/**
	 * One hour in milliseconds: 60 * 60 * 1000.
	 */
	private static final int WIDGET_UPDATE_INTERVAL = 3600000; // 60분.
	/**
	 * The alarm service and the pending broadcast of the current refresh alarm are kept so that
	 * the next update or disable can cancel them.
	 */
	private static AlarmManager mManager;
	private static PendingIntent mSender;

	/**
	 * Counts broadcasts since the last disable; it appears only in log lines.
	 */
	private static int count = 0;
	private static TMyWidget mMyWidget;
	/**
	 * mAreaName is the area requested, later overwritten by the name echoed in the weather result;
	 * mTmpAreaName is the saved choice last read from file.
	 */
	private static String mAreaName = "";
	private static String mTmpAreaName = "";
	private static int mmm = 0;

	static class TMyDebug {
		/**
		 * Appends a line "Time: yyyy:MM:dd:HH:mm:ss => msg" to widgetLog.txt, creating the
		 * directory first. Any exception is swallowed and only passed to HP_Func.Debug.
		 */
		public static void LogWrite(String msg) {
			try {
				StringBuffer strBuf = new StringBuffer();

				strBuf.append("Time: ");
				strBuf.append(InputTime("yyyy:MM:dd:HH:mm:ss"));
				strBuf.append(" => ");
				strBuf.append(msg);
				strBuf.append("\n");
				Log.w("WidgetDebug", strBuf.toString());

				File d = new File(
						Environment.getExternalStorageDirectory()
								+ "/dytn/weather/debug_log");

				if (!d.isDirectory()) {
					d.mkdirs();
				}

				RandomAccessFile f1 = new RandomAccessFile(
						Environment.getExternalStorageDirectory()
								+ "/dytn/weather/debug_log"
								+ "/widgetLog.txt", "rw");

				// 파일 끝에 이어서 기록
				f1.seek(f1.length());
				f1.write(strBuf.toString().getBytes(), 0, strBuf.toString()
						.getBytes().length);
				f1.close();
			} catch (Exception e) {
				HP_Func.Debug("File Save Error : %s", e.toString());
			}
		}

		public static String InputTime(String format) {
			Calendar c = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat(format);
			String stTime = "";

			stTime = df.format(c.getTime());

			return stTime;
		}
	}

	// 다음 갱신 알람 예약
	private void CustomReceive(Context context, Intent intent) {
		// Cancelling both the alarm and the old PendingIntent first makes getBroadcast create a
		// fresh token holding this intent, instead of returning the earlier one.
		if (mManager != null) {
			TMyDebug.LogWrite("======          mManager.cancel(mSender)          ======");
			mManager.cancel(mSender);
		}

		if (mSender != null) {
			TMyDebug.LogWrite("======          mSender.cancel()          ======");
			mSender.cancel();
		}

		long firstTime = System.currentTimeMillis()
				+ WIDGET_UPDATE_INTERVAL;

		// The one-shot alarm re-sends the very intent that arrived, so an update broadcast
		// schedules another update broadcast an hour later. RTC does not wake the device.
		mSender = PendingIntent.getBroadcast(context, 0, intent, 0);

		mManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		mManager.set(AlarmManager.RTC, firstTime, mSender);
	}

	public void onReceive(Context context, Intent intent) {
		// super.onReceive dispatches the standard widget actions to onUpdate and the other
		// callbacks. So an update broadcast starts a fetch before the alarm is re-armed below.
		super.onReceive(context, intent);

		String action = intent.getAction();

		count++;
		TMyDebug.LogWrite(String.format("========= count = %d =========",
				count));

		if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
			TMyDebug.LogWrite("====== android.appwidget.action.APPWIDGET_UPDATE ======");

			CustomReceive(context, intent);
		} else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DISABLED)) {
			TMyDebug.LogWrite("====== android.appwidget.action.APPWIDGET_DISABLED ======");

			// The last widget was removed: stop the refresh alarm and clear the shared state so
			// the next onUpdate starts clean.
			if (mManager != null) {
				mManager.cancel(mSender);
			}

			if (mSender != null) {
				mSender.cancel();
			}

			if (mMyWidget != null) {
				mMyWidget = null;
				count = 0;
				mAreaName = "";
				mTmpAreaName = "";
			}
		} else if (action.equals(Intent.ACTION_SCREEN_ON)) {
			TMyDebug.LogWrite("======                화면이 켜짐...                ======");
			// Screen-on only re-arms the alarm, pushing the next refresh an hour out; it fetches
			// nothing.
			CustomReceive(context, intent);
		}
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		final int N = appWidgetIds.length;
		int appWidgetId = 0;

		// Discarding the old holder gives each update a new TWidgetFunc with fresh GPS and request
		// state.
		if (mMyWidget != null) {
			TMyDebug.LogWrite("======          mMyWidget = nul          ======");
			mMyWidget = null;
		}

		// Network status is the same for every id, so the loop either handles the first id and
		// breaks, or logs once per id when offline. One request is enough because UpdateData
		// refreshes every id of this provider.
		for (int i = 0; i < N; i++) {
			appWidgetId = appWidgetIds[i];

			if (TWidgetFunc.NetWorkStatus(context) > 0) {
				if (mMyWidget == null) {
					TMyDebug.LogWrite("========== TMyWidget Memory Create ==========");
					TMyDebug.LogWrite("New mMyWidget");
					TMyDebug.LogWrite("=============================================");
					mMyWidget = new TMyWidget(context, appWidgetManager,
							appWidgetId, this);

					mAreaName = TWidgetFunc.CurrAreaName(context);
					mTmpAreaName = mAreaName;
				}


				// If the saved choice changed since the holder was created, both names are
				// resynced from the file.
				if (!mTmpAreaName.equals(TWidgetFunc.CurrAreaName(context))) {
					mAreaName = TWidgetFunc.CurrAreaName(context);
					mTmpAreaName = mAreaName;
				}

				TMyDebug.LogWrite("=============================================");
				TMyDebug.LogWrite("==========      UPDATE  START      ==========");
				TMyDebug.LogWrite("=============================================");
				HP_Func.Debug("mAreaName = %s, mTmpAreaName = %s", mAreaName,
						mTmpAreaName);

				// "현재위치" needs a GPS fix first; the resolved address later reaches DataToRequest
				// inside TWidgetFunc. Any other name is requested directly.
				if (mTmpAreaName.equals("현재위치")) {
					TMyDebug.LogWrite(String.format(
							"mGetData => True , Data => %s",
							"=== 현재위치 ==="));
					mMyWidget.mWidgetFunc.GpsToAddr();
				} else {
					TMyDebug.LogWrite(String.format(
							"mGetData => True , Data => %s", "=== 주소 ==="));
					mMyWidget.mWidgetFunc.DataToRequest(mAreaName);
				}
				break;
			} else {
				TMyDebug.LogWrite("============== TWidgetFunc.NetWorkStatus(context) < 1 ================");
			}
		}
	}

	/**
	 * Holds the RemoteViews and last weather values, and owns the TWidgetFunc whose results come
	 * back to the provider as listener.
	 */
	class TMyWidget {
		Context mContext;
		AppWidgetManager mAppWidgetMgr;
		int mAppWidgetId;
		RemoteViews mViews;
		ComponentName mCompoName;
		TWidgetFunc mWidgetFunc = null;
		String mHeat;
		String mHeatIcon;

		public TMyWidget() {
		}

		public TMyWidget(Context mContext, AppWidgetManager appWidgetMgr,
				int appWidgetId, IWidgetDataListener listener) {

			mWidgetFunc = new TWidgetFunc(mContext, listener);
			this.mContext = mContext;
			mAppWidgetMgr = appWidgetMgr;
			mViews = new RemoteViews(mContext.getPackageName(),
					R.layout.widget_one_one);
			mCompoName = new ComponentName(mContext, YTNWeatherActivity.class);
			mAppWidgetId = appWidgetId;
		}

		/**
		 * Re-initialises an existing holder with the same steps as the four-argument constructor.
		 */
		public void TMyWidgetInit(Context mContext,
				AppWidgetManager appWidgetMgr, int appWidgetId,
				IWidgetDataListener listener) {
			mWidgetFunc = new TWidgetFunc(mContext, listener);
			this.mContext = mContext;
			mAppWidgetMgr = appWidgetMgr;
			mViews = new RemoteViews(mContext.getPackageName(),
					R.layout.widget_one_one);
			mCompoName = new ComponentName(mContext, YTNWeatherActivity.class);
			mAppWidgetId = appWidgetId;
		}

		/**
		 * Expects heat, icon code and area name in that order, as sent with code 1; fewer than
		 * three entries throws. The area overwrites the provider's static mAreaName, which
		 * UpdateData and MainAddrDisplay read.
		 */
		public void HeatAndIcon(String... data) {
			String[] area = {
					"경기도|성남시|수정구|신흥2동",
					"경기도|용인시|수지구|신흥2동",
					"경기도|시흥시|수정구|신흥2동",
					"경기도|울산시|수정구|신흥2동",
					"경기도|서울시|수정구|신흥2동"
			};

			mHeat = data[0];
			mHeatIcon = data[1];
			mAreaName = data[2];

			HP_Func.Debug("mAreaName = %s, mTmpAreaName = %s, Heat = %s℃ ",
					mAreaName, mTmpAreaName, mHeat);

			TMyDebug.LogWrite("=============================================");
			TMyDebug.LogWrite("==========       UPDATE  END       ==========");
			TMyDebug.LogWrite("=============================================");
		}

		public void UpdateData() {
			// The two arrays are parallel and indexed by the icon code minus one, so "1" selects
			// w_icon_01 with "맑음" and "22" selects w_icon_22 with "황사". They must keep the same
			// order and length.
			String[] icon_name = { "맑음", "구름조금", "흐림", "비", "눈", "눈비",
					"소나기", "소낙눈", "안개", "뇌우", "차차흐려짐", "흐려져뇌우",
					"흐려져비", "흐려져눈", "흐려져눈비", "흐린후 갬", "뇌우후 갬",
					"비후 갬", "눈후 갬", "눈비후 갬", "구름많음", "황사" };
			int[] icon_image = { R.drawable.w_icon_01, R.drawable.w_icon_02,
					R.drawable.w_icon_03, R.drawable.w_icon_04,
					R.drawable.w_icon_05, R.drawable.w_icon_06,
					R.drawable.w_icon_07, R.drawable.w_icon_08,
					R.drawable.w_icon_09, R.drawable.w_icon_10,
					R.drawable.w_icon_11, R.drawable.w_icon_12,
					R.drawable.w_icon_13, R.drawable.w_icon_14,
					R.drawable.w_icon_15, R.drawable.w_icon_16,
					R.drawable.w_icon_17, R.drawable.w_icon_18,
					R.drawable.w_icon_19, R.drawable.w_icon_20,
					R.drawable.w_icon_21, R.drawable.w_icon_22 };

			// A heat of "-" or an area still at "현재위치" shows the loading state, with a dash for
			// the temperature.
			if (mHeat.equals("-")) {
				mViews.setTextViewText(R.id.txt_area, "로드 중.");

				mViews.setViewVisibility(R.id.img_weather, View.INVISIBLE);
				mViews.setViewVisibility(R.id.txt_weather, View.INVISIBLE);
				mViews.setTextViewText(R.id.txt_temp, "-℃");
			} else if (mAreaName.equals("현재위치")) {
				mViews.setTextViewText(R.id.txt_area, "로드 중.");

				mViews.setViewVisibility(R.id.img_weather, View.INVISIBLE);
				mViews.setViewVisibility(R.id.txt_weather, View.INVISIBLE);
				mViews.setTextViewText(R.id.txt_temp, "-℃");
			} else {
				// A non-numeric or out-of-range icon code, or an address MainAddrDisplay cannot
				// split, throws here. The error is logged, and the method returns without pushing
				// any views.
				try {
					mViews.setViewVisibility(R.id.img_weather, View.VISIBLE);
					mViews.setViewVisibility(R.id.txt_weather, View.VISIBLE);
					mViews.setTextViewText(R.id.txt_area, MainAddrDisplay());
					mViews.setImageViewResource(
							R.id.img_weather,
							icon_image[Integer.parseInt(mHeatIcon) - 1]);
					mViews.setTextViewText(R.id.txt_weather,
							icon_name[Integer.parseInt(mHeatIcon) - 1]);
					mViews.setTextViewText(R.id.txt_temp, mHeat + "℃");
				} catch (Exception e) {
					TMyDebug.LogWrite(String.format(
							"UpdateData Func Error = %s", e.getMessage()));
					return;
				}
			}

			// Tapping the image opens the main activity, and FLAG_UPDATE_CURRENT keeps the extra
			// current. Both PendingIntents use request code 0 but differ in action and type, so
			// they stay separate tokens.
			Intent mainIntent = new Intent(mContext, YTNWeatherActivity.class);
			mainIntent.putExtra("YTNWeather_Exist", true);
			PendingIntent mainPendingIntent = PendingIntent.getActivity(mContext,
					0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			mViews.setOnClickPendingIntent(R.id.img_weather, mainPendingIntent);

			Intent myintent = new Intent(Intent.ACTION_SEND);
			myintent.setType("plain/text");
			// 보낼 이메일 주소를 여기에 넣는다.
			String[] recipients = new String[1];
			recipients[0] = "widget-debug@mail.example";
			myintent.putExtra(Intent.EXTRA_EMAIL, recipients);
			myintent.putExtra(Intent.EXTRA_SUBJECT, "Widget Debug Log");
			myintent.putExtra(Intent.EXTRA_TEXT, "Widget Debug Log");
			myintent.putExtra(
					Intent.EXTRA_STREAM,
					Uri.parse("file://"
							+ Environment.getExternalStorageDirectory()
							+ "/dytn/weather/debug_log" + "/widgetLog.txt"));
			PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0,
					myintent, 0);

			// 온도를 누르면 로그 메일 전송 화면이 열린다.
			mViews.setOnClickPendingIntent(R.id.txt_temp, pendingIntent);
			// Pushes the same views to every widget id of this provider, not only mAppWidgetId.
			mAppWidgetMgr.updateAppWidget(mAppWidgetMgr.getAppWidgetIds(new ComponentName(mContext, WidgetOneandOneProvider.class)), mViews);
		}

		/**
		 * Returns the first of seven two-character city names found anywhere in mAreaName.
		 * Otherwise the address needs at least two '|'-separated fields: for "경기도|성남시|수정구|신흥2동",
		 * the second field "성남시" loses its last character, giving "성남".
		 */
		private String MainAddrDisplay() {
			String[] area = { "서울", "부산", "광주", "대구", "대전", "울산", "인천" };
			int areaCnt = area.length;
			String mainArea = "";
			String tmpAddr[] = null;

			for (int i = 0; i < areaCnt; i++) {
				if (mAreaName.indexOf(area[i]) > -1) {
					mainArea = area[i];
					break;
				}
			}

			// 주요 도시가 아니면 주소의 두 번째 항목에서 마지막 글자를 뺀다
			if (mainArea.length() != 2) {
				tmpAddr = mAreaName.split("\\|");
				mainArea = tmpAddr[1].substring(0, tmpAddr[1].length() - 1);
			}

			return mainArea;
		}
	}

	@Override
	public void WidgetDataListener(int msg, String... data) {
		switch (msg) {
		case 1: // 기본 날씨 수신
			try {
				mMyWidget.HeatAndIcon(data);
				mMyWidget.UpdateData();
			} catch (Exception e) {
				TMyDebug.LogWrite(String.format(
						"WidgetDataListener Func : Status = %d, Error = %s",
						msg, e.getMessage()));
			}
			break;

		case 1001: // GpsToAddr 오류
			TMyDebug.LogWrite(String.format(
					"WidgetDataListener Func : Status = %d, Error = %s", msg,
					data[0]));
			break;

		case 1002: // GpsStatusListener 오류
			TMyDebug.LogWrite(String.format(
					"WidgetDataListener Func : Status = %d, Error = %s", msg,
					data[0]));
			break;

		case 5:
		case 2:
		case 3:
		case 4: // GPS 상태 메시지
			TMyDebug.LogWrite(String.format(
					"WidgetDataListener Func : Status = %d, Msg = %s", msg,
					data[0]));
			break;
		default:
			break;
		}
	}
}
