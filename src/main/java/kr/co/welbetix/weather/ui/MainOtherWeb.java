/*
 * Shows one of two web pages in a WebView inside the base activity's layout. WEB_TYPE 0, which is
 * also the default when the extra is absent, loads the scheduleurl entry of mApp.initUrlMap; any
 * other value loads specialurl, and the title matches the page. JavaScript alerts and confirms go
 * to WebJsDialog, a progress bar follows page loading, and SubWebViewClient keeps every followed
 * link in the same view.
 */
package kr.co.welbetix.weather.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import kr.co.welbetix.weather.Act_Base;
import kr.co.welbetix.weather.R;
import kr.co.welbetix.weather.util.WebJsDialog;

public class MainOtherWeb extends Act_Base {
	private int 				mWebType;
	WebJsDialog 			webJsDialog;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mWebType = getIntent().getIntExtra("WEB_TYPE", 0);
        
        setContent(R.layout.act_main_web);
        if(mWebType == 0)
        	setTitle(false, "전체편성표", false);
        else
        	setTitle(false, "기상특보", false);
        
        webJsDialog = new WebJsDialog(this);
        
        // Both lookups use the same id, so subWv and webView are one view, and the settings below
        // apply to the page that loads.
        WebView subWv = (WebView)findViewById( R.id.web_other);
        WebView webView = (WebView)findViewById(R.id.web_other);

        WebSettings settings = subWv.getSettings();
		// Pages that declare no charset are decoded as EUC-KR.
		settings.setDefaultTextEncodingName( "euc-kr" );
		settings.setJavaScriptEnabled( true );
		settings.setJavaScriptCanOpenWindowsAutomatically(false);
		settings.getPluginState();
		settings.setPluginState( WebSettings.PluginState.ON );
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		if(mWebType == 0)
			webView.loadUrl(mApp.initUrlMap.get("scheduleurl"));
		else
			webView.loadUrl(mApp.initUrlMap.get("specialurl"));
		
		webView.setWebViewClient(new SubWebViewClient());
		webView.setWebChromeClient(new WebChromeClient(){
			ProgressBar progressBar = (ProgressBar)findViewById(R.id.pro_load);
			@Override 
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) { 
				webJsDialog.showWebAlert(url, message, result);
				return true; 
			} 
			@Override 
			public boolean onJsConfirm(WebView view, String url, String message, JsResult result) { 
				webJsDialog.showWebConfirm(url, message, result);
				return true; 
			} 
			@Override 
			public void onProgressChanged(WebView view, int progress) 
			{ 
				progressBar.setProgress(progress);
				// The bar is hidden only at 100 and shown again for any lower value, so a new load
				// brings it back.
				if(progress == 100)
					progressBar.setVisibility(View.GONE);
				else
					progressBar.setVisibility(View.VISIBLE);
			} 
		});
    }

	private class SubWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Each followed link loads in this same WebView rather than going to another app.
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url)
		{
			
		}

		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			// Returning false lets the WebView handle every key event itself.
			return false;
		}
	};
}
