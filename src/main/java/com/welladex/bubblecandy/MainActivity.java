/*
 * Hosts the libGDX game inside an Android activity and serves the game's requests for ads, rating,
 * leaderboards, video rewards and exit through the request-handler interface. onCreate puts the
 * game view under a full-size ad layer, starts the ad and video SDKs, loads the cached best score
 * and checks for a daily login. Game calls that touch views become messages to a handler built in
 * the constructor, which runs them on the activity's thread. Interstitial frequency is kept in
 * static counters, and the daily-reward time in nowTime is read and cleared through getLoginTime
 * and setLoginTime.
 */
package com.welladex.bubblecandy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.Game;
import com.google.android.gms.games.Games;
import com.perfectgames.mysdk.AdBannerType;
import com.perfectgames.mysdk.OnExitListener;
import com.perfectgames.mysdk.SDK;
import com.perfectgames.mysdk.Util;
import com.umeng.analytics.MobclickAgent;
import com.vungle.sdk.VungleSDK;

import java.util.Date;

public class MainActivity extends BaseGameActivity implements IActivityRequestHandler {
	
	/**
	 * Intent action used when onResume starts NotificationService.
	 */
	static final String SERVICE_NAME = "com.bubblechristmas.prompt";
	
	private final String url = "https://play.google.com/store/apps/details?id=com.welladex.bubblecandy";
	
	final String TAG = "BubbleChristmas";
	/**
	 * Ad unit IDs handed to the ad SDK in onCreate; vungle_id goes to the video SDK there too.
	 */
	public static final String bannerAd = "YOUR_ADMOB_BANNER_UNIT_ID";
	public static final String fullAd = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
	public static final String vungle_id = "YOUR_VUNGLE_APP_ID";
	
	SDK sdk;
	VungleSDK vungleSdk;
	RelativeLayout layout; 
	Context mContext;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	protected Handler handler;
	Game mGame;
	/**
	 * Static, so the counts carry across activity instances; gamePause uses them to space out
	 * full-screen ads.
	 */
	static int pause_count = 0;
	static int pass_count = 0;
	static int fail_count = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		RelativeLayout layout1 = new RelativeLayout(mContext);
        setContentView(layout1);
        //游戏
        View gameView = initializeForView(new BubbleCandy(this));
        // The game view is added first so the ad layout added next sits above it.
        layout1.addView(gameView);
        //广告
        layout = new RelativeLayout(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        // layout fills the parent and is the container the SDK puts its banner into; SHOW_ADS
        // later makes it visible.
        layout1.addView(layout, params);
        sdk = new SDK(this, layout);
        sdk.requestAd(bannerAd, fullAd,AdBannerType.CENTER_BOTTOM);
        //vungle初始化
        vungleSdk = new VungleSDK(this,vungle_id);
        //存储器初始化
        sharedPreferences = getSharedPreferences(Settings.pref_file, Context.MODE_PRIVATE);
        // One editor is kept and reused by onResume for its writes.
        editor = sharedPreferences.edit();
        
        sdk.showFullScreen();
        mOutbox.loadLocal(mContext);
        // Must run after sharedPreferences is set, since it reads the stored login time.
        getDate();
	}
	
	// Marks a daily login when at least one day has passed since the stored login time
	public  void getDate() {
		long tempTime= System.currentTimeMillis();
		Date date = new Date( tempTime);
		// Drops the time of day, leaving the start of today in seconds; at 14:30:10 it subtracts
		// 50400 + 1800 + 10 = 52210 seconds.
		tempTime=tempTime/1000-date.getHours()*3600-date.getMinutes()*60-date.getSeconds();
		long oldtime=sharedPreferences.getLong(Settings.LAST_LOGIN_TIME, 0);
		// With no stored value the default 0 gives a huge day count, so a first launch counts as a
		// new day; a stored value exactly one midnight earlier gives 86400 / 86400 = 1.
		int day=(int)((tempTime-oldtime)/86400);
		if (day>=1) {
			nowTime=tempTime;
		}
	}
	/**
	 * -1 means no pending daily reward; a positive value is the start-of-day time waiting for the
	 * menu to show the reward.
	 */
	long nowTime=-1;
	public  void playVideoAd(){
		// Both the SDK switch and the video's readiness must hold; otherwise the player gets a
		// not-ready toast.
		if(sdk.isVungleOpen()&&vungleSdk.isVideoAvaiable()){
			MobclickAgent.onEvent(mContext, "play_video");
			vungleSdk.setVideoAction(new VungleSDK.VideoAction(){

				@Override
				public void onVideoEnd() {
					// The coins and their toast come only when the video ends; the toast is posted
					// through the handler so it is shown on the activity's thread.
					Utilities.info.x_gold+=300;
					Message msg=new Message();
					msg.what=MainActivity.this.SHOW_MSG;
					msg.obj="You got 300 coins!";
					handler.sendMessage(msg);
				}
				
			});
			vungleSdk.playAd();	
		}else{
			Message msg=new Message();
			msg.what=MainActivity.this.SHOW_MSG;
			msg.obj="Video is not ready!";
			handler.sendMessage(msg);
		}
	}
	
	public  boolean isVideoAvaiable(){
		if(sdk.isVungleOpen()&&vungleSdk.isVideoAvaiable()){
			return true;
		}else return false;
	}
	
	
		@Override
		public void setGame(Game game) {
			mGame=game;
		}
	 
		/**
		 * state 1 is a pause, 2 a passed level and 4 a failed one; other values do nothing. Each
		 * branch either shows a full-screen ad and resets its counter, or bumps the counter and
		 * calls the SDK's pause hook instead.
		 */
		public void gamePause(int state ,int level) {
			switch (state) {
			case 1: // paused
				// Every second pause shows the ad: count 0 goes to 1 with no ad, then at 1 the ad
				// shows and the count returns to 0.
				if (pause_count == 1) {
					sdk.showFullAd();
					pause_count = 0;
				} else {
					pause_count++;
					sdk.gamePause();
				}
				break;
			case 2: // level passed
				MobclickAgent.onEvent(mContext, "pass_level", ""+level);
				// Before level 20 an ad follows every third pass (counts 0, 1, then ad at 2); from
				// level 20 on, every second pass. The >= also catches a count left at 2 by earlier
				// levels.
				if ((level < 20 && pass_count == 2) || (level >=  20 && pass_count >= 1)) {
					sdk.showFullAd();
					pass_count = 0;
				} else {
					pass_count++;
					sdk.gamePause();
				}
				break;
			case 4: // level failed
				MobclickAgent.onEvent(mContext, "fail_level", ""+level);
				if (fail_count == 1) {
					sdk.showFullAd();
					fail_count = 0;
				} else {
					fail_count++;
					sdk.gamePause();
				}
				break;
			}
		}

		@Override
		public void gameResume() {
			sdk.gameAgain();
		}
		

		@Override
		public void onResume() {
			super.onResume();
			sdk.onResume();
			vungleSdk.onResume();
	        
			// Records the resume time and resets prompt_day in the preferences file each time the
			// activity comes back.
			editor.putLong("prompt_time", System.currentTimeMillis());
			editor.putInt("prompt_day", 0);
			editor.commit();
			if(!NotificationService.has_start){
				Intent it = new Intent(SERVICE_NAME).setClass(this, NotificationService.class);
				startService(it);
			}
		}
		
		@Override
		public void onPause() {
			super.onPause();
			sdk.onPause();
			vungleSdk.onPause();
		}
		
		@Override
		public void onDestroy() {
			sdk.onDestroy();
			super.onDestroy();
		}

		/**
		 * Left empty so the system back key does not finish the activity; back is handled by each
		 * screen's key action.
		 */
		@Override
		public void onBackPressed() {
		}

		@Override
		public void showAds() {
			handler.sendEmptyMessage(SHOW_ADS);
		}

		@Override
		public void rate() {
			handler.sendEmptyMessage(RATE);
		}
		
		@Override
		public void exit() {
			sdk.exit(new OnExitListener() {
				
				@Override
				public void onExitEvent() {
					// Runs only after the SDK reports the exit; the game is disposed and the
					// analytics session closed first, since nothing runs after killProcess.
					mGame.dispose();
					//友盟统计杀后台
					MobclickAgent.onKillProcess(MainActivity.this);
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			});
		}
		
		public final int COUNT_2 = 1;
	    public final int COUNT_3 = 2;
	    
		/**
		 * Message codes for handler; each must stay distinct for the switch below.
		 */
		private final int SHOW_ADS = 1;
		private final int RATE = 2;
		private final int SHOW_LEADERBOARD = 3;
		private final int SHOW_MSG = 4;
		
		public MainActivity(){
			// Built in the constructor, so it is tied to the thread that creates the activity;
			// game code posts here to change views, start activities or show toasts.
			handler = new Handler() {
	    		@Override
	    		public void handleMessage(Message msg) {
	    			switch (msg.what) {
					case SHOW_ADS:
						layout.setVisibility(View.VISIBLE);
						break;
					case RATE:
						Util.invokeURLByPackageName(mContext, mContext.getPackageName());
						break;
					case SHOW_LEADERBOARD:
						if (isSignedIn() == true) {
	    					startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
	    							getApiClient(), getString(R.string.leadboard)),5001);
	    				} else {
	    					showAlert("Please sign in to view leaderboards.");
	    				}
						break;
					case SHOW_MSG:
						Toast.makeText(mContext, (String)msg.obj, Toast.LENGTH_SHORT).show();
						break;
	    			}
	    		}
	    	};	
		}
		
		/**
		 * Caches the best score so it can be sent after sign-in; saveLocal and loadLocal share one
		 * preferences key, and 0 counts as empty.
		 */
		class AccomplishmentsOutbox {
	    	int best_score = 0;
	
	    	boolean isEmpty() {
	    		return best_score == 0  ;
	    	}
	    	
	    	public int getScore() {
	    		return best_score;
	    	}
	    	
	    	public void setScore(int score) {
	    		best_score = score;
	    	}
	    	
	    	public void saveLocal(Context ctx) {
	            SharedPreferences sp = ctx.getSharedPreferences(Settings.pref_file,Context.MODE_PRIVATE);
	            SharedPreferences.Editor editor = sp.edit();
	            
	            editor.putInt(Settings.BEST_SCORE, best_score);
	            editor.commit();
	    	}
	    	
	    	public void loadLocal(Context ctx) {
	    		SharedPreferences sp = ctx.getSharedPreferences(Settings.pref_file,Context.MODE_PRIVATE);
	    		
	    		best_score = sp.getInt(Settings.BEST_SCORE, 0);
	    	}
	    }
	    
	    AccomplishmentsOutbox mOutbox = new AccomplishmentsOutbox();
	    
	    boolean enterAfterSignIn = false;
	    
	    public String getLeaderboard() {
	    	return getString(R.string.leadboard);
	    }
	    
	    public void submitScore(int score) {
	    	// Only a higher score replaces the cached best, so the maximum is what gets sent; with
	    	// best 500, a score of 300 still submits 500.
	    	if (score > mOutbox.getScore()) {
	    		mOutbox.setScore(score);
	    	}
    		Log.e(TAG, "submit to google ---->");
    		// Any exception from the submit is logged and swallowed, so callers never see it.
    		try{
				if (mOutbox.getScore() > 0) {
					Games.Leaderboards.submitScore(getApiClient(), getLeaderboard(), mOutbox.getScore());
				}
    		}catch(Exception e1){
    			Log.e(TAG, "error message="+e1.getMessage());
    		}
	    }
	    
	    /**
	     * value records whether the leaderboard should open once sign-in succeeds; sign-in is
	     * posted to the UI thread so callers on any thread can use this.
	     */
	    public void signIn(boolean value) {
	    	enterAfterSignIn = value;
	    	runOnUiThread(new Runnable() {
				@Override
				public void run() {
					beginUserInitiatedSignIn();
				}
			});
	    }
	    
	    public void onSignInFailed() {
	    	
	    }

	    @Override
	    public void onSignInSucceeded() {
	    	// Re-submits the cached best first, then opens the leaderboard once if signIn asked
	    	// for it.
	    	submitScore(mOutbox.best_score);
	    	
	    	if(enterAfterSignIn ) {
	    		enterAfterSignIn = false;
	    		handler.sendEmptyMessage(SHOW_LEADERBOARD);
	    	}
	    }

	    @Override
	    public boolean isSignIn() {
	    	return isSignedIn();
	    }

		@Override
		public long getLoginTime() {
			return nowTime;
		}

		@Override
		public void setLoginTime(long value) {
			nowTime=value;
		}
		
}
