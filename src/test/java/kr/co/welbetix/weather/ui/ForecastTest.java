/*
 * Robolectric tests of the forecast screen, whose today, tomorrow and week pages are ListViews
 * inside one ViewFlipper, plus the region map and its failure paths. openForecast reaches the
 * screen as a user does, from home through the weather button, and returns only once the today
 * list has rows; AreaTest reuses it. swipe sends one down and one up event to flip pages, and list
 * and row read a page and build one of its rows through the adapter. The error tests open the
 * screen without the usual start and check only the message shown.
 */
package kr.co.welbetix.weather.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import kr.co.welbetix.weather.ExternalApp;
import kr.co.welbetix.weather.Host;
import kr.co.welbetix.weather.R;
import kr.co.welbetix.weather.dto.TSimpleWeather;
import kr.co.welbetix.weather.ui.adapter.WeatherListAdapter;
import kr.co.welbetix.weather.util.HP_Func;

@RunWith(RobolectricTestRunner.class)
public class ForecastTest {
	/** Home's weather button, as a user reaches the forecast tab. */
	static WeatherMain openForecast() {
		Activity home = Host.startApp();
		home.findViewById(R.id.btn_weather).performClick();
		WeatherMain weather = Host.follow(home);
		// Rows arrive asynchronously, so callers get the screen only after the first page has
		// data.
		Host.waitFor(() -> list(weather, 0).getCount() > 0);
		return weather;
	}

	static ListView list(Activity weather, int tab) {
		// Child 0 is today, 1 tomorrow and 2 the week, as the tests below rely on.
		return (ListView) ((ViewFlipper) weather.findViewById(R.id.viewFlipper)).getChildAt(tab);
	}

	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static void swipe(View view, float from, float to) {
		// A down at x = from and an up at x = to 10 ms later, at y = 100, with no move events; 400
		// to 100 is a leftward swipe, which advances to the next page.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, to, 100, 0));
	}

	@Test
	public void forecastTabShowsTheAreasDaysAndWeek() {
		WeatherMain weather = openForecast();
		List<Map<String, String>> asked = Host.server().received("1002");
		// With no area chosen, the forecast request asks for the default area.
		assertEquals("서울", asked.get(asked.size() - 1).get("CURRAREA"));
		assertEquals(8, list(weather, 0).getCount());

		weather.findViewById(R.id.txt_tomorrow).performClick();
		assertEquals(8, list(weather, 1).getCount());
		swipe(list(weather, 1), 400, 100);
		ViewFlipper flipper = weather.findViewById(R.id.viewFlipper);
		assertEquals(2, flipper.getDisplayedChild());
		ListView week = list(weather, 2);
		assertEquals(7, week.getCount());
		for (int i = 0; i < 7; i++) {
			View day = row(week, i).findViewById(R.id.img_day);
			// Week rows start two days after today; each day image is named by the weekday's first
			// three letters in lower case, e.g. MONDAY gives "mon".
			String name = LocalDate.now().plusDays(2 + i).getDayOfWeek().name().substring(0, 3).toLowerCase();
			assertEquals(name, Host.imageName(day, day.getBackground()));
		}
	}

	@Test
	public void forecastThatCannotLoadOnlyTellsSo() {
		Host.server(); // the app came back on the forecast tab without the phone permission
		ThemeTest.loaded(Host.open(new Intent(RuntimeEnvironment.getApplication(), WeatherMain.class)));
		assertEquals("정보를 가져오지 못했습니다.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(qualifiers = "de")
	public void rowsDrawWhereTheDecimalMarkIsAComma() {
		ListView today = list(openForecast(), 0);
		for (int i = 0; i < today.getCount(); i++) {
			row(today, i);
		}
	}

	@Test
	public void todaysHeadWithoutATemperatureShowsTheNoValueMark() {
		ListView today = list(openForecast(), 0);
		// A summary with an icon but an empty temperature replaces the data behind row 0.
		TSimpleWeather summary = new TSimpleWeather();
		summary.setTodayIcon("1");
		summary.setTodayHeat("");
		((WeatherListAdapter) today.getAdapter()).setSimpleData(summary, 0);
		View dot = row(today, 0).findViewById(R.id.img_blue_temp_dot);
		assertEquals("big_minus", Host.imageName(dot, dot.getBackground()));
	}

	@Test
	public void weekRowsOfEveryWeekdayStartOnThatDay() {
		// Thirteen names starting on Sunday, so each 7-name slice starts on a different weekday.
		String[] names = { "일", "월", "화", "수", "목", "금", "토", "일", "월", "화", "수", "목", "금" };
		for (int d = 0; d < 7; d++) {
			// Dates 20261206 to 20261212; the 6th is a Sunday, so d = 0 expects a week starting
			// Sunday and d = 6 (the 12th, a Saturday) one starting Saturday.
			String[] week = new HP_Func().ToDaysToWeek("202612" + String.format("%02d", 6 + d));
			assertArrayEquals(Arrays.copyOfRange(names, d, d + 7), week);
		}
	}

	@Test
	public void mapShowsRegionsAndARegionOpensItsDetail() {
		WeatherMain weather = openForecast();
		weather.findViewById(R.id.txt_week).performClick();
		ExternalApp app = (ExternalApp) weather.getApplication();
		// The region map data loads after the week tab is opened and is held on the application
		// object.
		Host.waitFor(() -> app.mWholeWeatherInfoList != null);
		View jeju = weather.findViewById(R.id.img_jeju);
		// Entry 9 is the one the Jeju image shows; its icon code is parsed and re-padded, so "3"
		// gives "w_icon_03".
		String icon = app.mWholeWeatherInfoList.mWeatherList.get(9).getCurrIcon();
		assertEquals(String.format("w_icon_%02d", Integer.parseInt(icon)), Host.imageName(jeju, jeju.getBackground()));
		assertEquals(app.mWholeWeatherInfoList.mWeatherList.get(9).getCurrHeat() + "℃",
				((TextView) weather.findViewById(R.id.txt_jeju)).getText().toString());

		jeju.performClick();
		WholeWeatherSub region = Host.follow(weather);
		assertEquals("✓ 제주도", ((TextView) region.findViewById(R.id.txt_address)).getText().toString());
		assertEquals(8, list(region, 0).getCount());
	}

	@Test
	public void offlineForecastOnlyTellsTheNetworkIsDown() {
		// The server is prepared without the usual app start, then the network is removed before
		// the screen opens.
		Host.server();
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(null);
		Host.open(new Intent(RuntimeEnvironment.getApplication(), WeatherMain.class));
		assertEquals("네트워크 연결이 불안정합니다.\n잠시 후 다시 연결 해 주세요.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void regionTapBeforeTheMapLoadsOnlySaysSo() {
		WeatherMain weather = openForecast();
		// Tapping a region before the map data exists must show the error toast and start no
		// screen.
		weather.findViewById(R.id.img_seoul).performClick();
		assertEquals("정보를 가져오지 못했습니다.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(weather).getNextStartedActivity());
	}
}
