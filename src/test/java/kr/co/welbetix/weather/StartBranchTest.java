/*
 * Covers the intro screen's branches other than a plain start: no active network, the phone
 * permission refused twice, the area taken from the current location, and location refused.
 * lastInitArea reads the area sent in the newest 1001 request. deny answers the latest permission
 * request as refused and drains the main looper, so the dialog or toast that follows exists before
 * the asserts run.
 */
package kr.co.welbetix.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import kr.co.welbetix.weather.util.HP_File;

/** The start's other branches: no network, the phone permission refused, the area from the current location. */
@RunWith(RobolectricTestRunner.class)
public class StartBranchTest {
	private final ExternalApp app = (ExternalApp) RuntimeEnvironment.getApplication();

	/**
	 * Returns CURRAREA from the newest 1001 request, so callers use it only after Host.follow has
	 * carried the intro through init; with no request logged, the get throws.
	 */
	static String lastInitArea() {
		List<Map<String, String>> init = Host.server().received("1001");
		return init.get(init.size() - 1).get("CURRAREA");
	}

	/**
	 * Sends the denial back through the activity's own callback, with the request code and
	 * permissions it asked for, the way the system would; the idle then lets any posted follow-up
	 * UI appear.
	 */
	static void deny(YTNWeatherActivity intro) {
		ShadowActivity.PermissionsRequest request = shadowOf(intro).getLastRequestedPermission();
		intro.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void noNetworkStopsAtTheDialogWithoutInit() {
		// A null active network is what the intro reads as no connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// The count taken before the start lets the last asserts show that no init request was
		// sent and no screen was started.
		int sent = Host.server().received("1001").size();
		YTNWeatherActivity intro = Host.startIntro(new Intent(Intent.ACTION_MAIN));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("네트워크 연결이 불안정합니다.\n잠시 후 다시 연결 해 주세요.", shadowOf(dialog).getMessage().toString());
		// the init request's progress never shows
		assertEquals(View.INVISIBLE, intro.findViewById(R.id.progress_bar).getVisibility());
		assertEquals(sent, Host.server().received("1001").size());
		assertNull(shadowOf(intro).getNextStartedActivity());
	}

	@Test
	public void refusedPhonePermissionAsksAgainThenOpensSettings() {
		// Only makes sure the server runs; no permission is granted here, so the intro has to ask
		// for the phone permission.
		Host.server();
		ActivityController<YTNWeatherActivity> controller = Robolectric.buildActivity(YTNWeatherActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		YTNWeatherActivity intro = controller.get();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		// The first positive click closes the notice and leads to the permission request that deny
		// answers.
		Host.clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
		deny(intro);
		// After the first refusal a new rationale dialog is showing instead of the first notice.
		assertNotSame(notice, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		Host.clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
		deny(intro); // refused with "don't ask again": no rationale to show
		assertEquals("'전화'는 필수 접근권한입니다. [설정>권한]에서 해당권한을 활성화해주세요.", ShadowToast.getTextOfLatestToast());
		// After the second refusal the app opens its own details page through the
		// application-details action, with a package: URI naming its package.
		Intent settings = shadowOf(intro).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:" + app.getPackageName(), settings.getDataString());

		Host.grant(Manifest.permission.READ_PHONE_STATE); // allowed in the settings
		shadowOf(intro).clearNextStartedActivities(); // the permission requests
		// Pausing and resuming re-runs the check, which now finds the permission granted, and the
		// start goes on to home.
		controller.pause().resume();
		assertEquals(ExternalApp.HomeClass, Host.follow(intro).getClass());
	}

	@Test
	public void currentLocationAddressIsSentWithInit() {
		HP_File file = new HP_File(app);
		file.DataWrite("hp_curr_area.dat", "현재위치".getBytes());
		// The middle flag, 1 here, allows location; the last test writes 001 to refuse it, and the
		// saved area 현재위치 selects the current-location path.
		file.DataWrite("hp_config.dat", "011".getBytes());
		app.onCreate(); // the saved area, read at the process start
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Address address = new Address(Locale.KOREA);
		address.setAdminArea("서울특별시");
		address.setLocality("중구");
		address.setThoroughfare("태평로1가");
		address.setSubThoroughfare("31");
		Host.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

		YTNWeatherActivity intro = Host.startIntro(new Intent(Intent.ACTION_MAIN));
		// the geocoder the location lookup made (Robolectric keeps the answer per instance)
		Geocoder geocoder = ReflectionHelpers.getField(ReflectionHelpers.getField(intro, "mGps"), "mGeoCoder");
		shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(37.5665);
		here.setLongitude(126.978);
		// The location fix triggers the geocoder lookup, and the address parts are joined with '|'
		// in the order admin area, locality, thoroughfare, sub-thoroughfare.
		shadowOf(locations).simulateLocation(here);
		Host.follow(intro);
		assertEquals("서울특별시|중구|태평로1가|31", lastInitArea());
	}

	@Test
	public void currentLocationNotAllowedFallsBackToSeoul() {
		new HP_File(app).DataWrite("hp_config.dat", "001".getBytes());
		// Sets the area in memory, since this test does not re-run the application's onCreate to
		// read it from the file.
		app.mCurrentArea = "현재위치";
		YTNWeatherActivity intro = Host.startIntro(new Intent(Intent.ACTION_MAIN));
		assertEquals("환경 설정에서 위치 정보 허용 상태를 변경해 주세요.\n기본 날씨를 가져옵니다.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Accepting the notice makes the start fall back to the default area, which is then sent
		// as 서울.
		Host.clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
		Host.follow(intro);
		assertEquals("서울", lastInitArea());
	}
}
