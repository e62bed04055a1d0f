/*
 * Tests the player screen, StoryPlay, which every test reaches through Host.openPlayer: that
 * launches the splash and runs until PlayerService's media player plays. Host gives every audio
 * URL a fixed length of Host.DURATION, 180000 ms. It also records each started intent in
 * Host.started, which lastMsg scans backwards for the last "MSG" extra sent to PlayerService. The
 * screen is a three-page ViewPager with one dot per page in the ll layout, and assertPage checks
 * both together. tearDown resets Host so each test starts from a fresh launch.
 */
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sylario.app.huhuapp_two.PlayerService;
import com.sylario.app.huhuapp_two.R;
import com.sylario.app.huhuapp_two.StoryPlay;
import com.sylario.app.tools.ACache;
import com.sylario.app.widget.SeekArc;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class StoryPlayTest {

	private StoryPlay screen;
	private ViewPager pager;
	private LinearLayout dots;

	@Before
	public void setUp() throws Exception {
		screen = Host.openPlayer();
		pager = (ViewPager) screen.findViewById(R.id.viewpager);
		dots = (LinearLayout) screen.findViewById(R.id.ll);
	}

	@After
	public void tearDown() {
		Host.reset();
	}

	/**
	 * The current page's dot is disabled and the others enabled; for page 1, dots 0 and 2 are
	 * enabled and dot 1 is not.
	 */
	private void assertPage(int page) {
		assertEquals(page, pager.getCurrentItem());
		for (int i = 0; i < 3; i++) {
			assertEquals("dot " + i, i != page, dots.getChildAt(i).isEnabled());
		}
	}

	/** The MSG of the last intent that the screen sent to PlayerService. */
	private int lastMsg() {
		// Scans from the newest intent, skipping ones without a component (such as ACTION_VIEW)
		// and ones for other classes; 0 means none was found or it had no MSG.
		for (int i = Host.started.size() - 1; i >= 0; i--) {
			Intent intent = Host.started.get(i);
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(PlayerService.class.getName())) {
				return intent.getIntExtra("MSG", 0);
			}
		}
		return 0;
	}

	private int icon(int id) {
		// The shadow keeps the resource id the drawable was built from, so the result compares
		// directly with R.drawable ids.
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void opensOnTheStoryPageAndPlaysTheDefaultStory() throws Exception {
		assertEquals(3, pager.getAdapter().getCount());
		assertPage(1);
		assertEquals("The Fox and the Grapes", screen.story_name_tv.getText().toString());
		assertEquals("Fables", screen.theme_name_tv.getText().toString());
		// A play click sends MSG 1 and a pause click MSG 2 (see playButtonPausesAndPlays).
		assertEquals(1, lastMsg());

		// Opened again while the service plays that story: it asks nothing more.
		int sent = Host.started.size();
		screen.startActivity(new Intent(screen, StoryPlay.class));
		Host.run(1500, () -> false);
		// The one new intent is the StoryPlay activity itself; no new PlayerService intent follows
		// while that story plays.
		assertEquals(sent + 1, Host.started.size());
	}

	@Test
	public void buttonsDotsHeadersAndSwipesMoveThePages() {
		// imageMore leads to page 0 and imageList to page 2.
		screen.findViewById(R.id.imageMore).performClick();
		assertPage(0);
		screen.findViewById(R.id.imageList).performClick();
		assertPage(2);
		dots.getChildAt(1).performClick();
		assertPage(1);
		for (int id : new int[] { R.id.rl2, R.id.rl3, R.id.rl4, R.id.rl5, R.id.rl6, R.id.rl7 }) {
			// Moves to page 2 first, so each header's jump back to page 0 can be seen.
			pager.setCurrentItem(2);
			assertPage(2);
			screen.findViewById(id).performClick();
			assertPage(0);
		}
	}

	@Test
	public void playButtonPausesAndPlays() {
		// The icon turns to pause only once playback has begun, hence the wait.
		assertTrue(Host.run(3000, () -> icon(R.id.imagePlay) == R.drawable.pause));
		screen.findViewById(R.id.imagePlay).performClick();
		assertEquals(R.drawable.play, icon(R.id.imagePlay));
		// The service handles the pause intent only when Host.run starts it, so the player stops
		// after a delay.
		assertTrue(Host.run(3000, () -> !PlayerService.mMediaPlayer.isPlaying()));
		assertEquals(2, lastMsg());

		screen.findViewById(R.id.imagePlay).performClick();
		assertEquals(R.drawable.pause, icon(R.id.imagePlay));
		assertEquals("即将播放，请稍后", ShadowToast.getTextOfLatestToast());
		assertTrue(Host.run(3000, () -> PlayerService.mMediaPlayer.isPlaying()));
		assertEquals(1, lastMsg());
	}

	@Test
	public void listShowsTheStoriesAndATapPlaysOne() {
		ListView list = (ListView) screen.findViewById(R.id.listview);
		ListAdapter adapter = list.getAdapter();
		assertEquals(4, adapter.getCount());
		View first = adapter.getView(0, null, list);
		assertEquals("The Fox and the Grapes", text(first, R.id.story_name_tv));
		assertEquals("03:00", text(first, R.id.story_duration_tv));
		// left_image marks the row of the story now playing.
		assertEquals(View.VISIBLE, first.findViewById(R.id.left_image).getVisibility());
		View third = adapter.getView(2, null, list);
		assertNotEquals(View.VISIBLE, third.findViewById(R.id.left_image).getVisibility());

		int sent = Host.started.size();
		// Tapping row 2 switches the story, the cached current story and the marked row.
		third.performClick();
		assertEquals("Good Night, Moon", screen.story_name_tv.getText().toString());
		assertEquals("st-moon", ((HashMap<?, ?>) ACache.get(screen).getAsObject("play_current_story_info")).get("ident"));
		assertEquals(View.VISIBLE, adapter.getView(2, null, list).findViewById(R.id.left_image).getVisibility());
		// Exactly one more start, the PlayerService intent carrying MSG 1.
		assertTrue(Host.run(3000, () -> Host.started.size() == sent + 1));
		assertEquals(1, lastMsg());
	}

	@Test
	public void arcFollowsThePlayerAndADragSeeksIt() {
		final SeekArc arc = (SeekArc) screen.findViewById(R.id.seekArc);
		assertTrue(Host.run(3000, () -> arc.getProgress() > 0));
		// The arc's progress is in ms of playback, within a 50 ms tolerance.
		assertEquals(PlayerService.mMediaPlayer.getCurrentPosition(), arc.getProgress(), 50);

		long now = SystemClock.uptimeMillis();
		// Touches 10 px straight below the arc's centre.
		float x = arc.getWidth() / 2f, below = arc.getHeight() / 2f + 10;
		// Touching down pauses the player while the drag lasts.
		arc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, below, 0));
		assertFalse(PlayerService.mMediaPlayer.isPlaying());
		// Straight below the centre is half the arc: half the story, as max is its duration.
		arc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, below, 0));
		// Half the arc is DURATION / 2 = 90000 ms.
		assertTrue(Host.run(1000, () -> PlayerService.mMediaPlayer.getCurrentPosition() == Host.DURATION / 2));
		arc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, below, 0));
		assertTrue(PlayerService.mMediaPlayer.isPlaying());

		// The service goes on to another story: the screen follows it.
		screen.playMusic(22);
		assertTrue(Host.run(3000, () -> screen.story_name_tv.getText().toString().equals("The Hare and the Tortoise")));
	}

	@Test
	public void downloadButtonOpensOnlyApkUrls() {
		final ImageView button = (ImageView) screen.findViewById(R.id.downapp_btn);
		// The button shows the image of "image_single", in place of the layout's own.
		assertTrue(Host.run(5000, () -> icon(R.id.downapp_btn) != R.drawable.nopic));
		assertEquals(120, button.getDrawable().getIntrinsicWidth());
		button.performClick();
		assertTrue(Host.run(1000, () -> Intent.ACTION_VIEW.equals(Host.started.get(Host.started.size() - 1).getAction())));
		// The URL is the server base plus the single_url_android setting.
		assertEquals("http://127.0.0.1:18080/files/story-app.apk", Host.started.get(Host.started.size() - 1).getDataString());

		int sent = Host.started.size();
		// A .png URL is not an apk, so a click starts nothing within 200 ms.
		ACache.get(screen).put("single_url_android", "http://127.0.0.1:18080/files/download.png");
		button.performClick();
		Host.run(200, () -> false);
		assertEquals(sent, Host.started.size());
	}
}
