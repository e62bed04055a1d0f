import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.sylario.app.huhuapp_two.MainActivity;
import com.sylario.app.huhuapp_two.PlayerService;
import com.sylario.app.huhuapp_two.StoryPlay;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void deviceInfoFallsBackFromTheTelephonyIdToTheMacAndIsNullWithoutPermission() throws Exception {
		assertNull(MainActivity.getDeviceInfo(new ContextWrapper(app) {
			@Override
			public Object getSystemService(String name) {
				return null;
			}
		}));
		JSONObject info = new JSONObject(MainActivity.getDeviceInfo(app));
		assertEquals(info.getString("mac"), info.getString("device_id"));
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("35-209900-176148-1");
		assertEquals("35-209900-176148-1", new JSONObject(MainActivity.getDeviceInfo(app)).getString("device_id"));
	}

	@Test
	public void loadFileAsStringReadsTheWholeFile() throws Exception {
		File file = File.createTempFile("load", ".txt");
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 300; i++) {
			text.append("line ").append(i).append('\n');
		}
		Files.write(file.toPath(), text.toString().getBytes());
		assertEquals(text.toString(), MainActivity.loadFileAsString(file.getPath()));
	}

	@Test
	public void isNumericTakesDigitsOnlyAndShowTimeDropsHours() {
		assertTrue(PlayerService.isNumeric("0123"));
		assertFalse(PlayerService.isNumeric("-1"));
		assertFalse(PlayerService.isNumeric("1.5"));
		assertEquals("02:05", new PlayerService().ShowTime(3725000));
		assertEquals("00:59", new PlayerService().ShowTime(59999));
	}

	@Test
	public void checkNetworkAvailableWantsAConnectedWifiOrMobileNetwork() {
		StoryPlay screen = new StoryPlay();
		assertTrue(screen.checkNetworkAvailable(app));
		ShadowConnectivityManager networks = shadowOf(app.getSystemService(ConnectivityManager.class));
		networks.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		networks.setNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_BLUETOOTH, 0, true, NetworkInfo.State.CONNECTED));
		assertFalse(screen.checkNetworkAvailable(app));
	}
}
