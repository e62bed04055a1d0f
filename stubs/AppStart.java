/*
 * The start: runs the app from its launcher under Robolectric (the host, see Host) against the
 * stub server, until the player screen plays the first story, then prints what the screen shows.
 * Run: mvn -q test -Dtest=AppStart
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylario.app.huhuapp_two.R;
import com.sylario.app.huhuapp_two.StoryPlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		StoryPlay screen = Host.openPlayer();
		final ImageView play = (ImageView) screen.findViewById(R.id.imagePlay);
		Host.run(5000, () -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.pause);
		System.out.println("== Player screen");
		System.out.println("theme: " + screen.theme_name_tv.getText());
		System.out.println("story: " + screen.story_name_tv.getText());
		ListView list = (ListView) screen.findViewById(R.id.listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			System.out.println((row.findViewById(R.id.left_image).getVisibility() == View.VISIBLE ? " > " : "   ")
					+ ((TextView) row.findViewById(R.id.story_name_tv)).getText() + "  "
					+ ((TextView) row.findViewById(R.id.story_duration_tv)).getText());
		}
		System.out.println("play button shows: "
				+ (shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.pause ? "pause" : "play"));
		Notification notification = shadowOf((NotificationManager) screen
				.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		View shown = notification.contentView.apply(screen.getApplicationContext(), null);
		System.out.println("notification: " + ((TextView) shown.findViewById(R.id.notify_name)).getText()
				+ " / " + ((TextView) shown.findViewById(R.id.notify_actor)).getText());
	}
}
