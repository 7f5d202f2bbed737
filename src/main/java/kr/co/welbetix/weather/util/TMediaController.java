package kr.co.welbetix.weather.util;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.MediaController;

/**
 * MediaController of the live player: Back on the controller sends message 0 to the player's
 * handler, which closes the player.
 */
public class TMediaController extends MediaController {
	private Handler mHandler;

	public TMediaController(Context context, Handler handler) {
		super(context);
		mHandler = handler;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// Sent on key down only, so one press closes the player once.
				mHandler.sendEmptyMessage(0);
			}
			// Back is consumed on key up as well, so the controller's own Back handling never
			// runs.
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
