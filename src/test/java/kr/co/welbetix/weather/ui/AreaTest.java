/*
 * Robolectric tests that drive the area and theme setup screens through their dial pickers, then
 * check the app's data files and the requests the test server recorded. Every picker flow runs in
 * the same order: click add, follow to the dial screen, set wheels, click finish, then hand the
 * dial's result back with answer so the setup screen acts on it. The helpers read wheel labels by
 * drawing the wheel into a recording canvas and decode the length-prefixed list files the app
 * writes. Server checks read the CURRAREA value of the newest request recorded under a job code
 * such as 1002.
 */
package kr.co.welbetix.weather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import kr.co.welbetix.weather.ExternalApp;
import kr.co.welbetix.weather.Host;
import kr.co.welbetix.weather.R;
import kr.co.welbetix.weather.dto.TGpsToAddr;
import kr.co.welbetix.weather.dto.ThemeSubInfo;
import kr.co.welbetix.weather.ui.widget.WidgetOneandOneProvider;
import kr.co.welbetix.weather.util.HP_File;
import kr.co.welbetix.widget.WheelView;

@RunWith(RobolectricTestRunner.class)
public class AreaTest {
	/**
	 * Application context from Robolectric, used to build intents and to read and write the app's
	 * files.
	 */
	final Context ctx = RuntimeEnvironment.getApplication();

	/** The texts the wheel draws, top to bottom. */
	static List<String> shown(WheelView wheel) {
		List<String> texts = new ArrayList<>();
		// A real bitmap gives draw a surface to paint on; only drawText is overridden, so each
		// label the wheel paints is appended in call order and other drawing is ignored.
		wheel.draw(new Canvas(Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		return texts;
	}

	static WheelView wheel(Activity screen, int id) {
		return screen.findViewById(id);
	}

	/** Hands the picker's answer back to the screen that asked for it. */
	static void answer(Activity caller, Activity picker) {
		// Robolectric does not route the picker's setResult back to its caller by itself, so the
		// caller's result handling runs only through this call, with the picker's starting intent,
		// result code and result data.
		shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** The entries of a list file: a count, then each entry's length and bytes. */
	List<byte[]> entries(String file) {
		// ByteBuffer reads big-endian ints, so one entry "abc" is stored as count 1, length 3,
		// then the three bytes, 11 bytes in all; a file shorter than its counts claim makes getInt
		// or get throw BufferUnderflowException.
		ByteBuffer data = ByteBuffer.wrap(new HP_File(ctx).DataRead(file));
		List<byte[]> list = new ArrayList<>();
		// The count is read once; a count of zero or below gives an empty list without reading
		// further.
		for (int n = data.getInt(); n > 0; n--) {
			byte[] entry = new byte[data.getInt()];
			data.get(entry);
			list.add(entry);
		}
		return list;
	}

	List<String> areas() {
		List<String> list = new ArrayList<>();
		// Each entry is decoded with the platform default charset, the same one the seeded area
		// bytes are encoded with in the widget test.
		for (byte[] entry : entries("hp_area.dat"))
			list.add(new String(entry));
		return list;
	}

	/**
	 * Reads the newest request recorded for the job; with none recorded, get(-1) throws
	 * IndexOutOfBoundsException.
	 */
	static String lastAsked(String job) {
		List<Map<String, String>> asked = Host.server().received(job);
		return asked.get(asked.size() - 1).get("CURRAREA");
	}

	@Test
	public void areaSetupAddsTheWheelsAddressAndDeletesIt() {
		AreaThemeSetUp setup = Host.open(new Intent(ctx, AreaThemeSetUp.class));
		setup.findViewById(R.id.btn_add).performClick();
		DialActivity dial = Host.follow(setup);
		// The second wheel is set before the first; the asserted entry is whatever the dial
		// reports after both changes in this order.
		wheel(dial, R.id.wheel_area2).setCurrentItem(1);
		wheel(dial, R.id.wheel_area1).setCurrentItem(1);
		dial.findViewById(R.id.btn_finish).performClick();
		answer(setup, dial);
		// One add leaves a single entry stored as province, city and town joined by '|'.
		assertEquals(Arrays.asList("부산광역시|중구|중앙동"), areas());

		// Modify mode lets the row click select the entry that delete then removes, leaving a list
		// that reads back with no entries.
		setup.findViewById(R.id.btn_modify).performClick();
		ListView list = setup.findViewById(R.id.list_theme_item);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		setup.findViewById(R.id.btn_del).performClick();
		assertEquals(Arrays.asList(), areas());
	}

	@Test
	public void anAreaAlreadyKeptIsNotAddedAgain() {
		AreaThemeSetUp setup = Host.open(new Intent(ctx, AreaThemeSetUp.class));
		// Both rounds finish with the untouched default wheels, so the same area is offered twice
		// and only one copy may be kept.
		for (int i = 0; i < 2; i++) {
			setup.findViewById(R.id.btn_add).performClick();
			DialActivity dial = Host.follow(setup);
			dial.findViewById(R.id.btn_finish).performClick();
			answer(setup, dial);
		}
		assertEquals(Arrays.asList("서울특별시|중구|명동"), areas());
	}

	@Test
	public void currentPointRefusedAndNotAllowedOnlyTellsWhereToAllowIt() {
		AreaThemeSetUp setup = Host.open(new Intent(ctx, AreaThemeSetUp.class));
		setup.findViewById(R.id.btn_add).performClick();
		DialActivity dial = Host.follow(setup);
		dial.findViewById(R.id.btn_curr_point).performClick();
		// The dial's current-point button asked for location permission; the request is answered
		// with a denial for each requested permission.
		ShadowActivity.PermissionsRequest request = shadowOf(dial).getLastRequestedPermission();
		dial.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] { PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED });
		// The result is delivered even though the user refused, so the check below also covers the
		// setup screen's handling of that answer.
		answer(setup, dial);
		assertEquals("환경 설정에서 위치 정보 허용 상태를 변경해 주세요.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// A refused location adds nothing, so the area file must not even be created.
		assertFalse(new HP_File(ctx).ExistFile("hp_area.dat"));
	}

	@Test
	public void themeSetupAddsAPlaceFromTheServersCatalogue() {
		Activity home = Host.startApp();
		AreaThemeSetUp setup = Host.open(new Intent(home, AreaThemeSetUp.class).putExtra("SET_UP_TYPE", 1));
		// Waits for the app-wide theme catalogue to be set, so the add click runs only after the
		// list the place wheel shows has arrived.
		Host.waitFor(() -> ((ExternalApp) home.getApplication()).mThemeInfoList != null);
		setup.findViewById(R.id.btn_add).performClick();
		DialActivity dial = Host.follow(setup);
		WheelView places = wheel(dial, R.id.wheel_area2);
		// The place wheel fills asynchronously: first wait for a place from the initial category,
		// then after switching the first wheel to index 2 wait until that category's places are
		// drawn.
		Host.waitFor(() -> shown(places).contains("잠실야구장"));
		wheel(dial, R.id.wheel_area1).setCurrentItem(2);
		Host.waitFor(() -> shown(places).contains("오라 골프장"));
		places.setCurrentItem(1);
		dial.findViewById(R.id.btn_finish).performClick();
		answer(setup, dial);

		ThemeSubInfo saved = new ThemeSubInfo();
		// The theme file uses the same count and length layout as the area file; its first entry
		// is decoded by ThemeSubInfo.
		saved.setByteToData(entries("hp_theme.dat").get(0));
		assertEquals("T0302|영종도 골프장|인천광역시 중구 운서동", saved.getThemeSubCode() + "|" + saved.getThemeSubName() + "|" + saved.getThemeSubAddr());
	}

	@Test
	public void changeAreaRefetchesAndMakesItTheWidgetsDefault() {
		byte[] busan = "부산광역시|중구|중앙동".getBytes();
		// Seeds the area file by hand: 4 bytes of count 1, 4 bytes of length, then the string's
		// bytes, so an n-byte string needs n + 8 bytes.
		new HP_File(ctx).DataWrite("hp_area.dat", ByteBuffer.allocate(8 + busan.length).putInt(1).putInt(busan.length).put(busan).array());
		AppWidgetManager widgets = AppWidgetManager.getInstance(ctx);
		// A widget instance of the one-by-one provider is created first, so its label can be
		// checked after the area changes.
		int widget = shadowOf(widgets).createWidget(WidgetOneandOneProvider.class, R.layout.widget_one_one);
		WeatherMain weather = ForecastTest.openForecast();
		weather.findViewById(R.id.btn_area_theme).performClick();
		DialWeatherActivity dial = Host.follow(weather);
		// Row 0 is the current-location choice; kept areas follow with their parts joined by
		// spaces.
		assertEquals(Arrays.asList("현재위치", "부산광역시 중구 중앙동"), shown(wheel(dial, R.id.wheel_area)));
		wheel(dial, R.id.wheel_area).setCurrentItem(1);
		dial.findViewById(R.id.btn_finish).performClick();
		answer(weather, dial);
		// The request count is taken before confirming, so the wait below detects the request the
		// confirmation causes rather than an earlier one.
		int asked = Host.server().received("1002").size();
		Host.clickLatestDialog(AlertDialog.BUTTON_POSITIVE);

		Host.waitFor(() -> Host.server().received("1002").size() > asked);
		assertEquals("부산광역시|중구|중앙동", lastAsked("1002"));
		// The current-area file holds the plain string, without the count and length prefix of the
		// list files.
		assertEquals("부산광역시|중구|중앙동", new String(new HP_File(ctx).DataRead("hp_curr_area.dat")));
		// The widget's label is updated asynchronously, so the test waits for it instead of
		// checking once.
		Host.waitFor(() -> ((TextView) shadowOf(widgets).getViewFor(widget).findViewById(R.id.txt_area)).getText().toString().equals("부산"));
	}

	@Test
	public void currentLocationChoiceFetchesTheLocatedArea() throws Exception {
		WeatherMain weather = ForecastTest.openForecast();
		LocationManager locations = (LocationManager) weather.getSystemService(Context.LOCATION_SERVICE);
		// GPS is enabled and both location permissions granted before the dial opens, so choosing
		// the current location can proceed to a fix.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Host.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		weather.findViewById(R.id.btn_area_theme).performClick();
		DialWeatherActivity dial = Host.follow(weather);
		// Finishing with the wheel untouched picks row 0, the current location.
		dial.findViewById(R.id.btn_finish).performClick();
		answer(weather, dial);
		Address address = new Address(Locale.KOREA);
		address.setAdminArea("부산광역시");
		address.setLocality("중구");
		address.setThoroughfare("중앙동");
		// getDeclaredField reaches the screen's non-public location helper and its Geocoder;
		// setAccessible lets get read them so the Geocoder's shadow can be stubbed.
		Field gps = WeatherMain.class.getDeclaredField("mGps"), coder = TGpsToAddr.class.getDeclaredField("mGeoCoder");
		gps.setAccessible(true);
		coder.setAccessible(true);
		// The stub makes any reverse lookup return this one Busan address.
		shadowOf((Geocoder) coder.get(gps.get(weather))).setFromLocation(Collections.singletonList(address));
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(35.1);
		here.setLongitude(129.03);
		// The simulated fix goes to the listeners registered on the location manager, which starts
		// the reverse lookup.
		shadowOf(locations).simulateLocation(here);
		// Waits until the looked-up address has reached the app before confirming the refetch.
		Host.waitFor(() -> ((ExternalApp) weather.getApplication()).mCurrentArea.startsWith("부산"));
		int asked = Host.server().received("1002").size();
		Host.clickLatestDialog(AlertDialog.BUTTON_POSITIVE);

		Host.waitFor(() -> Host.server().received("1002").size() > asked);
		assertEquals("부산광역시|중구|중앙동", lastAsked("1002"));
		// For a located area the server gets the resolved address, but the saved choice is the
		// current-location label itself.
		assertEquals("현재위치", new String(new HP_File(ctx).DataRead("hp_curr_area.dat")));
	}

	@Test
	public void areaDialogOpensFilledFromTheAddressDatabase() {
		// A bare activity is enough to host the dialog, which reads its lists directly from the
		// address database.
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		DialView dial = new DialView(screen, 0);
		dial.show();
		assertTrue(dial.isShowing());
		WheelView city = dial.findViewById(R.id.wheel_area2), town = dial.findViewById(R.id.wheel_area3);
		// Defaults as shown on open: the city and town lists of the first province.
		assertEquals(Arrays.asList("중구", "강서구", "종로구"), shown(city));
		assertEquals(Arrays.asList("명동", "소공동", "회현동"), shown(town));
		// Changing the first wheel reloads the town list for the new province, as the last
		// assertion shows.
		city.setCurrentItem(1);
		((WheelView) dial.findViewById(R.id.wheel_area1)).setCurrentItem(1);
		assertEquals(Arrays.asList("중앙동", "광복동", "남포동"), shown(town));
	}

	@Test
	public void themeDialWithoutTheCatalogueOnlyTellsSoAndAddsNothing() {
		Host.server(); // the app came back on theme setup: no init answer, no catalogue
		// loaded waits for the wait dialog to close, so the toast below is checked only after the
		// catalogue request has been answered.
		AreaThemeSetUp setup = ThemeTest.loaded(Host.open(new Intent(ctx, AreaThemeSetUp.class).putExtra("SET_UP_TYPE", 1)));
		setup.findViewById(R.id.btn_add).performClick();
		DialActivity dial = ThemeTest.loaded(Host.follow(setup));
		assertEquals("정보를 가져오지 못했습니다.", ShadowToast.getTextOfLatestToast());
		dial.findViewById(R.id.btn_finish).performClick();
		answer(setup, dial);
		// With no catalogue nothing can be chosen, so the theme file must not be created.
		assertFalse(new HP_File(ctx).ExistFile("hp_theme.dat"));
	}

	@Test
	public void areaWheelsWithoutTheAddressTableOpenEmptyAndAddNothing() {
		// Mode 0 is MODE_PRIVATE; the new file has no tables, so every address lookup finds
		// nothing.
		ctx.openOrCreateDatabase("WEATHER_SVCS_ADDR.sqlite", 0, null).close(); // a failed copy left an empty database
		DialView view = new DialView(Robolectric.buildActivity(Activity.class).setup().get(), 0);
		view.show();
		// Both the standalone dialog and the picker screen must open with empty wheels rather than
		// fail.
		assertEquals(Arrays.asList(), shown(view.findViewById(R.id.wheel_area3)));

		AreaThemeSetUp setup = Host.open(new Intent(ctx, AreaThemeSetUp.class));
		setup.findViewById(R.id.btn_add).performClick();
		DialActivity dial = Host.follow(setup);
		assertEquals(Arrays.asList(), shown(wheel(dial, R.id.wheel_area3)));
		dial.findViewById(R.id.btn_finish).performClick();
		answer(setup, dial);
		// Finishing with empty wheels must not write an area file.
		assertFalse(new HP_File(ctx).ExistFile("hp_area.dat"));
	}
}
