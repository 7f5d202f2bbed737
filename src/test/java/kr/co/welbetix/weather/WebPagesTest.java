/*
 * Opens the web pages reached from home and from settings and exercises the clients each page
 * installs. Script alerts and confirms should appear as dialogs whose buttons settle the JsResult,
 * and the settings special-weather page should load links in its own WebView. answers records the
 * result each time a JsResult's listener fires, so the test can see which calls were confirmed.
 */
package kr.co.welbetix.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import kr.co.welbetix.weather.ui.ConfigMain;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
	/** The answers the page's script gets back: true = confirmed, false = cancelled. */
	private final List<Boolean> answers = new ArrayList<>();

	private JsResult result() {
		// Each call makes a fresh JsResult whose listener appends getResult() to answers when it
		// is called.
		return new JsResult(r -> answers.add(r.getResult()));
	}

	/**
	 * Clicks the button, follows the activity it starts and returns that activity's WebView; the
	 * return type is inferred from the caller's variable.
	 */
	private static WebView page(Activity from, int button, int web) {
		from.findViewById(button).performClick();
		return Host.<Activity>follow(from).findViewById(web);
	}

	private static String dialogMessage() {
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void homeOpensScheduleAndSpecialPagesWithTheirScriptDialogs() {
		Activity home = Host.startApp();
		ExternalApp app = (ExternalApp) home.getApplication();

		WebView schedule = page(home, R.id.btn_schedule, R.id.web_other);
		assertEquals(app.initUrlMap.get("scheduleurl"), shadowOf(schedule).getLastLoadedUrl());
		assertTrue(shadowOf(schedule).getWebChromeClient().onJsAlert(schedule, "", "편성 안내", result()));
		assertEquals("편성 안내", dialogMessage());
		Host.clickLatestDialog(AlertDialog.BUTTON_POSITIVE);

		WebView special = page(home, R.id.btn_forecast, R.id.web_other);
		assertEquals(app.initUrlMap.get("specialurl"), shadowOf(special).getLastLoadedUrl());
		WebChromeClient chrome = shadowOf(special).getWebChromeClient();
		assertTrue(chrome.onJsConfirm(special, "", "특보를 볼까요?", result()));
		assertEquals("특보를 볼까요?", dialogMessage());
		Host.clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
		JsResult declined = result();
		chrome.onJsConfirm(special, "", "특보를 볼까요?", declined);
		Host.clickLatestDialog(AlertDialog.BUTTON_NEGATIVE);
		// Only the alert and the first confirm are recorded; the declined confirm is checked
		// through the shadow's cancelled flag instead.
		assertEquals(Arrays.asList(true, true), answers); // the alert and the first confirm
		assertTrue(shadowOf(declined).wasCancelled());
	}

	@Test
	public void specialWeatherFromSettingsKeepsLinksInTheApp() {
		ExternalApp app = (ExternalApp) Host.startApp().getApplication();
		Activity settings = Host.open(new Intent(app, ConfigMain.class));
		WebView web = page(settings, R.id.img_btn_special, R.id.web_special);
		assertEquals(app.initUrlMap.get("specialurl"), shadowOf(web).getLastLoadedUrl());

		String link = app.initUrlMap.get("scheduleurl");
		// Returning true means the client handled the link itself, and the last loaded URL shows
		// it was loaded in the same view.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		assertEquals(link, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void privacyPageFromSettings() {
		Activity settings = Host.open(new Intent(Host.startApp(), ConfigMain.class));
		settings.findViewById(R.id.img_btn_privacy).performClick();
		// The intent is peeked rather than taken, so follow can still open the started activity.
		Intent asked = shadowOf(settings).peekNextStartedActivity();
		Activity privacy = Host.follow(settings);
		assertEquals(asked.getStringExtra("WV_URL"), shadowOf((WebView) privacy.findViewById(R.id.notice_webview)).getLastLoadedUrl());
		assertEquals("개인정보처리방침", ((TextView) privacy.findViewById(R.id.txt_topTitle)).getText().toString());
	}
}
