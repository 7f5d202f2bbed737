/*
 * Robolectric tests that place the home-screen widget for its provider and check what it shows,
 * what it asks the server, the hourly alarm it schedules and the activity a tap opens. Each test
 * first plants saved files through HP_File. It then calls place() to bind ids and deliver the
 * update broadcast, and waits in shown() for the widget's view before reading its labels. Request
 * counts are read before placing, so asked() and the waits compare against a baseline rather than
 * zero. Expected weather comes from answer(), which asks the same gateway, so the assertions hold
 * whatever it returns for the hour.
 */
package kr.co.welbetix.weather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import kr.co.welbetix.weather.Host;
import kr.co.welbetix.weather.R;
import kr.co.welbetix.weather.YTNWeatherActivity;
import kr.co.welbetix.weather.ui.widget.WidgetOneandOneProvider;
import kr.co.welbetix.weather.util.HP_File;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The shadows let the test bind widget ids, read the views pushed for each id, and inspect or
	 * fire alarms without a launcher or a real alarm service.
	 */
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
	private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
	/**
	 * Ids bound to this component are the ones getAppWidgetIds returns in place().
	 */
	private final ComponentName provider = new ComponentName(app, WidgetOneandOneProvider.class);

	/** Places the widget as the home screen does: binds an id, then the system's update broadcast for all placed. */
	private int place(String savedArea) {
		Host.server();
		Host.grant(Manifest.permission.READ_PHONE_STATE); // as the app's start asked
		// A null area skips the write and leaves any area file already saved.
		if (savedArea != null)
			new HP_File(app).DataWrite("hp_curr_area.dat", savedArea.getBytes());
		// A fixed id, so tests that bind 8 beforehand get both ids in the broadcast's list.
		int id = 7;
		widgets.bindAppWidgetId(id, provider);
		// The broadcast carries every id bound to the provider, not only the new one.
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(app).getAppWidgetIds(provider)));
		// Runs the queued main-looper work so the provider has received the broadcast before place
		// returns; shown() still waits for the view itself.
		shadowOf(Looper.getMainLooper()).idle();
		return id;
	}

	private View shown(int id) {
		// Polls until views exist for this id, so a read never sees null before the first update
		// lands.
		Host.waitFor(() -> widgets.getViewFor(id) != null);
		return widgets.getViewFor(id);
	}

	private static String text(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	private static String asked(int n) {
		List<Map<String, String>> got = Host.server().received("1006");
		// Exactly n requests must be logged, and the area of the n-th (the newest) is returned.
		// With a baseline of 4, asked(5) fails if placing sent none or two.
		assertEquals(n, got.size());
		return got.get(n - 1).get("CURRAREA");
	}

	/** What the server answers for an area now: its icon and heat. */
	private static String[] answer(String area) throws Exception {
		// CURRAREA has to be EUC-KR encoded, because the gateway decodes that one parameter as
		// EUC-KR.
		try (InputStream in = new URL(Host.server().gateway() + "?JOBCODE=1006&CURRAREA=" + URLEncoder.encode(area, "EUC-KR")).openStream()) {
			// The pattern relies on the answer writing icon and heat back to back. Group 1 is the
			// icon code and group 2 the heat.
			Matcher m = Pattern.compile("<icon>(.*)</icon><heat>(.*)</heat>").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			assertTrue(m.find());
			return new String[] { m.group(1), m.group(2) };
		}
	}

	@Test
	public void widgetShowsTheSavedAreasWeatherHourlyAndOpensTheApp() throws Exception {
		// Requests from earlier tests may already be logged, so later counts are taken relative to
		// this.
		int before = Host.server().received("1006").size();
		int id = place("부산광역시|중구|중앙동");
		View widget = shown(id);
		// Placing must send exactly one request, and it carries the full saved path.
		assertEquals("부산광역시|중구|중앙동", asked(before + 1));
		// Only the province part is asked for, since the gateway looks an area up by the part
		// before the first '|'. That gives the same weather.
		String[] now = answer("부산광역시");
		assertEquals("부산", text(widget, R.id.txt_area));
		// The heat is reparsed as a float, so an answer of "12" is expected as "12.0℃".
		assertEquals(Float.parseFloat(now[1]) + "℃", text(widget, R.id.txt_temp));
		ImageView icon = widget.findViewById(R.id.img_weather);
		// The icon code is zero-padded to two digits, so code 3 expects a drawable named
		// w_icon_03.
		assertEquals(String.format("w_icon_%02d", Integer.parseInt(now[0])), Host.imageName(icon, icon.getDrawable()));
		File log = new File(Environment.getExternalStorageDirectory(), "dytn/weather/debug_log/widgetLog.txt");
		assertFalse(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("부산")); // no location in the shared log

		ShadowAlarmManager.ScheduledAlarm hourly = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, hourly.getType());
		// Allows 60 000 ms of slack around now plus 3 600 000 ms, covering the time spent placing
		// and waiting.
		assertTrue(Math.abs(hourly.getTriggerAtMs() - System.currentTimeMillis() - 3600000) < 60000);
		alarms.fireAlarm(hourly);
		// The count is before + 3 because it includes the placement's request, this test's own
		// answer() request and the one the fired alarm sends.
		Host.waitFor(() -> Host.server().received("1006").size() == before + 3);

		// The click must start the activity with the flag extra set. getNextStartedActivity
		// returns the intent it started.
		icon.performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(YTNWeatherActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getBooleanExtra("YTNWeather_Exist", false));
	}

	@Test
	public void everyPlacedWidgetShowsTheAnswerOfOneRequest() {
		int before = Host.server().received("1006").size();
		// Id 8 is bound before place(), so a single update broadcast covers ids 7 and 8.
		widgets.bindAppWidgetId(8, provider);
		int id = place("부산광역시|중구|중앙동");
		Host.waitFor(() -> widgets.getViewFor(8) != null);
		assertEquals("부산", text(widgets.getViewFor(8), R.id.txt_area));
		assertEquals("부산", text(shown(id), R.id.txt_area));
		// Fails if each id fetched its weather with a request of its own.
		asked(before + 1);
	}

	@Test
	public void currentLocationWithoutLocationConsentShowsSeoul() {
		// The flag bytes are 3G, location and alarm. With 001 location is off, so the
		// current-location choice can't be honoured.
		new HP_File(app).DataWrite("hp_config.dat", "001".getBytes());
		int before = Host.server().received("1006").size();
		View widget = shown(place("현재위치"));
		// The request itself already carries the default area rather than the saved word.
		assertEquals("서울", asked(before + 1));
		assertEquals("서울", text(widget, R.id.txt_area));
	}

	@Test
	public void offlinePlacementAsksNothingUntilTheHourlyUpdate() {
		ConnectivityManager net = app.getSystemService(ConnectivityManager.class);
		// The real network infos are kept so they can be restored before the alarm fires.
		NetworkInfo wifi = net.getNetworkInfo(ConnectivityManager.TYPE_WIFI), mobile = net.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		// With both infos cleared, the widget sees no connection while it is placed.
		shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		int before = Host.server().received("1006").size();
		// Nothing is asserted here. The later check on the first request after the baseline shows
		// that placement sent nothing.
		int id = place("부산광역시|중구|중앙동");

		new HP_File(app).FileDelete("hp_curr_area.dat"); // a new default area meanwhile, saved as the app does
		new HP_File(app).DataWrite("hp_curr_area.dat", "서울".getBytes());
		shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		// The alarm scheduled while offline is fired only after the network is back.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		Host.waitFor(() -> Host.server().received("1006").size() > before);
		// get(before) is the first request after the baseline. It must name the area saved at
		// alarm time, which shows the file is reread rather than the placement's area reused.
		assertEquals("서울", Host.server().received("1006").get(before).get("CURRAREA"));
		assertEquals("서울", text(shown(id), R.id.txt_area));
	}

	@Test
	public void removingTheLastWidgetStopsTheHourlyUpdate() {
		place("서울");
		// One placed widget must leave exactly one scheduled alarm.
		assertEquals(1, alarms.getScheduledAlarms().size());
		// This is the broadcast the system sends when the provider's last widget is removed.
		// Idling runs its handler before the alarms are counted.
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setComponent(provider));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, alarms.getScheduledAlarms().size());
	}
}
