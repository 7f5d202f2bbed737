package kr.co.welbetix.weather.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import kr.co.welbetix.weather.Act_Base;
import kr.co.welbetix.weather.R;
import kr.co.welbetix.weather.dto.TConfig;
import kr.co.welbetix.weather.network.UrlFactory;
import kr.co.welbetix.weather.util.HP_File;
import kr.co.welbetix.weather.util.HP_Func;

// 환경설정 화면
public class ConfigMain extends Act_Base {
	
	private ImageButton mAreaSetUp;	// 지역 설정 버튼
	private ImageButton mThemeSetUp;// 테마 설정 버튼
	private ImageButton mSpecial;	// 특보 버튼
	private ImageButton mPrivacy;	// 개인정보 약관 버튼
	private ImageButton mPermission;
	private LinearLayout mLLayoutPermission;
	private RelativeLayout mRLayoutPermission;

	private TConfig mConfig;		// 설정 데이터 클래스
	/**
	 * Built by ConfigSend just before the task starts and read by doInBackground on a background
	 * thread.
	 */
	private String mSendStr;		// 설정 전송 URL

	// 생성자
	public ConfigMain() {
		mConfig = new TConfig();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContent(R.layout.act_config);
		setTitle(true, "환경설정", false);

		mApp.SendLog(mCtx, "W015");

		// 지역설정
		mAreaSetUp = (ImageButton) findViewById(R.id.img_btn_area);
		mAreaSetUp.setOnClickListener(mImgBtnClickListener);
		// 테마설정
		mThemeSetUp = (ImageButton) findViewById(R.id.img_btn_theme);
		mThemeSetUp.setOnClickListener(mImgBtnClickListener);

		// 특보
		mSpecial = (ImageButton) findViewById(R.id.img_btn_special);
		mSpecial.setOnClickListener(mImgBtnClickListener);

		// 개인정보 약관
		mPrivacy = (ImageButton) findViewById(R.id.img_btn_privacy);
		mPrivacy.setOnClickListener(mImgBtnClickListener);

		mPermission = (ImageButton) findViewById(R.id.img_btn_permission);
		mPermission.setOnClickListener(mImgBtnClickListener);

		mLLayoutPermission = (LinearLayout) findViewById(R.id.ll_permission);
		mRLayoutPermission = (RelativeLayout) findViewById(R.id.rl_permission);

		// Runtime permissions exist only from Android M (API 23), so the permission entry is
		// hidden on older devices.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			mLLayoutPermission.setVisibility(View.GONE);
			mRLayoutPermission.setVisibility(View.GONE);
		}

		// 카피라이트
		((TextView) findViewById(R.id.txt_copy1)).setText("Copyright Ⓒ Newsco");
		((TextView) findViewById(R.id.txt_copy2)).setText("무단 전재 및 재배포 금지");
		// 버전 정보 설정
		try {
			((TextView) findViewById(R.id.txt_version)).setText("Ver " + mCtx.getPackageManager().getPackageInfo(mCtx.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			((TextView) findViewById(R.id.txt_version)).setText("Ver =.=.=");
		}
		
		// Must run before SwitchCheck, which draws the switches from the flags that DataRead
		// loads.
		DataRead();
		SwitchCheck();
	}


	// 000 형식 설정값 파일 읽어오기
	private void DataRead() {
		HP_File file = new HP_File(mCtx);
		// On first run the defaults are 3G off, point on and alarm on; they are written at once so
		// later launches take the else branch.
		if (!file.ExistFile("hp_config.dat")) {
			mConfig.set3gAccept(false);
			mConfig.setPointAccept(true);
			mConfig.setAlarmAccept(true);
			
			DataWrite();
		} else {
			byte[] buffer = file.DataRead("hp_config.dat");
			
			// Each byte is ASCII '1' (49) for on and anything else for off; for example "101"
			// gives 3G on, point off, alarm on. The file must hold at least three bytes.
			if (buffer[0] == (byte)49) {
				mConfig.set3gAccept(true);
			} else {
				mConfig.set3gAccept(false);
			}

			if (buffer[1] == (byte)49) {
				mConfig.setPointAccept(true);
			} else {
				mConfig.setPointAccept(false);
			}

			if (buffer[2] == (byte)49) {
				mConfig.setAlarmAccept(true);
			} else {
				mConfig.setAlarmAccept(false);
			}
		}
	}

	// 000 형식 설정값 파일 쓰기
	private void DataWrite() {
		HP_File file = new HP_File(mCtx);
		// Byte order matches DataRead (3G, point, alarm), each written as ASCII '1' (49) or '0'
		// (48).
		byte[] buffer = new byte[3];

		if (mConfig.get3gAccept()) {
			buffer[0] = (byte)49;
		} else {
			buffer[0] = (byte)48;
		}
		
		if (mConfig.getPointAccept()) {
			buffer[1] = (byte)49;
		} else {
			buffer[1] = (byte)48;
		}
		
		if (mConfig.getAlarmAccept()) {
			buffer[2] = (byte)49;
		} else {
			buffer[2] = (byte)48;
		}

		file.DataWrite("hp_config.dat", buffer);
	}

	// 설정 변경 이벤트 처리
	public void BoolTabClick(View view) {
		// Each switch shows either its on or its off image, so tapping the off image turns the
		// setting on and the reverse. The alarm cases also keep mApp.mRegisterC2DM in step; point
		// accept has no case here.
		switch (view.getId()) {
		case R.id.img_3g_accept_off:
			mConfig.set3gAccept(true);
			break;
		case R.id.img_3g_accept_on:
			mConfig.set3gAccept(false);
			break;
		case R.id.img_alarm_accept_off:
			mConfig.setAlarmAccept(true);
			mApp.mRegisterC2DM = true;
			break;
		case R.id.img_alarm_accept_on:
			mConfig.setAlarmAccept(false);
			mApp.mRegisterC2DM = false;
			break;
		default:
			break;
		}
		// Saved and redrawn before the network check, so the local choice survives even when the
		// send is skipped.
		DataWrite();
		SwitchCheck();

		if(HP_Func.NetWorkError(ConfigMain.this)) return;
		ConfigSend();
	}

	
	// 설정 변경 이후 다시 체크
	private void SwitchCheck() {

		((ImageView)findViewById(R.id.img_3g_accept_on)).setVisibility(View.GONE);
		((ImageView)findViewById(R.id.img_3g_accept_off)).setVisibility(View.GONE);
		((ImageView)findViewById(R.id.img_alarm_accept_on)).setVisibility(View.GONE);
		((ImageView)findViewById(R.id.img_alarm_accept_off)).setVisibility(View.GONE);

		// All four images were hidden first, so exactly one image of each on/off pair ends up
		// visible.
		if (mConfig.get3gAccept()) {
			((ImageView)findViewById(R.id.img_3g_accept_on)).setVisibility(View.VISIBLE);
		} else {
			((ImageView)findViewById(R.id.img_3g_accept_off)).setVisibility(View.VISIBLE);
		}

		if (mConfig.getAlarmAccept()) {
			((ImageView)findViewById(R.id.img_alarm_accept_on)).setVisibility(View.VISIBLE);
		} else {
			((ImageView)findViewById(R.id.img_alarm_accept_off)).setVisibility(View.VISIBLE);
		}
	}

	private void ConfigSend() {
		// Param 01 ~ 04
		String[] dataInfo = new String[4];
		// Flags follow the same order as the file (3G, point, alarm) as "1" or "0"; the fourth
		// parameter is left empty.
		dataInfo[0] = (mConfig.get3gAccept())	? "1" : "0";   
		dataInfo[1] = (mConfig.getPointAccept())? "1" : "0";
		dataInfo[2] = (mConfig.getAlarmAccept())? "1" : "0";
		dataInfo[3] = "";
		mSendStr = UrlFactory.getInstance().getWeatherUrl(1004, mCtx, dataInfo);

		// Web Data Send
		runOnUiThread(new Runnable() {
			public void run() {
				// The task is started from the UI thread, and it reads mSendStr as set just above.
				new ConfigTask().execute((Void[]) null);
			}
		});
	}
	
	/**
	 * Area and theme share one setup activity; only the theme button adds SET_UP_TYPE 1, and each
	 * logs its own code.
	 */
	View.OnClickListener mImgBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_btn_area:
			case R.id.img_btn_theme:  // 지역, 테마 설정
			{
				Intent intent = new Intent(mCtx, AreaThemeSetUp.class);

				if (v.getId() == R.id.img_btn_theme) {
					mApp.SendLog(mCtx, "W022");
					intent.putExtra("SET_UP_TYPE", 1);
				} else {
					mApp.SendLog(mCtx, "W021");
				}

				startActivity(intent);
			}
			break;
			case R.id.img_btn_privacy: // 웹뷰 브라우져 띄우기
				Intent intent = new Intent(mCtx, NoticeWebView.class);
				intent.putExtra("WV_TYPE", "privacy");
				intent.putExtra("WV_URL", "https://www.newsco.example/member_m/privacy.php?inApp=Y");
				startActivity(intent);
				break;
			case R.id.img_btn_permission:
				// Opens the system details page for this package, where the user can grant or
				// revoke permissions.
				Intent settingIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + getPackageName()));
				startActivity(settingIntent);
				break;
			case R.id.img_btn_special: // 특보 정보
				mApp.SendLog(mCtx, "W016");
				Intent intent2 = new Intent(mCtx, SpecialWeather.class);
				startActivity(intent2);
				break;
			default:
				break;
			}
		}
	};
	
	// 설정값 변경 Thread
	class ConfigTask extends AsyncTask<Void, Void, InputStream> {
		@Override
		protected InputStream doInBackground(Void... voids) {
			try {
				// Runs off the UI thread; an I/O failure is only logged and yields null.
				return sendGet(mSendStr);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
		@Override 
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(final InputStream result) {
			// The returned stream is not used, so the server's answer has no effect on the screen.
			super.onPostExecute(result);
		}
	}

	// 전송
	public InputStream sendGet(String urlStr) throws IOException {
		URL url = new URL(urlStr);
		// Asking for the input stream makes the connection issue the GET request; a failure throws
		// IOException, which doInBackground catches.
		InputStream in = url.openConnection().getInputStream();
		// The answer is not read; closing the stream releases the connection.
		in.close();
		return in;
	}
}
