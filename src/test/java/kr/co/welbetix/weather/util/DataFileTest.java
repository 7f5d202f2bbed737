package kr.co.welbetix.weather.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;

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
		YTNWeatherActivity intro = Robolectric.buildActivity(YTNWeatherActivity.class).get();
		intro.mCurrentAddr = "서울";
		// no file yet: 3G off, location on, alarm on are written and the alarm is sent
		assertTrue(new InitRequestor(intro).getUrl().endsWith("&ALARM=1"));
		assertEquals("011", new String(file.DataRead("hp_config.dat")));
		file.DataWrite("hp_config.dat", "110".getBytes());
		assertTrue(new InitRequestor(intro).getUrl().endsWith("&ALARM=0"));
	}

	@Test
	public void savedAreaAndTheCurrentLocationRule() {
		assertEquals("서울", TWidgetFunc.CurrAreaName(app));
		file.DataWrite("hp_curr_area.dat", "부산광역시|해운대구".getBytes());
		assertEquals("부산광역시|해운대구", TWidgetFunc.CurrAreaName(app));
		file.FileDelete("hp_curr_area.dat");
		file.DataWrite("hp_curr_area.dat", "현재위치".getBytes());
		file.DataWrite("hp_config.dat", "011".getBytes());
		assertEquals("현재위치", TWidgetFunc.CurrAreaName(app));
		// location not allowed: the default area
		file.DataWrite("hp_config.dat", "001".getBytes());
		assertEquals("서울", TWidgetFunc.CurrAreaName(app));
	}
}
