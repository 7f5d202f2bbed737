/*
 * Checks the gateway URLs that the UrlFactory singleton builds for each job code. It covers the
 * parameters each code carries, the encodings they use, the device number derived from ANDROID_ID,
 * and the gateway address taken from the weather.gateway system property. query splits a URL's
 * query and decodes each value as the gateway would, so the asserts compare plain text.
 */
package kr.co.welbetix.weather.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.welbetix.weather.Host;
import kr.co.welbetix.weather.YTNWeatherActivity;

@RunWith(RobolectricTestRunner.class)
public class UrlFactoryTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final UrlFactory factory = UrlFactory.getInstance();

	@Before
	public void setUp() {
		Host.server();
		Host.grant(Manifest.permission.READ_PHONE_STATE);
	}

	/** The query as the gateway decodes it: CURRAREA in EUC-KR, the rest in UTF-8. */
	static Map<String, String> query(String url) throws Exception {
		Map<String, String> q = new HashMap<>();
		// Splits on '&' after the first '?' and splits each pair at its first '=', so a value may
		// itself contain '='; a pair with no '=' would make kv[1] throw.
		for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
			String[] kv = pair.split("=", 2);
			// Only CURRAREA is decoded as EUC-KR, so a Korean area name matches only if the
			// factory encoded it that way.
			q.put(kv[0], URLDecoder.decode(kv[1], kv[0].equals("CURRAREA") ? "EUC-KR" : "UTF-8"));
		}
		return q;
	}

	@Test
	public void initAndWidgetSendTheAreaInEucKr() throws Exception {
		// A fixed ANDROID_ID makes the expected device number computable below.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "abc123");
		// The activity is only built, not created; the 1001 URL takes its area from the activity's
		// mCurrentAddr, not from the arguments, which are the token and the alarm flag.
		YTNWeatherActivity intro = Robolectric.buildActivity(YTNWeatherActivity.class).get();
		intro.mCurrentAddr = "서울특별시|중구|명동";
		Map<String, String> init = query(factory.getWeatherUrl(1001, intro, "none", "0"));
		assertEquals("1001", init.get("JOBCODE"));
		assertEquals("서울특별시|중구|명동", init.get("CURRAREA"));
		assertEquals("none", init.get("TKDATA"));
		assertEquals("0", init.get("ALARM"));
		assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, init.get("APPVER"));
		assertEquals("android", init.get("OS"));
		// the device number is the MD5 of the upper-cased ANDROID_ID, in upper-case hex
		String device = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest("ABC123".getBytes())));
		assertEquals(device, init.get("DEVICENO"));

		// For 1006 the area comes from the argument, and the plain application context is enough.
		Map<String, String> widget = query(factory.getWeatherUrl(1006, app, "부산", "1"));
		assertEquals("1006", widget.get("JOBCODE"));
		assertEquals("부산", widget.get("CURRAREA"));
		assertEquals(device, widget.get("DEVICENO"));
	}

	@Test
	public void settingsLogAndCodeParameters() throws Exception {
		Map<String, String> settings = query(factory.getWeatherUrl(1004, app, "1", "1", "0", "token-1"));
		assertEquals("1004", settings.get("JOBCODE"));
		assertEquals("1", settings.get("ACCEPT_3G"));
		assertEquals("1", settings.get("LOCATION"));
		assertEquals("0", settings.get("PUSHALARM"));
		assertEquals("token-1", settings.get("TKDATA"));
		Map<String, String> log = query(factory.getWeatherUrl(2001, app, "W007_0300"));
		assertEquals("2001", log.get("JOBCODE"));
		assertEquals("W007_0300", log.get("WCD"));
		// the callers append the program, theme or country code to these
		assertTrue(factory.getWeatherUrl(1005, app).endsWith("&PROGRAMCODE="));
		assertTrue(factory.getWeatherUrl(1003, app).endsWith("&THEMECODE="));
		assertTrue(factory.getWeatherUrl(1009, app).endsWith("&COUNTRY="));
		assertTrue(factory.getWeatherUrl(1002, app).endsWith("&CURRAREA="));
	}

	@Test
	public void missingPhonePermissionStillGivesTheUrl() {
		// The permission is refused both for the application and for the telephony shadow, so the
		// phone lookup fails, yet a URL must still come back.
		shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
		YTNWeatherActivity intro = Robolectric.buildActivity(YTNWeatherActivity.class).get();
		assertTrue(factory.getWeatherUrl(2001, intro, "W007_0300").contains("?JOBCODE=2001&"));
	}

	@Test
	public void gatewaySettingFallsBackToTheCodesAddress() {
		// The property holds the local server's gateway during these tests; when it is cleared,
		// the factory falls back to its built-in address.
		String set = System.getProperty("weather.gateway");
		assertTrue(factory.getWeatherUrl(1005, app).startsWith(set + "?JOBCODE=1005&"));
		System.clearProperty("weather.gateway");
		try {
			assertTrue(factory.getWeatherUrl(1005, app).startsWith("https://weather-gateway.example/smart/?JOBCODE=1005&"));
		} finally {
			// Restored in finally so later tests keep using the local gateway.
			System.setProperty("weather.gateway", set);
		}
	}
}
