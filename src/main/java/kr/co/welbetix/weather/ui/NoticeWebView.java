/*
 * Shows a web page whose URL comes in the WV_URL extra and hides the top logo view; the title is
 * set only when WV_TYPE is "privacy".
 */
package kr.co.welbetix.weather.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import kr.co.welbetix.weather.Act_Base;
import kr.co.welbetix.weather.R;

public class NoticeWebView extends Act_Base {
	
	private ImageView iv_logo;
	private WebView noticeWebView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.notice_webview);

		Intent intent = getIntent();
		
		// Any other WV_TYPE leaves the title untouched.
		if ( intent.getStringExtra("WV_TYPE").equals("privacy") ) {
			setTitle(false, "\uac1c\uc778\uc815\ubcf4\ucc98\ub9ac\ubc29\uce68", false);
		}
		
		iv_logo = (ImageView) findViewById(R.id.topTitle);
		iv_logo.setVisibility(View.GONE);
		
		noticeWebView = (WebView)findViewById(R.id.notice_webview);
		noticeWebView.loadUrl(intent.getStringExtra("WV_URL"));
	}
}
