package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Firebase's instance-id client (Google's push-token service, which can't be had
 * here): the token is made once on the device and kept in the app's preferences.
 */
public class FirebaseInstanceId {
	private static FirebaseInstanceId instance;
	static Context context;

	public static synchronized FirebaseInstanceId getInstance() {
		if (instance == null)
			instance = new FirebaseInstanceId();
		return instance;
	}

	public String getToken() {
		SharedPreferences prefs = context.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE);
		String token = prefs.getString("token", null);
		if (token == null) {
			// Made here at random. Firebase fetches its token from its servers.
			token = UUID.randomUUID().toString();
			prefs.edit().putString("token", token).apply();
		}
		return token;
	}
}
