/*
 * Drives the push paths under Robolectric and checks what reaches the local gateway and which
 * screens open. The token-refresh and registration tests take the count of 1004 requests before
 * they trigger a send, then wait for a newer request and read its parameters. pushAndOpen delivers
 * a message while the keyguard is in restricted input mode, opens the dialog activity that the
 * message starts, and presses its positive button. The last two tests hand the resulting launch
 * intent to the intro, once on a cold start and once with the app running, and expect the
 * special-weather web page.
 */
package kr.co.welbetix.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.welbetix.weather.ui.MainOtherWeb;
import kr.co.welbetix.weather.util.HP_File;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Host.server();
		Host.grant("android.permission.READ_PHONE_STATE");
		// The three config bytes come back in this order in the 1004 request as ACCEPT_3G=1,
		// LOCATION=1 and PUSHALARM=0, as the first test asserts.
		new HP_File(app).DataWrite("hp_config.dat", new byte[] { '1', '1', '0' });
	}

	/**
	 * Waits until the server has logged more 1004 requests than before and returns the newest
	 * one's parameters, so a request logged before the trigger cannot satisfy the wait.
	 */
	private Map<String, String> next1004(int before) {
		Host.waitFor(() -> Host.server().received("1004").size() > before);
		List<Map<String, String>> sent = Host.server().received("1004");
		return sent.get(sent.size() - 1);
	}

	@Test
	public void tokenRefreshSendsTokenAndFlags() {
		int before = Host.server().received("1004").size();
		// Starting the service with the instance-id event makes it send the token, which the test
		// expects to equal the app's registration id constant.
		Robolectric.buildService(FCMService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);

		Map<String, String> sent = next1004(before);
		assertEquals(ExternalApp.YTN_WEATHER_REGISTRATION_ID, sent.get("TKDATA"));
		assertEquals("1", sent.get("ACCEPT_3G"));
		assertEquals("1", sent.get("LOCATION"));
		assertEquals("0", sent.get("PUSHALARM"));
	}

	@Test
	public void registrationBroadcastSendsItsId() {
		int before = Host.server().received("1004").size();
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-42"));

		Map<String, String> sent = next1004(before);
		assertEquals("reg-42", sent.get("TKDATA"));
		assertEquals("1", sent.get("ACCEPT_3G"));
	}

	/** A push message shows the dialog on the lock screen; its positive button opens the app. */
	private Intent pushAndOpen() {
		// Restricted input mode makes the keyguard report a locked device, which steers the
		// receiver to the path that starts the dialog activity.
		shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
		// The msg extra is split at '|': the part before it becomes the dialog title and the part
		// after it becomes the contents extra, as the asserts below check.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msg", "호우경보|서울 호우경보 발효"));
		shadowOf(android.os.Looper.getMainLooper()).idle();

		Intent dialogIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("서울 호우경보 발효", dialogIntent.getStringExtra("contents"));
		assertTrue((dialogIntent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		Activity dialog = Host.open(dialogIntent);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		AlertDialog shown = (AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
		assertEquals("호우경보", shadowOf(shown).getTitle());
		Host.clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
		// The activity that the positive button starts is the launch intent the callers pass to
		// the intro.
		return shadowOf(dialog).getNextStartedActivity();
	}

	@Test
	public void pushOnColdStartOpensAppThenSpecialWeather() {
		Intent launch = pushAndOpen();
		// The launching_c2dm flag marks this launch as coming from a push.
		assertTrue(launch.getBooleanExtra("launching_c2dm", false));

		// On a cold start the intro reaches home first, and home then starts MainOtherWeb with
		// WEB_TYPE 1.
		Activity home = Host.follow(Host.startIntro(launch));
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals(MainOtherWeb.class.getName(), page.getComponent().getClassName());
		assertEquals(1, page.getIntExtra("WEB_TYPE", 0));
	}

	@Test
	public void pushWhileRunningOpensSpecialWeather() {
		Host.startApp();
		Intent launch = pushAndOpen();

		// With the app already running, the intro itself starts the web page without going through
		// home.
		YTNWeatherActivity intro = Host.startIntro(launch);
		Intent page = shadowOf(intro).getNextStartedActivity();
		assertEquals(MainOtherWeb.class.getName(), page.getComponent().getClassName());
		assertEquals(1, page.getIntExtra("WEB_TYPE", 0));
	}
}
