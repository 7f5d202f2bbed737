/*
 * Robolectric tests of the theme tab: the catalogue from the init answer, the place list behind
 * each theme button, a place's weather (request 1003) and world city weather (request 1009), and
 * the MY list that added places are kept in. themeTab waits for the catalogue, places opens a
 * button's list and waits for rows, and addToMyTheme taps a screen's add button and confirms the
 * dialog. loaded, which waits for a screen's wait dialog to close, is also used by AreaTest and
 * ForecastTest. The failure tests open screens without the normal start and expect only the error
 * toast.
 */
package kr.co.welbetix.weather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kr.co.welbetix.weather.ExternalApp;
import kr.co.welbetix.weather.Host;
import kr.co.welbetix.weather.R;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
	/** Home -> theme tab, with the catalogue from the init answer's theme URL loaded. */
	static ThemeMain themeTab() {
		Activity home = Host.startApp();
		home.findViewById(R.id.bottomMenu4).performClick();
		ThemeMain main = Host.follow(home);
		// Theme buttons depend on the catalogue held by the application, so the tab is returned
		// only after it is set.
		Host.waitFor(() -> ((ExternalApp) main.getApplication()).mThemeInfoList != null);
		return main;
	}

	/** Taps a theme button and waits for its places (or the MY list, read from hp_theme.dat). */
	static ListView places(ThemeMain main, int button) {
		main.findViewById(button).performClick();
		// The button starts a ThemeList, which loads its rows asynchronously.
		ThemeList list = Host.follow(main);
		ListView rows = list.findViewById(R.id.list_theme_item);
		Host.waitFor(() -> rows.getAdapter().getCount() > 0);
		return rows;
	}

	static String text(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	static String last(String job, String key) {
		List<Map<String, String>> got = Host.server().received(job);
		// Newest request of the job; throws IndexOutOfBoundsException if none was recorded.
		return got.get(got.size() - 1).get(key);
	}

	static void addToMyTheme(Activity screen) {
		// The add button only opens a confirmation; the positive button is what adds the place.
		screen.findViewById(R.id.btn_area_theme).performClick();
		Host.clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void themePlaceWeatherIsAddedToMyTheme() {
		ThemeMain main = themeTab();
		ListView places = places(main, R.id.btn_th1);
		assertEquals("잠실야구장", text(places, 0, R.id.txt_name));
		assertEquals("[서울특별시]", text(places, 0, R.id.txt_addr));

		// Row clicks pass a null view; the list's own activity starts the next screen, so it is
		// followed from there.
		places.performItemClick(null, 0, 0);
		ThemeWeather weather = Host.follow((Activity) places.getContext());
		ListView today = (ListView) ((ViewFlipper) weather.findViewById(R.id.viewFlipper)).getChildAt(0);
		Host.waitFor(() -> today.getAdapter().getCount() > 0);
		// The place's theme code is what the weather request sends.
		assertEquals("T0101", last("1003", "THEMECODE"));
		assertEquals("✓ 잠실야구장", ((TextView) weather.findViewById(R.id.txt_address)).getText().toString());
		assertEquals("습도: 45 %", ((TextView) today.getAdapter().getView(0, null, today).findViewById(R.id.txt_humidity)).getText().toString());

		addToMyTheme(weather);
		// The MY list is read from the theme file, so it reflects the add made just before.
		ListView mine = places(main, R.id.btn_th16);
		assertEquals(1, mine.getAdapter().getCount());
		assertEquals("잠실야구장", text(mine, 0, R.id.txt_name));
	}

	@Test
	public void worldCityWeatherIsAddedToMyTheme() {
		ThemeMain main = themeTab();
		ListView cities = places(main, R.id.btn_th15);
		assertEquals("뉴욕", text(cities, 0, R.id.txt_name));

		cities.performItemClick(null, 0, 0);
		WorldWeather world = Host.follow((Activity) cities.getContext());
		ListView week = world.findViewById(R.id.list_item);
		Host.waitFor(() -> week.getAdapter().getCount() > 0);
		assertEquals("US01", last("1009", "COUNTRY"));
		assertEquals(7, week.getAdapter().getCount());
		for (int i = 0; i < 7; i++) {
			week.getAdapter().getView(i, null, week); // each row draws its weekday from the real date
		}

		addToMyTheme(world);
		ListView mine = places(main, R.id.btn_th16);
		assertEquals("뉴욕", text(mine, 0, R.id.txt_name));
		mine.performItemClick(null, 0, 0);
		// A world city kept in MY opens WorldWeather rather than the place weather screen.
		assertEquals(WorldWeather.class.getName(), shadowOf((Activity) mine.getContext()).getNextStartedActivity().getComponent().getClassName());
	}

	/** Waits until the screen's wait dialog is gone, i.e. its request has been answered. */
	static <T extends Activity> T loaded(T screen) {
		// getLatestDialog is null when no dialog was ever shown, which makes this wait throw;
		// callers use it only on screens that show a wait dialog.
		Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return screen;
	}

	static Intent place(Class<?> screen, String type, String code, String name, String addr) {
		// The place screens take the theme type, code, name and address from these extras.
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("THEME_TYPE", type)
				.putExtra("THEME_CODE", code).putExtra("THEME_NAME", name).putExtra("THEME_ADDR", addr);
	}

	@Test
	public void myThemeKeepsEachPlaceOnceAndOpensItByItsType() {
		Host.server();
		Host.grant(Manifest.permission.READ_PHONE_STATE); // as the start asked
		ThemeWeather ballpark = loaded(Host.open(place(ThemeWeather.class, "야구장", "T0102", "사직야구장", "부산광역시 동래구 사직동")));
		addToMyTheme(ballpark);
		addToMyTheme(ballpark); // already there: nothing is added
		addToMyTheme(loaded(Host.open(place(WorldWeather.class, "세계날씨", "JP01", "도쿄", "일본 도쿄"))));

		// Index 15 opens the list that holds the added places.
		ThemeList my = Host.open(new Intent(ballpark, ThemeList.class).putExtra("THEME_INDEX", 15));
		ListView rows = my.findViewById(R.id.list_theme_item);
		// Three adds leave two rows: the repeated ballpark is kept once, in the order added.
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("도쿄", text(rows, 1, R.id.txt_name));
		assertEquals("[부산광역시]", text(rows, 0, R.id.txt_addr));

		// Each row opens by its stored type: the world city in WorldWeather, the ballpark in
		// ThemeWeather with its code.
		rows.performItemClick(null, 1, 1);
		assertEquals(WorldWeather.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
		rows.performItemClick(null, 0, 0);
		Intent open = shadowOf(my).getNextStartedActivity();
		assertEquals("T0102", open.getStringExtra("THEME_CODE"));
		ThemeWeather fromMy = loaded(Host.open(open));
		// A place opened from MY hides its add button.
		assertEquals(View.GONE, fromMy.findViewById(R.id.btn_area_theme).getVisibility());
	}

	@Test
	public void themeButtonsWithoutCatalogueOnlyTellSo() {
		Host.server();
		ThemeMain main = Host.open(new Intent(RuntimeEnvironment.getApplication(), ThemeMain.class));
		assertEquals("정보를 가져오지 못했습니다.", ShadowToast.getTextOfLatestToast());
		// Reset so the next check sees only the toast caused by the button tap.
		ShadowToast.reset();
		main.findViewById(R.id.btn_th1).performClick();
		assertEquals("정보를 가져오지 못했습니다.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void placesLeftOfflineShowNoStaleRowsOnReturn() {
		ThemeMain main = themeTab();
		main.findViewById(R.id.btn_th1).performClick();
		// The list is built through a controller so the test can pause and resume it.
		ActivityController<ThemeList> screen = Robolectric.buildActivity(ThemeList.class, shadowOf(main).getNextStartedActivity()).setup();
		ListView rows = screen.get().findViewById(R.id.list_theme_item);
		Host.waitFor(() -> rows.getCount() > 0);
		// The screen goes offline before resuming, so the refresh on resume cannot load.
		Host.network(screen.get(), null);
		screen.pause().resume();
		// The rows loaded earlier must be cleared, not kept.
		assertEquals(0, rows.getCount());
	}

	@Test
	public void placesAndWorldWeatherThatCannotLoadOnlyTellSo() {
		Host.server(); // the app came back on these screens: no catalogue and no phone permission
		loaded(Host.open(new Intent(RuntimeEnvironment.getApplication(), ThemeList.class).putExtra("THEME_INDEX", 0)));
		assertEquals("정보를 가져오지 못했습니다.", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		loaded(Host.open(place(WorldWeather.class, "세계날씨", "JP01", "도쿄", "일본 도쿄")));
		assertEquals("정보를 가져오지 못했습니다.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void placeWeatherThatCannotLoadStillSwipesItsTabs() {
		Host.server(); // no phone permission: the request can't be built
		ThemeWeather weather = loaded(Host.open(place(ThemeWeather.class, "야구장", "T0102", "사직야구장", "부산광역시 동래구 사직동")));
		assertEquals("정보를 가져오지 못했습니다.", ShadowToast.getTextOfLatestToast());
		ViewFlipper flipper = weather.findViewById(R.id.viewFlipper);
		ForecastTest.swipe(flipper.getChildAt(0), 400, 100);
		// The page still flips to 1 even though no weather loaded.
		assertEquals(1, flipper.getDisplayedChild());
	}
}
