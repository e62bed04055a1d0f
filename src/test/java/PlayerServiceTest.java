import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.sylario.app.huhuapp_two.PlayerService;
import com.sylario.app.huhuapp_two.R;
import com.sylario.app.huhuapp_two.StoryPlay;
import com.sylario.app.tools.ACache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {

	private StoryPlay screen;
	private ACache cache;
	private ArrayList<HashMap<String, Object>> list;

	@Before
	@SuppressWarnings("unchecked")
	public void setUp() throws Exception {
		screen = Host.openPlayer();
		cache = ACache.get(screen);
		list = (ArrayList<HashMap<String, Object>>) cache.getAsObject("cache_story_list_1");
	}

	@After
	public void tearDown() {
		Host.reset();
	}

	@SuppressWarnings("unchecked")
	private String current() {
		return ((HashMap<String, Object>) cache.getAsObject("play_current_story_info")).get("ident").toString();
	}

	private static boolean plays(int index) {
		return PlayerService.mMediaPlayer.isPlaying() && shadowOf(PlayerService.mMediaPlayer).getDataSource()
				.equals(DataSource.toDataSource("http://127.0.0.1:18080/files/story" + (index + 1) + ".wav"));
	}

	private void send(int msg) {
		screen.playMusic(msg);
		Host.run(300, () -> false);
	}

	private static void await(BooleanSupplier condition) {
		assertTrue(Host.run(5000, condition));
	}

	private void command(String command) {
		screen.sendBroadcast(new Intent(PlayerService.SERVICECMD).putExtra(PlayerService.CMDNAME, command));
		Host.run(100, () -> false);
	}

	private void complete() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Host.DURATION));
		Host.run(300, () -> false);
	}

	private String[] notificationTexts() {
		NotificationManager manager = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
		if (shadowOf(manager).getNotification(1) == null) {
			return null;
		}
		View shown = shadowOf(manager).getNotification(1).contentView.apply(screen.getApplicationContext(), null);
		return new String[] { ((TextView) shown.findViewById(R.id.notify_name)).getText().toString(),
				((TextView) shown.findViewById(R.id.notify_actor)).getText().toString() };
	}

	@Test
	public void msg1PlaysTheCurrentStoryFromItsSavedPointAndRecordsHistory() {
		assertTrue(plays(0));
		// Just after the service's first save of the playing point, so its next save (4 s on) is far.
		await(() -> cache.getAsInt("story_play_last_1") != null);
		cache.put("story_play_last_3", 5000);
		cache.put("play_current_story_info", list.get(2));
		send(1);
		await(() -> plays(2));
		assertTrue(PlayerService.mMediaPlayer.getCurrentPosition() >= 5000);
		cache.put("play_current_story_info", list.get(0));
		send(1);
		@SuppressWarnings("unchecked")
		ArrayList<HashMap<String, Object>> history = (ArrayList<HashMap<String, Object>>) cache.getAsObject("cache_history_list");
		assertEquals(2, history.size());
		assertEquals("st-fox", history.get(0).get("ident"));
		assertEquals("st-moon", history.get(1).get("ident"));

		// An id below 1 is not played, nor recorded.
		HashMap<String, Object> bad = new HashMap<String, Object>(list.get(3));
		bad.put("id", 0);
		cache.put("play_current_story_info", bad);
		send(1);
		assertTrue(plays(0));
		assertEquals(2, ((ArrayList<?>) cache.getAsObject("cache_history_list")).size());
	}

	@Test
	public void msg2AndTheNotificationPauseButtonToggle() {
		send(2);
		assertFalse(PlayerService.mMediaPlayer.isPlaying());
		send(2);
		assertTrue(PlayerService.mMediaPlayer.isPlaying());
		screen.sendBroadcast(new Intent(PlayerService.TOGGLEPAUSE_ACTION));
		Host.run(100, () -> false);
		assertFalse(PlayerService.mMediaPlayer.isPlaying());
		command(PlayerService.CMDTOGGLEPAUSE);
		assertTrue(PlayerService.mMediaPlayer.isPlaying());
	}

	@Test
	public void previousAndNextWrapAroundTheList() {
		send(21);
		assertEquals("st-owl", current());
		await(() -> plays(3));
		send(22);
		assertEquals("st-fox", current());
		command(PlayerService.CMDNEXT);
		assertEquals("st-hare", current());
		command(PlayerService.CMDPREVIOUS);
		screen.sendBroadcast(new Intent(PlayerService.PREVIOUS_ACTION));
		Host.run(100, () -> false);
		assertEquals("st-owl", current());
		screen.sendBroadcast(new Intent(PlayerService.NEXT_ACTION));
		await(() -> plays(0));
	}

	@Test
	public void completionGoesOnRepeatsInSingleModeAndStopsAfterThisOne() {
		complete();
		assertTrue(plays(1));
		cache.put("play_loop_state", "single");
		complete();
		assertTrue(plays(1));
		cache.put("more_sleep_int", 1);
		complete();
		assertFalse(PlayerService.mMediaPlayer.isPlaying());
		assertEquals("st-hare", current());
	}

	@Test
	public void notificationShowsTheStoryAndGoesWithoutOne() {
		assertArrayEquals(new String[] { "The Fox and the Grapes", "Fables" }, notificationTexts());
		// The service runs in the foreground, whose notification id must not be 0.
		NotificationManager manager = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNull(shadowOf(manager).getNotification(0));
		assertEquals(2, shadowOf(manager).size());
		send(22);
		await(() -> plays(1));
		assertArrayEquals(new String[] { "The Hare and the Tortoise", "Fables" }, notificationTexts());
		cache.remove("play_current_story_info");
		send(2);
		assertNull(notificationTexts());
	}

	@Test
	public void serviceCommandsPausePlayAndStop() {
		command(PlayerService.CMDPAUSE);
		assertFalse(PlayerService.mMediaPlayer.isPlaying());
		command(PlayerService.CMDPLAY);
		assertTrue(PlayerService.mMediaPlayer.isPlaying());
		Host.run(300, () -> false);
		command(PlayerService.CMDSTOP);
		assertFalse(PlayerService.mMediaPlayer.isPlaying());
		await(() -> PlayerService.mMediaPlayer.getCurrentPosition() == 0);
	}

	@Test
	public void ringingCallHaltsPlaybackOnlyWhenItPlays() {
		TelephonyManager telephony = (TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE);
		send(2);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(PlayerService.mMediaPlayer).getState());
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		send(2);
		assertTrue(PlayerService.mMediaPlayer.isPlaying());
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(PlayerService.mMediaPlayer.isPlaying());
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(PlayerService.mMediaPlayer).getState());
	}

	@Test
	public void savedPointIsKeptUntilTheLastEightSeconds() {
		await(() -> cache.getAsInt("story_play_last_1") != null);
		cache.put("story_play_last_1", Host.DURATION - 7000);
		send(1);
		await(() -> cache.getAsInt("story_play_last_1") == null);
	}

	@Test
	public void wifiOnlyAutoPlayGoesOnOverWifiAndStopsOverMobileData() {
		cache.put("auto_play", 1);
		complete();
		assertTrue(plays(1));
		ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, false));
		complete();
		assertFalse(PlayerService.mMediaPlayer.isPlaying());
	}

	@Test
	public void destroyingTheServiceStopsTheTimerThatSavesThePlayingPoint() throws Exception {
		await(() -> cache.getAsInt("story_play_last_1") != null);
		Field timer = PlayerService.class.getDeclaredField("mTimer");
		timer.setAccessible(true);
		Host.reset();
		assertNull(timer.get(null));
	}

	@Test
	public void sleepTimeStopsOnlyOnceItHasPassed() {
		cache.put("more_sleep_int", 3);
		cache.put("play_start_time", System.currentTimeMillis());
		complete();
		assertTrue(plays(1));
		cache.put("play_start_time", System.currentTimeMillis() - 30 * 60 * 1000);
		complete();
		assertFalse(PlayerService.mMediaPlayer.isPlaying());
	}
}
