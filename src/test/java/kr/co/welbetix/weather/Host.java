package kr.co.welbetix.weather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import weatherstub.WeatherServer;

/**
 * The host's part of a run: the stand-in server behind the gateway setting, what a phone user
 * does (answers the permission request, taps) and the wait for the app's background work.
 */
public final class Host {
	private static WeatherServer server;

	public static WeatherServer server() {
		// Started once and shared by all tests; the gateway property is set before the intro runs.
		if (server == null) {
			server = WeatherServer.start();
			System.setProperty("weather.gateway", server.gateway());
		}
		return server;
	}

	/** Runs the main looper until done, while the app's threads talk to the server. */
	public static void waitFor(BooleanSupplier done) {
		// Gives up after 15 s, so a stuck background request fails the test instead of hanging it.
		long end = System.currentTimeMillis() + 15000;
		// Idles once first, so work already queued on the main looper runs even when done is true
		// at once.
		shadowOf(Looper.getMainLooper()).idle();
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				// Sleeps in 20 ms steps to let the app's threads progress, then runs what they
				// posted to the main looper.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The phone's active network: a connected one of this type (ConnectivityManager.TYPE_*), or none. */
	public static void network(Context ctx, Integer type) {
		ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null type means there is no active network.
		shadowOf(manager).setActiveNetworkInfo(type == null ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	public static void grant(String... permissions) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
	}

	/** Opens the launcher activity, confirms the permission notice and allows the phone permission. */
	public static YTNWeatherActivity startIntro(Intent launch) {
		server();
		YTNWeatherActivity intro = Robolectric.buildActivity(YTNWeatherActivity.class, launch).setup().get();
		// Confirms a first-run notice if one is showing; a later start may not have one.
		if (ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing())
			clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
		ShadowActivity.PermissionsRequest request = shadowOf(intro).getLastRequestedPermission();
		if (request != null) {
			// Takes one started intent off the queue so that follow() sees only what the intro
			// starts after the permission answer.
			shadowOf(intro).getNextStartedActivity();
			// Granted in the shadow as well as in the result, so later permission checks also
			// pass.
			grant(request.requestedPermissions);
			intro.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
					new int[] { PackageManager.PERMISSION_GRANTED });
		}
		return intro;
	}

	/** Starts the app as a user does and opens the screen the intro goes to. */
	public static Activity startApp() {
		YTNWeatherActivity intro = startIntro(new Intent(Intent.ACTION_MAIN));
		return follow(intro);
	}

	/** Waits until the activity starts another screen and opens that screen. */
	public static <T extends Activity> T follow(Activity from) {
		// peek leaves the intent queued for getNextStartedActivity below.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return open(shadowOf(from).getNextStartedActivity());
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			// The intent only names the class, so the class is loaded here to build that activity.
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName(), true, Host.class.getClassLoader());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static void clickLatestDialog(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		// Idles so the click's handlers, and any dialog they open, finish before the caller
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The resource name of a view's image, or "" when it has none. */
	public static String imageName(View view, Drawable drawable) {
		if (drawable == null)
			return "";
		int id = shadowOf(drawable).getCreatedFromResId();
		// A drawable not made from a resource gives "".
		return id > 0 ? view.getResources().getResourceEntryName(id) : "";
	}
}
