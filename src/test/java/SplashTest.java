/*
 * Tests the splash screen, MainActivity, under Robolectric through Host, which launches it, idles
 * the main looper, starts the activities and services it asks for, and points it at StubServer on
 * the loopback port. Each test begins with its own launch. tearDown then calls Host.reset, so
 * Host.started and the activity lookups see only the current test's launch. Static fields such as
 * UserBean.myInfoBean, ParseResultBean's error state, ConnectionManager.serverUrl and the server's
 * minVersion are not cleared by the reset, so the tests that change them put them back.
 */
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.ListView;

import com.sylario.app.bean.ParseResultBean;
import com.sylario.app.bean.UserBean;
import com.sylario.app.huhuapp_two.MainActivity;
import com.sylario.app.huhuapp_two.R;
import com.sylario.app.huhuapp_two.StoryPlay;
import com.sylario.app.tools.ACache;
import com.sylario.app.tools.ConnectionManager;
import com.sylario.app.tools.NetworkReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The tests read the "token" key here to tell whether a login succeeded.
	 */
	private final ACache cache = ACache.get(app);

	@After
	public void tearDown() {
		// Destroys every activity and service and clears Host.started; without it, the next test's
		// started.isEmpty() checks and controller lookups would see this test's screens.
		Host.reset();
	}

	private void disconnect() {
		// A null active network makes the device look offline, so tests call this before launch.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
	}

	@Test
	public void launchTakesDeviceValuesAStableUuidTheShareImageAndTheNetworkReceiver() throws Exception {
		// Clears the statics first, so the later polls can only succeed through this launch.
		MainActivity.TEST_IMAGE = null;
		NetworkReceiver.noConnectivity = false;
		MainActivity splash = Host.launch();
		UserBean me = UserBean.myInfoBean;
		assertEquals("Android", me.getOs());
		assertEquals(Build.VERSION.RELEASE, me.getOs_version());
		assertEquals(Build.MODEL, me.getDevice_name());
		assertEquals(splash.getResources().getDisplayMetrics().widthPixels + "", me.getScreen_w());
		// 32 lowercase hex digits, i.e. a UUID with no dashes.
		assertTrue(me.getUuId().matches("[0-9a-f]{32}"));
		assertTrue(Host.run(5000, () -> MainActivity.TEST_IMAGE != null && new File(MainActivity.TEST_IMAGE).length() > 0));
		// The receiver registered by the launch should read the extra and set noConnectivity.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		assertTrue(Host.run(2000, () -> NetworkReceiver.noConnectivity));

		// Relaunching after a reset must give the same uuid, so the uuid is kept across launches,
		// not made anew each time.
		String uuid = me.getUuId();
		Host.reset();
		Host.launch();
		assertEquals(uuid, UserBean.myInfoBean.getUuId());
	}

	@Test
	public void loginCachesTheTokenAndSendsItNextLaunch() throws Exception {
		// Run on to the player, so that nothing of this launch is left to start later.
		Host.openPlayer();
		assertNotNull(cache.getAsString("token"));
		assertFalse(ParseResultBean.isErrorExist);
		// The stub gives user_id as the uuid's place in registration order plus one, so it is
		// never empty.
		assertFalse(UserBean.myInfoBean.getUserId().isEmpty());
		String token = cache.getAsString("token");

		// A token that the server did not issue: E0004, and the splash stays.
		Host.reset();
		// StubServer answers E0004 when the sent token differs from the one it stored for that
		// uuid.
		cache.put("token", "not-issued");
		MainActivity splash = Host.launch();
		assertTrue(Host.run(10000, () -> "E0004".equals(ParseResultBean.getErrorCode())));
		assertTrue(ParseResultBean.isErrorExist);
		// A condition that never holds just lets the app run 300 ms, long enough for any delayed
		// start to show up in Host.started.
		Host.run(300, () -> false);
		assertFalse(splash.isFinishing());
		assertTrue(Host.started.isEmpty());

		// The issued token logs in again.
		Host.reset();
		// The server keeps this uuid's token after the reset, so the cached token matches and the
		// login passes.
		cache.put("token", token);
		Host.launch();
		assertTrue(Host.run(10000, () -> !ParseResultBean.isErrorExist));
		assertNull(ParseResultBean.getErrorCode());
	}

	@Test
	public void oldVersionShowsTheUpdateDialog() throws Exception {
		// The stub refuses any own_version below minVersion with E0014; the finally restores 2
		// even if an assertion fails.
		Host.server().minVersion = 99;
		try {
			Host.launch();
			assertTrue(Host.run(10000, () -> ShadowAlertDialog.getLatestAlertDialog() != null));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			assertEquals("请到电子市场更新您的软件！！", shadowOf(dialog).getMessage().toString());
			assertEquals("E0014", ParseResultBean.getErrorCode());
			assertTrue(Host.started.isEmpty());
		} finally {
			Host.server().minVersion = 2;
		}
	}

	@Test
	public void withoutNetworkTheSettingsDialogLogsInAgainOnResume() throws Exception {
		disconnect();
		MainActivity splash = Host.launch();
		// The dialog is already showing straight after launch, with no run in between.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		Host.run(300, () -> false);
		assertNull(cache.getAsString("token"));

		// The settings intent has no component, so Host records it in started but starts no
		// activity.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Host.run(2000, () -> splash.isloginPOP));
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, Host.started.get(0).getAction());
		// A login that fails (the server answers 404) offers the dialog again.
		String server = ConnectionManager.serverUrl;
		// The login POST now reaches StubServer's /files/ branch, where the missing file gives a
		// 404 with an empty body.
		ConnectionManager.serverUrl = server.replace("/api", "/files/none");
		// Pausing and resuming the splash, as on return from settings, triggers the login again.
		Host.controller(MainActivity.class).pause().resume();
		assertFalse(splash.isloginPOP);
		// A failed login shows a second dialog, distinct from the first.
		assertTrue(Host.run(10000, () -> ShadowAlertDialog.getLatestAlertDialog() != dialog));
		ConnectionManager.serverUrl = server;
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Host.run(2000, () -> splash.isloginPOP));
		Host.controller(MainActivity.class).pause().resume();
		assertTrue(Host.run(10000, () -> cache.getAsString("token") != null));
	}

	@Test
	public void aSplashClosedBeforeTheListArrivesOpensNothingLater() throws Exception {
		Host.launch();
		// Logged in: the splash has asked for the list and polls the cache for it.
		assertTrue(Host.run(10000, () -> cache.getAsString("token") != null));
		// Destroys the splash while it waits; a StoryPlay seen in the next 3.5 s could only have
		// been started after that.
		Host.reset();
		assertFalse(Host.run(3500, () -> Host.activity(StoryPlay.class) != null));
	}

	@Test
	public void broadcastOpensThePlayer() throws Exception {
		disconnect();
		MainActivity splash = Host.launch();
		app.sendBroadcast(new Intent("com.sylario.app.huhu.mainActivity"));
		assertTrue(Host.run(5000, () -> Host.activity(StoryPlay.class) != null));
		assertTrue(splash.isFinishing());
		// No list was cached: the player fetches it for its list page.
		ListView list = (ListView) Host.activity(StoryPlay.class).findViewById(R.id.listview);
		// 4 is the number of stories StubServer's story_list gives for the list page.
		assertTrue(Host.run(10000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 4));
	}

	@Test
	public void backCancelsThePendingLogin() throws Exception {
		MainActivity splash;
		// The stub server answers nothing while this test holds it.
		synchronized (Host.server()) {
			splash = Host.launch();
			splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		}
		assertTrue(splash.isFinishing());
		// The stalled answer arrives now; it must store no token and start nothing.
		Host.run(1000, () -> false);
		assertNull(cache.getAsString("token"));
		assertTrue(Host.started.isEmpty());
	}
}
