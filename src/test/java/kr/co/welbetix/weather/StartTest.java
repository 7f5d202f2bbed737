/*
 * Checks the normal start and two other endings. A plain start should reach home showing the init
 * answer's temperature and weather text image, a theme-widget extra should open the theme screen,
 * and a failed init should still reach home with a toast. shownTemperature rebuilds the displayed
 * number from the resource names of the visible digit images.
 */
package kr.co.welbetix.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import kr.co.welbetix.weather.ui.ThemeMain;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/** The temperature as the home screen's digit images read. */
	static String shownTemperature(Activity home) {
		StringBuilder shown = new StringBuilder();
		for (int id : new int[] { R.id.img_blue_temp_minus, R.id.img_blue_temp_num3, R.id.img_blue_temp_num2, R.id.img_blue_temp_dot, R.id.img_blue_temp_num1 }) {
			View digit = home.findViewById(id);
			if (digit.getVisibility() != View.VISIBLE)
				continue;
			String name = Host.imageName(digit, digit.getBackground());
			// Each image name gives one character: a name containing "minus" gives '-', one
			// containing "point" gives '.', and any other gives its last character, so visible
			// images ending in 1, point and 5 read as "1.5".
			shown.append(name.contains("minus") ? "-" : name.contains("point") ? "." : name.substring(name.length() - 1));
		}
		return shown.toString();
	}

	@Test
	public void startReachesHomeWithTheAreasWeather() {
		Activity home = Host.startApp();
		ExternalApp app = (ExternalApp) home.getApplication();

		assertEquals(ExternalApp.HomeClass, home.getClass());
		List<Map<String, String>> init = Host.server().received("1001");
		assertEquals("서울", init.get(init.size() - 1).get("CURRAREA"));
		// The two values are compared as floats with a 0.01 tolerance, so a shown "5" matches a
		// heat of "5.0".
		assertEquals(Float.parseFloat(app.initUrlMap.get("heat")), Float.parseFloat(shownTemperature(home)), 0.01);
		View text = home.findViewById(R.id.img_weahter_text);
		// The icon code is zero-padded to two digits, so icon 3 expects the image w_text_03.
		assertEquals(String.format("w_text_%02d", Integer.parseInt(app.initUrlMap.get("icon"))), Host.imageName(text, text.getBackground()));
	}

	@Test
	public void themeWidgetStartOpensThemeScreen() {
		YTNWeatherActivity intro = Host.startIntro(new Intent(Intent.ACTION_MAIN).putExtra("theme_position", 2));
		// The theme screen is not started at once, so the test waits until an activity start is
		// pending.
		Host.waitFor(() -> shadowOf(intro).peekNextStartedActivity() != null);
		assertEquals(ThemeMain.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void failedInitFallsBackToHome() {
		Host.server();
		// Nothing is expected to listen on local port 1, so the init request fails.
		System.setProperty("weather.gateway", "http://127.0.0.1:1/smart/");
		try {
			Activity home = Host.startApp();
			assertEquals(ExternalApp.HomeClass, home.getClass());
			assertEquals("초기화에 실패하였습니다.", ShadowToast.getTextOfLatestToast());
		} finally {
			// Puts the gateway back to the local server's address so later tests reach it.
			System.setProperty("weather.gateway", Host.server().gateway());
		}
	}
}
