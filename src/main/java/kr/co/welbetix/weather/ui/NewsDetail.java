/*
 * Shows one news or program item, picked by an index into one of three lists held by the app, and
 * can start live playback of it. onCreate reads the list position and detail type from the Intent
 * and, for two program codes, loads a logging page in a WebView. It then passes the item class to
 * LayView, which fetches the item and fills the views by calling its getters through invoke.
 * LayView also stores mLiveUrl, which the play-button listener later hands to LivePlayer after
 * checking the network type and the stored mobile-data setting.
 */
package kr.co.welbetix.weather.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import kr.co.welbetix.weather.Act_Base;
import kr.co.welbetix.weather.R;
import kr.co.welbetix.weather.util.HP_File;
import kr.co.welbetix.weather.util.HP_Func;
import kr.co.welbetix.weather.util.ImageDownloader;

public class NewsDetail extends Act_Base {
	
	private LinearLayout mIconBg;
	private ImageView mIcon;
	private TextView mTitle;
	private TextView mUpdateTime;
	private ImageView mMainImg;
	private ImageButton mPlayBtn;
	private TextView mDescText;
	
	/**
	 * Set up only when the program code is "0100" or "0101"; otherwise it stays null.
	 */
	private WebView mYLogWebView;
	
	/**
	 * Numeric string from the item that selects which of its three live URLs becomes mLiveUrl.
	 */
	private String mLiveNo;
	private String mLiveUrl;
	private int mListPosition;
	/**
	 * 0, 1 or 2; picks both the source list in LayView and the log key sent on Wi-Fi playback.
	 */
	private int mDetailType;
	private String mProgramCode;
	private String mNewsKey;
	
	/**
	 * Handles only the play button; other view ids do nothing.
	 */
	View.OnClickListener mImgButtonClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId()==R.id.img_vod_btn) {
				// Any status other than 1 or 2 does nothing, so no player is started.
				switch( HP_Func.NetWorkStatus(NewsDetail.this) ) {
					// mobile (3G) connection
					case 1 :
						// Without the stored mobile-data permission the dialog only sends the user
						// to ConfigMain; playback never starts from this branch.
						if (!Accept3G()) {
							new AlertDialog.Builder(NewsDetail.this)
								.setTitle("\uc548\ub0b4!")
								.setMessage("3G \uc0c1\ud0dc\uc5d0\uc11c \uc0dd\ubc29\uc1a1\uc744 \uc2dc\uccad\ud558\uc2dc\ub824\uba74 \ud658\uacbd \uc124\uc815\uc5d0\uc11c 3G\ud5c8\uc6a9 \uc0c1\ud0dc\ub97c \ubcc0\uacbd\ud574 \uc8fc\uc138\uc694")
								.setPositiveButton("\ud655\uc778",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												Intent intent=new Intent(mCtx, ConfigMain.class);
												startActivity(intent);
											}
								}).show();
						} else {

							// With permission, the dialog warns first and the player starts only
							// when its positive button is pressed; no usage log is sent on this
							// path.
							new AlertDialog.Builder(NewsDetail.this)
								.setTitle("\uc548\ub0b4!")
								.setMessage("3G \uc0c1\ud0dc\uc5d0\uc11c \uc0dd\ubc29\uc1a1\uc744 \uc2dc\uccad\ud558\uc2dc\uba74 \ucd94\uac00 \uc694\uae08\uc774 \ubd80\uacfc\ub420 \uc218 \uc788\uc2b5\ub2c8\ub2e4.")
								.setPositiveButton("\ud655\uc778",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												// The network is checked again when the button is
												// pressed, since it may have dropped while the
												// dialog was open.
												if ( HP_Func.NetWorkError(NewsDetail.this) ) return;
												Intent intent=new Intent(mCtx, LivePlayer.class);
												intent.putExtra("LIVE_URL", mLiveUrl);
												startActivity(intent);
											}
								}).show();
						}
						break;
					// Wi-Fi connection
					case 2 :
						if ( HP_Func.NetWorkError(NewsDetail.this) ) return;
						
						// The log key depends on the source: type 0 sends "W008_1", 1 sends
						// "W009_1" and 2 sends "W010_1"; any other type sends nothing but still
						// plays.
						switch( mDetailType ) {
							case 0:mApp.SendLog(mCtx, "W008_1");	break;
							case 1:mApp.SendLog(mCtx, "W009_1");	break;
							case 2:mApp.SendLog(mCtx, "W010_1");	break;
						}
						
						Intent intent=new Intent(mCtx, LivePlayer.class);
						intent.putExtra("LIVE_URL", mLiveUrl);
						startActivity(intent);
						break;
				}
			}

		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Extras must be read before LayView runs, since it indexes the app lists with
		// mListPosition and mDetailType; missing int extras default to 0.
		Intent intent=getIntent();
		mListPosition=intent.getIntExtra("LIST_POSITION", 0);
		mDetailType=intent.getIntExtra("DETAIL_TYPE", 0);
		mProgramCode=intent.getStringExtra("PROGRAM_CODE");
		mNewsKey=intent.getStringExtra("NEWS_KEY");
		
		setContent(R.layout.act_news_detail);
		
		setTitle(false, "\ud504\ub85c\uadf8\ub7a8", false);
		
		mIconBg=(LinearLayout)findViewById(R.id.lay_program);
		mIcon=(ImageView)findViewById(R.id.img_program_icon);
		mTitle=(TextView)findViewById(R.id.txt_title);
		mUpdateTime=(TextView)findViewById(R.id.txt_update_time);
		mMainImg=(ImageView)findViewById(R.id.img_main);
		mPlayBtn=(ImageButton)findViewById(R.id.img_vod_btn);
		mDescText=(TextView) findViewById(R.id.txt_description);
		
		mPlayBtn.setOnClickListener(mImgButtonClickListener);
		
		// The PROGRAM_CODE extra is dereferenced here, so it has to be present.
		if ( mProgramCode.equals("0100") ||  mProgramCode.equals("0101") ) {
			mYLogWebView=(WebView)findViewById(R.id.ylog_webview);
			
			WebSettings settings = mYLogWebView.getSettings();
			mYLogWebView.setVerticalScrollBarEnabled(false);
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
	        settings.setDomStorageEnabled(true);
	        String cachePath = getApplicationContext().getCacheDir().getAbsolutePath();
	        settings.setAppCachePath(cachePath);
	        settings.setAllowFileAccess(true);
	        settings.setAppCacheEnabled(true);
			settings.setJavaScriptEnabled(true);
			
			// Returning true after loadUrl keeps every followed link inside this WebView instead
			// of handing it to another app.
			mYLogWebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url){
					view.loadUrl(url);
					return true;
				}
			});
			
			// The program code and news key are passed as the m and k query parameters.
			mYLogWebView.loadUrl("https://weather-app.example/smart/common/write_app_log.php?m="+mProgramCode+"&k="+mNewsKey);
		}
		
		Class<?> classData = null;
		try {
			// Type 0 maps to ProgramNews, and types 1 and 2 map to WeatherNews; any other type
			// leaves classData null.
			switch (mDetailType) {
			case 0:classData=Class.forName("kr.co.welbetix.weather.dto.ProgramNews");	break;
			case 1:
			case 2:classData=Class.forName("kr.co.welbetix.weather.dto.WeatherNews");	break;
			}
			
			try {
				LayView(classData);
			} catch (SecurityException | NoSuchMethodException
					| IllegalAccessException | InstantiationException e) {
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * True only when hp_config.dat exists and its first byte is 0x31, the ASCII digit '1'; a
	 * missing file counts as not allowed.
	 */
	private boolean Accept3G() {
		HP_File file=new HP_File(mCtx);
		if ( !file.ExistFile("hp_config.dat") ) return false;
		byte[] bData=file.DataRead("hp_config.dat");
		if ( bData[0] == 0x31 ) return true;
		return false;
	}
	
	/**
	 * The fresh instance only gets replaced: for types 0, 1 and 2 the shown item comes from the
	 * matching app list at mListPosition.
	 */
	private void LayView(Class<?> itemClass) throws SecurityException, NoSuchMethodException, IllegalAccessException, InstantiationException {
		Object instance=itemClass.newInstance();
		
		switch(mDetailType) {
		case 0:
			instance=mApp.mProgramNewsListInfo.get(mListPosition);
			break;
		case 1:
			instance=mApp.mLatestListInfo.get(mListPosition);
			break;
		case 2:
			instance=mApp.mRecommandListInfo.get(mListPosition);
			break;
		}
		
		mTitle.setText(invoke(instance,"getTitle",null).toString());
		mUpdateTime.setText(invoke(instance,"getUpdateTime",null).toString());
		
		mLiveNo=invoke(instance,"getLiveCurrNo",null).toString();
		// Live number 1 picks the Wi-Fi URL, 2 the 3G URL and 3 the generic one; any other number
		// leaves mLiveUrl unset, which hides the play button below.
		switch( Integer.parseInt(mLiveNo) ) {
		case 1:mLiveUrl=invoke(instance,"getLiveWifiUrl",null).toString();	break;
		case 2:mLiveUrl=invoke(instance,"getLive3GUrl",null).toString();		break;
		case 3:mLiveUrl=invoke(instance,"getLiveUrl",null).toString();			break;
		}
		
		mDescText.setText(invoke(instance,"getDescription",null).toString());
		
		
		TextView text=(TextView)findViewById(R.id.txt_copyright);
		text.setText("\nCopyright \u24d2 Example Media\n \ubb34\ub2e8 \uc804\uc7ac \ubc0f \uc7ac\ubc30\ud3ec \uae08\uc9c0");
		
		String sUrl=null;
		// For type 0 the icon comes from the shared program info in mApp rather than from the item
		// itself.
		if ( mDetailType == 0 )
			sUrl=mApp.mProgramNewsInfo.getProIconUrl();
		else sUrl=invoke(instance,"getProIconUrl",null).toString();
		
		// An empty icon URL hides both the icon and its background layout instead of showing a
		// placeholder.
		if ( sUrl.length() < 1 ) {
			mIcon.setVisibility(View.GONE);
			mIconBg.setVisibility(View.GONE);
		} else {
			imageDownloader.download(sUrl, mIcon, ImageDownloader.noIcon);
		}
		
		sUrl=invoke(instance,"getImgBig",null).toString();
		// Without a large image the play button is hidden as well, even when a live URL exists.
		if ( sUrl.length() < 1 ) {
			mMainImg.setVisibility(View.GONE);
			mPlayBtn.setVisibility(View.GONE);
		} else {
			imageDownloader.download(sUrl, mMainImg, ImageDownloader.noImage);
			
		}
		// The play button stays visible only when both a large image and a non-empty live URL are
		// present.
		if ( mLiveUrl == null || mLiveUrl.length() < 1 ) 
			mPlayBtn.setVisibility(View.GONE);
	}
	
	// Calls the named public method reflectively; returns its result, or null for void methods or failures
	public static Object invoke(Object instance, String methodToCall, Object[] args) {
		// getMethods lists public methods, inherited ones included; matching is by name only, so
		// parameter types are not compared.
		Method[] methods=instance.getClass().getMethods();
		for(int i=0; i < methods.length;i++) {
			if ( methods[i].getName().equals(methodToCall) ) {
				try {
					// The first matching non-void method returns its result at once. A void match
					// is called and the loop goes on, so every same-named void overload runs. A
					// null args array calls a no-argument method.
					if ( !methods[i].getReturnType().getName().equals("void") ) {
						return methods[i].invoke(instance, args);
					} else {
						methods[i].invoke(instance, args);
					}
				} catch (IllegalAccessException e) {
					System.out.println("LAE : "+ e.getMessage());
				} catch (InvocationTargetException e) {
					System.out.println("ITE : "+ e.getMessage());
				}
			}
		}// for
		return null;
	}
	
	private String WebHeadText(String html) {
		String defHead="<html>"
						+"<head>"
							+"<meta http-equiv='Content-Type' content='tect/html;charset=utf-8'/>"
						+"</head>"
						+"<body>"
							+"<div width=\"10\" style=\"text-align;justify\">"
								+html
								+"<br/>"
								+"<div align=\"center\">Copyright \u24d2 Example Media<br/> \ubb34\ub2e8 \uc804\uc7ac \ubc0f \uc7ac\ubc30\ud3ec \uae08\uc9c0</div>"
							+"</div>"
						+"</body>"
					+"</html>";
		
		return defHead;
	}
	
}
