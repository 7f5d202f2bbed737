/*
 * Robolectric tests of the VOD tab: the program list, a program's clips (request 1005), the news
 * detail, the player's video address, recommended news, the placeholder image and empty feeds.
 * openVod reaches the tab from home and returns once program rows exist; loaded waits the same way
 * for any list, and title and text read a row's title or a view's text. The empty-feed test
 * rewrites the list addresses in the application's init URL map before the tab opens, so the tab
 * loads from them.
 */
package kr.co.welbetix.weather.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import kr.co.welbetix.weather.ExternalApp;
import kr.co.welbetix.weather.Host;
import kr.co.welbetix.weather.R;
import kr.co.welbetix.weather.network.InitParser;

@RunWith(RobolectricTestRunner.class)
public class VodTest {
	/** Home, then the VOD tab, with its program list loaded. */
	static VodMain openVod() {
		Activity home = Host.startApp();
		home.findViewById(R.id.bottomMenu2).performClick();
		VodMain vod = Host.follow(home);
		ListView programs = vod.findViewById(R.id.list_item);
		Host.waitFor(() -> programs.getAdapter().getCount() > 0);
		return vod;
	}

	static ListView loaded(Activity screen, int list) {
		ListView view = screen.findViewById(list);
		// The adapter can still be null before the first load, so it is checked before counting.
		Host.waitFor(() -> view.getAdapter() != null && view.getAdapter().getCount() > 0);
		return view;
	}

	static String title(ListView list, int row) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.news_title)).getText().toString();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void programClipsDetailAndPlay() {
		VodMain vod = openVod();
		// Row 1 is the program whose code 0300 the clip request must carry.
		shadowOf((ListView) vod.findViewById(R.id.list_item)).performItemClick(1);
		VodProgramList program = Host.follow(vod);
		ListView clips = loaded(program, R.id.list_pro);
		List<Map<String, String>> asked = Host.server().received("1005");
		assertEquals("0300", asked.get(asked.size() - 1).get("PROGRAMCODE"));
		assertEquals("평일 12:30", text(program, R.id.txt_program_time));
		assertEquals(3, clips.getAdapter().getCount());
		assertEquals("오후 황사 주의", title(clips, 0));

		shadowOf(clips).performItemClick(0);
		NewsDetail detail = Host.follow(program);
		assertEquals("오후 황사 주의", text(detail, R.id.txt_title));
		// The detail is switched to a Wi-Fi network before play is tapped, which here leads
		// straight to the player.
		Host.network(detail, ConnectivityManager.TYPE_WIFI);
		detail.findViewById(R.id.img_vod_btn).performClick();
		LivePlayer player = Host.follow(detail);
		// The video address is the server's base followed by the clip's vod path.
		assertEquals(Host.server().base() + "vod/N0301.mp4",
				shadowOf((VideoView) player.findViewById(R.id.player)).getVideoURIString());
	}

	@Test
	public void recommendedNewsOpensItsOwnItem() {
		VodMain vod = openVod();
		vod.findViewById(R.id.txt_recommand).performClick();
		ListView news = loaded(vod, R.id.list_item_sub);
		assertEquals(3, news.getAdapter().getCount());
		String second = title(news, 1);

		shadowOf(news).performItemClick(1);
		NewsDetail detail = Host.follow(vod);
		assertEquals("환절기 건강 관리", second);
		assertEquals(second, text(detail, R.id.txt_title));
	}

	@Test
	public void newProgramWithoutImageOrClips() {
		VodMain vod = openVod();
		ListView programs = vod.findViewById(R.id.list_item);
		View row = programs.getAdapter().getView(0, null, programs);
		ImageView image = row.findViewById(R.id.program_image);
		// An empty name means the view no longer shows a named resource drawable.
		Host.waitFor(() -> Host.imageName(image, image.getDrawable()).isEmpty()); // the program's own image arrived
		// Reusing the row checks that binding a program with no image resets the view to the
		// placeholder instead of keeping the previous image.
		programs.getAdapter().getView(3, row, programs); // the row reused for the program that has none yet
		assertEquals("no_image_program", Host.imageName(image, image.getDrawable()));

		shadowOf(programs).performItemClick(3);
		VodProgramList program = Host.follow(vod);
		Host.waitFor(() -> !text(program, R.id.txt_program_time).isEmpty());
		assertEquals("토요일 18:00", text(program, R.id.txt_program_time));
		// A program with no clips still loads its time and shows an empty clip list.
		assertEquals(0, ((ListView) program.findViewById(R.id.list_pro)).getAdapter().getCount());
	}

	@Test
	public void emptyFeedsShowEmptyLists() {
		Activity home = Host.startApp();
		// the list addresses answered with the server's plain OK and no items
		String empty = Host.server().gateway() + "?JOBCODE=2001&WCD=W000";
		// Both list addresses are replaced before the tab opens, so both lists load from the empty
		// answer.
		Map<String, String> urls = ((ExternalApp) home.getApplication()).initUrlMap;
		urls.put(InitParser.ProgramList, empty);
		urls.put(InitParser.RecommendNews, empty);
		home.findViewById(R.id.bottomMenu2).performClick();
		VodMain vod = Host.follow(home);
		// The wait dialog closing marks the load as answered before the empty list is checked.
		Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, ((ListView) vod.findViewById(R.id.list_item)).getAdapter().getCount());

		vod.findViewById(R.id.txt_recommand).performClick();
		Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, ((ListView) vod.findViewById(R.id.list_item_sub)).getAdapter().getCount());
	}
}
