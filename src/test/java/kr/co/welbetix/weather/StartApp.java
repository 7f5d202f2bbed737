/*
 * Starts the app through Host the way a user would and prints what it reaches: the screen class,
 * the current area and the text shown for it, chosen fields of the init answer, the names of the
 * visible temperature digit images, the weather text image, and the labels of the four home
 * buttons. It prints its findings and asserts nothing about the values.
 */
package kr.co.welbetix.weather;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: opens the app as a phone user does, against the stand-in server,
 * and prints the screen it reaches and what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		Activity screen = Host.startApp();
		ExternalApp app = (ExternalApp) screen.getApplication();
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		System.out.println("Area: " + app.mCurrentArea + " (shown as \"" + ((TextView) screen.findViewById(R.id.txt_addr)).getText() + "\")");
		System.out.println("Init answer: heat " + app.initUrlMap.get("heat") + ", icon " + app.initUrlMap.get("icon")
				+ ", rain " + app.initUrlMap.get("rain") + ", humidity " + app.initUrlMap.get("humidity") + ", wind " + app.initUrlMap.get("wind"));
		StringBuilder digits = new StringBuilder();
		// Hidden digit images are skipped, so only the shown ones print, in the order of this
		// array.
		for (int id : new int[] { R.id.img_blue_temp_minus, R.id.img_blue_temp_num3, R.id.img_blue_temp_num2, R.id.img_blue_temp_dot, R.id.img_blue_temp_num1 }) {
			View digit = screen.findViewById(id);
			if (digit.getVisibility() == View.VISIBLE)
				digits.append(' ').append(Host.imageName(digit, digit.getBackground()));
		}
		System.out.println("Temperature digits:" + digits);
		View text = screen.findViewById(R.id.img_weahter_text);
		System.out.println("Weather text image: " + Host.imageName(text, text.getBackground()));
		StringBuilder buttons = new StringBuilder();
		// Each button label is printed in brackets, so an empty label still shows up as [].
		for (int id : new int[] { R.id.btn_live, R.id.btn_weather, R.id.btn_schedule, R.id.btn_forecast })
			buttons.append(" [").append(((TextView) screen.findViewById(id)).getText()).append(']');
		System.out.println("Buttons:" + buttons);
	}
}
