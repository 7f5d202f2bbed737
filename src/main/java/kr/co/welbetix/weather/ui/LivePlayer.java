/*
 * Plays a video stream full screen and closes when the stream ends or the user presses back. The
 * LIVE_URL extra holds the address in Base64; onCreate decodes it, gives it to the VideoView and
 * registers this activity as the prepared, completion and error listener. Once playback is
 * prepared, the loading view is hidden and a TMediaController is attached together with mHandler.
 */
package kr.co.welbetix.weather.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.VideoView;

import kr.co.welbetix.weather.R;
import kr.co.welbetix.weather.util.Base64Encoding;
import kr.co.welbetix.weather.util.HP_Func;
import kr.co.welbetix.weather.util.TMediaController;

public class LivePlayer extends Activity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener
{
	private VideoView		mVideoView		= null;
	private Context			mCtx;
	private String 			mLiveUrl;
	private Button			mClose;
	
	/**
	 * Message code 0 finishes the activity, and other codes are ignored.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 0:
					finish();
					break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.act_live);
		
		mLiveUrl = getIntent().getStringExtra("LIVE_URL");
		// LIVE_URL must be present, because getBytes is called on it directly.
		mLiveUrl = new String(Base64Encoding.decodeBase64(mLiveUrl.getBytes()));
        Log.e("LivePlayer :: ", mLiveUrl);
		
		mCtx = this;
		initLayout();
		
		mVideoView.setVideoURI(Uri.parse(mLiveUrl));

		mVideoView.setOnPreparedListener(this);
		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnErrorListener(this);
		mVideoView.start();
	}
	
	private void initLayout(){
		mVideoView	= (VideoView) findViewById(R.id.player);
	}

	public void onPrepared(MediaPlayer mp) {
		View loadingIndicator = findViewById(R.id.loading);
		// The controller is attached only when the layout has the loading view; otherwise the
		// video plays without controls.
		if (loadingIndicator != null)
		{
			
			loadingIndicator.setVisibility(View.GONE);
			final TMediaController mc = new TMediaController(this, mHandler);
			mc.setAnchorView(mVideoView);
			mVideoView.setMediaController(mc);
			
			// show(0) runs 100 ms later through the video view's message queue, after the
			// controller has been anchored and set.
			mVideoView.postDelayed(new Runnable(){
				public void run(){
					mc.show(0);
				}
			}, 100);
		}
	}
	

	@Override
	public void onCompletion(MediaPlayer mp) {
		finish();
	}
	
	@Override //Activity KeyDown
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode)
		{
		// Back finishes the activity on key down and returns true, so the default back handling
		// does not run. Other keys go to the superclass.
		case KeyEvent.KEYCODE_BACK:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override  //Activity configschg
	public Object onRetainNonConfigurationInstance() {
		return super.onRetainNonConfigurationInstance();
	}
	
	@Override  //Activity configschg
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override  //MediaPlayer Error
	public boolean onError(MediaPlayer player, int what, int extra) {
		HP_Func.Debug("%d, %d", what, extra);
		// Returning false lets VideoView show its error dialog, whose button calls onCompletion,
		// which closes the activity.
		return false;
	}
}
