/*
 * Runs the main menu screen: it shows the current area name, the temperature drawn as digit
 * images, and an animated weather scene picked by a 1-based icon number, all read from the shared
 * map mApp.initUrlMap, which this class only reads. onCreate binds the views. If the map exists it
 * draws the temperature through NumToImage and the scene through WeatherShow, refreshes the
 * home-screen widget, and then, by ResultCode, shows either a one-time notice or an error dialog
 * that leads to a web address. One shared click listener sends the four buttons to live playback
 * (LivePlay, gated by network type and by the saved 3G setting read in Accept3G), the weather
 * screen, or two web pages. WeatherShow and AniNullCheck share the mAni fields and mAniArr, and
 * WeatherShow always clears the previous scene through AniNullCheck before starting a new one.
 */
package kr.co.welbetix.weather.ui;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;
import java.util.StringTokenizer;

import kr.co.welbetix.weather.Act_Base_NoTop;
import kr.co.welbetix.weather.DataConst;
import kr.co.welbetix.weather.ExternalApp;
import kr.co.welbetix.weather.R;
import kr.co.welbetix.weather.ui.widget.WidgetOneandOneProvider;
import kr.co.welbetix.weather.util.HP_File;
import kr.co.welbetix.weather.util.HP_Func;

/**
 * mApp, mCtx and setContent are used throughout but are not declared here, so they come from
 * Act_Base_NoTop or a class above it.
 */
public class LiveMain extends Act_Base_NoTop {
	
	/**
	 * Scratch reference that WeatherShow reassigns for each layout it hides or shows; after a call
	 * it holds only the last layout looked up.
	 */
	private LinearLayout	Linear;

	/**
	 * Up to four single views animated by the current scene; each case fills only the ones it
	 * needs, and AniNullCheck clears and nulls all four before the next scene.
	 */
	private ImageView mAni1 = null;
	private ImageView mAni2 = null;
	private ImageView mAni3 = null;
	private ImageView mAni4 = null;
	/**
	 * Slots for the repeated particle views of a scene; cases fill slots 0..4, 0..9 or all of
	 * 0..19. The length 20 must stay equal to the loop bound in AniNullCheck.
	 */
	private ImageView[] mAniArr = new ImageView[20];

	private FrameLayout mAniSun;

	/**
	 * Reloaded from resources on every WeatherShow call. One Animation object is sometimes started
	 * on several views, e.g. ani4 on slots 2 and 6 in case 3, so those views share it.
	 */
	private Animation ani1 = null;
	private Animation ani2 = null;
	private Animation ani3 = null;
	private Animation ani4 = null;
	private Animation ani5 = null;
	private Animation ani6 = null;
	private Animation ani7 = null;
	private Animation ani8 = null;
	private Animation ani9 = null;
	private Animation ani10 = null;
	private Animation ani11 = null;
	private Animation ani12 = null;
	private Animation ani13 = null;
	private Animation ani14 = null;
	private Animation ani15 = null;

	private int mTest = 0;

	/**
	 * Filled once in onCreate with the short area name from MainAddrDisplay.
	 */
	private TextView mAddr;
	
	private Button mLiveButton;
	private Button mWeather;
	private Button mSchedule;
	private Button mSpecial;
	private ImageView mWeatherText;
	/**
	 * The five temperature slots are hidden and re-shown by NumToImage. Depending on the number of
	 * places, the dot and digit slots may be given a digit or the minus sign, so a slot's name
	 * does not fix what it shows.
	 */
	private ImageView mTempMinus, mTempNum3, mTempNum2, mTempDot, mTempNum1;
	
	/**
	 * Set in onCreate from ResultMsg and kept as fields so the error dialog listeners can still
	 * read them when tapped, after onCreate has returned.
	 */
	String mErrorMsg = "";
	String mErrorUrl = "";
	
	/**
	 * One listener serves all four buttons and dispatches on the clicked view's id.
	 */
	View.OnClickListener	mButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The network check runs before the id switch, so no button acts while
			// HP_Func.NetWorkError returns true.
			if (HP_Func.NetWorkError(LiveMain.this)) {
				return;
			}
			switch (v.getId()) {
			case R.id.btn_live: {
				// Only statuses 1 and 2 are handled; any other value falls through to the break
				// and the live button does nothing. The dialogs in case 1 speak of 3G, and case 2
				// plays with no prompt.
				switch (HP_Func.NetWorkStatus(LiveMain.this)) {
				case (1): {
					// When the saved setting forbids 3G, OK only opens ConfigMain; playback is not
					// started, so the user must tap the live button again after changing the
					// setting.
					if(Accept3G() == false){
						new AlertDialog.Builder(LiveMain.this).setTitle("안내!").setMessage("3G 상태에서 생방송을 시청하시려면 환경 설정에서 3G허용 상태를 변경해 주세요").setPositiveButton("확인",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent i = new Intent(mCtx, ConfigMain.class);
								startActivity(i);
							}
						}).show();
					} else{
						// With 3G allowed the user is warned of extra charges; only OK logs W002
						// and starts playback, so closing the dialog any other way starts nothing.
						new AlertDialog.Builder(LiveMain.this).setTitle("안내!").setMessage("3G 상태에서 생방송을 시청하시면 추가 요금이 부과될 수 있습니다.").setPositiveButton("확인",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mApp.SendLog(mCtx, "W002");
								LivePlay();
							}
						}).show();
					}
					return;
				}
				case (2): {
					// As in the 3G path, the W002 log is sent before LivePlay, so it is logged
					// even when LivePlay only shows its failure toast.
					mApp.SendLog(mCtx, "W002");
					LivePlay();
					return;
				}
				}
				break;
			}

			case R.id.btn_weather: {
				mApp.SendLog(mCtx, "W019");
				Intent i = new Intent(mCtx, WeatherMain.class);
				startActivity(i);
				// finish() removes this screen after starting WeatherMain, whereas the two web
				// buttons leave it on the back stack so Back returns here.
				finish();
				break;
			}
			case R.id.btn_schedule: {
				mApp.SendLog(mCtx, "W001");
				Intent i = new Intent(mCtx, MainOtherWeb.class);
				// WEB_TYPE picks the page MainOtherWeb shows: 0 here and 1 for the forecast
				// button, which is also the value onCreate uses for its special-weather launch.
				i.putExtra("WEB_TYPE", 0);
				startActivity(i);
				break;
			}
			case R.id.btn_forecast: {
				mApp.SendLog(mCtx, "W020");
				Intent i = new Intent(mCtx, MainOtherWeb.class);
				i.putExtra("WEB_TYPE", 1);
				startActivity(i);
				break;
			}
			}
		}
	};
	
	/**
	 * Splits temp into digits and paints them from lowDigits onto the five temperature slots. The
	 * slots used depend on whether the rounded first decimal is nonzero and whether the integer
	 * part has one digit or more. Example: -12.3 gives num1=3, dot, num2=2, num3=1 and the minus
	 * view; 7.0 gives only num1=7.
	 */
	private void NumToImage(float temp) {
		int[] ones = null;
		int showOnes = 0;
		int showTens = 0;
		int showHundreds = 0;
		// Indexed directly by a digit, so every index used is 0..9: the digits come from / and %
		// by 10 of a non-negative temps, and decimal is one character.
		int[] lowDigits = {	R.drawable.big_low_no0, R.drawable.big_low_no1, R.drawable.big_low_no2, R.drawable.big_low_no3, 
				R.drawable.big_low_no4, R.drawable.big_low_no5, R.drawable.big_low_no6, R.drawable.big_low_no7, 
				R.drawable.big_low_no8, R.drawable.big_low_no9 };
		int[] hotDigits = {	R.drawable.big_hot_no0, R.drawable.big_hot_no1, R.drawable.big_hot_no2, R.drawable.big_hot_no3, 
				R.drawable.big_hot_no4, R.drawable.big_hot_no5, R.drawable.big_hot_no6, R.drawable.big_hot_no7, 
				R.drawable.big_hot_no8, R.drawable.big_hot_no9 };

		boolean b_minus = false;

		// The integer part is taken from the formatted text, rounded to one place as the decimal
		// is, so 12.96 gives "13.0", temps = 13 and decimal = 0.
		String formatted = String.format(Locale.US, "%.1f", temp);
		int temps = Math.abs((int) Float.parseFloat(formatted));
		// decimal is the single digit after the decimal point of the value rounded to one place, so it
		// always falls in 0..9 and can index the digit tables; e.g. 12.34 formats as "12.3" and
		// gives decimal = 3.
		int decimal = (Integer.parseInt(formatted.substring(formatted.indexOf(".") + 1)));
		
		// The sign is taken from temp itself, because temps has already lost it through Math.abs.
		if(temp < 0){
			b_minus = true;
		}else if(formatted.indexOf("-") > 0){
			b_minus = true;
		}
		
		// 온도를 각 자리 숫자로 분리
		if (temps > 99) {
			showHundreds = temps / 100;
			int rest = temps % 100;
			showTens = rest / 10;
			showOnes = rest % 10;

		} else if (temps > 9) {
			showTens = temps / 10;
			showOnes = temps % 10;

		} else {
			showOnes = temps;
		}

		// imageview 엘리먼트 모두 GONE처리
		mTempMinus.setVisibility(View.GONE);
		mTempNum3.setVisibility(View.GONE);
		mTempNum2.setVisibility(View.GONE);
		mTempDot.setVisibility(View.GONE);
		mTempNum1.setVisibility(View.GONE);

		// 소수점이 있는경우
		if (decimal > 0) {
			ones = lowDigits;
			// The point image is set before the split because both sub-branches show the dot slot.
			mTempDot.setBackgroundResource(R.drawable.big_low_point);

			// 정수부가 두자리 이상일경우
			if (temps > 9) {
				// 소수점 첫째 자리
				mTempNum1.setVisibility(View.VISIBLE);
				mTempNum1.setBackgroundResource(ones[decimal]);

				// 소수점자리
				mTempDot.setVisibility(View.VISIBLE);

				// 일의 자리
				mTempNum2.setVisibility(View.VISIBLE);
				mTempNum2.setBackgroundResource(ones[showOnes]);

				// 십의 자리
				mTempNum3.setVisibility(View.VISIBLE);
				mTempNum3.setBackgroundResource(ones[showTens]);

				// 영하일경우
				if (b_minus == true) {
					mTempMinus.setVisibility(View.VISIBLE);
					mTempMinus.setBackgroundResource(R.drawable.big_minus);
				}

				// 정수부가 한자리일경우
			} else {
				// 소수점 첫째 자리
				mTempNum1.setVisibility(View.VISIBLE);
				mTempNum1.setBackgroundResource(ones[decimal]);
				// 소수점자리
				mTempDot.setVisibility(View.VISIBLE);
				// 일의 자리
				mTempNum2.setVisibility(View.VISIBLE);
				mTempNum2.setBackgroundResource(ones[showOnes]);

				// 영하일경우
				if (b_minus == true) {
					// setLayoutParams replaces the view's existing params, including margins from
					// the layout; the top margin of 25 is applied only where a slot is turned into
					// the minus sign.
					LinearLayout.LayoutParams mHapParam = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					mHapParam.setMargins(1, 25, 0, 0);
					mTempNum3.setLayoutParams(mHapParam);
					mTempNum3.setVisibility(View.VISIBLE);
					mTempNum3.setBackgroundResource(R.drawable.big_minus);
				}
			}

			// 소수점이 없는경우
		} else {
			ones = lowDigits;
			mTempNum1.setVisibility(View.VISIBLE);
			mTempNum1.setBackgroundResource(ones[showOnes]);

			// 두자리 이상일경우
			if (temps > 9) {
				// 십의 자리
				LinearLayout.LayoutParams mHapParam = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				mHapParam.setMargins(1, 0, 0, 0);
				mTempDot.setLayoutParams(mHapParam);
				mTempDot.setVisibility(View.VISIBLE);
				mTempDot.setBackgroundResource(ones[showTens]);

				// 영하일경우
				
				if (b_minus == true) {
					LinearLayout.LayoutParams mHapParam1 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					mHapParam1.setMargins(1, 25, 0, 0);
					mTempNum2.setLayoutParams(mHapParam1);
					mTempNum2.setVisibility(View.VISIBLE);
					mTempNum2.setBackgroundResource(R.drawable.big_minus);
				}

				// 한자리일경우
			} else {
				// 영하일경우
				if (b_minus == true) {
					LinearLayout.LayoutParams mHapParam = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					mHapParam.setMargins(1, 25, 0, 0);
					mTempDot.setLayoutParams(mHapParam);
					mTempDot.setVisibility(View.VISIBLE);
					mTempDot.setBackgroundResource(R.drawable.big_minus);
				}
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setContent is called right after super.onCreate because every findViewById below depends
		// on the layout it sets.
		super.onCreate(savedInstanceState);
		setContent(R.layout.act_main_menu);
		Log.i("hptop", String.valueOf(ExternalApp.EXTERNAL_APP));

		mWeatherText = (ImageView) findViewById(R.id.img_weahter_text);
		
		mAddr = (TextView) findViewById(R.id.txt_addr);
		
		mLiveButton = (Button) findViewById(R.id.btn_live);
		mLiveButton.setOnClickListener(mButtonClickListener);
		
		mWeather = (Button) findViewById(R.id.btn_weather);
		mWeather.setOnClickListener(mButtonClickListener);
		
		mSchedule = (Button) findViewById(R.id.btn_schedule);
		mSchedule.setOnClickListener(mButtonClickListener);
		
		mSpecial= (Button) findViewById(R.id.btn_forecast);
		mSpecial.setOnClickListener(mButtonClickListener);
		
		// The address is filled before the map check, so it still shows when initUrlMap is null.
		mAddr.setText(MainAddrDisplay());
		mWeatherText.setScaleType(ImageView.ScaleType.CENTER);

		// The temperature slots must be bound before NumToImage runs below, since it uses all
		// five.
		mTempMinus = (ImageView) findViewById(R.id.img_blue_temp_minus);
		mTempNum3 = (ImageView) findViewById(R.id.img_blue_temp_num3);
		mTempNum2 = (ImageView) findViewById(R.id.img_blue_temp_num2);
		mTempDot = (ImageView) findViewById(R.id.img_blue_temp_dot);
		mTempNum1 = (ImageView) findViewById(R.id.img_blue_temp_num1);

		// Without the map this returns early: no temperature, scene, widget refresh or
		// notice/error dialog, though the buttons are already wired.
		if (mApp.initUrlMap == null) {
			Toast.makeText(mCtx, "정보를 가져오지 못했습니다.", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// heat is drawn only when present and non-empty; Float.valueOf throws
		// NumberFormatException on text that is not a number.
		if (mApp.initUrlMap.get("heat") != null && mApp.initUrlMap.get("heat").length() > 0) {
			NumToImage(Float.valueOf(mApp.initUrlMap.get("heat")));
		}
		
		// icon is 1-based while WeatherShow and IMG_W_TEXT are 0-based, so "1" gives scene 0
		// (ani_lay_01) and IMG_W_TEXT[0]. WeatherShow hides everything for an index outside 0..21,
		// but the array lookup below throws if the index is outside IMG_W_TEXT.
		if (mApp.initUrlMap.get("icon") != null && mApp.initUrlMap.get("icon").length() > 0) {
			WeatherShow(Integer.parseInt(mApp.initUrlMap.get("icon")) - 1);
			mWeatherText.setBackgroundResource(DataConst.IMG_W_TEXT[Integer.parseInt(mApp.initUrlMap.get("icon")) - 1]);
		}
		
		// Sends APPWIDGET_UPDATE straight to WidgetOneandOneProvider with every id placed for that
		// provider, so those home-screen widgets refresh now rather than waiting for their own
		// schedule.
		AppWidgetManager widgetManager = AppWidgetManager.getInstance(this);
		Intent intent = new Intent("android.appwidget.action.APPWIDGET_UPDATE");
		intent.setClass(this, WidgetOneandOneProvider.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetManager.getAppWidgetIds(new ComponentName(this, WidgetOneandOneProvider.class)));
		sendBroadcast(intent);
		
		// The map is expected to hold ResultCode here, since the comparison below calls equals on
		// the value.
		String resultCode = mApp.initUrlMap.get("ResultCode");
		// Any code other than 202 and 1000 is the normal path; those two carry an error message
		// and address in ResultMsg instead.
		if (!resultCode.equals("202") && !resultCode.equals("1000")) {
			// When mc2dmLaunching is set and ExternalApp.instance.isAppRunning is false, the
			// notice dialog is skipped. The app is marked running, and the forecast page (WEB_TYPE
			// 1) opens only if mSpecialWeatherGo is set.
			if(mApp.mc2dmLaunching == true && ExternalApp.instance.isAppRunning == false){
				mApp.isAppRunning = true;
				if(mApp.mSpecialWeatherGo == true){
					Intent i = new Intent(mCtx, MainOtherWeb.class);
					i.putExtra("WEB_TYPE", 1);
					startActivity(i);
				}
			} else{
				// Otherwise the notice shows only while both mFirstNotice and mNoticeShow are true
				// and the map has a non-empty "no".
				mApp.isAppRunning = true;
				if(mApp.mFirstNotice && mApp.mNoticeShow && mApp.initUrlMap.get("no") != null && mApp.initUrlMap.get("no").length() > 0){
					// A non-empty link adds a third button that opens it with ACTION_VIEW. That
					// button changes no flag and writes no file, so the notice stays eligible to
					// show again.
					if (mApp.initUrlMap.get("link") != null && mApp.initUrlMap.get("link").length() > 0) {
						new AlertDialog.Builder(this).setTitle(mApp.initUrlMap.get("title")).setMessage(mApp.initUrlMap.get("description"))
								.setPositiveButton("다시 안보기", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// "다시 안보기" clears both flags and saves a record whose first byte
								// is '0'.
								mApp.mFirstNotice = false;
								mApp.mNoticeShow = false;
								// "no" is parsed as an int; text that is not a number throws
								// NumberFormatException inside the click handler.
								mApp.mNoticeNo = Integer.parseInt(mApp.initUrlMap.get("no"));
								HP_File file = new HP_File(LiveMain.this);
								// Any old record is deleted before the new one is written, so the
								// file holds only the latest notice.
								if (file.ExistFile("hp_notice.dat")) {
									file.FileDelete("hp_notice.dat");
								}
								
								// Five-byte record: a flag character at index 0, then the four
								// bytes HP_Func.Htonl returns for the notice number at indices
								// 1..4.
								byte[] tmp = new byte[5];
								tmp[0] = '0';
								System.arraycopy(HP_Func.Htonl(mApp.mNoticeNo), 0, tmp, 1, 4);
								file.DataWrite("hp_notice.dat", tmp);

							}
						}).setNegativeButton("확인", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// "확인" clears only mFirstNotice and keeps mNoticeShow. It saves
								// flag '1' where "다시 안보기" saves '0'; otherwise the record is the
								// same.
								mApp.mFirstNotice = false;
								mApp.mNoticeNo = Integer.parseInt(mApp.initUrlMap.get("no"));
								HP_File file = new HP_File(LiveMain.this);
								if (file.ExistFile("hp_notice.dat")) {
									file.FileDelete("hp_notice.dat");
								}
								
								byte[] tmp = new byte[5];
								tmp[0] = '1';
								System.arraycopy(HP_Func.Htonl(mApp.mNoticeNo), 0, tmp, 1, 4);
								file.DataWrite("hp_notice.dat", tmp);
							}
						}).setNeutralButton("링크보기", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent("android.intent.action.VIEW");  
								intent.setData(Uri.parse(mApp.initUrlMap.get("link")));  
								startActivity(intent);	
							}
						}).show();
					} else{
						// Without a link the dialog has the same two buttons and file writes as
						// above, minus the link button.
						new AlertDialog.Builder(this).setTitle(mApp.initUrlMap.get("title")).setMessage(mApp.initUrlMap.get("description"))
								.setPositiveButton("다시 안보기", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mApp.mFirstNotice = false;
								mApp.mNoticeShow = false;
								mApp.mNoticeNo = Integer.parseInt(mApp.initUrlMap.get("no"));
								HP_File file = new HP_File(LiveMain.this);
								if (file.ExistFile("hp_notice.dat")) {
									file.FileDelete("hp_notice.dat");
								}
								
								byte[] tmp = new byte[5];
								tmp[0] = '0';
								System.arraycopy(HP_Func.Htonl(mApp.mNoticeNo), 0, tmp, 1, 4);
								file.DataWrite("hp_notice.dat", tmp);

							}
						}).setNegativeButton("확인", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mApp.mFirstNotice = false;
								mApp.mNoticeNo = Integer.parseInt(mApp.initUrlMap.get("no"));
								HP_File file = new HP_File(LiveMain.this);
								if (file.ExistFile("hp_notice.dat")) {
									file.FileDelete("hp_notice.dat");
								}
								
								byte[] tmp = new byte[5];
								tmp[0] = '1';
								System.arraycopy(HP_Func.Htonl(mApp.mNoticeNo), 0, tmp, 1, 4);
								file.DataWrite("hp_notice.dat", tmp);
							}
						}).show();
					}
				}
			}
		} else{
			// ResultMsg is split on '|': the first piece is the message and the second the
			// address, so "A|B" gives message A and address B. Fewer than two pieces makes
			// nextToken throw NoSuchElementException.
			StringTokenizer token = new StringTokenizer(mApp.initUrlMap.get("ResultMsg"), "|");
			mErrorMsg = token.nextToken();
			mErrorUrl = token.nextToken();
			// For 202 the dialog can be cancelled, and the empty Cancel handler leaves this screen
			// open and usable.
			if (resultCode.equals("202")) {
				
				AlertDialog.Builder abuilder = new AlertDialog.Builder(mCtx);
				abuilder.setTitle("알림!!");
				abuilder.setMessage(mErrorMsg);
				abuilder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// OK opens the address in another app and ends this screen, in both the
						// 202 and 1000 dialogs.
						Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(mErrorUrl));
						startActivity(intent);
						finish();
					}
				});
				abuilder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				abuilder.show();
			} else {
				AlertDialog.Builder abuilder = new AlertDialog.Builder(mCtx);
				abuilder.setTitle("알림!!");
				abuilder.setMessage(mErrorMsg);
				abuilder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(mErrorUrl));
						startActivity(intent);
						finish();
					}
				});
				// For 1000 the dialog cannot be cancelled and has only OK, so the only way out of
				// this dialog opens the address and finishes the screen.
				abuilder.setCancelable(false);
				abuilder.show();
			}
		}
		
	}
	
	/**
	 * Returns a short area name from mApp.mCurrentArea: one of the listed cities if any appears in
	 * it, otherwise the second '|' field with its last character removed.
	 */
	private String MainAddrDisplay() {
		String result = "";
		// 대표도시
		String defaultCities[] = { "서울", "부산", "광주", "대구", "대전", "울산", "인천", "제주", "세종" };
		for (int i = 0; i < defaultCities.length; i++) {
			if (mApp.mCurrentArea.indexOf(defaultCities[i]) > -1) {
				result = defaultCities[i];
				return result;
			}
		}

		String s = "";
		// The pipe is escaped because split takes a regular expression, in which a bare | is
		// alternation and would split between every character.
		String[] tmpArr = mApp.mCurrentArea.split("\\|");

		// With fewer than two fields the result is the empty string.
		if (tmpArr.length > 1) {
			s = tmpArr[1];
			// Drops the last character of the second field, so "A|Bc|D" gives "B". A second field
			// of length zero would make substring(0, -1) throw StringIndexOutOfBoundsException.
			s = s.substring(0, s.length() - 1);
		}
		return s;
	}
	
	/**
	 * Starts LivePlayer with the stream address chosen by liveurl_curr_no, or shows a failure
	 * toast when that key is missing or empty.
	 */
	private void LivePlay() {
		if (mApp.initUrlMap.get("liveurl_curr_no") != null
				&& mApp.initUrlMap.get("liveurl_curr_no").length() >= 1) {
			Intent pIntent = new Intent(mCtx,
					LivePlayer.class);
			// liveurl_curr_no must be numeric, or parseInt throws. Values 1, 2 and 3 pick
			// liveurl_wifi, liveurl_3g and liveurl respectively.
			switch (Integer.parseInt(mApp.initUrlMap
					.get("liveurl_curr_no"))) {
			case 1: {
				pIntent.putExtra("LIVE_URL",
						mApp.initUrlMap.get("liveurl_wifi"));
				break;
			}
			case 2: {
				pIntent.putExtra("LIVE_URL",
						mApp.initUrlMap.get("liveurl_3g"));
				break;
			}
			case 3: {
				pIntent.putExtra("LIVE_URL",
						mApp.initUrlMap.get("liveurl"));
				break;
			}

			// Any other number still starts LivePlayer, only without a LIVE_URL extra.
			default:
				break;
			}

			startActivity(pIntent);
		} else {
			Toast.makeText(mCtx,
					"정보를 가져오지 못했습니다.",
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Reads the saved 3G setting: true only when hp_config.dat exists and its first byte is the
	 * character '1'; a missing file or any other byte gives false.
	 */
	private boolean Accept3G() {
		HP_File file = new HP_File(mCtx);

		if (file.ExistFile("hp_config.dat")) {
			byte[] tmp = file.DataRead("hp_config.dat");
			if (tmp[0] == '1') {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Stops and drops every view the previous scene animated, so a new scene, which may fill fewer
	 * slots, leaves no old animation running.
	 */
	private void AniNullCheck(){
		// The four single fields are nulled even when already null, so each case starts with all
		// four unset.
		if(mAni1 != null){mAni1.clearAnimation();} mAni1 = null; 
		if(mAni2 != null){mAni2.clearAnimation();} mAni2 = null;
		if(mAni3 != null){mAni3.clearAnimation();} mAni3 = null;
		if(mAni4 != null){mAni4.clearAnimation();} mAni4 = null; 

		// Loops over all 20 slots, matching the length of mAniArr.
		for(int i=0;i<20;i++){
			if(mAniArr[i] != null){
				mAniArr[i].clearAnimation();
				mAniArr[i] = null;
			}
		}
	}
	
	/**
	 * Hides all 22 animation layouts, then shows and animates the single one for index iconIndex, which is
	 * the 0-based icon number; an index outside 0..21 leaves every layout hidden.
	 */
	private void WeatherShow(int iconIndex){
		// Clearing runs first so views of the previous scene stop before their layouts are hidden
		// below.
		AniNullCheck();
		
		// All 22 scene layouts are hidden by id, then the switch shows exactly one; this list must
		// stay in step with the 22 cases.
		Linear = (LinearLayout) findViewById(R.id.ani_lay_01); Linear.setVisibility(View.GONE);
		Linear = (LinearLayout) findViewById(R.id.ani_lay_02); Linear.setVisibility(View.GONE);
		Linear = (LinearLayout) findViewById(R.id.ani_lay_03); Linear.setVisibility(View.GONE);
		Linear = (LinearLayout) findViewById(R.id.ani_lay_04); Linear.setVisibility(View.GONE);
		Linear = (LinearLayout) findViewById(R.id.ani_lay_05); Linear.setVisibility(View.GONE);
		Linear = (LinearLayout) findViewById(R.id.ani_lay_06); Linear.setVisibility(View.GONE);
		Linear = (LinearLayout) findViewById(R.id.ani_lay_07); Linear.setVisibility(View.GONE);
		Linear = (LinearLayout) findViewById(R.id.ani_lay_08); Linear.setVisibility(View.GONE);
		Linear = (LinearLayout) findViewById(R.id.ani_lay_09); Linear.setVisibility(View.GONE);
		Linear = (LinearLayout) findViewById(R.id.ani_lay_10); Linear.setVisibility(View.GONE);
		Linear = (LinearLayout) findViewById(R.id.ani_lay_11); Linear.setVisibility(View.GONE);
		Linear = (LinearLayout) findViewById(R.id.ani_lay_12); Linear.setVisibility(View.GONE);
		Linear = (LinearLayout) findViewById(R.id.ani_lay_13); Linear.setVisibility(View.GONE);
		Linear = (LinearLayout) findViewById(R.id.ani_lay_14); Linear.setVisibility(View.GONE);
		Linear = (LinearLayout) findViewById(R.id.ani_lay_15); Linear.setVisibility(View.GONE);
		Linear = (LinearLayout) findViewById(R.id.ani_lay_16); Linear.setVisibility(View.GONE);
		Linear = (LinearLayout) findViewById(R.id.ani_lay_17); Linear.setVisibility(View.GONE);
		Linear = (LinearLayout) findViewById(R.id.ani_lay_18); Linear.setVisibility(View.GONE);
		Linear = (LinearLayout) findViewById(R.id.ani_lay_19); Linear.setVisibility(View.GONE);
		Linear = (LinearLayout) findViewById(R.id.ani_lay_20); Linear.setVisibility(View.GONE);
		Linear = (LinearLayout) findViewById(R.id.ani_lay_21); Linear.setVisibility(View.GONE);
		Linear = (LinearLayout) findViewById(R.id.ani_lay_22); Linear.setVisibility(View.GONE);

		switch(iconIndex){
		// Scene 0: a sun with R.anim.move and its shine with R.anim.size, using two views only.
		case 0: {
			Linear = (LinearLayout) findViewById(R.id.ani_lay_01); Linear.setVisibility(View.VISIBLE);
			mAni1 = (ImageView) findViewById(R.id.img_sun_01);
			mAni2 = (ImageView) findViewById(R.id.img_shine_01);
			ani1 = AnimationUtils.loadAnimation(this, R.anim.move);
			ani2 = AnimationUtils.loadAnimation(this, R.anim.size);
			mAni1.startAnimation(ani1); mAni2.startAnimation(ani2); 
			break;
		}
		
		// Scene 1: sun, shine and a front cloud run; ani3 is loaded here but no view starts it,
		// and mAni3 stays null.
		case 1: {
			Linear = (LinearLayout) findViewById(R.id.ani_lay_02); Linear.setVisibility(View.VISIBLE);
			mAni1 = (ImageView) findViewById(R.id.img_sun_02);
			mAni2 = (ImageView) findViewById(R.id.img_shine_02);
			mAni4 = (ImageView) findViewById(R.id.img_cloud_front_02);
			ani1 = AnimationUtils.loadAnimation(this, R.anim.move);
			ani2 = AnimationUtils.loadAnimation(this, R.anim.size);
			ani3 = AnimationUtils.loadAnimation(this, R.anim.move_cloud_left);
			ani4 = AnimationUtils.loadAnimation(this, R.anim.move_cloud);
			mAni1.startAnimation(ani1); mAni2.startAnimation(ani2); mAni4.startAnimation(ani4); 
			break;
		}
		
		// Scene 2: a single cloud runs R.anim.size.
		case 2: {
			Linear = (LinearLayout) findViewById(R.id.ani_lay_03); Linear.setVisibility(View.VISIBLE);
			mAni1 = (ImageView) findViewById(R.id.img_cloud_03);
			ani1 = AnimationUtils.loadAnimation(this, R.anim.size);
			mAni1.startAnimation(ani1); 
			break;
		}
		
		// Scene 3: a cloud plus ten img_r views in slots 0..9. The seven mix animations are spread
		// across them, and some are shared: ani3 on slots 4 and 9, ani4 on slots 2 and 6, ani5 on
		// slots 5 and 8.
		case 3: {
			Linear = (LinearLayout) findViewById(R.id.ani_lay_04); Linear.setVisibility(View.VISIBLE);
			mAni1 = (ImageView) findViewById(R.id.img_cloud_04);
			ani1 = AnimationUtils.loadAnimation(this, R.anim.size);
			mAni1.startAnimation(ani1); 
			ani2 = AnimationUtils.loadAnimation(this,R.anim.mix);
			ani3 = AnimationUtils.loadAnimation(this,R.anim.mix1);
			ani4 = AnimationUtils.loadAnimation(this,R.anim.mix2);
			ani5 = AnimationUtils.loadAnimation(this,R.anim.mix3);
			ani6 = AnimationUtils.loadAnimation(this,R.anim.mix4);
			ani7 = AnimationUtils.loadAnimation(this,R.anim.mix5);
			ani8 = AnimationUtils.loadAnimation(this,R.anim.mix6);
			mAniArr[0] = (ImageView) findViewById(R.id.img_r_01_04); mAniArr[0].startAnimation(ani2); 
			mAniArr[1] = (ImageView) findViewById(R.id.img_r_02_04); mAniArr[1].startAnimation(ani7); 
			mAniArr[2] = (ImageView) findViewById(R.id.img_r_03_04); mAniArr[2].startAnimation(ani4); 
			mAniArr[3] = (ImageView) findViewById(R.id.img_r_04_04); mAniArr[3].startAnimation(ani6); 
			mAniArr[4] = (ImageView) findViewById(R.id.img_r_05_04); mAniArr[4].startAnimation(ani3); 
			mAniArr[5] = (ImageView) findViewById(R.id.img_r_06_04); mAniArr[5].startAnimation(ani5); 
			mAniArr[6] = (ImageView) findViewById(R.id.img_r_07_04); mAniArr[6].startAnimation(ani4); 
			mAniArr[7] = (ImageView) findViewById(R.id.img_r_08_04); mAniArr[7].startAnimation(ani8); 
			mAniArr[8] = (ImageView) findViewById(R.id.img_r_09_04); mAniArr[8].startAnimation(ani5); 
			mAniArr[9] = (ImageView) findViewById(R.id.img_r_10_04); mAniArr[9].startAnimation(ani3); 
			break;
		}
		
		// Scene 4: same pattern as scene 3 with img_s views and the *_snow animations; the cloud
		// uses ani11 rather than ani1.
		case 4: {
			Linear = (LinearLayout) findViewById(R.id.ani_lay_05); Linear.setVisibility(View.VISIBLE);
			mAni1 = (ImageView) findViewById(R.id.img_cloud_05);
			ani11 = AnimationUtils.loadAnimation(this, R.anim.size);
			mAni1.startAnimation(ani11); 
			ani2 = AnimationUtils.loadAnimation(this,R.anim.mix_snow);
			ani3 = AnimationUtils.loadAnimation(this,R.anim.mix1_snow);
			ani4 = AnimationUtils.loadAnimation(this,R.anim.mix2_snow);
			ani5 = AnimationUtils.loadAnimation(this,R.anim.mix3_snow);
			ani6 = AnimationUtils.loadAnimation(this,R.anim.mix4_snow);
			ani7 = AnimationUtils.loadAnimation(this,R.anim.mix5_snow);
			ani8 = AnimationUtils.loadAnimation(this,R.anim.mix6_snow);
			mAniArr[0] = (ImageView) findViewById(R.id.img_s_01_05); mAniArr[0].startAnimation(ani2); 
			mAniArr[1] = (ImageView) findViewById(R.id.img_s_02_05); mAniArr[1].startAnimation(ani7); 
			mAniArr[2] = (ImageView) findViewById(R.id.img_s_03_05); mAniArr[2].startAnimation(ani4); 
			mAniArr[3] = (ImageView) findViewById(R.id.img_s_04_05); mAniArr[3].startAnimation(ani6); 
			mAniArr[4] = (ImageView) findViewById(R.id.img_s_05_05); mAniArr[4].startAnimation(ani3); 
			mAniArr[5] = (ImageView) findViewById(R.id.img_s_06_05); mAniArr[5].startAnimation(ani5); 
			mAniArr[6] = (ImageView) findViewById(R.id.img_s_07_05); mAniArr[6].startAnimation(ani4); 
			mAniArr[7] = (ImageView) findViewById(R.id.img_s_08_05); mAniArr[7].startAnimation(ani8); 
			mAniArr[8] = (ImageView) findViewById(R.id.img_s_09_05); mAniArr[8].startAnimation(ani5); 
			mAniArr[9] = (ImageView) findViewById(R.id.img_s_10_05); mAniArr[9].startAnimation(ani3); 
			break;
		}
		
		// Scene 5 fills all 20 slots: img_s views with *_snow animations in 0..9 and img_r views
		// with mix animations in 10..19, the most any scene uses, besides scene 14.
		case 5: {
			Linear= (LinearLayout) findViewById(R.id.ani_lay_06); Linear.setVisibility(View.VISIBLE);
			mAni1 = (ImageView) findViewById(R.id.img_cloud_06);
			ani1 = AnimationUtils.loadAnimation(this, R.anim.size);
			mAni1.startAnimation(ani1); 
			ani2 = AnimationUtils.loadAnimation(this,R.anim.mix_snow);
			ani3 = AnimationUtils.loadAnimation(this,R.anim.mix1_snow);
			ani4 = AnimationUtils.loadAnimation(this,R.anim.mix2_snow);
			ani5 = AnimationUtils.loadAnimation(this,R.anim.mix3_snow);
			ani6 = AnimationUtils.loadAnimation(this,R.anim.mix4_snow);
			ani7 = AnimationUtils.loadAnimation(this,R.anim.mix5_snow);
			ani8 = AnimationUtils.loadAnimation(this,R.anim.mix6_snow);
			mAniArr[0] = (ImageView) findViewById(R.id.img_s_01_06); mAniArr[0].startAnimation(ani2); 
			mAniArr[1] = (ImageView) findViewById(R.id.img_s_02_06); mAniArr[1].startAnimation(ani7); 
			mAniArr[2] = (ImageView) findViewById(R.id.img_s_03_06); mAniArr[2].startAnimation(ani4); 
			mAniArr[3] = (ImageView) findViewById(R.id.img_s_04_06); mAniArr[3].startAnimation(ani6); 
			mAniArr[4] = (ImageView) findViewById(R.id.img_s_05_06); mAniArr[4].startAnimation(ani3); 
			mAniArr[5] = (ImageView) findViewById(R.id.img_s_06_06); mAniArr[5].startAnimation(ani5); 
			mAniArr[6] = (ImageView) findViewById(R.id.img_s_07_06); mAniArr[6].startAnimation(ani4); 
			mAniArr[7] = (ImageView) findViewById(R.id.img_s_08_06); mAniArr[7].startAnimation(ani8); 
			mAniArr[8] = (ImageView) findViewById(R.id.img_s_09_06); mAniArr[8].startAnimation(ani5); 
			mAniArr[9] = (ImageView) findViewById(R.id.img_s_10_06); mAniArr[9].startAnimation(ani3); 
			ani9 = AnimationUtils.loadAnimation(this,R.anim.mix);
			ani10 = AnimationUtils.loadAnimation(this,R.anim.mix1);
			ani11 = AnimationUtils.loadAnimation(this,R.anim.mix2);
			ani12 = AnimationUtils.loadAnimation(this,R.anim.mix3);
			ani13 = AnimationUtils.loadAnimation(this,R.anim.mix4);
			ani14 = AnimationUtils.loadAnimation(this,R.anim.mix5);
			ani15 = AnimationUtils.loadAnimation(this,R.anim.mix6);
			mAniArr[10] = (ImageView) findViewById(R.id.img_r_01_06); mAniArr[10].startAnimation(ani10); 
			mAniArr[11] = (ImageView) findViewById(R.id.img_r_02_06); mAniArr[11].startAnimation(ani12); 
			mAniArr[12] = (ImageView) findViewById(R.id.img_r_03_06); mAniArr[12].startAnimation(ani15); 
			mAniArr[13] = (ImageView) findViewById(R.id.img_r_04_06); mAniArr[13].startAnimation(ani11); 
			mAniArr[14] = (ImageView) findViewById(R.id.img_r_05_06); mAniArr[14].startAnimation(ani12); 
			mAniArr[15] = (ImageView) findViewById(R.id.img_r_06_06); mAniArr[15].startAnimation(ani10); 
			mAniArr[16] = (ImageView) findViewById(R.id.img_r_07_06); mAniArr[16].startAnimation(ani13); 
			mAniArr[17] = (ImageView) findViewById(R.id.img_r_08_06); mAniArr[17].startAnimation(ani11); 
			mAniArr[18] = (ImageView) findViewById(R.id.img_r_09_06); mAniArr[18].startAnimation(ani14); 
			mAniArr[19] = (ImageView) findViewById(R.id.img_r_10_06); mAniArr[19].startAnimation(ani9); 
			break;
		}
		
		// Scene 6: the sun and shine use ani9 and ani10 because ani1..ani8 go to the cloud and the
		// ten img_r views in slots 0..9.
		case 6: {
			Linear = (LinearLayout) findViewById(R.id.ani_lay_07); Linear.setVisibility(View.VISIBLE);
			mAni1 = (ImageView) findViewById(R.id.img_sun_07);
			mAni2 = (ImageView) findViewById(R.id.img_shine_07);
			ani9 = AnimationUtils.loadAnimation(this, R.anim.move);
			ani10 = AnimationUtils.loadAnimation(this, R.anim.size);
			mAni1.startAnimation(ani9); 
			mAni2.startAnimation(ani10); 
			mAni3 = (ImageView) findViewById(R.id.img_cloud_07);
			ani1 = AnimationUtils.loadAnimation(this, R.anim.size);
			mAni3.startAnimation(ani1); 
			ani2 = AnimationUtils.loadAnimation(this,R.anim.mix);
			ani3 = AnimationUtils.loadAnimation(this,R.anim.mix1);
			ani4 = AnimationUtils.loadAnimation(this,R.anim.mix2);
			ani5 = AnimationUtils.loadAnimation(this,R.anim.mix3);
			ani6 = AnimationUtils.loadAnimation(this,R.anim.mix4);
			ani7 = AnimationUtils.loadAnimation(this,R.anim.mix5);
			ani8 = AnimationUtils.loadAnimation(this,R.anim.mix6);
			mAniArr[0] = (ImageView) findViewById(R.id.img_r_01_07); mAniArr[0].startAnimation(ani2); 
			mAniArr[1] = (ImageView) findViewById(R.id.img_r_02_07); mAniArr[1].startAnimation(ani7); 
			mAniArr[2] = (ImageView) findViewById(R.id.img_r_03_07); mAniArr[2].startAnimation(ani4); 
			mAniArr[3] = (ImageView) findViewById(R.id.img_r_04_07); mAniArr[3].startAnimation(ani6); 
			mAniArr[4] = (ImageView) findViewById(R.id.img_r_05_07); mAniArr[4].startAnimation(ani3); 
			mAniArr[5] = (ImageView) findViewById(R.id.img_r_06_07); mAniArr[5].startAnimation(ani5); 
			mAniArr[6] = (ImageView) findViewById(R.id.img_r_07_07); mAniArr[6].startAnimation(ani4); 
			mAniArr[7] = (ImageView) findViewById(R.id.img_r_08_07); mAniArr[7].startAnimation(ani8); 
			mAniArr[8] = (ImageView) findViewById(R.id.img_r_09_07); mAniArr[8].startAnimation(ani5); 
			mAniArr[9] = (ImageView) findViewById(R.id.img_r_10_07); mAniArr[9].startAnimation(ani3); 
			break;
		}
		
		// Scene 7: same as scene 6 but with img_s views and the *_snow animations.
		case 7: {
			Linear = (LinearLayout) findViewById(R.id.ani_lay_08); Linear.setVisibility(View.VISIBLE);
			mAni1 = (ImageView) findViewById(R.id.img_sun_08);
			mAni2 = (ImageView) findViewById(R.id.img_shine_08);
			ani9 = AnimationUtils.loadAnimation(this, R.anim.move);
			ani10 = AnimationUtils.loadAnimation(this, R.anim.size);
			mAni1.startAnimation(ani9); 
			mAni2.startAnimation(ani10); 
			mAni3 = (ImageView) findViewById(R.id.img_cloud_08);
			ani1 = AnimationUtils.loadAnimation(this, R.anim.size);
			mAni3.startAnimation(ani1); 
			ani2 = AnimationUtils.loadAnimation(this,R.anim.mix_snow);
			ani3 = AnimationUtils.loadAnimation(this,R.anim.mix1_snow);
			ani4 = AnimationUtils.loadAnimation(this,R.anim.mix2_snow);
			ani5 = AnimationUtils.loadAnimation(this,R.anim.mix3_snow);
			ani6 = AnimationUtils.loadAnimation(this,R.anim.mix4_snow);
			ani7 = AnimationUtils.loadAnimation(this,R.anim.mix5_snow);
			ani8 = AnimationUtils.loadAnimation(this,R.anim.mix6_snow);
			mAniArr[0] = (ImageView) findViewById(R.id.img_s_01_08); mAniArr[0].startAnimation(ani2); 
			mAniArr[1] = (ImageView) findViewById(R.id.img_s_02_08); mAniArr[1].startAnimation(ani7); 
			mAniArr[2] = (ImageView) findViewById(R.id.img_s_03_08); mAniArr[2].startAnimation(ani4); 
			mAniArr[3] = (ImageView) findViewById(R.id.img_s_04_08); mAniArr[3].startAnimation(ani6); 
			mAniArr[4] = (ImageView) findViewById(R.id.img_s_05_08); mAniArr[4].startAnimation(ani3); 
			mAniArr[5] = (ImageView) findViewById(R.id.img_s_06_08); mAniArr[5].startAnimation(ani5); 
			mAniArr[6] = (ImageView) findViewById(R.id.img_s_07_08); mAniArr[6].startAnimation(ani4); 
			mAniArr[7] = (ImageView) findViewById(R.id.img_s_08_08); mAniArr[7].startAnimation(ani8); 
			mAniArr[8] = (ImageView) findViewById(R.id.img_s_09_08); mAniArr[8].startAnimation(ani5); 
			mAniArr[9] = (ImageView) findViewById(R.id.img_s_10_08); mAniArr[9].startAnimation(ani3); 
			break;
		}
		
		case 8: { //안개
			// Single fog view with R.anim.mix_fog; scene 21 reuses the same animation on another
			// view.
			Linear = (LinearLayout) findViewById(R.id.ani_lay_09); Linear.setVisibility(View.VISIBLE);
			mAni1 = (ImageView) findViewById(R.id.img_fog);
			ani9 = AnimationUtils.loadAnimation(this, R.anim.mix_fog);
			mAni1.startAnimation(ani9); 
			break;
		}
		
		// Scene 9: a cloud plus five img_light views, each with its own alpha_light animation, in
		// slots 0..4 only.
		case 9: {
			Linear = (LinearLayout) findViewById(R.id.ani_lay_10); Linear.setVisibility(View.VISIBLE);
			mAni1 = (ImageView) findViewById(R.id.img_cloud_light_10);
			ani1 = AnimationUtils.loadAnimation(this, R.anim.size);
			mAni1.startAnimation(ani1); 
			ani2 = AnimationUtils.loadAnimation(this,R.anim.alpha_light1);
			ani3 = AnimationUtils.loadAnimation(this,R.anim.alpha_light2);
			ani4 = AnimationUtils.loadAnimation(this,R.anim.alpha_light3);
			ani5 = AnimationUtils.loadAnimation(this,R.anim.alpha_light4);
			ani6 = AnimationUtils.loadAnimation(this,R.anim.alpha_light5);
			mAniArr[0] = (ImageView) findViewById(R.id.img_light1_10); mAniArr[0].startAnimation(ani2); 
			mAniArr[1] = (ImageView) findViewById(R.id.img_light2_10); mAniArr[1].startAnimation(ani3); 
			mAniArr[2] = (ImageView) findViewById(R.id.img_light3_10); mAniArr[2].startAnimation(ani4); 
			mAniArr[3] = (ImageView) findViewById(R.id.img_light4_10); mAniArr[3].startAnimation(ani5); 
			mAniArr[4] = (ImageView) findViewById(R.id.img_light5_10); mAniArr[4].startAnimation(ani6); 
			break;
		}
		
		// Scene 10: a single cloud with R.anim.size.
		case 10: {
			Linear = (LinearLayout) findViewById(R.id.ani_lay_11); Linear.setVisibility(View.VISIBLE);
			mAni1 = (ImageView) findViewById(R.id.img_cloud_11);
			ani1 = AnimationUtils.loadAnimation(this, R.anim.size);
			mAni1.startAnimation(ani1); 
			break;
		}
		
		// Scene 11: same shape as scene 9 in layout 12.
		case 11: {
			Linear = (LinearLayout) findViewById(R.id.ani_lay_12); Linear.setVisibility(View.VISIBLE);
			mAni1 = (ImageView) findViewById(R.id.img_cloud_light_12);
			ani1 = AnimationUtils.loadAnimation(this, R.anim.size);
			mAni1.startAnimation(ani1); 
			ani2 = AnimationUtils.loadAnimation(this,R.anim.alpha_light1);
			ani3 = AnimationUtils.loadAnimation(this,R.anim.alpha_light2);
			ani4 = AnimationUtils.loadAnimation(this,R.anim.alpha_light3);
			ani5 = AnimationUtils.loadAnimation(this,R.anim.alpha_light4);
			ani6 = AnimationUtils.loadAnimation(this,R.anim.alpha_light5);
			mAniArr[0] = (ImageView) findViewById(R.id.img_light1_12); mAniArr[0].startAnimation(ani2); 
			mAniArr[1] = (ImageView) findViewById(R.id.img_light2_12); mAniArr[1].startAnimation(ani3); 
			mAniArr[2] = (ImageView) findViewById(R.id.img_light3_12); mAniArr[2].startAnimation(ani4); 
			mAniArr[3] = (ImageView) findViewById(R.id.img_light4_12); mAniArr[3].startAnimation(ani5); 
			mAniArr[4] = (ImageView) findViewById(R.id.img_light5_12); mAniArr[4].startAnimation(ani6); 
			break;
		}
		
		// Scene 12: same shape and slot assignment as scene 3 in layout 13.
		case 12: {
			Linear = (LinearLayout) findViewById(R.id.ani_lay_13); Linear.setVisibility(View.VISIBLE);
			mAni1 = (ImageView) findViewById(R.id.img_cloud_13);
			ani1 = AnimationUtils.loadAnimation(this, R.anim.size);
			mAni1.startAnimation(ani1); 
			ani2 = AnimationUtils.loadAnimation(this,R.anim.mix);
			ani3 = AnimationUtils.loadAnimation(this,R.anim.mix1);
			ani4 = AnimationUtils.loadAnimation(this,R.anim.mix2);
			ani5 = AnimationUtils.loadAnimation(this,R.anim.mix3);
			ani6 = AnimationUtils.loadAnimation(this,R.anim.mix4);
			ani7 = AnimationUtils.loadAnimation(this,R.anim.mix5);
			ani8 = AnimationUtils.loadAnimation(this,R.anim.mix6);
			mAniArr[0] = (ImageView) findViewById(R.id.img_r_01_13); mAniArr[0].startAnimation(ani2); 
			mAniArr[1] = (ImageView) findViewById(R.id.img_r_02_13); mAniArr[1].startAnimation(ani7); 
			mAniArr[2] = (ImageView) findViewById(R.id.img_r_03_13); mAniArr[2].startAnimation(ani4); 
			mAniArr[3] = (ImageView) findViewById(R.id.img_r_04_13); mAniArr[3].startAnimation(ani6); 
			mAniArr[4] = (ImageView) findViewById(R.id.img_r_05_13); mAniArr[4].startAnimation(ani3); 
			mAniArr[5] = (ImageView) findViewById(R.id.img_r_06_13); mAniArr[5].startAnimation(ani5); 
			mAniArr[6] = (ImageView) findViewById(R.id.img_r_07_13); mAniArr[6].startAnimation(ani4); 
			mAniArr[7] = (ImageView) findViewById(R.id.img_r_08_13); mAniArr[7].startAnimation(ani8); 
			mAniArr[8] = (ImageView) findViewById(R.id.img_r_09_13); mAniArr[8].startAnimation(ani5); 
			mAniArr[9] = (ImageView) findViewById(R.id.img_r_10_13); mAniArr[9].startAnimation(ani3); 
			break;
		}
		
		// Scene 13: same shape and slot assignment as scene 4 in layout 14.
		case 13: {
			Linear = (LinearLayout) findViewById(R.id.ani_lay_14); Linear.setVisibility(View.VISIBLE); 
			mAni1 = (ImageView) findViewById(R.id.img_cloud_14);
			ani1 = AnimationUtils.loadAnimation(this, R.anim.size);
			mAni1.startAnimation(ani1); 
			ani2 = AnimationUtils.loadAnimation(this,R.anim.mix_snow);
			ani3 = AnimationUtils.loadAnimation(this,R.anim.mix1_snow);
			ani4 = AnimationUtils.loadAnimation(this,R.anim.mix2_snow);
			ani5 = AnimationUtils.loadAnimation(this,R.anim.mix3_snow);
			ani6 = AnimationUtils.loadAnimation(this,R.anim.mix4_snow);
			ani7 = AnimationUtils.loadAnimation(this,R.anim.mix5_snow);
			ani8 = AnimationUtils.loadAnimation(this,R.anim.mix6_snow);
			mAniArr[0] = (ImageView) findViewById(R.id.img_s_01_14); mAniArr[0].startAnimation(ani2); 
			mAniArr[1] = (ImageView) findViewById(R.id.img_s_02_14); mAniArr[1].startAnimation(ani7); 
			mAniArr[2] = (ImageView) findViewById(R.id.img_s_03_14); mAniArr[2].startAnimation(ani4); 
			mAniArr[3] = (ImageView) findViewById(R.id.img_s_04_14); mAniArr[3].startAnimation(ani6); 
			mAniArr[4] = (ImageView) findViewById(R.id.img_s_05_14); mAniArr[4].startAnimation(ani3); 
			mAniArr[5] = (ImageView) findViewById(R.id.img_s_06_14); mAniArr[5].startAnimation(ani5); 
			mAniArr[6] = (ImageView) findViewById(R.id.img_s_07_14); mAniArr[6].startAnimation(ani4); 
			mAniArr[7] = (ImageView) findViewById(R.id.img_s_08_14); mAniArr[7].startAnimation(ani8); 
			mAniArr[8] = (ImageView) findViewById(R.id.img_s_09_14); mAniArr[8].startAnimation(ani5); 
			mAniArr[9] = (ImageView) findViewById(R.id.img_s_10_14); mAniArr[9].startAnimation(ani3); 
			break;
		}
		
		// Scene 14: same as scene 5, with snow in slots 0..9 and rain in slots 10..19.
		case 14: {
			Linear = (LinearLayout) findViewById(R.id.ani_lay_15); Linear.setVisibility(View.VISIBLE);
			mAni1 = (ImageView) findViewById(R.id.img_cloud_15);
			ani1 = AnimationUtils.loadAnimation(this, R.anim.size);
			mAni1.startAnimation(ani1); 
			ani2 = AnimationUtils.loadAnimation(this,R.anim.mix_snow);
			ani3 = AnimationUtils.loadAnimation(this,R.anim.mix1_snow);
			ani4 = AnimationUtils.loadAnimation(this,R.anim.mix2_snow);
			ani5 = AnimationUtils.loadAnimation(this,R.anim.mix3_snow);
			ani6 = AnimationUtils.loadAnimation(this,R.anim.mix4_snow);
			ani7 = AnimationUtils.loadAnimation(this,R.anim.mix5_snow);
			ani8 = AnimationUtils.loadAnimation(this,R.anim.mix6_snow);
			mAniArr[0] = (ImageView) findViewById(R.id.img_s_01_15); mAniArr[0].startAnimation(ani2); 
			mAniArr[1] = (ImageView) findViewById(R.id.img_s_02_15); mAniArr[1].startAnimation(ani7); 
			mAniArr[2] = (ImageView) findViewById(R.id.img_s_03_15); mAniArr[2].startAnimation(ani4); 
			mAniArr[3] = (ImageView) findViewById(R.id.img_s_04_15); mAniArr[3].startAnimation(ani6); 
			mAniArr[4] = (ImageView) findViewById(R.id.img_s_05_15); mAniArr[4].startAnimation(ani3); 
			mAniArr[5] = (ImageView) findViewById(R.id.img_s_06_15); mAniArr[5].startAnimation(ani5); 
			mAniArr[6] = (ImageView) findViewById(R.id.img_s_07_15); mAniArr[6].startAnimation(ani4); 
			mAniArr[7] = (ImageView) findViewById(R.id.img_s_08_15); mAniArr[7].startAnimation(ani8); 
			mAniArr[8] = (ImageView) findViewById(R.id.img_s_09_15); mAniArr[8].startAnimation(ani5); 
			mAniArr[9] = (ImageView) findViewById(R.id.img_s_10_15); mAniArr[9].startAnimation(ani3); 
			ani9 = AnimationUtils.loadAnimation(this,R.anim.mix);
			ani10 = AnimationUtils.loadAnimation(this,R.anim.mix1);
			ani11 = AnimationUtils.loadAnimation(this,R.anim.mix2);
			ani12 = AnimationUtils.loadAnimation(this,R.anim.mix3);
			ani13 = AnimationUtils.loadAnimation(this,R.anim.mix4);
			ani14 = AnimationUtils.loadAnimation(this,R.anim.mix5);
			ani15 = AnimationUtils.loadAnimation(this,R.anim.mix6);
			mAniArr[10] = (ImageView) findViewById(R.id.img_r_01_15); mAniArr[10].startAnimation(ani10); 
			mAniArr[11] = (ImageView) findViewById(R.id.img_r_02_15); mAniArr[11].startAnimation(ani12); 
			mAniArr[12] = (ImageView) findViewById(R.id.img_r_03_15); mAniArr[12].startAnimation(ani15); 
			mAniArr[13] = (ImageView) findViewById(R.id.img_r_04_15); mAniArr[13].startAnimation(ani11); 
			mAniArr[14] = (ImageView) findViewById(R.id.img_r_05_15); mAniArr[14].startAnimation(ani12); 
			mAniArr[15] = (ImageView) findViewById(R.id.img_r_06_15); mAniArr[15].startAnimation(ani10); 
			mAniArr[16] = (ImageView) findViewById(R.id.img_r_07_15); mAniArr[16].startAnimation(ani13); 
			mAniArr[17] = (ImageView) findViewById(R.id.img_r_08_15); mAniArr[17].startAnimation(ani11); 
			mAniArr[18] = (ImageView) findViewById(R.id.img_r_09_15); mAniArr[18].startAnimation(ani14); 
			mAniArr[19] = (ImageView) findViewById(R.id.img_r_10_15); mAniArr[19].startAnimation(ani9); 
			break;
		}
		
		// Scenes 15 to 19 share one shape and differ only in view ids: sun, shine, back cloud
		// moving left and front cloud, all four single fields set.
		case 15: {
			Linear = (LinearLayout) findViewById(R.id.ani_lay_16); Linear.setVisibility(View.VISIBLE);
			mAni1 = (ImageView) findViewById(R.id.img_sun_16);
			mAni2 = (ImageView) findViewById(R.id.img_shine_16);
			mAni3 = (ImageView) findViewById(R.id.img_cloud_back_16);
			mAni4 = (ImageView) findViewById(R.id.img_cloud_front_16);
			ani1 = AnimationUtils.loadAnimation(this, R.anim.move);
			ani2 = AnimationUtils.loadAnimation(this, R.anim.size);
			ani3 = AnimationUtils.loadAnimation(this, R.anim.move_cloud_left);
			ani4 = AnimationUtils.loadAnimation(this, R.anim.move_cloud);
			mAni1.startAnimation(ani1); 
			mAni2.startAnimation(ani2); 
			mAni3.startAnimation(ani3); 
			mAni4.startAnimation(ani4); 
			break;
		}
		
		case 16: {
			Linear = (LinearLayout) findViewById(R.id.ani_lay_17); Linear.setVisibility(View.VISIBLE);
			mAni1 = (ImageView) findViewById(R.id.img_sun_17);
			mAni2 = (ImageView) findViewById(R.id.img_shine_17);
			mAni3 = (ImageView) findViewById(R.id.img_cloud_back_17);
			mAni4 = (ImageView) findViewById(R.id.img_cloud_front_17);
			ani1 = AnimationUtils.loadAnimation(this, R.anim.move);
			ani2 = AnimationUtils.loadAnimation(this, R.anim.size);
			ani3 = AnimationUtils.loadAnimation(this, R.anim.move_cloud_left);
			ani4 = AnimationUtils.loadAnimation(this, R.anim.move_cloud);
			mAni1.startAnimation(ani1); 
			mAni2.startAnimation(ani2); 
			mAni3.startAnimation(ani3); 
			mAni4.startAnimation(ani4); 
			break;
		}
		
		case 17: {
			Linear = (LinearLayout) findViewById(R.id.ani_lay_18); Linear.setVisibility(View.VISIBLE);
			mAni1 = (ImageView) findViewById(R.id.img_sun_18);
			mAni2 = (ImageView) findViewById(R.id.img_shine_18);
			mAni3 = (ImageView) findViewById(R.id.img_cloud_back_18);
			mAni4 = (ImageView) findViewById(R.id.img_cloud_front_18);
			ani1 = AnimationUtils.loadAnimation(this, R.anim.move);
			ani2 = AnimationUtils.loadAnimation(this, R.anim.size);
			ani3 = AnimationUtils.loadAnimation(this, R.anim.move_cloud_left);
			ani4 = AnimationUtils.loadAnimation(this, R.anim.move_cloud);
			mAni1.startAnimation(ani1); 
			mAni2.startAnimation(ani2); 
			mAni3.startAnimation(ani3); 
			mAni4.startAnimation(ani4); 
			break;
		}
		
		case 18: {
			Linear = (LinearLayout) findViewById(R.id.ani_lay_19); Linear.setVisibility(View.VISIBLE);
			mAni1 = (ImageView) findViewById(R.id.img_sun_19);
			mAni2 = (ImageView) findViewById(R.id.img_shine_19);
			mAni3 = (ImageView) findViewById(R.id.img_cloud_back_19);
			mAni4 = (ImageView) findViewById(R.id.img_cloud_front_19);
			ani1 = AnimationUtils.loadAnimation(this, R.anim.move);
			ani2 = AnimationUtils.loadAnimation(this, R.anim.size);
			ani3 = AnimationUtils.loadAnimation(this, R.anim.move_cloud_left);
			ani4 = AnimationUtils.loadAnimation(this, R.anim.move_cloud);
			mAni1.startAnimation(ani1); 
			mAni2.startAnimation(ani2); 
			mAni3.startAnimation(ani3); 
			mAni4.startAnimation(ani4); 
			break;
		}
		
		case 19: {
			Linear = (LinearLayout) findViewById(R.id.ani_lay_20); Linear.setVisibility(View.VISIBLE);
			mAni1 = (ImageView) findViewById(R.id.img_sun_20);
			mAni2 = (ImageView) findViewById(R.id.img_shine_20);
			mAni3 = (ImageView) findViewById(R.id.img_cloud_back_20);
			mAni4 = (ImageView) findViewById(R.id.img_cloud_front_20);
			ani1 = AnimationUtils.loadAnimation(this, R.anim.move);
			ani2 = AnimationUtils.loadAnimation(this, R.anim.size);
			ani3 = AnimationUtils.loadAnimation(this, R.anim.move_cloud_left);
			ani4 = AnimationUtils.loadAnimation(this, R.anim.move_cloud);
			mAni1.startAnimation(ani1); 
			mAni2.startAnimation(ani2); 
			mAni3.startAnimation(ani3); 
			mAni4.startAnimation(ani4); 
			break;
		}
		
		// Scene 20: sun, shine and a cloud; the cloud gets its own size animation ani3 rather than
		// sharing ani2 with the shine.
		case 20: {
			Linear = (LinearLayout) findViewById(R.id.ani_lay_21); Linear.setVisibility(View.VISIBLE);
			mAni1 = (ImageView) findViewById(R.id.img_sun_21);
			mAni2 = (ImageView) findViewById(R.id.img_shine_21);
			mAni3 = (ImageView) findViewById(R.id.img_cloud_21);
			ani1 = AnimationUtils.loadAnimation(this, R.anim.move);
			ani2 = AnimationUtils.loadAnimation(this, R.anim.size);
			ani3 = AnimationUtils.loadAnimation(this, R.anim.size);
			mAni1.startAnimation(ani1); 
			mAni2.startAnimation(ani2); 
			mAni3.startAnimation(ani3); 
			break;
		}
		
		case 21: { //황사
			// Same R.anim.mix_fog animation as scene 8, started on the img_yellow_dust view in
			// layout 22.
			Linear = (LinearLayout) findViewById(R.id.ani_lay_22); Linear.setVisibility(View.VISIBLE);
			mAni1 = (ImageView) findViewById(R.id.img_yellow_dust);
			ani9 = AnimationUtils.loadAnimation(this, R.anim.mix_fog);
			mAni1.startAnimation(ani9); 
			break;
		}
		}
		
		int iconNo = iconIndex + 1;	
	}
}
