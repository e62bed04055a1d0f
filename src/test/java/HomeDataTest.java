import static org.junit.Assert.*;

import com.sylario.app.bean.ThemeCateBean;
import com.sylario.app.huhuapp_two.HuhuRefreshService;
import com.sylario.app.huhuapp_two.MainActivity;
import com.sylario.app.huhuapp_two.StoryPlay;
import com.sylario.app.tools.ACache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class HomeDataTest {

	private final ACache cache = ACache.get(RuntimeEnvironment.getApplication());

	@After
	public void tearDown() {
		Host.reset();
	}

	@SuppressWarnings("unchecked")
	private ArrayList<HashMap<String, Object>> firstPage() {
		return (ArrayList<HashMap<String, Object>>) cache.getAsObject("cache_story_list_1");
	}

	@Test
	public void splashLoadsTheFirstPageThenOpensThePlayer() throws Exception {
		Host.launch();
		assertTrue(Host.run(20000, () -> Host.activity(StoryPlay.class) != null));
		ArrayList<HashMap<String, Object>> list = firstPage();
		assertEquals(4, list.size());
		HashMap<String, Object> story = list.get(2);
		assertEquals(3, story.get("id"));
		assertEquals("st-moon", story.get("ident"));
		assertEquals("Good Night, Moon", story.get("title"));
		assertEquals("http://127.0.0.1:18080/files/story3.wav", story.get("filename"));
		assertEquals("02:30", story.get("duration"));
		assertEquals(2, story.get("cate_id"));
		assertEquals("Bedtime", story.get("catename"));
	}

	@Test
	public void cachedFirstPageOpensThePlayerAtOnce() throws Exception {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> story = new HashMap<String, Object>();
		story.put("id", 7);
		story.put("ident", "st-cached");
		story.put("title", "Cached");
		story.put("filename", "http://127.0.0.1:18080/files/story1.wav");
		story.put("duration", "01:00");
		list.add(story);
		cache.put("cache_story_list_1", list);
		MainActivity splash = Host.launch();
		assertTrue(Host.run(10000, () -> Host.activity(StoryPlay.class) != null));
		assertTrue(splash.isFinishing());
		// The cached page is not fetched again.
		Host.run(500, () -> false);
		assertEquals(1, firstPage().size());
	}

	@Test
	public void refreshServiceCachesTheCategoriesAndTheDownloadPage() throws Exception {
		Host.launch();
		assertTrue(Host.run(10000, () -> cache.getAsString("single_url_android") != null
				&& cache.getAsObject("theme_cate_2") != null));
		assertEquals(1, Host.started.get(0).getIntExtra("MSG", 0));
		assertEquals(HuhuRefreshService.class.getName(), Host.started.get(0).getComponent().getClassName());
		assertEquals("Fables", ((ThemeCateBean) cache.getAsObject("theme_cate_1")).getName());
		assertEquals("Bedtime", ((ThemeCateBean) cache.getAsObject("theme_cate_2")).getName());
		assertEquals("http://127.0.0.1:18080/files/download.png", cache.getAsString("image_single"));
		assertEquals("http://127.0.0.1:18080/files/story-app.apk", cache.getAsString("single_url_android"));
	}
}
