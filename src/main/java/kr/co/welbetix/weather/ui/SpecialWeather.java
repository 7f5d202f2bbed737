/*
 * Displays the page stored under "specialurl" in mApp.initUrlMap in a WebView with JavaScript
 * enabled. JavaScript alert and confirm dialogs are routed to WebJsDialog, a chrome client drives
 * the progress bar, and SubWebViewClient keeps link navigation inside the same view.
 */
package kr.co.welbetix.weather.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import kr.co.welbetix.weather.Act_Base;
import kr.co.welbetix.weather.R;
import kr.co.welbetix.weather.util.WebJsDialog;

public class SpecialWeather extends Act_Base {

	WebJsDialog webJsDialog;
	
	private final Handler handler = new Handler();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.act_special_weather);
		
		setTitle(false, "\uae30\uc0c1\ud2b9\ubcf4", false);
		
		webJsDialog = new WebJsDialog(this);
		
		WebView myWebView = (WebView) findViewById(R.id.web_special);
		// Both lookups return the same view, so settings made through myWebView also apply to
		// webview.
		WebView webview = (WebView) findViewById(R.id.web_special);
		
		WebSettings settings = myWebView.getSettings();
		// Pages that declare no encoding are decoded as EUC-KR.
		settings.setDefaultTextEncodingName("euc-kr");
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(false);
		settings.getPluginState();
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		
		webview.loadUrl(mApp.initUrlMap.get("specialurl"));
		
		webview.setWebViewClient(new SubWebViewClient());
		webview.setWebChromeClient(new WebChromeClient() {
			// Looked up once, when the chrome client is created, and reused for every progress
			// update.
			ProgressBar progressBar = (ProgressBar) findViewById(R.id.pro_load);
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			      // Returning true tells the WebView that the dialog is handled here, which leaves
			      // the JsResult for WebJsDialog to answer.
			      webJsDialog.showWebAlert(url, message, result);
			      return true;
			    }
			@Override
			public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
				 webJsDialog.showWebConfirm(url, message, result);
				 return true;
			}
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// The bar hides only at 100 and reappears as soon as a new load reports less.
				if (newProgress==100) {
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private class SubWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link is loaded in this same view instead of an external browser.
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			event.getKeyCode();
			// Returning false lets the WebView handle every key itself.
			return false;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
		}
	}
	
	private class AndroidBridge {
		public void ShowToast(String param) {
			// The handler was created with the activity on the main thread, so the toast is shown
			// there whatever thread calls ShowToast.
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(
							SpecialWeather.this, 
							"JS\uc5d0\uc11c \uc548\ub4dc\ub85c \ud638\ucd9c", 
							Toast.LENGTH_SHORT
						).show();
				}
			});
		}
	}
	
}
