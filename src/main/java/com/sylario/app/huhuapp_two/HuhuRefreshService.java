package com.sylario.app.huhuapp_two;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.sylario.app.bean.ThemeCateBean;
import com.sylario.app.tools.ACache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Refreshes the home data that the player reads. MSG 1: each theme category as "theme_cate_<id>",
 * and the download page's "image_single" and "single_url_android".
 */
public class HuhuRefreshService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getIntExtra("MSG", 0) == 1) {
			final ACache mcache = ACache.get(this);
			ApiManager.post("theme_cate", "{}", new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					try {
						JSONArray cates = new JSONObject(content).getJSONArray("theme_cate");
						for (int i = 0; i < cates.length(); i++) {
							JSONObject item = cates.getJSONObject(i);
							ThemeCateBean cate = new ThemeCateBean();
							cate.setId(item.getInt("id"));
							cate.setName(item.getString("name"));
							mcache.put("theme_cate_" + cate.getId(), cate);
						}
					} catch (JSONException e) {
						Log.e("theme_cate", content, e);
					}
				}
			});
			ApiManager.post("download_info", "{}", new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					try {
						JSONObject info = new JSONObject(content).getJSONObject("download_info");
						mcache.put("image_single", info.getString("image_single"));
						mcache.put("single_url_android", info.getString("single_url_android"));
					} catch (JSONException e) {
						Log.e("download_info", content, e);
					}
				}
			});
		}
		return START_NOT_STICKY;
	}
}
