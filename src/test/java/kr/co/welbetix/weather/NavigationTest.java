/*
 * Robolectric tests of moving between screens: the bottom tabs, the top bar of a theme list, Back
 * on main and sub screens, how screens enter and leave the application's activity list, and the
 * usage log sent on a tab change. Each test starts from the home screen reached through the intro.
 */
package kr.co.welbetix.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Process;
import android.view.View;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import kr.co.welbetix.weather.ui.AreaThemeSetUp;
import kr.co.welbetix.weather.ui.ConfigMain;
import kr.co.welbetix.weather.ui.LiveMain;
import kr.co.welbetix.weather.ui.ThemeList;
import kr.co.welbetix.weather.ui.ThemeMain;
import kr.co.welbetix.weather.ui.VodMain;
import kr.co.welbetix.weather.ui.WeatherMain;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
	@Test
	public void bottomTabsOpenTheirScreensAndSelectTheirTab() {
		// Tabs are visited in the order 2, 3, 4, 5 and then 1, so the loop ends back on the home
		// tab; screens[i] is the screen that tabs[i] opens.
		int[] tabs = { R.id.bottomMenu2, R.id.bottomMenu3, R.id.bottomMenu4, R.id.bottomMenu5, R.id.bottomMenu1 };
		Class<?>[] screens = { VodMain.class, WeatherMain.class, ThemeMain.class, ConfigMain.class, LiveMain.class };
		Activity screen = Host.startApp();
		for (int i = 0; i < tabs.length; i++) {
			Activity from = screen;
			from.findViewById(tabs[i]).performClick();
			screen = Host.follow(from);
			// Each tab switch finishes the screen it leaves.
			assertTrue(from.isFinishing());
			assertEquals(screens[i], screen.getClass());
			assertTrue(screen.findViewById(tabs[i]).isSelected());
			// The next tab in the cycle must not also be selected; (i + 1) % 5 wraps from the last
			// entry back to the first.
			assertFalse(screen.findViewById(tabs[(i + 1) % tabs.length]).isSelected());
		}
	}

	@Test
	public void tappingTheCurrentTabStaysPut() {
		Activity home = Host.startApp();
		home.findViewById(R.id.bottomMenu1).performClick();
		assertNull(shadowOf(home).getNextStartedActivity());
		assertFalse(home.isFinishing());
	}

	@Test
	public void topBarBackClosesAndModifyOpensThemeSetup() {
		// Opens the theme list directly with THEME_INDEX 15, for which the modify button is
		// expected to be visible.
		Activity myThemes = Host.open(new Intent(Host.startApp(), ThemeList.class).putExtra("THEME_INDEX", 15));
		View modify = myThemes.findViewById(R.id.topRightModify);
		assertEquals(View.VISIBLE, modify.getVisibility());
		modify.performClick();
		Intent setup = shadowOf(myThemes).getNextStartedActivity();
		assertEquals(AreaThemeSetUp.class.getName(), setup.getComponent().getClassName());
		// The getter's default of 0 makes a missing SET_UP_TYPE extra fail the check.
		assertEquals(1, setup.getIntExtra("SET_UP_TYPE", 0));
		assertFalse(myThemes.isFinishing());

		myThemes.findViewById(R.id.topGopre).performClick();
		assertTrue(myThemes.isFinishing());
	}

	@Test
	public void backOnAMainTabAsksBeforeLeavingWhileASubScreenJustCloses() {
		Activity home = Host.startApp();
		home.findViewById(R.id.btn_schedule).performClick();
		Activity schedule = Host.follow(home);
		schedule.onBackPressed();
		assertTrue(schedule.isFinishing());

		home.onBackPressed();
		// Back on a main tab asks with exactly this message; the negative answer must keep the
		// process alive.
		assertEquals("종료하시겠습니까?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		Host.clickLatestDialog(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		home.onBackPressed();
		Host.clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
		// Confirming kills the process and also clears the application's init data.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertNull(((ExternalApp) home.getApplication()).initUrlMap);
	}

	@Test
	public void screensLeaveTheAppsListWhenDestroyed() {
		ExternalApp app = (ExternalApp) Host.startApp().getApplication();
		for (Class<? extends Activity> type : Arrays.asList(LiveMain.class, ConfigMain.class)) {
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(type).setup();
			// Two pause/resume rounds must still leave the screen in G_Act exactly once, so adding
			// it again on each resume would be caught.
			screen.pause().resume().pause().resume();
			assertEquals(1, Collections.frequency(app.G_Act, screen.get()));
			// A full stop and destroy must remove the screen from G_Act.
			screen.pause().stop().destroy();
			assertFalse(app.G_Act.contains(screen.get()));
		}
	}

	@Test
	public void usageLogCodeReachesTheServer() {
		Activity home = Host.startApp();
		// Counts the 2001 requests received so far so that only logs sent after this tap are
		// searched.
		int before = Host.server().received("2001").size();
		home.findViewById(R.id.bottomMenu3).performClick();
		Host.waitFor(() -> {
			List<Map<String, String>> logs = Host.server().received("2001");
			// Job 2001 is sent by SendLog from a worker thread, so the test polls until some new
			// request carries WCD=WT3, the code expected from bottomMenu3.
			return logs.subList(before, logs.size()).stream().anyMatch(q -> "WT3".equals(q.get("WCD")));
		});
	}
}
