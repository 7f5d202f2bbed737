/*
 * Fetches the base weather for one area and reports the outcome as integer codes to an
 * IWidgetDataListener. DataToRequest stores the area and runs an InitReq task, which sends an
 * InitRequestor and returns heat, icon and area under code 1. GpsToAddr instead starts a
 * TGpsToAddr whose callbacks land in GpsStatusListener; on success, these feed the resolved
 * address into DataToRequest. GPS progress goes out as codes 2 to 5, and errors as 1001 or 1002.
 */
package kr.co.welbetix.weather.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.HashMap;

import kr.co.welbetix.weather.dto.TGpsToAddr;
import kr.co.welbetix.weather.hp_interface.IGpsStatus;
import kr.co.welbetix.weather.network.InitRequestor;
import kr.co.welbetix.weather.util.HP_File;
import kr.co.welbetix.weather.util.HP_Func;

public class TWidgetFunc extends Activity implements IGpsStatus {
	private HashMap<String, String> mBaseWeather;
	private Context mCtx;
	private TGpsToAddr mGps = null;
	private IWidgetDataListener mIWidgetDataListener;
	/**
	 * Last code from GpsStatusListener; -2 means no GPS run, and it is restored whenever mGps is
	 * dropped.
	 */
	private int mGpsStatus = -2;
	private String mCurrAreaName = "서울";
	private int mCount = 0;
	/**
	 * Each message increments mCount and reposts itself 2000 ms later. Once more than 10 messages
	 * have been handled, GPS is stopped and code 5 is reported, which is roughly 20 seconds of
	 * polling.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			mCount++;

			if (mCount > 10) {
				mGps.GPSStop(false);
				ThrowListener(5, "GpsStatusListener() : Msg => GPS_ERROR");
			} else {
				sendEmptyMessageDelayed(0, 2000);
			}
		};
	};

	/**
	 * Leaves the listener null, so ThrowListener and result delivery require the two-argument
	 * constructor.
	 */
	public TWidgetFunc(Context ctx) {
		mCtx = ctx;
	}

	public TWidgetFunc(Context ctx, IWidgetDataListener listener) {
		mCtx = ctx;
		mIWidgetDataListener = listener;
	}

	/**
	 * Returns -1 with no connection, 1 when mobile is connected even if Wi-Fi is too, and 2 for
	 * Wi-Fi alone.
	 */
	public static int NetWorkStatus(Context ctx) {
		ConnectivityManager manager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = manager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInfo = manager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean isWifi = wifiInfo != null && wifiInfo.isConnected();
		boolean isMobile = mobileInfo != null && mobileInfo.isConnected();

		if (!isWifi && !isMobile) {
			return -1; // 네트워크 미 연결
		} else {
			if (isMobile) {
				return 1; // 모바일 네트워크 연결
			} else if (isWifi) {
				return 2; // 와이파이 연결
			}

			return 0;
		}
	}

	/**
	 * Defaults to "서울" when no area is saved. A saved "현재위치" survives only if hp_config.dat is
	 * absent or its second byte is '1'.
	 */
	public static String CurrAreaName(Context ctx) {
		String data = "서울";
		HP_File hpFile = new HP_File(ctx);

		if (hpFile.ExistFile("hp_curr_area.dat")) {
			byte[] byteData = hpFile
					.DataRead("hp_curr_area.dat");
			data = new String(byteData);

			if (data.equals("현재위치")) {
				if (hpFile.ExistFile("hp_config.dat")) {
					byte[] configData = hpFile
							.DataRead("hp_config.dat");

					// 설정값 두 번째 바이트가 '1'이 아니면 기본 지역 사용
					if (configData[1] != '1') {
						data = "서울";
					}
				}
			}
		}

		return data;
	}

	public String CurrAreaName() {
		return mCurrAreaName;
	}

	public void ThrowListener(int msg, String data) {
		String[] tmpData = new String[1];
		tmpData[0] = data;

		mIWidgetDataListener.WidgetDataListener(msg, tmpData);
	}

	public void GpsToAddr() {
		try {
			mGps = new TGpsToAddr(mCtx, this);
			mGps.init();
		} catch (Exception e) {
			ThrowListener(
					1001,
					"GpsToAddr() : ErrMsg => " + e.getMessage());
		}
	}

	/**
	 * Resets any GPS run first. The task is launched through runOnUiThread because
	 * AsyncTask.execute must be called on the main thread.
	 */
	public void DataToRequest(String areaName) {
		mCurrAreaName = areaName;
		mGpsStatus = -2;
		mGps = null;

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new InitReq().execute((Void[]) null);
			}
		});
	}

	@Override
	public void GpsStatusListener(int msg, String... data) {
		if (mGpsStatus == -1) {
			mGpsStatus = -2;
			mGps = null;
			ThrowListener(
					1002,
					"GpsStatusListener() : ErrMsg => " + data[0]);
		} else {
			mGpsStatus = msg;

			switch (msg) {
			case 1: // GPS 초기화
				ThrowListener(2,
						"GpsStatusListener() : Msg => GPS_INIT");
				break;

			case 2: // GPS 재초기화
				ThrowListener(3,
						"GpsStatusListener() : Msg => GPS_RE_INIT");
				break;

			case 0: // GPS 성공
				ThrowListener(4,
						"GpsStatusListener() : Msg => GPS_SUCCESS");

				DataToRequest(mGps.getCurrPointAddr());
				break;

			case -1: // GPS 오류
				mGpsStatus = -2;
				mGps = null;
				ThrowListener(5,
						"GpsStatusListener() : Msg => GPS_ERROR");
				break;
			}
		}
	}

	class InitReq extends AsyncTask<Void, Void, InitRequestor> {
		private static final String TAG = "TWidgetFunc";

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(InitRequestor initRequestor) {
			if (initRequestor.isSuccess()) {
				try {
					mBaseWeather = initRequestor.getWidgetBaseWeather();

					// A missing or empty heat value sends nothing to the listener.
					if (mBaseWeather.get("heat") != null) {
						if (mBaseWeather.get("heat").length() > 0) {
							// The Float round trip normalises the value, e.g. "23" becomes "23.0".
							// A non-numeric heat throws, is only logged, and no code 1 is sent.
							String heat = String.valueOf(Float
									.valueOf(mBaseWeather.get("heat")));
							String icon = mBaseWeather.get("icon");
							String[] msg = { heat, icon, mCurrAreaName };

							mIWidgetDataListener.WidgetDataListener(
									1, msg);
						}
					}
				} catch (Exception e) {
					HP_Func.Debug("%s", e.getMessage());
					e.printStackTrace();
				}
			} else {
				Toast.makeText(mCtx, "초기화에 실패하였습니다.", Toast.LENGTH_SHORT).show();
			}

			super.onPostExecute(initRequestor);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected InitRequestor doInBackground(Void... params) {
			InitRequestor initRequestor = null;

			try {
				// Waits 500 ms before the request, which uses the area set by DataToRequest. An
				// interruption skips the request and returns null.
				Thread.sleep(500);
				initRequestor = new InitRequestor(mCtx, mCurrAreaName);

				initRequestor.send();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			return initRequestor;
		}

	}
}
