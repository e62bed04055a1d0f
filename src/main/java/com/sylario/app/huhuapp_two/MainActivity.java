/*
 * Splash screen that gathers device details into the shared UserBean.myInfoBean, derives a uuid
 * and, when a connection exists, sends a login JSON as the member_login parameter through
 * ClientPost. A login response without an error starts HuhuRefreshService and opens StoryPlay once
 * a story list sits in the ACache under cache_story_list_1, polling for it on a Timer when it is
 * absent. Without a connection, or when the request fails, control goes to setNetworkMethod, and
 * onResume retries the login when isloginPOP is set. A background thread writes a share icon JPEG
 * and stores its path in TEST_IMAGE. A receiver registered between onStart and onStop opens
 * StoryPlay on a matching broadcast.
 */
package com.sylario.app.huhuapp_two;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylario.app.bean.ParseResultBean;
import com.sylario.app.bean.UserBean;
import com.sylario.app.tools.ACache;
import com.sylario.app.tools.ConnectionManager;
import com.sylario.app.tools.DeviceUuidFactory;
import com.sylario.app.tools.ErrorCode;
import com.sylario.app.tools.NetworkReceiver;
import com.sylario.app.tools.UserHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

//欢迎页面
public class MainActivity extends ConnectionManager implements Handler.Callback {

	/**
	 * Path of the share icon written by initImagePath on a background thread; it becomes null when
	 * writing fails.
	 */
	public static String TEST_IMAGE;

	/**
	 * Starts with a slash so it can be appended directly to a directory path.
	 */
	private static final String FILE_NAME = "/share_icon_100.jpg";
	protected static final String LOG = "MainActivity";
	private int flag = 0;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected ImageLoader imageLoader2 = ImageLoader.getInstance();
	ParseResultBean resultBean;
	UserBean userBean;
	/**
	 * 闪屏成功后的id
	 */
	public int start_count;
	/**
	 * Polling timer created only by getHomeInfo when no story list is cached; the task or
	 * onDestroy cancels it and sets it back to null.
	 */
	private Timer timer1;
	public Handler handler = new Handler();

	/**
	 * 缓存临时变量
	 */
	private ACache mcache;

	/**
	 * 错误码 类
	 */
	private ErrorCode errorCode;

	/**
	 * 错误 白名单
	 */
	private ArrayList<HashMap<String, Object>> mcache_ad;
	/**
	 * 切换界面 数据
	 */
	private ArrayList<HashMap<String, Object>> mcache_loading;

	/**
	 * Loading界面上的 图片 地址 图片文件
	 */
	private String loading_img;

	/**
	 * Loading界面 跳转 的链接
	 */
	private String loading_url;

	/**
	 * Loading页面 分享标题
	 */
	private String loading_title;

	/**
	 * Loading页面 分享内容
	 */
	private String loading_share_content;

	/**
	 * Loading页面 分享图片地址
	 */
	private String loading_share_image;

	/**
	 * 网络状态监听
	 */
	private NetworkReceiver networkReceiver;

	ImageView loading_image, ad_pass_btn;
	private ImageView imageView1;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The platform requires window features before content is added, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The cache must exist before init() and getHomeInfo() read the token and story list from
		// it.
		mcache = ACache.get(this);
		setContentView(R.layout.activity_loading);
		imageView1 = (ImageView) findViewById(R.id.imageView1);

		// 告诉mainActivity已被初始化
		UserHelper.hasDestroyedApp = false;

		userBean = new UserBean();
		userBean.myInfoBean();

		// 获得系统相关的值
		UserBean.myInfoBean.setOs_version(android.os.Build.VERSION.RELEASE);
		UserBean.myInfoBean.setOs("Android");
		UserBean.myInfoBean.setDevice_name(android.os.Build.MODEL);
		// Screen size is stored as strings, e.g. a 1080x1920 display gives screen_w "1080" and
		// screen_h "1920".
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		UserBean.myInfoBean.setScreen_h(dm.heightPixels + "");
		UserBean.myInfoBean.setScreen_w(dm.widthPixels + "");
		// 获取唯一编号uuid
		getDeviceUuid();

		// getDeviceUuid() has already run at this point, so the uuid is set before init() puts it
		// into the login JSON.
		Log.d("push",
				"----start-----start-----start-----start-----start-----start-----start-----start");
		printKeyValue();// 打印启动时传进来的信息；
		// 判断网络是否已经连接
		if (!isConn(getApplicationContext())) {

			Log.d("Main", "onCreate1");
			// Login is skipped here; onResume calls init() when isloginPOP is true.
			NetworkReceiver.noConnectivity = true;
			setNetworkMethod(this);

		} else {

			mcache.getAsString("authLoginType");
			init();
		}

		// Registered in onCreate, so it stays active until onDestroy unregisters it, unlike the
		// onStart/onStop broadcast receiver.
		networkReceiver = new NetworkReceiver();

		IntentFilter networkFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, networkFilter);

		// This handler is bound to this activity's handleMessage callback on the main looper.
		final Handler handler = new Handler(this);
		new Thread() {

			/**
			 * 在后台线程中初始化分享图片
			 */
			public void run() {

				// Disk writes and bitmap compression run here instead of on the main thread.
				initImagePath();
				handler.sendEmptyMessageDelayed(1, 100);
			};
		}.start();

		try {
			ApplicationInfo appInfo = this.getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			appInfo.metaData.getString("UMENG_CHANNEL");

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取设备信息(mac 和 device_id)的 JSON 字符串，失败时返回 null
	 */
	public static String getDeviceInfo(Context context) {
		String s;
		try {
			JSONObject json = new JSONObject();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);
			// An empty or null device id falls back to the MAC and then to ANDROID_ID, while the
			// mac key always keeps the raw MAC; any exception makes the method return null.
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}
			if (TextUtils.isEmpty(device_id)) {
				device_id = Settings.Secure.getString(
						context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}
			json.put("device_id", device_id);
			s = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
			s = null;
		}
		return s;
	}

	// 打印 intent 中的所有附加信息
	private void printKeyValue() {
		Bundle bun = getIntent().getExtras();
		if (bun != null) {
			Set<String> keySet = bun.keySet();
			for (String key : keySet) {
				// Values are read with getString, so non-string extras are logged as null.
				String value = bun.getString(key);
				Log.i("push", key + ":" + value);
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	/**
	 * <p>
	 * 方法名称: initImagePath|描述: 初始化分享图片路径
	 * </p>
	 */
	private void initImagePath() {
		try {
			// External storage is used only if it is mounted and its root exists; otherwise the
			// app's private files directory is used.
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())
					&& Environment.getExternalStorageDirectory().exists()) {
				TEST_IMAGE = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + FILE_NAME;
			} else {
				TEST_IMAGE = getApplication().getFilesDir().getAbsolutePath()
						+ FILE_NAME;
			}
			Log.i("TEST_IMAGE", TEST_IMAGE);
			File file = new File(TEST_IMAGE);
			// An existing file is kept unchanged, so the icon is written only once, as a JPEG at
			// quality 60.
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(),
						R.drawable.share_icon_100);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.JPEG, 60, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			// Any Throwable, including a failed decode, leaves TEST_IMAGE null so callers can tell
			// no icon is available.
			t.printStackTrace();
			TEST_IMAGE = null;
		}
	}

	@Override
	protected void onDestroy() {
		Log.i("MainActivity", "onDestroy");
		super.onDestroy();
		// 告诉mainActivity已被杀死
		UserHelper.hasDestroyedApp = true;
		// Pairs with the registration in onCreate.
		unregisterReceiver(networkReceiver);
		// Stops polling for the story list, so a closed splash opens nothing later.
		if (timer1 != null) {
			timer1.cancel();
			timer1 = null;
		}
	}

	// 用uuid 调用 mem_login 接口
	private void init() {

		// Default channel, used when the package lookup throws NameNotFoundException.
		String UMENG_CHANNEL = "huhu_story";
		try {
			ApplicationInfo appInfo = this.getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			UMENG_CHANNEL = appInfo.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		Log.i("MainActivity", "init");
		try {

			/**
			 * 获取uuid值 并且项app中的 member_login 模块发送
			 */
			JSONStringer loginJson = new JSONStringer();
			// first_reg is always 1, and a token is added only when one is cached.
			loginJson.object();
			loginJson.key("uuid").value(UserBean.myInfoBean.getUuId());
			loginJson.key("own_version").value(getVersionCode(this));
			loginJson.key("os").value(UserBean.myInfoBean.getOs());
			loginJson.key("os_version").value(UserBean.myInfoBean.getOs_version());
			loginJson.key("device_name")
					.value(UserBean.myInfoBean.getDevice_name());
			loginJson.key("screen_w").value(UserBean.myInfoBean.getScreen_w());
			loginJson.key("screen_h").value(UserBean.myInfoBean.getScreen_h());
			loginJson.key("first_reg").value(1);
	        loginJson.key("from_channel").value(UMENG_CHANNEL);
			String token = mcache.getAsString("token");
			if (token != null) {
				loginJson.key("token").value(token);
			}

			loginJson.endObject();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// u is always an empty JSON object; the login data travels in member_login.
			params.add(new BasicNameValuePair("u", "{}"));
			params.add(new BasicNameValuePair("member_login", loginJson.toString()));
			ClientPost(params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					Log.i("response_mem_login", content);
					// Outcomes: a null result does nothing; error E0004 is only logged; E0014
					// shows an update dialog; other error codes do nothing; no error leads to
					// getHomeInfo().
					ParseResultBean.setResultDate(content);
					/**
					 * 如果valuse不为空 则解析数据 将数据赋值到 userBean中
					 */
					if (ParseResultBean.getResultDate() != null) {
						parseULogin(ParseResultBean.getResultDate(),
								MainActivity.this);
						UserBean.myInfoBean.getStart_ad_url();
						if (ParseResultBean.isErrorExist == true) {
							if (ParseResultBean.getErrorCode()
									.equals("E0004")) {
								Log.i(LOG, "E0004");
							} else if (ParseResultBean.getErrorCode().equals(
									"E0014")) {

								AlertDialog alertDialog = new AlertDialog.Builder(
										MainActivity.this)
										.setIcon(R.drawable.ic_launcher)
										.setMessage("请到电子市场更新您的软件！！")
										.setPositiveButton(
												"确定",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														// Confirming ends the whole process, so an outdated
														// client cannot continue.
														System.exit(0);
														dialog.dismiss();
													}
												}).create();

								alertDialog.show();
							}
						}
						else {
							getHomeInfo();
						}

					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					// The network dialog: going to the settings logs in again on return.
					setNetworkMethod(MainActivity.this);
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 在这里获取 故事列表
	private void getHomeInfo() {
		//启动 service 并传 MSG 1
		Intent intentService = new Intent();
		// The refresh service is started on every successful login, whether or not a list is
		// already cached.
		intentService.putExtra("MSG", 1);
		intentService.setClass(this, HuhuRefreshService.class);
		startService(intentService);

		boolean have_list = true;
		// The cached list under this key decides the route; when it is absent,
		// ApiManager.getStoryList is called and the timer below waits for the key to gain a value.
		Object storyList = mcache.getAsObject("cache_story_list_1");
		if (storyList == null) {
			have_list = false;
			ApiManager.getStoryList(mcache, 1);

		}
		// With a cached list the splash moves on at once and finishes itself.
		if (have_list == true) {
			Intent intent1 = new Intent();
			intent1.setClass(this, StoryPlay.class);
			startActivity(intent1);
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			// 定时检查 故事列表 缓存是否已返回
			timer1 = new Timer();
			// The task runs on the timer's own thread; checks happen at about 1 s, 3 s, 5 s and so
			// on until the key holds a value.
			timer1.schedule(new TimerTask() {
				@Override
				public void run() {
					// have_list is recomputed on every run and stays true only when the cache
					// returns an object.
					boolean have_list = true;
					if (have_list == true) {
						Object storyList = mcache
								.getAsObject("cache_story_list_1");
						if (storyList == null) {
							have_list = false;
						}
					}
					if (have_list == true) {
						// The timer is cancelled before starting StoryPlay so later runs cannot
						// open a second copy.
						if (timer1 != null) {
							timer1.cancel();
							timer1 = null;
						}
						Intent intent1 = new Intent();
						intent1.setClass(MainActivity.this, StoryPlay.class);
						startActivity(intent1);
						finish();
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
					}
				}
			}, 1000, 2000);// 首次延迟1000毫秒，之后每2000毫秒检查一次
		}
	}

	/**
	 * <p>
	 * 注册广播
	 * </p>
	 */
	@Override
	public void onStart() {
		super.onStart();
		// A new receiver is registered on each onStart and removed in onStop, so broadcasts are
		// handled only while the activity is started.
		mybroadcast = new mainBroadcast();
		IntentFilter intfilter = new IntentFilter();
		intfilter.addAction("com.sylario.app.huhu.mainActivity");
		registerReceiver(mybroadcast, intfilter);
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			unregisterReceiver(mybroadcast);
		} catch (IllegalArgumentException ex) {
			// An already-unregistered receiver is tolerated; any other IllegalArgumentException is
			// rethrown.
			if (!ex.getMessage().contains("Receiver not registered"))
				throw ex;
		}
	}

	private mainBroadcast mybroadcast;

	private class mainBroadcast extends BroadcastReceiver {

		public void onReceive(Context context, Intent intent) {
			// A broadcast skips the login wait: it opens StoryPlay, finishes the splash, then
			// calls ShutDowns().
			Intent intent1 = new Intent();
			intent1.setClass(MainActivity.this, StoryPlay.class);
			startActivity(intent1);
			finish();
			ShutDowns();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isConn(MainActivity.this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before init() so each request triggers only one retry.
		if (isloginPOP == true) {
			isloginPOP = false;
			init();
		}
		isConn(MainActivity.this);
		// Counts onResume calls.
		flag++;
	}

	/**
	 * 获取唯一ID UUID的方法
	 */
	public void getDeviceUuid() {

		// The MD5-based uuid is stored in the shared bean, where init() reads it for the login
		// JSON.
		DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(MainActivity.this);
		UserBean.myInfoBean.setUuId(deviceUuidFactory.md5UUID());
		Log.d("pushgetDeviceUuid", "uuid" + UserBean.myInfoBean.getUuId());
	}



	public static String loadFileAsString(String filePath) throws IOException {
		// Reads the file through FileReader in 1024-char chunks and returns the whole text, an
		// empty string for an empty file; IOException goes to the caller.
		StringBuffer fileData = new StringBuffer(1000);
		BufferedReader reader = new BufferedReader(new FileReader(filePath));
		char[] buf = new char[1024];
		int numRead = 0;
			while ((numRead = reader.read(buf)) != -1) {
				String readData = String.valueOf(buf, 0, numRead);
				fileData.append(readData);
			}
		reader.close();
		return fileData.toString();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("MainActivity", "onKeyDown");

		// Back press cancels via connectCancel and finishes, then still passes the event to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			connectCancel(MainActivity.this);

			finish();

		}
		return super.onKeyDown(keyCode, event);
	}

	
}
