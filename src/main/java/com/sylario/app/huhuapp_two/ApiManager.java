package com.sylario.app.huhuapp_two;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sylario.app.tools.ACache;
import com.sylario.app.tools.ConnectionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/** The server's data modules, cached for the screens and the player. */
public class ApiManager {

	/** Posts one module's JSON parameters, as member_login is posted. */
	static void post(String module, String json, AsyncHttpResponseHandler handler) {
		ConnectionManager.client.post(ConnectionManager.serverUrl,
				new RequestParams("u", "{}", module, json), handler);
	}

	/**
	 * Fetches one page of the story list and caches it as "cache_story_list_<page>": an
	 * ArrayList of the stories, each a HashMap of the fields that the server sends (id, ident,
	 * title, filename, duration, cate_id, catename).
	 */
	public static void getStoryList(final ACache mcache, final int page) {
		post("story_list", "{\"page\":" + page + "}", new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				try {
					JSONArray stories = new JSONObject(content).getJSONArray("story_list");
					ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
					for (int i = 0; i < stories.length(); i++) {
						JSONObject story = stories.getJSONObject(i);
						HashMap<String, Object> item = new HashMap<String, Object>();
						for (Iterator<String> keys = story.keys(); keys.hasNext();) {
							String key = keys.next();
							item.put(key, story.get(key));
						}
						list.add(item);
					}
					mcache.put("cache_story_list_" + page, list);
				} catch (JSONException e) {
					Log.e("getStoryList", content, e);
				}
			}
		});
	}
}
