/*
 * Runs story audio playback as a sticky foreground service built around one static MediaPlayer.
 * The current story, the playlist, per-story resume positions, history and user settings all live
 * in an ACache, so start codes, broadcast commands from notification buttons and completion
 * callbacks reread play_current_story_info before acting. playMusic prepares the player
 * asynchronously; once prepared, it seeks to a saved position, refreshes the notification and
 * restarts a timer that writes the position back every few seconds. goPlayNext moves the cached
 * current story along cache_story_list_1 and calls playMusic, and onCompletion decides from the
 * sleep, loop and network settings whether to do so.
 */
package com.sylario.app.huhuapp_two;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.sylario.app.bean.ThemeCateBean;
import com.sylario.app.tools.ACache;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class PlayerService extends Service implements Runnable,
		MediaPlayer.OnCompletionListener {

	/**
	 * Static, so a player left by an earlier instance of the service can still be found and
	 * released in onCreate; most methods here read this field rather than a local copy.
	 */
	public static MediaPlayer mMediaPlayer = null; // 媒体播放器对象

	private static boolean isLoop = false; // 是否循环播放

	private static final String MUSIC_PATH = "/mnt/sdcard/"; // sd卡路径

	private int have_play_num = 0;
	private long start_time = 0;

	private int playPosition;// 暂停的位置
	private int is_play_tel = 0;// 是否是电话进来暂停的

	private int MSG;

	public static final String META_CHANGED = "com.sylario.app.music.metachanged";
	public static final String QUEUE_CHANGED = "com.sylario.app.music.queuechanged";
	public static final String PLAYSTATE_CHANGED = "com.sylario.app.music.playstatechanged";

	/**
	 * Command names carried in the CMDNAME extra of a SERVICECMD broadcast; the receiver also
	 * accepts the matching actions below.
	 */
	public static final String SERVICECMD = "com.sylario.app.music.musicservicecommand";
	public static final String CMDNAME = "command";
	public static final String CMDTOGGLEPAUSE = "togglepause";
	public static final String CMDSTOP = "stop";
	public static final String CMDPAUSE = "pause";
	public static final String CMDPLAY = "play";
	public static final String CMDPREVIOUS = "previous";
	public static final String CMDNEXT = "next";

	/**
	 * Actions the receiver listens for; the previous, toggle and next ones are sent by the
	 * notification buttons.
	 */
	public static final String TOGGLEPAUSE_ACTION = "com.sylario.app.music.musicservicecommand.togglepause";
	public static final String PAUSE_ACTION = "com.sylario.app.music.musicservicecommand.pause";
	public static final String PREVIOUS_ACTION = "com.sylario.app.music.musicservicecommand.previous";
	public static final String NEXT_ACTION = "com.sylario.app.music.musicservicecommand.next";

	private ACache mcache;
	/**
	 * Shared by startTimer and stopTimer; stopTimer nulls both fields, so the next start builds
	 * new objects.
	 */
	private static Timer mTimer = null;

	private static TimerTask mTimerTask = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mcache = ACache.get(this);

		// The old player is released before a fresh one is made, and the completion listener has
		// to be set again on the new object.
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;

		}
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnCompletionListener(this);

		initPlayer();

		IntentFilter commandFilter = new IntentFilter();
		commandFilter.addAction(SERVICECMD);
		commandFilter.addAction(TOGGLEPAUSE_ACTION);
		commandFilter.addAction(PAUSE_ACTION);
		commandFilter.addAction(NEXT_ACTION);
		commandFilter.addAction(PREVIOUS_ACTION);
		registerReceiver(mIntentReceiver, commandFilter);
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(
				new MyPhoneListener(), PhoneStateListener.LISTEN_CALL_STATE);
	}

	/**
	 * Handles incoming calls: on ringing it records the position and stops the player, and sets
	 * is_play_tel so that only a stop made here is undone on return to idle, by seeking back to
	 * the saved point.
	 */
	private final class MyPhoneListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				if (mMediaPlayer.isPlaying()) {
					is_play_tel = 1;
					playPosition = mMediaPlayer.getCurrentPosition();
					mMediaPlayer.stop();
				}
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				if (playPosition > 0 && is_play_tel == 1) {
					mMediaPlayer.seekTo(playPosition);
					playPosition = 0;
					is_play_tel = 0;
				}

				break;
			}

		}
	}

	/**
	 * Recreates the player only after onDestroy has nulled it; callers run this before touching
	 * mMediaPlayer so they do not dereference null.
	 */
	private void initPlayer() {
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setOnCompletionListener(this);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The timer reads the player, so it stops before the player is released.
		stopTimer();
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		unregisterReceiver(mIntentReceiver);
		stopForeground(true);
		System.out.println("service onDestroy");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		have_play_num = 0;
		start_time = System.currentTimeMillis();

		MSG = 0;
		// A sticky restart can deliver a null intent; hasExtra then throws, and the catch falls
		// back to code 0, which runs no branch and only posts the foreground notification.
		try {
			if (intent.hasExtra("MSG"))
				MSG = intent.getIntExtra("MSG", 0);
		} catch (NullPointerException e) {
			MSG = 0;
		}
		Log.i("onStartCommand", ":" + MSG);

		// Codes: 1 plays the cached current story, 2 toggles pause, 21 goes to the previous story
		// and 22 to the next, matching goPlayNext's types 1 and 2.
		if (MSG == 1) {
			playMusic();
		} else if (MSG == 2) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();

			} else {
				mMediaPlayer.start();

			}
			updateNotification();
		} else if (MSG == 21) {
			goPlayNext(1);
		} else if (MSG == 22) {
			goPlayNext(2);
		}

		Notification notification = new Notification(R.drawable.ic_launcher,
				getString(R.string.app_name), System.currentTimeMillis());
		PendingIntent pendingintent = PendingIntent.getActivity(this, 0,
				new Intent(this, StoryPlay.class), 0);

		notification.setLatestEventInfo(this, "huhuPlayService", "呼呼音频播放服务，请保持在后台运行",
				pendingintent);
		// Id 1 is the player's notification; a foreground id must not be 0.
		startForeground(2, notification);

		return super.onStartCommand(intent, START_STICKY, startId);

	}

	/**
	 * Plays whatever story is cached as play_current_story_info, so callers change that entry
	 * first. The id must parse as an integer of at least 1, or nothing happens: a missing id
	 * becomes the text "null" through String.valueOf, fails Integer.valueOf and returns.
	 */
	public void playMusic() {

		final HashMap<String, Object> story_info = (HashMap<String, Object>) mcache
				.getAsObject("play_current_story_info");

		if (null != story_info) {

			int have_down = 1;

			String idval = String.valueOf(story_info.get("id"));

			if (null == idval)
				return;

			try {
				Integer idval_int = Integer.valueOf(idval);
				if (!(idval_int >= 1))
					return;

			} catch (Exception e) {
				return;
			}

			try {

				initPlayer();

				String filename = story_info.get("filename").toString();
				// reset returns the player to the idle state, so setDataSource is legal even while
				// an earlier story is playing or prepared.
				mMediaPlayer.reset();
				filename.substring(filename.length() - 3, filename.length());
				Log.i("pService", "-----------111-" + filename);

				if (have_down == 1) {
					mMediaPlayer.setDataSource(filename);
				} else {
					try {
						mMediaPlayer.setDataSource(filename);
					} catch (FileNotFoundException e) {
						Log.d("e0011", e.getMessage());
					} catch (IllegalArgumentException e) {
						Log.d("e0012", e.getMessage());
					} catch (IllegalStateException e) {
						Log.d("e0013", e.getMessage());
					} catch (java.io.IOException e) {
						Log.d("e0014", e.getMessage());
					}
				}

				// prepareAsync returns at once; playback begins only in the onPrepared callback
				// below, so code after this call cannot assume the new story has started.
				mMediaPlayer.prepareAsync();
				mMediaPlayer
						.setOnErrorListener(new MediaPlayer.OnErrorListener() {
							@Override
							public boolean onError(MediaPlayer mp, int what,
									int extra) {
								Log.e("MEDIAPLAYER ERRORS", "what: " + what
										+ "  extra: " + extra);
								return false;
							}
						});

				mMediaPlayer
						.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

							@Override
							public void onBufferingUpdate(MediaPlayer mp,
									int percent) {
								Log.e("MEDIAPLAYER", "percent percent: "
										+ percent);
								// 这里会不定时的返回缓冲百分比

							}
						});

				mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {

					@Override
					public boolean onInfo(MediaPlayer mp, int what, int extra) {
						Log.e("MEDIAPLAYER ERRORS", "what: " + what
								+ "  extra: " + extra);
						return false;
					}
				});

				mMediaPlayer
						.setOnPreparedListener(new MediaPlayer.OnPreparedListener() { // 缓冲完毕,可以播放
                            @Override
                            public void onPrepared(MediaPlayer player) {
                                player.setLooping(isLoop);

                                // This is the resume point written by the timer task; a missing or
                                // zero value starts from the beginning.
                                Integer last = mcache.getAsInt("story_play_last_" + story_info.get("id").toString());

                                Log.d("lastlastlast", String.valueOf(last));

                                if (null != last && last!=0) {

                                    Log.d("seekto_", "last!=null");
                                    player.seekTo(last.intValue());
                                    player.start();

                                } else {

                                    Log.d("seekto_", "player.start()");
                                    player.start();
                                }

                                updateNotification();
                                // Scheduling a TimerTask that is already scheduled throws
                                // IllegalStateException, so the old timer and task are cancelled
                                // and cleared before startTimer builds new ones.
                                stopTimer();
                                startTimer();

                            }
						});

			} catch (IOException e) {
				Log.e("MEDIAPLAYER ERRORS", "IOException: " + e.getMessage());
			} catch (Exception e) {
				// Failures are only logged, and execution goes on to joinHistory, so the story
				// enters history even if it could not be prepared.
				Log.e("MEDIAPLAYER ERRORS", "Exception: " + e.getMessage());
			}

			// 记录播放历史

			joinHistory(story_info);

		}
	}

	/**
	 * Because matches() tests the whole string against the pattern, the result is true only when
	 * every character is an ASCII digit.
	 */
	public static boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	// 定时器记录播放点
	private void startTimer() {
		if (mTimer == null) {
			mTimer = new Timer();
		}
		if (mTimerTask == null) {
			// The task rereads the current story on each run, so it follows the cache when
			// goPlayNext swaps stories. Positions within 8000 ms of the end are not saved; the key
			// is removed, so a nearly finished story starts over: with a duration of 600000 ms,
			// position 590000 is stored but 593000 clears it.
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					HashMap<String, Object> story_info = (HashMap<String, Object>) mcache
							.getAsObject("play_current_story_info");

					if (mMediaPlayer != null && story_info != null) {

						int curr = mMediaPlayer.getCurrentPosition();
						int total = mMediaPlayer.getDuration();

						if (curr < total - 8000)
							mcache.put("story_play_last_"
									+ story_info.get("id").toString() + "",
									curr);
						else
							mcache.remove("story_play_last_"
									+ story_info.get("id").toString() + "");

						Log.i("playerService", "=============--" + curr);
					}
				}
			};

		}
		if (mTimer != null && mTimerTask != null) {
			// The first save comes after 500 ms, then every 4000 ms, on the Timer's own thread
			// rather than the main thread.
			mTimer.schedule(mTimerTask, 500, 4000);
		}

	}

	/**
	 * Does nothing when both fields are already null; otherwise it cancels and clears both.
	 */
	private void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}

	}

	// 记录历史

	private void joinHistory(HashMap<String, Object> story_info) {
		// Builds a new list with the current story first, then copies the older entries in order,
		// dropping nulls and any entry whose ident equals the current one. For example, a cached
		// [B, A, C] while A plays gives [A, B, C].
		ArrayList<HashMap<String, Object>> history_list = new ArrayList<HashMap<String, Object>>();
		history_list.add(story_info);

		ArrayList<HashMap<String, Object>> cached_history = (ArrayList<HashMap<String, Object>>) mcache
				.getAsObject("cache_history_list");
		if (null != cached_history) {
			for (int i = 0; i < cached_history.size(); i++) {

				HashMap<String, Object> tmp = cached_history.get(i);

				if (tmp != null && story_info != null
						&& tmp.containsKey("ident")
						&& story_info.containsKey("ident")) {
					if (tmp.get("ident").equals(story_info.get("ident"))) {
						// 已在列表首位，跳过旧记录
						continue;
					}
				}
				if (null != tmp) {
					history_list.add(tmp);
				}

			}

		}

		mcache.put("cache_history_list", history_list);

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				break;
			case 2:
				break;
			case 3:
				break;
			}
		}
	};

	private HashMap<String, Object> imgList = new HashMap<String, Object>();

	@Override
	public void run() {

	}

	/**
	 * Decides what follows a finished story. For more_sleep_int, missing or 0 continues, 1 stops
	 * after this story, and n of 2 or more continues until n times ten minutes have passed since
	 * play_start_time; for 3 that limit is 1800000 ms.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		have_play_num = 1;

		int go_next = 0;

		Integer more_sleep = mcache.getAsInt("more_sleep_int");
		if (null == more_sleep || more_sleep == 0) {
			go_next = 1;
		} else if (more_sleep == 1) {
			go_next = 0;
		} else if (more_sleep >= 2) {

			long end_time = System.currentTimeMillis();

			long play_start_time = mcache.getAsLong("play_start_time");

			if ((end_time - play_start_time) >= more_sleep * 10 * 60 * 1000) {
				go_next = 0;
			} else {
				go_next = 1;
			}
		}

		String play_loop_state = mcache.getAsString("play_loop_state");
		if (null == play_loop_state)
			play_loop_state = "all";

		boolean go_next_true = true;

		// auto_play 1 means Wi-Fi only; a missing value, a value below 1 or one above 1 leaves
		// go_next_true true.
		Integer auto_play = mcache.getAsInt("auto_play");
		if (null == auto_play || auto_play < 1) {
			go_next_true = true;
		} else if (auto_play == 1) {

			// 检测wifi
			ConnectivityManager connectivityManager = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			boolean isWifi = connectivityManager.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI).isAvailable();
			boolean isMobile = connectivityManager.getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE).isAvailable();

			// Wi-Fi only: the next story plays over Wi-Fi or offline, not over mobile data alone.
			if (isWifi)
				go_next_true = true;
			else if (isMobile) {
				go_next_true = false;
			}

		}

		// With the loop state single, the same story replays through playMusic; this path skips
		// the network check, so auto_play only limits moving on to the next story.
		if (play_loop_state.equals("single") && go_next == 1) {

			playMusic();
		} else {

			if (go_next == 1 && go_next_true)
				goPlayNext(2);
		}

	}

	/**
	 * Type 2 moves forward and any other type moves back over cache_story_list_1, matching stories
	 * by id as text. The indices start at the wrap targets, first for next and last for previous,
	 * so stepping past either end wraps around, and an id not in the list lands on the first or
	 * last story. With three stories and the last one playing, next selects index 0.
	 */
	private void goPlayNext(int type) {

		final HashMap<String, Object> story_info = (HashMap<String, Object>) mcache
				.getAsObject("play_current_story_info");

		Log.i("service-story_info1", String.valueOf(story_info));

		if (null != story_info && story_info.containsKey("id")) {

			Log.i("pService", "goPlayNext3");

			// 读取当前播放列表
			ArrayList<HashMap<String, Object>> dataListTmp = null;

			String cache_story_name = "cache_story_list_1";

			dataListTmp = (ArrayList<HashMap<String, Object>>) mcache
					.getAsObject(cache_story_name);

			if (null != dataListTmp) {

				int prevIndex = dataListTmp.size() - 1;
				int nextIndex = 0;

				for (int i = 0; i <= dataListTmp.size() - 1; i++) {

					HashMap<String, Object> map = dataListTmp.get(i);
					if (!story_info.get("id").toString().equals(map.get("id").toString()))
						continue;

					if (type == 2) { // 下一首

						if (i < dataListTmp.size() - 1) {
							nextIndex = i + 1;
						}
					} else { // 前一首

						if (i > 0) {
							prevIndex = i - 1;
						}
					}

					break;
				}

				if (type == 2) {
					Log.i("pService", "goPlayNext222222");
					// The new story is written to the cache before playMusic runs, because
					// playMusic reads it from there.
					mcache.put("play_current_story_info", dataListTmp.get(nextIndex));
				} else {
					mcache.put("play_current_story_info", dataListTmp.get(prevIndex));
				}
				Log.i("story_info2",
						mcache.getAsObject("play_current_story_info").toString());
				playMusic();
			}
		}
	}

	/**
	 * Formats milliseconds as minutes and seconds, with hours folded out by the modulo: 3725000 ms
	 * gives 3725 s and 62 minutes, then "02:05".
	 */
	public String ShowTime(int time) {
		time /= 1000;
		int minute = time / 60;
		int hour = minute / 60;
		int second = time % 60;
		minute %= 60;
		return String.format("%02d:%02d", minute, second);
	}

	/**
	 * 更新通知栏
	 */
	private void updateNotification() {

		initPlayer();

		final HashMap<String, Object> story_info = (HashMap<String, Object>) mcache
				.getAsObject("play_current_story_info");

		// With no current story, the player notification, id 1, is removed.
		if(null==story_info){
			NotificationManager nm=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			nm.cancel(1);
		    return;
		}
		
		ThemeCateBean themeCate = null;
		if(null!=story_info){
			themeCate=(ThemeCateBean) mcache
			.getAsObject("theme_cate_"+ story_info.get("cate_id"));
		}
		// The notification is posted only when the story's category was cached under theme_cate_
		// plus its cate_id; otherwise any earlier notification stays as it was.
		if (null != themeCate) {

			String title = story_info.get("title").toString();

			String catename = themeCate.getName();

			NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

			Notification notification = new Notification();
			notification.icon = R.drawable.ic_launcher;
			notification.tickerText = catename;

			// 可以用notification的flags做一些设置
			notification.flags = Notification.FLAG_ONGOING_EVENT;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			notification.defaults = Notification.DEFAULT_LIGHTS;

			// 在通知上的按钮布局
			RemoteViews contentView = new RemoteViews(getPackageName(),
					R.layout.activity_notify_view);
			// 通知显示的歌名
			contentView.setTextViewText(R.id.notify_name, title);
			// 通知显示的歌手/专辑
			contentView.setTextViewText(R.id.notify_actor, catename);

			// Below HONEYCOMB the previous, pause and next buttons are hidden, leaving only the
			// title and category text.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				contentView.setViewVisibility(R.id.imagePlayPrev, View.GONE);
				contentView.setViewVisibility(R.id.imagePlayPause, View.GONE);
				contentView.setViewVisibility(R.id.imageViewNext, View.GONE);

			}

			// 显示按钮图标
			if (mMediaPlayer.isPlaying()) {
				contentView.setImageViewResource(R.id.imagePlayPause,
						R.drawable.notify_icon_pause);
			} else {
				contentView.setImageViewResource(R.id.imagePlayPause,
						R.drawable.notify_icon_play);
			}
			// 设定点击事件
			contentView.setOnClickPendingIntent(R.id.imagePlayPrev,
					pre_PendingIntent());
			contentView.setOnClickPendingIntent(R.id.imagePlayPause,
					pause_PendingIntent());
			contentView.setOnClickPendingIntent(R.id.imageViewNext,
					next_PendingIntent());

			notification.contentView = contentView;
			manager.notify(1, notification);

		}
	}

	// 点击按钮的事件 处理
	private PendingIntent pre_PendingIntent() {

		// All three button intents share request code 0; they stay distinct PendingIntents because
		// their actions differ and the action takes part in Intent matching.
		Intent intent = new Intent(PREVIOUS_ACTION);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
				intent, 0);
		return pendingIntent;
	}

	private PendingIntent pause_PendingIntent() {

		Intent intent = new Intent(TOGGLEPAUSE_ACTION);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
				intent, 0);
		return pendingIntent;
	}

	private PendingIntent next_PendingIntent() {

		Intent intent = new Intent(NEXT_ACTION);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
				intent, 0);
		return pendingIntent;
	}

	/*
	 * 接收广播的广播接收器
	 */
	private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
		// Either the command extra of a SERVICECMD broadcast or one of the button actions selects
		// the branch; only the toggle branch refreshes the notification.
		@Override
		public void onReceive(Context context, Intent intent) {

			initPlayer();

			String action = intent.getAction(); // 行为动作
			String cmd = intent.getStringExtra(CMDNAME); // 命令

			if (CMDNEXT.equals(cmd) || NEXT_ACTION.equals(action)) {

				goPlayNext(2);

			} else if (CMDPREVIOUS.equals(cmd) || PREVIOUS_ACTION.equals(action)) {

				goPlayNext(1);

			} else if (CMDTOGGLEPAUSE.equals(cmd)
					|| TOGGLEPAUSE_ACTION.equals(action)) {

				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.pause();
				} else {
					mMediaPlayer.start();
				}
				updateNotification();

			} else if (CMDPAUSE.equals(cmd) || PAUSE_ACTION.equals(action)) {

				mMediaPlayer.pause();

			} else if (CMDPLAY.equals(cmd)) {

				mMediaPlayer.start();

			} else if (CMDSTOP.equals(cmd)) {

				// Stop only pauses and rewinds to 0, so the player stays prepared and a later play
				// command can start it without preparing again.
				mMediaPlayer.pause();
				mMediaPlayer.seekTo(0);

			}
		}

	};

}
