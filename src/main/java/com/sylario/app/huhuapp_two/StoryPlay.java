/*
 * Runs a three-page swipe screen for story audio: a download page, a now-playing page with a
 * circular seek arc, and a list page of stories read from an ACache. Playback runs in
 * PlayerService. playMusic sends it an Intent with an action code, while the seek callbacks drive
 * the service's static mMediaPlayer directly. The cache key "play_current_story_info" is the
 * shared record of the current story, read and written by init, the list rows and the progress
 * tick. A once-a-second Timer posts message 2 to mHandler to sync the arc, play icon and title. A
 * second Timer, used only when no list is cached, polls for "cache_story_list_1" and posts message
 * 1 to fill the list. onCreate must set mcache before init runs, and onDestroy cancels both
 * timers.
 */
package com.sylario.app.huhuapp_two;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sylario.app.adapter.ViewPagerAdapter;
import com.sylario.app.tools.ACache;
import com.sylario.app.tools.DensityUtil;
import com.sylario.app.tools.ImageDownloader;
import com.sylario.app.widget.ProgressHUD;
import com.sylario.app.widget.SeekArc;
import com.sylario.app.widget.WrapContentHeightViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnPageChangeListener so that a swipe between pages also moves the dot indicator
 * through onPageSelected.
 */
public class StoryPlay extends ActionBarActivity  implements ViewPager.OnPageChangeListener{
	
	private LinearLayout linBtnMore;
	private LinearLayout linBtnPlay;
	private LinearLayout linBtnList;
	
	private ImageView imageMore;
	private ImageView imagePlay;
	private ImageView imageList;
    /**
     * True while the play icon shows pause. Both click listeners toggle it, and each progress tick
     * overwrites it from mMediaPlayer.isPlaying().
     */
    private  boolean is_start_play=false;
	private WrapContentHeightViewPager vp;
	private ViewPagerAdapter vpAdapter;
	private List<View> views;

	/**
	 * Holds the three indicator images taken from layout ll, indexed like the pager pages. The dot
	 * at currentIndex is disabled to show it as selected.
	 */
	private ImageView[] dots;
	private int currentIndex;
	private RelativeLayout story_RelativeLayout;
	private RelativeLayout story_RelativeLayout2;
	private View main_view;
	/**
	 * Fires the progress tick every second from init until onDestroy cancels it.
	 */
	Timer timer_play;
	private SeekArc seekarc;
	public  TextView story_name_tv=null;
	public  TextView theme_name_tv=null;
	private ACache mcache;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;
	/**
	 * Holds the list loaded in init, reversed in place before it is handed to the adapter.
	 */
	ArrayList<HashMap<String, Object>> cache_story_list =new ArrayList<HashMap<String, Object>>();
	private ImageDownloader imageDownloader;
	public String  mJson = "";
	public ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String,Object>>();
	public ArrayList<HashMap<String, Object>> dataListTmp = new ArrayList<HashMap<String,Object>>();
	private ListItemAdapter listItemAdapter ; 
	private ListView listview;
	/**
	 * Created in initWindow only when no list is cached. It is cancelled by the first message 1 or
	 * by onDestroy.
	 */
	private Timer timer1;
	private DisplayMetrics dm;
	private Object dataCache;

	protected ProgressHUD hud;
	public static int more_sleep_int=0;
	/**
	 * The story shown as current. init sets it to the last entry of the reversed list, a row tap
	 * replaces it, and the tick replaces it when the cache names another ident.
	 */
	public HashMap<String, Object> story_info=null; 
	MyClickListener myclicklistener = new MyClickListener();
	MyClickListener2 myclicklistener2 = new MyClickListener2();
	
	
	/**
	 * Pauses the player when touch starts, seeks while the user drags and resumes on release.
	 * Progress goes straight into seekTo, so the bar's range must be in the player's milliseconds.
	 */
	private SeekBar.OnSeekBarChangeListener seekbarChangeListener=new SeekBar.OnSeekBarChangeListener() {
		
		public void onStartTrackingTouch(SeekBar seekBar) {
			Log.i("xxx", "start:"+seekBar.getProgress());
			if (PlayerService.mMediaPlayer!=null) {
			PlayerService.mMediaPlayer.pause();
			}
		
		}
		
		public void onStopTrackingTouch(SeekBar seekBar) {
			Log.i("xxx", "stop:"+seekBar.getProgress());
			if (PlayerService.mMediaPlayer!=null) {
				PlayerService.mMediaPlayer.start();
				Log.d("moveseek", "moveseek");
			}
		}
		
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (fromUser) {
				if (PlayerService.mMediaPlayer!=null) {
					String filename=story_info.get("filename").toString();
					String suffix=filename.substring((filename.length()-3),filename.length());
					suffix.equals("mp3");
					PlayerService.mMediaPlayer.seekTo(progress);
				}
			}
		
		}
	};
	/**
	 * The tag set in initWindow is the dot index 0..2, so a tapped dot moves both the pager and
	 * the indicator to that page.
	 */
	View.OnClickListener dotClickListener =new View.OnClickListener() {
		
		public void onClick(View v) {
			int position=Integer.parseInt(v.getTag().toString());
			setCurView(position);
			setCurDot(position);
		}
	};   
	      
	      /**
	       * Created on the main thread, so view updates run there even though both Timers post
	       * from their own threads. Message 1 means the story list has arrived, and message 2 is
	       * the progress tick.
	       */
	      private Handler mHandler = new Handler() {
	    		@Override
	    		public void handleMessage(Message msg) {
	    			if (msg.what == 1) {
	    				
	    				// Polling stops once the list is present. A message 1 that was already
	    				// queued only reloads the same list.
	    				if (timer1!= null){
	    					timer1.cancel();
	    					timer1 = null;
	    				}

		            		// This local shadows the field of the same name. It is read fresh from
		            		// the cache on each message.
		            		ArrayList<HashMap<String, Object>> dataListTmp =(ArrayList<HashMap<String, Object>>)mcache.getAsObject("cache_story_list_1");
		                    if (dataListTmp!=null) {
		                    	
		                    	listItemAdapter.setData(dataListTmp);
								listItemAdapter.notifyDataSetChanged();									
							}
		            				        				
	    			} else if (msg.what == 2 && PlayerService.mMediaPlayer!=null) {
	    				// periodic refresh of the progress arc and the play button
	    				if (PlayerService.mMediaPlayer.isPlaying()) {
	    					// MediaPlayer reports both values in milliseconds. The arc's max
	    					// follows the duration on every tick, so at 30 s into a 120 s story
	    					// the arc holds 30000 of 120000, a quarter.
	    					int total=PlayerService.mMediaPlayer.getDuration();
	    					int now=PlayerService.mMediaPlayer.getCurrentPosition();
	    					Log.d("getCurrentPositiongetCurrentPosition", String.valueOf(total)+", "+String.valueOf(now));
	    					seekarc.setProgress(now);
	    					seekarc.setMax(total);
	    					if (PlayerService.mMediaPlayer!=null&&PlayerService.mMediaPlayer.isPlaying()) {
	    						imagePlay.setImageResource(R.drawable.pause);
	    						is_start_play=true;
	    					}
	    					// The current story may change in the cache outside this screen. When
	    					// its ident differs, the title follows it and the row marker is
	    					// redrawn.
	    					HashMap<String, Object> story_play_tmp=(HashMap<String, Object>) mcache.getAsObject("play_current_story_info");
	    					if (story_play_tmp!=null&&!story_play_tmp.get("ident").toString().equals(story_info.get("ident").toString())) {
	    						story_info=story_play_tmp;
	    						story_name_tv.setText(story_info.get("title").toString());
	    						listItemAdapter.notifyDataSetChanged();
	    					}
	    				} else if (imagePlay!=null) {
	    					imagePlay.setImageResource(R.drawable.play);
	    					is_start_play=false;
	    				}
	    			}
	    			
	    		}
	    	};
	    	
	    	
	    	/**
	    	 * Builds rows from story maps that carry "title" and "duration". The list may be null
	    	 * until setData is called, and getCount then reports 0.
	    	 */
	    	public class ListItemAdapter extends BaseAdapter {

	    		private Context context;
	    		private LayoutInflater inflater;
	    		private ArrayList<HashMap<String, Object>> list;

	    		public ListItemAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
	    					this.context = context;
	    					this.list = list;
	    					// LayoutInflater 类是代码实现中获取布局文件的。
	    					inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);					
	    		}
	    		/**
	    		 * Swaps only the backing list reference. Callers call notifyDataSetChanged
	    		 * themselves afterwards.
	    		 */
	    		public void setData(ArrayList<HashMap<String, Object>> list) {
	    			this.list = list;
	    		}

	    		@Override
	    		public int getCount() {
	    			return list == null ? 0 : list.size();
	    		}

	    		@Override
	    		public Object getItem(int position) {
	    			return list.get(position);
	    		}

	    		@Override
	    		public long getItemId(int position) {
	    			return position;
	    		}
	    		/**
	    		 * One listener is shared by all rows, and each row's tag holds its position. A tap
	    		 * makes that story current in the cache and on screen, sends action 1 and redraws
	    		 * the list to move the marker.
	    		 */
	    		View.OnClickListener onClickListener = new View.OnClickListener() {
	    	        @Override
	    	        public void onClick(final View v) {
	    	            int pos = Integer.parseInt(v.getTag().toString());
	    	            
	    	            HashMap<String, Object> story = list.get(pos);
	    	            
	    	            Log.d("cBean1cBean1", story.toString());
	    	            
	    	            if (story != null) {
	    	            	
	    	            	// The cache is written first so that the tick and getView see the new
	    	            	// story.
	    	            	mcache.put("play_current_story_info", story);
	    	            	story_info=story;
	    	            	
	    	            	story_name_tv.setText(story_info.get("title").toString());
	    	            	
	    	            	playMusic(1);
	    	            	listItemAdapter.notifyDataSetChanged();
	    	            	
	    	            }
	    	            
	    	            
	    	        }
	    	    };
	    	       

	    		
	    		@SuppressLint("NewApi")
	    		@Override
	    		public View getView(int position, View convertView, ViewGroup parent) {
	    			// A fresh row is inflated on every call and convertView is ignored. A VISIBLE
	    			// marker on one row therefore never carries over to another row.
	    			ViewHoder holder = new ViewHoder();
	    				// 把一个XML布局文件 转换成 View 对象。
	    				convertView = inflater.inflate(R.layout.listview_item_layout, null);			
	    				holder.story_name_tv = (TextView) convertView.findViewById(R.id.story_name_tv);
	    				holder.story_duration_tv = (TextView) convertView.findViewById(R.id.story_duration_tv);
	    				holder.left_image = (ImageView) convertView.findViewById(R.id.left_image);
	    			//获取对应位置的数据
	    			HashMap<String, Object> story = list.get(position);
	    			if (story != null) {
	    				String story_name=story.get("title").toString();
	    				holder.story_name_tv.setText(story_name);
	    				String story_duration=story.get("duration").toString();
	    		
	    				holder.story_duration_tv.setText(story_duration);
	    				// The playing row is matched by "title" rather than "ident", so any rows
	    				// that share a title are all marked.
	    				if (mcache.getAsObject("play_current_story_info")!=null) {
	    					HashMap<String, Object> story_play_tmp=(HashMap<String, Object>) mcache.getAsObject("play_current_story_info");
	    					
	    					if (story_play_tmp!=null&&story_play_tmp.get("title").equals(story.get("title"))) {
	    						holder.left_image.setVisibility(View.VISIBLE);
							}
	    				}			
	    				
	    			}
	    			
	    			// The position tag is what onClickListener parses to find the tapped story.
	    			convertView.setTag(position);
	    			convertView.setOnClickListener(onClickListener);
	    			return convertView;
	    		}

	    		private class ViewHoder {
	    			TextView story_name_tv;
	    			TextView story_duration_tv;
	    			ImageView left_image;
	    		}
	    	}
	
	/**
	 * The action reaches PlayerService through the "MSG" extra. This screen sends 1 to start
	 * playing and 2 to pause. Calling startService on a running service delivers another intent
	 * rather than creating a new instance.
	 */
	public void playMusic(int action){
		final Intent intent = new Intent();
		intent.putExtra("MSG", action);
		intent.setClass(StoryPlay.this, PlayerService.class);
		startService(intent);
	}
	/**
	 * requestWindowFeature must come before setContentView. mcache must exist before init, which
	 * reads it at once.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = LayoutInflater.from(this);
		main_view = inflater.inflate(R.layout.activity_storyplay, null);
		setContentView(main_view);
			mcache = ACache.get(StoryPlay.this);
		
		  init();
		
	}
	/**
	 * Loads the cached list and the current story, then builds the views and decides whether to
	 * start playback. Last, it starts the progress tick.
	 */
	public void init(){
		   // 0 means nothing to resume. It becomes 1 only when the service is already playing the
		   // current story.
		   int is_play=0;
		   timer_play=new Timer();
		   imageDownloader = new ImageDownloader(StoryPlay.this);
			listItemAdapter = new ListItemAdapter(this,null);
			if (mcache.getAsObject("cache_story_list_1")!=null) {
					
					cache_story_list =(ArrayList<HashMap<String, Object>>)mcache.getAsObject("cache_story_list_1");
					Log.d("cache_story_list", cache_story_list.toString());
					
					// The list is reversed in place, so the screen shows the reverse of the cached
					// order.
					Collections.reverse(cache_story_list);
					listItemAdapter.setData(cache_story_list);
				
					
					// The loop leaves story_play_tmp at the last element of the reversed list. For
					// a cached [A, B, C], the reversed list is [C, B, A] and A becomes the current
					// story.
					if (story_info==null) {
						HashMap<String, Object> story_play_tmp=null;
						for (int i = 0; i < cache_story_list.size(); i++) {
							story_play_tmp=cache_story_list.get(i);
						}
						story_info=story_play_tmp;
						Log.i("cache_story_list", story_info.toString());
						// Writing the choice back makes it the current story for the tick and for
						// getView.
						mcache.put("play_current_story_info", story_info);
					}
						
				}
				if (PlayerService.mMediaPlayer!=null) {
					if (PlayerService.mMediaPlayer.isPlaying()) {
						
						HashMap<String, Object> story_play_tmp=(HashMap<String, Object>) mcache.getAsObject("play_current_story_info");
						
						if (story_play_tmp!=null&&story_play_tmp.get("ident").equals(story_info.get("ident"))) {
							is_play=1;
						}
					}
				}
				
				// 使用DisplayImageOptions.Builder()创建DisplayImageOptions
			   	options = new DisplayImageOptions.Builder()
				   		.showStubImage(R.drawable.nopic) // 设置图片下载期间显示的图片
				   		.showImageForEmptyUri(R.drawable.nopic) // 设置图片Uri为空或是错误的时候显示的图片
				   		.showImageOnFail(R.drawable.nopic) // 设置图片加载或解码过程中发生错误显示的图片			  		
				   		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				   		.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				   		.displayer(new RoundedBitmapDisplayer(20)) // 设置成圆角图片
				   		.build(); // 创建配置过得DisplayImageOption对象
			   	
			   	imageMore=(ImageView)findViewById(R.id.imageMore);
			   	imagePlay=(ImageView)findViewById(R.id.imagePlay);
			   	imageList=(ImageView)findViewById(R.id.imageList);
			   	
			   	imageMore.setOnClickListener(myclicklistener2);
			   	imagePlay.setOnClickListener(myclicklistener2);
			   	imageList.setOnClickListener(myclicklistener2);
			     // The arc starts at 0 of 100 until the first tick sets the real duration.
			     seekarc=(SeekArc)findViewById(R.id.seekArc);
			     seekarc.setProgress(0);
			     seekarc.setMax(100);
			     
			     // Mirrors the SeekBar listener: pause on touch, seek on each user move and resume
			     // on release.
			     seekarc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {

						public void onStopTrackingTouch(SeekArc seekArc) {
							Log.i("xxx", "stop:"+seekArc.getProgress());
							if (PlayerService.mMediaPlayer!=null) {

								PlayerService.mMediaPlayer.start();
								Log.d("moveseek", "moveseek");
							}
						}
						public void onStartTrackingTouch(SeekArc seekArc) {
							Log.i("xxx", "start:"+seekArc.getProgress());
							if (PlayerService.mMediaPlayer!=null) {
								
								PlayerService.mMediaPlayer.pause();
							}
							
							
						}
						public void onProgressChanged(SeekArc seekArc, int progress,
								boolean fromUser) {
							// Only user-driven changes seek. Progress goes straight to seekTo as
							// milliseconds, which matches the duration-based max set by the tick.
							if (fromUser) {
								if (PlayerService.mMediaPlayer!=null) {
									
									String filename=story_info.get("filename").toString();
									String suffix=filename.substring((filename.length()-3),filename.length());
									suffix.equals("mp3");
									PlayerService.mMediaPlayer.seekTo(progress);
									
								}
							}
						}
					});
			       
			    
			     // initWindow reads story_info, listItemAdapter and imageDownloader, so it must
			     // run after they are set above.
			     initWindow();
			      
	    	      
	    	       // Sleeps half a second off the UI thread. It then sends action 1 on the UI
	    	       // thread, but only when a current story exists.
	    	       Thread delayedPlay= new Thread(new Runnable() {
						
						public void run() {
							  try {
								Thread.sleep(500);
							  } catch (InterruptedException e) {
							  }
		        	   if (story_info!=null) {
		        		   StoryPlay.this.runOnUiThread(new Runnable()  {   //update UI 
									
									public void run() {
				        		   playMusic(1);
                                 }
		        		   });
						}
						}
					});
			    	  
			    	  Log.i("init", ":"+is_play);
			    	  // When the service already plays this story, nothing new is started.
			    	  // Otherwise the icon state is marked as playing and delayedPlay starts the
			    	  // service.
			    	  if (is_play==1) {
			    		  
			    		 Log.i("play", "1");
			    		  new Thread() {
			                  public void run() {
			                   }
			               }.start();
					}else if (is_play==0) {
							is_start_play=true;
						 Log.i("play", "0");
						 delayedPlay.start();
					}else {
						 Log.i("play", "2");
					}
			     
			     
			     
			     // The first tick comes after one second and repeats every second. The TimerTask
			     // runs on the timer's thread, so it only posts message 2 and leaves view work to
			     // mHandler.
			     timer_play.schedule(new TimerTask() {

					
					public void run() {
						Message msg = new Message();
						msg.what=2;
						mHandler.sendMessage(msg);
					}
				}, 1000, 1000);
		
	}
	  


	/**
	 * Returns true at the first network in the CONNECTED state that is Wi-Fi or mobile, and
	 * ignores other network types. It returns false when there is no ConnectivityManager.
	 */
	public boolean checkNetworkAvailable(Context activity)
	{
		boolean result = false;
		ConnectivityManager connMgr = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connMgr != null) 
		{
			NetworkInfo[] info = connMgr.getAllNetworkInfo();
			Log.d("NetworkInfoinfo: ", info.toString());
			if (info != null) 
			{
				for (int i = 0; i < info.length; i++) 
				{
					if (info[i].getState() == NetworkInfo.State.CONNECTED) 
					{
						NetworkInfo netWorkInfo = info[i];
						if(netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI)
						{
							
							result = true;
							break;
						}
						else if (netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) 
						{
							
							result = true;
							break;
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Builds the pages in the order 0 download, 1 story, 2 list. These indexes are the ones
	 * setCurView, setCurDot and the dot tags rely on.
	 */
	private void initWindow() {
		// 将要分页显示的View装入数组中
		
		
		views = new ArrayList<View>();
		
		RelativeLayout.LayoutParams pageParams;

		
		 dm = new DisplayMetrics();
		 getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		 // The story and list pages are given the full screen height in pixels.
		 int all_height=dm.heightPixels;
		 pageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,all_height);

		// 添加第一个图片的View
		LayoutInflater inflater = LayoutInflater.from(this);
		
		View downPage = inflater.inflate(R.layout.down_view, null);
		ImageView downapp_btn=(ImageView)downPage.findViewById(R.id.downapp_btn);
		
		// The download button loads its image only when an image URL has been cached.
		if (mcache.getAsString("image_single")!=null) {
			imageDownloader.download(mcache.getAsString("image_single"), downapp_btn);
		}
		
		
		downapp_btn.setOnClickListener(myclicklistener);
		views.add(downPage);
		
		
		final View storyPage = inflater.inflate(R.layout.story_view, null);
		storyPage.setLayoutParams(pageParams);	
			RelativeLayout rl2=(RelativeLayout) storyPage.findViewById(R.id.rl2);
			RelativeLayout rl3=(RelativeLayout) storyPage.findViewById(R.id.rl3);
			RelativeLayout rl4=(RelativeLayout) storyPage.findViewById(R.id.rl4);
			rl2.setOnClickListener(myclicklistener);
			rl3.setOnClickListener(myclicklistener);
			rl4.setOnClickListener(myclicklistener);
		theme_name_tv=(TextView) storyPage.findViewById(R.id.theme_name_tv);
		
		story_name_tv=(TextView) storyPage.findViewById(R.id.story_name_tv);
		if (story_info!=null) {
			if (story_info.containsKey("title")) {
				story_name_tv.setText(story_info.get("title").toString());
			}
			
			if (story_info.containsKey("catename")) {
				theme_name_tv.setText(story_info.get("catename").toString());
			}
		}
                  
                  
        views.add(storyPage);
        
        
        
        // Stays true unless a cached list is found below. It decides whether to fetch the list and
        // poll for it.
        boolean need_getdata=true;
        
    	
        
		final View listPage = inflater.inflate(R.layout.list_view, null);
		listPage.setLayoutParams(pageParams);	
			RelativeLayout rl5=(RelativeLayout) listPage.findViewById(R.id.rl5);
			RelativeLayout rl6=(RelativeLayout) listPage.findViewById(R.id.rl6);
			RelativeLayout rl7=(RelativeLayout) listPage.findViewById(R.id.rl7);
			rl5.setOnClickListener(myclicklistener);
			rl6.setOnClickListener(myclicklistener);
			rl7.setOnClickListener(myclicklistener);
			//listView
			listview = (ListView) listPage.findViewById(R.id.listview);
			// With no list cached at init(), the adapter stays empty until the list fetched below
			// arrives.
			listview.setAdapter(listItemAdapter);

			
					
				 
				
            		ArrayList<HashMap<String, Object>> dataListTmp =(ArrayList<HashMap<String, Object>>)mcache.getAsObject("cache_story_list_1");
                    if (dataListTmp!=null) {
                    	Log.d("dataListTmpdataListTmp", dataListTmp.toString());
                    	listItemAdapter.setData(dataListTmp);
						listItemAdapter.notifyDataSetChanged();	
						listview.setVisibility(View.VISIBLE);
						need_getdata=false;
					}
                    
					// Asks ApiManager for the list, then polls the cache key every 2 s, starting
					// after 10 ms. The poll watches only the cache and does not use any return
					// value.
					if (need_getdata) {
		        		ApiManager.getStoryList(mcache,1);
		        		timer1=new Timer();
    					timer1.schedule(new TimerTask() {
    						public void run() {
    							Object dataCache = mcache.getAsObject("cache_story_list_1");
    							boolean have_list = true;
    							if (dataCache== null)
    							   have_list = false;
    							
    							if(have_list){
    								Message msg = new Message();
    								msg.what=1;
    								mHandler.sendMessage(msg);
    							}
    						}
    					}, 10,2000);
					}

            				        				
			
			
			ViewGroup.LayoutParams params = listview.getLayoutParams(); 
			// The list takes the screen height minus DensityUtil.dip2px of 337, the space the rest
			// of the page is sized to.
			params.height = (all_height - DensityUtil.dip2px(StoryPlay.this, 337));
			listview.setLayoutParams(params);
		
		views.add(listPage);

		// 构造适配器
		vp = (WrapContentHeightViewPager) findViewById(R.id.viewpager);
		
		vpAdapter = new ViewPagerAdapter(views);

		// 设置适配器数据
		vp.setAdapter(vpAdapter);
		// 设置滑动监听
		vp.setOnPageChangeListener(this);
		
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
		// Expects layout ll to have at least three children, one dot for each page.
		dots = new ImageView[3];
		// 循环取得小点图片
		for (int i = 0; i < 3; i++) {
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setEnabled(true);// 都设为灰色
			dots[i].setOnClickListener(dotClickListener);
			dots[i].setTag(i);// 设置位置tag，方便取出与当前位置对应
		}

		// Dot 0 is selected first so that setCurDot(1) below does not find the same index and
		// return early.
		currentIndex = 0;
		dots[currentIndex].setEnabled(false);// 设置为白色，即选中状态


        // Opens on the story page, index 1, rather than the download page.
        setCurView(1);

		setCurDot(1);
	}
	
	/**
	 * Positions outside 0..2 are ignored. Callers pair this with setCurDot, and onPageSelected may
	 * also call setCurDot, whichever runs second finds currentIndex already equal and returns.
	 */
	private void setCurView(int position) {

		if (position < 0 || position >=3) {
			return;
		}
		Log.d("cur", ""+position);
		
		vp.setCurrentItem(position);
	}

	/**
	 * Moves the selection by disabling the new dot and re-enabling the old one. It returns early
	 * for an out-of-range index or for the dot that is already selected.
	 */
	private void setCurDot(int position) {
		if (position < 0 || position > 2 || currentIndex == position) {
			return;
		}
		dots[position].setEnabled(false);
		dots[currentIndex].setEnabled(true);
		
		Log.d("cur2", ""+position);

		currentIndex = position;
	}

	

	
	/**
	 * Handles the download button and the header areas rl2 to rl7, all of which return to page 0.
	 * It also holds the same play toggle as MyClickListener2.
	 */
	class MyClickListener implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.linBtnMore:
				setCurView(0);
				setCurDot(0);
				break;
			case R.id.linBtnPlay:
				// is_start_play mirrors the play icon. The progress tick also sets it to whether
				// the service is playing, so the next tap pauses or plays.
				if (is_start_play==false) {
					Toast.makeText(StoryPlay.this, "即将播放，请稍后", Toast.LENGTH_SHORT).show();
					playMusic(1);
					imagePlay.setImageResource(R.drawable.pause);
					is_start_play=true;
					Log.d("story_play_pausepause", "story_play_play");
				}else {
					playMusic(2);
					imagePlay.setImageResource(R.drawable.play);
					is_start_play=false;
					Log.d("story_play_pausepause", "story_play_pause");
				}
				break;
			case R.id.linBtnList:
				setCurView(2);
				setCurDot(2);
				break;
			case R.id.downapp_btn:
				// The cached URL is opened with ACTION_VIEW only when it ends in ".apk". Any other
				// URL does nothing.
				if (mcache.getAsString("single_url_android")!=null) {
					Log.d("single_url_android", "urlin");
					if (mcache.getAsString("single_url_android").endsWith(".apk")) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						Uri content_url = Uri.parse(mcache.getAsString("single_url_android"));
						intent.setData(content_url);
						startActivity(intent);
					}
				}
				break;
			case R.id.rl5:
				setCurView(0);
				setCurDot(0);
				break;
			case R.id.rl6:
				setCurView(0);
				setCurDot(0);
				break;
			case R.id.rl7:
				setCurView(0);
				setCurDot(0);
				break;
			case R.id.rl2:
				setCurView(0);
				setCurDot(0);
				break;
			case R.id.rl3:
				setCurView(0);
				setCurDot(0);
				break;
			case R.id.rl4:
				setCurView(0);
				setCurDot(0);
				break;
			default:
				break;
			}
		}

	}
	
	/**
	 * Handles the bottom bar icons. More and List jump to pages 0 and 2, and Play toggles
	 * playback.
	 */
	class MyClickListener2 implements View.OnClickListener {
		public void onClick(View v) {
			// 在这边定义各个view的具体事件
			switch (v.getId()) {
			case R.id.imageMore:				
				Log.d("setCurView", "more");
				setCurView(0);
				setCurDot(0);
				
				break;
			case R.id.imagePlay:
				
							// While the icon shows play, this sends action 1. Otherwise it sends
							// action 2 and switches the icon back to play.
							if (is_start_play==false) {
									imagePlay.setImageResource(R.drawable.pause);
									Toast.makeText(StoryPlay.this, "即将播放，请稍后", Toast.LENGTH_SHORT).show();
									playMusic(1);
									is_start_play=true;
									Log.d("story_play_pausepause", "story_play_play");
								
							}else {
								
									playMusic(2);
									imagePlay.setImageResource(R.drawable.play);
									is_start_play=false;
									Log.d("story_play_pausepause", "story_play_pause");
								
							}
					
				break;
			case R.id.imageList:
				Log.d("setCurView", "list");
				setCurView(2);
				setCurDot(2);				
				break;
			default:
				break;
			}
		}

	}
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	/**
	 * Keeps the dots in step with swipes. The early return in setCurDot makes a repeated call
	 * harmless.
	 */
	@Override
	public void onPageSelected(int position) {
		//设置底部小点选中状态
		setCurDot(position);
		Log.d("setCureDot", String.valueOf(position));
	}
	
	/**
	 * Cancelling the timers stops their threads from posting into mHandler after the activity is
	 * gone. Nothing here stops PlayerService, so playback can continue.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer_play!=null) {
			timer_play.cancel();
			timer_play=null;
		}
		// Stops polling for a list that has not arrived.
		if (timer1!=null) {
			timer1.cancel();
			timer1=null;
		}
	}
}
