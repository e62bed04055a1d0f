/*
 * STAND-IN for the Android system around the app (the host), under Robolectric. It launches
 * MainActivity as the launcher does, idles the main looper (its clock keeps pace with the real
 * one), starts each activity and service that the app asks for (a service stays alive across its
 * start intents), and stands in for the device's media decoder: every audio URL is a story of
 * DURATION ms. It holds no app logic; the start (AppStart) and the tests run the app through it.
 */
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.RuntimeEnvironment.getApplication;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.sylario.app.huhuapp_two.MainActivity;
import com.sylario.app.huhuapp_two.PlayerService;
import com.sylario.app.huhuapp_two.R;
import com.sylario.app.huhuapp_two.StoryPlay;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

public class Host {

	public static final int DURATION = 180000;
	private static StubServer server;
	/** Every activity and service intent that the app started, in order. */
	public static final List<Intent> started = new ArrayList<>();
	private static final List<ActivityController<?>> activities = new ArrayList<>();
	private static final Map<Class<?>, ServiceController<?>> services = new HashMap<>();
	private static int startId;

	/** The stub server, started on server_url's port when first asked for. */
	public static StubServer server() throws IOException {
		if (server == null) {
			Uri url = Uri.parse(getApplication().getString(R.string.server_url));
			server = StubServer.start(Paths.get("stubs"), url.getPort());
		}
		return server;
	}

	/** Launches MainActivity from the launcher. */
	public static MainActivity launch() throws IOException {
		server();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
		return (MainActivity) startActivity(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setClass(getApplication(), MainActivity.class));
	}

	/** Launches the app and runs it until the player screen plays its first story. */
	public static StoryPlay openPlayer() throws IOException {
		launch();
		run(60000, () -> PlayerService.mMediaPlayer != null && PlayerService.mMediaPlayer.isPlaying());
		return activity(StoryPlay.class);
	}

	/** The last activity of that type that the app started, or null. */
	public static ActivityController<?> controller(Class<?> type) {
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (type.isInstance(activities.get(i).get())) {
				return activities.get(i);
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public static <T> T activity(Class<T> type) {
		ActivityController<?> controller = controller(type);
		return controller == null ? null : (T) controller.get();
	}

	/** Runs the app until done holds or millis have passed; tells whether done held. */
	public static boolean run(long millis, BooleanSupplier done) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Intent intent;
			while ((intent = shadowOf(getApplication()).getNextStartedService()) != null) {
				started.add(intent);
				startService(intent);
			}
			while ((intent = shadowOf(getApplication()).getNextStartedActivity()) != null) {
				started.add(intent);
				if (intent.getComponent() != null) {
					startActivity(intent);
				}
			}
			if (done.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Ends what the last run started: every activity and service is destroyed. */
	public static void reset() {
		for (ActivityController<?> controller : activities) {
			controller.destroy();
		}
		for (ServiceController<?> controller : services.values()) {
			controller.destroy();
		}
		activities.clear();
		services.clear();
		started.clear();
	}

	private static Activity startActivity(Intent intent) {
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(
				type(intent).asSubclass(Activity.class), intent).setup();
		activities.add(controller);
		return controller.get();
	}

	private static void startService(Intent intent) {
		Class<? extends Service> type = type(intent).asSubclass(Service.class);
		ServiceController<? extends Service> controller = services.get(type) != null
				? services.get(type).withIntent(intent) : Robolectric.buildService(type, intent).create();
		services.put(type, controller);
		controller.startCommand(0, ++startId);
	}

	private static Class<?> type(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
