/*
 * Wraps one private preference file that holds two boolean flags, each read with its own default
 * and written with apply().
 */
package kr.co.welbetix.weather.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept in the app's SharedPreferences.
 */
public class sharedPreferences {
	private static final String PREF_NAME = "weather_pref";
	private static final String GRANTED_LOCATION = "granted_location";
	private static final String FIRST_PERMISSION_NOTICE = "first_permission_notice";

	private SharedPreferences mPref;

	public sharedPreferences(Context context) {
		mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	// 앱에서 위치 권한을 허용했는지 여부
	public boolean getGrantedLocation() {
		// Defaults to false, so a fresh install counts as not granted until something stores true.
		return mPref.getBoolean(GRANTED_LOCATION, false);
	}

	public void setGrantedLocation(boolean granted) {
		// apply() updates the in-memory values at once, so a following get sees the new flag
		// before the disk write finishes.
		mPref.edit().putBoolean(GRANTED_LOCATION, granted).apply();
	}

	// 첫 실행 권한 안내를 보여야 하는지 여부
	public boolean getFirstPermissionNotice() {
		// Defaults to true, so the notice is due on a first run until false is stored.
		return mPref.getBoolean(FIRST_PERMISSION_NOTICE, true);
	}

	public void setFirstPermissionNotice(boolean notice) {
		mPref.edit().putBoolean(FIRST_PERMISSION_NOTICE, notice).apply();
	}
}
