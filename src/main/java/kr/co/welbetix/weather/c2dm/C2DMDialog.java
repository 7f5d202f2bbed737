/*
 * Shows a pushed weather message as a dialog over whatever is on screen, including the lock
 * screen, and can open the main weather activity from it. onCreate takes a screen-waking wake lock
 * and sets the lock-screen window flags. It then defers showDialog to the message loop, and
 * showDialog picks the dialog style from the keyguard state and wires up its button and dismiss
 * callbacks. The wake lock field is shared by onDestroy and a delayed release task; each releases
 * it only while it is held and then nulls it, so whichever runs first does the release.
 */
package kr.co.welbetix.weather.c2dm;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.view.Window;
import android.view.WindowManager;

import kr.co.welbetix.weather.R;
import kr.co.welbetix.weather.YTNWeatherActivity;
import kr.co.welbetix.weather.c2dm.ImitateToastDialog.DialogType;

public class C2DMDialog extends Activity {
	private static final String TAG="C2DMDialog";
	private String[] captions=null;
	private WakeLock wakeLock=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		captions=getResources().getStringArray(R.array.c2dm_dlg_captions);
		
		PowerManager pm=(PowerManager) getSystemService(Context.POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP turns the screen on as the lock is taken, and ON_AFTER_RELEASE
		// keeps it lit a little longer once the lock is released.
		wakeLock= pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
				PowerManager.ACQUIRE_CAUSES_WAKEUP |
				PowerManager.ON_AFTER_RELEASE, TAG);
		wakeLock.acquire();
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		
		// Runs showDialog on a later pass of the main thread's loop, after onCreate has returned
		// and the window flags are in place.
		new Handler().post(new Runnable() {
			
			@Override
			public void run() {
				showDialog();
			}
		});
	}

	@Override
	protected void onDestroy() {
		try {
			super.onDestroy();
			if(wakeLock!=null && wakeLock.isHeld()) {
				wakeLock.release();
				wakeLock=null;
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void showDialog() {
		final KeyguardManager km=(KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		
		String title=getIntent().getStringExtra("title");
		String contents=getIntent().getStringExtra("contents");
		
		// A locked device gets OK/Cancel buttons so the user can choose to open the app; an
		// unlocked one gets the button-less toast style, which closes itself.
		final DialogType type=km.inKeyguardRestrictedInputMode()?
				DialogType.Dialog_OkCancel: DialogType.Dialog_Toast;
		
		ImitateToastDialog messageDialog=new ImitateToastDialog(this, type, title, contents);
		messageDialog.setButtonCaptions(captions);
		messageDialog.setClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The clicked button code becomes the activity result, and only the positive
				// button launches the app.
				setResult(which);
				if(which==DialogInterface.BUTTON_POSITIVE) {
					launchYTNWeather();
				}
			}
		});
		messageDialog.setDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Each dismissal finishes this activity, and onDestroy then releases the wake lock
				// if it is still held.
				finish();
			}
		});
		messageDialog.showDialog();
		
		// on the lock screen, let the screen sleep again after a while
		if(km.inKeyguardRestrictedInputMode()) {
			// 15*1000 ms gives fifteen seconds of lit screen before the lock is dropped.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						if(wakeLock!=null && wakeLock.isHeld()) {
							wakeLock.release();
							wakeLock=null;
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 
			15*1000);
		}

	}
	
	private void launchYTNWeather() {
        Intent intent=new Intent(this, YTNWeatherActivity.class);
        intent.putExtra("launching_c2dm", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
}
