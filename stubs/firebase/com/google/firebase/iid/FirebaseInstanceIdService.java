package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase's instance-id service (Google's push-token service, which can't be had
 * here): started with the INSTANCE_ID_EVENT intent, it calls onTokenRefresh().
 */
public class FirebaseInstanceIdService extends Service {
	public void onTokenRefresh() {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && "com.google.firebase.INSTANCE_ID_EVENT".equals(intent.getAction())) {
			FirebaseInstanceId.context = getApplicationContext();
			onTokenRefresh();
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
