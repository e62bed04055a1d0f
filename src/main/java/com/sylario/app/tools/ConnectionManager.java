package com.sylario.app.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.sylario.app.bean.ParseResultBean;
import com.sylario.app.bean.UserBean;
import com.sylario.app.huhuapp_two.R;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * Base of the screens that talk to the app's server: network checks, the posts and the login
 * answer. Every request goes through the one client, to the address in R.string.server_url.
 */
public class ConnectionManager extends Activity {

	public static final AsyncHttpClient client = new AsyncHttpClient() {
		/**
		 * The last handler of each caller: loopj 1.4.4 reaches a handler only through a weak
		 * reference once its request is done, so it is kept here until its answer has been handled.
		 */
		private final HashMap<Class<?>, ResponseHandlerInterface> handlers = new HashMap<Class<?>, ResponseHandlerInterface>();

		@Override
		protected RequestHandle sendRequest(DefaultHttpClient httpClient, HttpContext httpContext,
				HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
				Context context) {
			handlers.put(responseHandler.getClass(), responseHandler);
			// loopj 1.4.4 gives every request the client's one HttpContext, where requests that run
			// at once overwrite each other's connection: each request gets its own context.
			return super.sendRequest(httpClient, new BasicHttpContext(), uriRequest, contentType,
					responseHandler, context);
		}
	};

	/** The server's address, read from the resources when the first screen is created. */
	public static String serverUrl;

	/** Set when the user goes to the network settings, so that onResume logs in again. */
	public boolean isloginPOP = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		serverUrl = getString(R.string.server_url);
	}

	public boolean isConn(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	// 无网络时提示打开网络设置
	public void setNetworkMethod(final Context context) {
		new AlertDialog.Builder(context).setIcon(R.drawable.ic_launcher)
				.setMessage("网络连接不可用，是否进行设置？")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						isloginPOP = true;
						context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				}).setNegativeButton("取消", null).show();
	}

	/** Posts the form fields to the server; the request belongs to this screen. */
	public void ClientPost(List<NameValuePair> params, AsyncHttpResponseHandler handler) {
		RequestParams requestParams = new RequestParams();
		for (NameValuePair pair : params) {
			requestParams.put(pair.getName(), pair.getValue());
		}
		client.post(this, serverUrl, requestParams, handler);
	}

	public void connectCancel(Context context) {
		client.cancelRequests(context, true);
	}

	public void ShutDowns() {
		connectCancel(this);
	}

	public int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * Reads member_login's answer: {"error":"E00xx"}, or {"member_login":{"user_id", "token",
	 * "start_ad_url"}}, whose token is cached for the next login.
	 */
	public void parseULogin(String content, Context context) {
		try {
			JSONObject answer = new JSONObject(content);
			ParseResultBean.setIsErrorExist(answer.has("error"));
			ParseResultBean.setErrorCode(answer.optString("error", null));
			if (!ParseResultBean.isErrorExist) {
				JSONObject user = answer.getJSONObject("member_login");
				UserBean.myInfoBean.setUserId(user.getString("user_id"));
				UserBean.myInfoBean.setStart_ad_url(user.optString("start_ad_url"));
				ACache.get(context).put("token", user.getString("token"));
			}
		} catch (JSONException e) {
			Log.e("parseULogin", content, e);
			ParseResultBean.setIsErrorExist(true);
			ParseResultBean.setErrorCode("");
		}
	}
}
