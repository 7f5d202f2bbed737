/*
 * Tests the home screen's live button. On Wi-Fi it opens LivePlayer on the decoded Wi-Fi stream
 * URL, and Back on the player's controller closes the player. With no network or with mobile data,
 * dialogs appear instead, and starting depends on the 3G setting in hp_config.dat.
 */
package kr.co.welbetix.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.MediaController;
import android.widget.VideoView;

import java.io.IOException;
import java.time.Duration;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import kr.co.welbetix.weather.ui.ConfigMain;
import kr.co.welbetix.weather.ui.LivePlayer;
import kr.co.welbetix.weather.util.HP_File;
import kr.co.welbetix.weather.util.TMediaController;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {
	/**
	 * Taps live and returns the newest dialog's message; String.valueOf turns the CharSequence
	 * into a String.
	 */
	private static String tapLive(Activity home) {
		home.findViewById(R.id.btn_live).performClick();
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void liveButtonOnWifiPlaysTheStreamUntilBack() throws IOException {
		Activity home = Host.startApp();
		ExternalApp app = (ExternalApp) home.getApplication();
		Host.network(home, ConnectivityManager.TYPE_WIFI);
		home.findViewById(R.id.btn_live).performClick();
		LivePlayer player = Host.follow(home);

		VideoView video = player.findViewById(R.id.player);
		// The init map holds the stream URL Base64-encoded; the player must be handed the decoded
		// form.
		String stream = new String(Base64.getDecoder().decode(app.initUrlMap.get("liveurl_wifi")));
		assertEquals(stream, shadowOf(video).getVideoURIString());
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

		// the phone's VideoView opens a MediaPlayer on the stream and holds it; Robolectric's leaves that to the host
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(60000, 0));
		MediaPlayer media = new MediaPlayer();
		media.setDataSource(stream);
		media.prepare();
		// Sets VideoView's private player field so that the prepared callback and the controller
		// work on a real prepared MediaPlayer.
		ReflectionHelpers.setField(video, "mMediaPlayer", media);
		shadowOf(video).getOnPreparedListener().onPrepared(media);
		// Advances the main looper by 100 ms so that UI work posted around onPrepared has run
		// before the controller is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		MediaController controller = ReflectionHelpers.getField(video, "mMediaController");
		assertTrue(controller instanceof TMediaController);
		assertTrue(controller.isShowing());

		// Only ACTION_DOWN makes TMediaController send its message; the idle delivers it to the
		// player's handler, which finishes the player.
		controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player.isFinishing());
	}

	@Test
	public void mobileDataNeedsThe3gOptInAndNoNetworkStartsNothing() {
		Activity home = Host.startApp();
		Host.network(home, null);
		// With no active network, the tap shows the unstable-network message and starts no screen.
		assertTrue(tapLive(home).startsWith("네트워크 연결이 불안정합니다"));
		assertNull(shadowOf(home).getNextStartedActivity());

		Host.network(home, ConnectivityManager.TYPE_MOBILE);
		assertTrue(tapLive(home).contains("3G허용 상태를 변경해 주세요"));
		Host.clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
		// With mobile data and no opt-in, the dialog's positive button sends the user to
		// ConfigMain.
		assertEquals(ConfigMain.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// With all three config bytes set to '1', the next tap warns about extra charges instead
		// of pointing to settings.
		new HP_File(home).DataWrite("hp_config.dat", new byte[] { '1', '1', '1' }); // 3G 허용
		assertTrue(tapLive(home).contains("추가 요금"));
		// Nothing starts until the charge warning is accepted; its positive button then opens
		// LivePlayer.
		assertNull(shadowOf(home).getNextStartedActivity());
		Host.clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals(LivePlayer.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
