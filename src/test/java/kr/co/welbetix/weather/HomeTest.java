/*
 * Robolectric tests of the start-up notice and the version check shown on the home screen after
 * the intro, driven by the init answer from the test server. They check the bytes the notice
 * choice leaves in hp_notice.dat, whether the notice returns after a restart, and how the update
 * dialogs for older versions behave.
 */
package kr.co.welbetix.weather;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import kr.co.welbetix.weather.util.HP_File;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/** The next start: a new process holds the declared defaults, then the application loads its files. */
	private static Activity restart(ExternalApp app) {
		// The same application object is reused across the simulated restart, so flags that
		// onCreate may not set are reset to their declared values first.
		app.mFirstNotice = true;
		app.mNoticeShow = true;
		app.onCreate();
		return Host.startApp();
	}

	/** hp_notice.dat as the home screen should keep it: the flag, then the notice number (4 bytes, big-endian). */
	private static byte[] kept(char flag, ExternalApp app) {
		// Example: flag '0' and notice number 7 give the bytes '0', 0, 0, 0, 7, because
		// ByteBuffer's default order is big-endian.
		return ByteBuffer.allocate(5).put((byte) flag).putInt(Integer.parseInt(app.initUrlMap.get("no"))).array();
	}

	private static AlertDialog shown() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Fails at once if the latest dialog was already dismissed, so callers never check the
		// text of a closed dialog.
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void dontShowAgainKeepsTheNoticeAwayOnTheNextStart() {
		Activity home = Host.startApp();
		ExternalApp app = (ExternalApp) home.getApplication();
		assertEquals(app.initUrlMap.get("title"), shadowOf(shown()).getTitle());
		Host.clickLatestDialog(AlertDialog.BUTTON_POSITIVE); // 다시 안보기
		assertArrayEquals(kept('0', app), new HP_File(app).DataRead("hp_notice.dat"));

		// The dialog count is taken before the restart, so an unchanged count proves no notice
		// popped up afterwards.
		int dialogs = ShadowDialog.getShownDialogs().size();
		restart(app);
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void plainConfirmShowsTheNoticeAgainWithItsLink() {
		Activity home = Host.startApp();
		ExternalApp app = (ExternalApp) home.getApplication();
		Host.clickLatestDialog(AlertDialog.BUTTON_NEGATIVE); // 확인
		assertArrayEquals(kept('1', app), new HP_File(app).DataRead("hp_notice.dat"));

		// After the plain confirm the notice comes back, and its neutral button must open the link
		// from the init data as a VIEW intent.
		home = restart(app);
		assertEquals(app.initUrlMap.get("description"), shadowOf(shown()).getMessage());
		Host.clickLatestDialog(AlertDialog.BUTTON_NEUTRAL); // 링크보기
		Intent link = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(app.initUrlMap.get("link"), link.getDataString());
	}

	/** Starts the app while the package reports this version, as an installed older build would. */
	private static Activity startAs(String version) {
		Context app = RuntimeEnvironment.getApplication();
		// Changes the version name in Robolectric's package manager so the app reports it to the
		// server in job 1001.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = version;
		Activity home = Host.startApp();
		List<Map<String, String>> init = Host.server().received("1001");
		// Only the last 1001 request is checked, because the server is shared and may hold
		// requests from earlier starts.
		assertEquals(version, init.get(init.size() - 1).get("APPVER"));
		return home;
	}

	@Test
	public void olderVersionIsOfferedAnUpdateThatCanBeDeclined() {
		Activity home = startAs("0.9.5");
		ExternalApp app = (ExternalApp) home.getApplication();
		// ResultMsg holds the dialog text and the store link separated by '|': field 0 is the
		// message and field 1 is the link.
		assertEquals("202", app.initUrlMap.get("ResultCode"));
		AlertDialog update = shown();
		assertEquals(app.initUrlMap.get("ResultMsg").split("\\|")[0], shadowOf(update).getMessage());
		assertTrue(shadowOf(update).isCancelable());
		// With code 202 the dialog can be cancelled, and its negative button leaves home running
		// with nothing started.
		Host.clickLatestDialog(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(home.isFinishing());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void versionBelowTheMinimumMustUpdate() {
		Activity home = startAs("0.8");
		ExternalApp app = (ExternalApp) home.getApplication();
		// Code 1000 forces the update: the dialog cannot be cancelled, and its positive button
		// opens the link in ResultMsg's second field and then finishes home.
		assertEquals("1000", app.initUrlMap.get("ResultCode"));
		assertFalse(shadowOf(shown()).isCancelable());
		Host.clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(app.initUrlMap.get("ResultMsg").split("\\|")[1], store.getDataString());
		assertTrue(home.isFinishing());
	}
}
