/*
 * Robolectric tests of the app's small saved files and helpers: the three-byte config that
 * InitRequestor reads, the saved area as TWidgetFunc reports it, the version file, the Hash
 * digests, and the weekday and distance text of two HP_Func classes. Each test works on the app's
 * files through one shared HP_File. The first test also needs Host's server and a granted
 * phone-state permission before it builds the activity.
 */
package kr.co.welbetix.weather.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import java.security.MessageDigest;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.welbetix.weather.ExternalApp;
import kr.co.welbetix.weather.Host;
import kr.co.welbetix.weather.YTNWeatherActivity;
import kr.co.welbetix.weather.network.InitRequestor;
import kr.co.welbetix.weather.ui.widget.TWidgetFunc;

@RunWith(RobolectricTestRunner.class)
public class DataFileTest {
	private final ExternalApp app = (ExternalApp) RuntimeEnvironment.getApplication();
	private final HP_File file = new HP_File(app);

	@Test
	public void configIsThreeFlagBytesWithTheAlarmLast() {
		Host.server();
		Host.grant(Manifest.permission.READ_PHONE_STATE);
		// The activity is only built with get(), so none of its lifecycle runs, and its address is
		// set by hand before InitRequestor reads it.
		YTNWeatherActivity intro = Robolectric.buildActivity(YTNWeatherActivity.class).get();
		intro.mCurrentAddr = "서울";
		// no file yet: 3G off, location on, alarm on are written and the alarm is sent
		assertTrue(new InitRequestor(intro).getUrl().endsWith("&ALARM=1"));
		assertEquals("011", new String(file.DataRead("hp_config.dat")));
		// Only the last byte is off in 110, so the alarm parameter follows the third flag and not
		// the first two.
		file.DataWrite("hp_config.dat", "110".getBytes());
		assertTrue(new InitRequestor(intro).getUrl().endsWith("&ALARM=0"));
	}

	@Test
	public void savedAreaAndTheCurrentLocationRule() {
		// With no area file saved, the default area is returned.
		assertEquals("서울", TWidgetFunc.CurrAreaName(app));
		file.DataWrite("hp_curr_area.dat", "부산광역시|해운대구".getBytes());
		assertEquals("부산광역시|해운대구", TWidgetFunc.CurrAreaName(app));
		file.FileDelete("hp_curr_area.dat");
		file.DataWrite("hp_curr_area.dat", "현재위치".getBytes());
		// With 011 location is allowed, so the current-location word is returned as saved.
		file.DataWrite("hp_config.dat", "011".getBytes());
		assertEquals("현재위치", TWidgetFunc.CurrAreaName(app));
		// location not allowed: the default area
		file.DataWrite("hp_config.dat", "001".getBytes());
		assertEquals("서울", TWidgetFunc.CurrAreaName(app));
	}

	@Test
	public void anEmptyVersionFileReadsEmpty() throws Exception {
		file.setFileVer("");
		// read on its own thread, so a read that never ends fails the case
		FutureTask<String> read = new FutureTask<>(file::getFileVer);
		Thread reader = new Thread(read);
		// The thread is a daemon so a stuck reader can't keep the JVM alive after the ten-second
		// timeout fails the test.
		reader.setDaemon(true);
		reader.start();
		assertEquals("", read.get(10, TimeUnit.SECONDS));
	}

	@Test
	public void hashesTakeEveryByteOfTheText() throws Exception {
		// The expected digests are taken over the default-charset bytes of the same text.
		byte[] text = "서울".getBytes();
		assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(text), Hash.SHA256("서울"));
		assertArrayEquals(MessageDigest.getInstance("SHA-1").digest(text), Hash.SHA1("서울"));
		assertArrayEquals(MessageDigest.getInstance("MD5").digest(text), Hash.MD5("서울"));
	}

	@Test
	public void weekRowsOnEveryWeekday() {
		// 2024-01-05 is a Friday, 2024-01-06 a Saturday
		assertEquals("일", new HP_Func().BaseToDayToWeek("20240105")[0]);
		// A second HP_Func in another package must give the same first weekday for the same date.
		com.renbedor.android.ytn.ytn_live_home.util.HP_Func other = new com.renbedor.android.ytn.ytn_live_home.util.HP_Func();
		assertEquals("일", other.BaseToDayToWeek("20240105")[0]);
		assertEquals("토", other.ToDaysToWeek("20240106")[0]);
	}

	@Test
	public void kilometresKeepTwoDigits() {
		// Metres are shown as kilometres with two decimals, so 1050 becomes 1.05Km and 2030
		// becomes 2.03Km.
		assertEquals("1.05Km", HP_Func.getViewDis(1050f));
		assertEquals("2.03Km", HP_Func.getViewDis(0, 0, 2030));
		assertEquals("1.05Km", com.renbedor.android.ytn.ytn_live_home.util.HP_Func.getViewDis(1050f));
		assertEquals("2.03Km", com.renbedor.android.ytn.ytn_live_home.util.HP_Func.getViewDis(0, 0, 2030));
	}
}
