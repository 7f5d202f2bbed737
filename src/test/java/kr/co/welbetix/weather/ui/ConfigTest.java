/*
 * Robolectric tests of the settings screen: three switches, each drawn as an on and an off image,
 * whose state is saved as a three-character flag string in hp_config.dat and sent to the server as
 * a 1004 request, plus the link buttons that start other screens. settings() prepares the test
 * server and grants the phone permission before opening the screen. sent() joins the request's
 * ACCEPT_3G, LOCATION and PUSHALARM values in that order, matching the saved string, so both are
 * compared with the same text such as "110". The offline test shows a change is saved even when it
 * cannot be sent.
 */
package kr.co.welbetix.weather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import kr.co.welbetix.weather.Host;
import kr.co.welbetix.weather.R;
import kr.co.welbetix.weather.util.HP_File;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
	/** The settings tab of an app that was started (phone permission granted). */
	static ConfigMain settings() {
		// Called before the screen opens; the tests later read the requests this server recorded.
		Host.server();
		Host.grant(Manifest.permission.READ_PHONE_STATE);
		return Host.open(new Intent(RuntimeEnvironment.getApplication(), ConfigMain.class));
	}

	static String saved(Context ctx) {
		return new String(new HP_File(ctx).DataRead("hp_config.dat"));
	}

	/** Waits for the n-th 1004 request from now on and gives its flags. */
	static String sent(int before, int n) {
		// Waits for at least before + n requests, then asserts exactly that many, so an extra
		// request also fails; with before = 3 and n = 2 it waits for 5 and returns the flags of
		// the one at index 4.
		Host.waitFor(() -> Host.server().received("1004").size() >= before + n);
		List<Map<String, String>> got = Host.server().received("1004");
		assertEquals(before + n, got.size());
		Map<String, String> q = got.get(got.size() - 1);
		return q.get("ACCEPT_3G") + q.get("LOCATION") + q.get("PUSHALARM");
	}

	@Test
	public void switchesAreSavedAndSent() {
		ConfigMain config = settings();
		// A first start saves "011": 3G off, location and push alarm on.
		assertEquals("011", saved(config));
		int before = Host.server().received("1004").size();

		// Clicking the visible off image turns 3G on, so the on image shows and the first flag
		// becomes 1, giving "111".
		config.findViewById(R.id.img_3g_accept_off).performClick();
		assertEquals(View.VISIBLE, config.findViewById(R.id.img_3g_accept_on).getVisibility());
		assertEquals("111", sent(before, 1));
		// Clicking the alarm's on image turns it off, so the last flag becomes 0.
		config.findViewById(R.id.img_alarm_accept_on).performClick();
		assertEquals(View.VISIBLE, config.findViewById(R.id.img_alarm_accept_off).getVisibility());
		assertEquals("110", saved(config));
		assertEquals("110", sent(before, 2));
		// Index before + 1 is the second request sent here; the server must also have stored its
		// PUSHALARM for that device.
		Map<String, String> q = Host.server().received("1004").get(before + 1);
		assertEquals("0", Host.server().settings(q.get("DEVICENO")).get("PUSHALARM"));
	}

	@Test
	public void linksStartTheirScreens() {
		ConfigMain config = settings();
		config.findViewById(R.id.img_btn_area).performClick();
		Intent area = shadowOf(config).getNextStartedActivity();
		assertEquals(AreaThemeSetUp.class.getName(), area.getComponent().getClassName());
		// The area link opens AreaThemeSetUp without a type, while the theme link opens it with
		// type 1.
		assertFalse(area.hasExtra("SET_UP_TYPE"));
		config.findViewById(R.id.img_btn_theme).performClick();
		assertEquals(1, shadowOf(config).getNextStartedActivity().getIntExtra("SET_UP_TYPE", 0));
		config.findViewById(R.id.img_btn_special).performClick();
		assertEquals(SpecialWeather.class.getName(), shadowOf(config).getNextStartedActivity().getComponent().getClassName());
		config.findViewById(R.id.img_btn_privacy).performClick();
		Intent privacy = shadowOf(config).getNextStartedActivity();
		assertEquals(NoticeWebView.class.getName(), privacy.getComponent().getClassName());
		assertEquals("privacy", privacy.getStringExtra("WV_TYPE"));
		config.findViewById(R.id.img_btn_permission).performClick();
		Intent permission = shadowOf(config).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, permission.getAction());
		// The permission link opens the system app-details page for this app's own package.
		assertEquals("package:kr.co.welbetix.weather", permission.getDataString());
	}

	@Test
	public void savedFlagsAreShownAndKeptOnTheNextChange() {
		// Seeding the file before the screen opens checks that saved flags, not defaults, decide
		// which images show.
		new HP_File(RuntimeEnvironment.getApplication()).DataWrite("hp_config.dat", "110".getBytes());
		ConfigMain config = settings();
		assertEquals(View.VISIBLE, config.findViewById(R.id.img_3g_accept_on).getVisibility());
		assertEquals(View.GONE, config.findViewById(R.id.img_3g_accept_off).getVisibility());
		assertEquals(View.VISIBLE, config.findViewById(R.id.img_alarm_accept_off).getVisibility());
		int before = Host.server().received("1004").size();
		// Turning the alarm back on keeps the saved 3G flag, giving "111".
		config.findViewById(R.id.img_alarm_accept_off).performClick();
		assertEquals("111", saved(config));
		assertEquals("111", sent(before, 1));
	}

	@Test
	public void offlineSwitchIsSavedButNotSent() {
		ConfigMain config = settings();
		ConnectivityManager net = config.getSystemService(ConnectivityManager.class);
		// The current network info is kept so the test can go back online; a null active network
		// is treated as offline.
		NetworkInfo online = net.getActiveNetworkInfo();
		shadowOf(net).setActiveNetworkInfo(null);
		int before = Host.server().received("1004").size();
		config.findViewById(R.id.img_3g_accept_off).performClick();
		// Offline, the change is still saved and a network-error dialog is shown instead of a
		// request.
		assertEquals("111", saved(config));
		assertEquals("네트워크 연결이 불안정합니다.\n잠시 후 다시 연결 해 주세요.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		shadowOf(net).setActiveNetworkInfo(online); // the next change, online, is the first one sent
		config.findViewById(R.id.img_alarm_accept_on).performClick();
		// Exactly one request since before, and its flags include the 3G change made offline,
		// since it carries the whole saved string.
		assertEquals("110", sent(before, 1));
	}
}
