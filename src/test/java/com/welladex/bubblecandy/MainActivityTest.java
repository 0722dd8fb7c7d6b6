/*
 * Robolectric tests of the Android activity and the reminder service. They cover the banner and
 * service on launch, the daily login time, and ads and analytics on pause. They also cover the
 * paid video, the store link, sign-in with the saved best score, exit, and the reminder's day
 * counting. Results are read from Robolectric shadows: started intents, log tags, toasts, dialogs
 * and notifications. Each test launches its own activity.
 */
package com.welladex.bubblecandy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	SharedPreferences prefs;

	@Before
	public void reset() {
		// Values the activity reads are seeded directly in the BubbleShoot preference file.
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("BubbleShoot", Context.MODE_PRIVATE);
		// These counters are static. Without this reset, one test's pauses would shift when the
		// next test's ads appear.
		MainActivity.pause_count = MainActivity.pass_count = MainActivity.fail_count = 0;
	}

	/**
	 * Searches depth first for a TextView reading "Ad" and reports whether that view is shown.
	 */
	static boolean holdsAdBanner(View view) {
		if (view instanceof TextView && "Ad".contentEquals(((TextView) view).getText())) {
			return view.isShown();
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (holdsAdBanner(group.getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	static MainActivity launch() {
		// setup() drives create, start, postCreate, resume and visible, so the returned activity
		// is ready for calls.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Creates the activity's game as the GL thread would, with the headless tests' GL stand-in. */
	static BubbleCandy createGame(MainActivity activity) {
		// Repeats the harness's static resets so that create() runs on a fresh asset manager and
		// reloads the save.
		Gdx.gl = Gdx.gl20 = GameHarness.gl();
		Assets.assetManager = new AssetManager();
		BubbleCandy.isLoaded = false;
		Utilities.info = null;
		// Preferences are rebound to the backend the launched activity put in Gdx.app.
		Settings.prefs = Gdx.app.getPreferences(Settings.pref_file);
		BubbleCandy game = (BubbleCandy) activity.getApplicationListener();
		game.create();
		return game;
	}

	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * Milliseconds are not zeroed here. Dividing by 1000 truncates them, so the result is today's
	 * local midnight in whole seconds.
	 */
	static long midnight() {
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		return day.getTimeInMillis() / 1000;
	}

	@Test
	public void startsShowsTheBannerAndTheReminderService() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		MainActivity activity = controller.create().start().resume().visible().get();

		assertTrue(holdsAdBanner(activity.getWindow().getDecorView()));
		Intent service = shadowOf(activity).getNextStartedService();
		assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
		assertEquals(MainActivity.SERVICE_NAME, service.getAction());

		controller.pause().stop().destroy();
	}

	@Test
	public void aNewDayIsDetectedFromTheLastLogin() {
		// With no stored login, or a login one day before today's midnight, the new day is
		// reported as midnight. A login stored at today's midnight gives -1.
		assertEquals(midnight(), launch().getLoginTime());
		prefs.edit().putLong("last_login_time", midnight() - 86400).commit();
		assertEquals(midnight(), launch().getLoginTime());
		prefs.edit().putLong("last_login_time", midnight()).commit();
		assertEquals(-1, launch().getLoginTime());
	}

	@Test
	public void adsComeOnTheirCountsAndAnalyticsHearPassAndFail() {
		MainActivity activity = launch();
		activity.layout.setVisibility(View.GONE);
		activity.showAds();
		// Idling the main looper runs the work showAds queued before the visibility is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.layout.getVisibility());

		ShadowLog.clear();
		for (int i = 0; i < 4; i++) {
			activity.gamePause(1, 3);
		}
		// Two of four pauses in state 1 bring a full ad.
		assertEquals(2, logs("SDK").stream().filter(m -> m.endsWith("showFullAd")).count());
		ShadowLog.clear();
		activity.gamePause(4, 3);
		activity.gamePause(4, 3);
		// Each state-4 pause logs a fail for the level number. Here the second of the pair brings
		// the full ad.
		assertEquals(List.of("interstitial: gamePause", "interstitial: showFullAd"), logs("SDK"));
		assertEquals(List.of("fail_level 3", "fail_level 3"), logs("MobclickAgent"));
		ShadowLog.clear();
		for (int i = 0; i < 3; i++) {
			activity.gamePause(2, 19);
		}
		// Three state-2 pauses, logged as passes, show a full ad only on the third.
		assertEquals(List.of("interstitial: gamePause", "interstitial: gamePause", "interstitial: showFullAd"), logs("SDK"));
		assertEquals("pass_level 19", logs("MobclickAgent").get(0));
		ShadowLog.clear();
		activity.gamePause(2, 20);
		activity.gamePause(2, 20);
		activity.gameResume();
		// gameResume logs gameAgain after the interstitial's earlier calls.
		assertEquals(List.of("interstitial: gamePause", "interstitial: showFullAd", "interstitial: gameAgain"), logs("SDK"));
	}

	@Test
	public void aWatchedVideoPays300Coins() {
		MainActivity activity = launch();
		createGame(activity);
		assertTrue(activity.isVideoAvaiable());
		int gold = Utilities.info.x_gold;
		// The coins arrive once the looper runs, so gold g becomes g + 300 in the in-memory info.
		activity.playVideoAd();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(gold + 300, Utilities.info.x_gold);
		assertEquals("You got 300 coins!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rateOpensTheStorePage() {
		MainActivity activity = launch();
		activity.rate();
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.welladex.bubblecandy", store.getDataString());
	}

	@Test
	public void signInSubmitsTheKeptBestAndOpensTheLeaderboard() {
		prefs.edit().putInt("best_score", 500).commit();
		MainActivity activity = launch();
		// Message 3 without a sign-in raises the leaderboard alert.
		activity.handler.sendEmptyMessage(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Please sign in to view leaderboards.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		ShadowLog.clear();
		activity.signIn(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isSignIn());
		Intent board = shadowOf(activity).getNextStartedActivity();
		assertEquals(activity.getString(R.string.leadboard), board.getStringExtra("leaderboard"));
		activity.submitScore(300);
		activity.submitScore(800);
		activity.submitScore(700);
		// Sign-in sends the saved best of 500. Each later submit sends the higher of the kept best
		// and the new score: 300 keeps 500, 800 raises it, and 700 keeps 800.
		assertEquals(List.of("submitScore leaderboard_best_score 500", "submitScore leaderboard_best_score 500",
				"submitScore leaderboard_best_score 800", "submitScore leaderboard_best_score 800"), logs("Games"));
	}

	@Test
	public void exitDisposesTheGameAndEndsTheProcess() throws Exception {
		// Every media source reports a 100 ms length with no preparation delay, so players the
		// game creates can prepare under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		MainActivity activity = launch();
		BubbleCandy game = createGame(activity);
		// Renders until the loader finishes, sleeping 5 ms per frame while loading, for at most
		// 2000 frames.
		for (int i = 0; i < 2000 && !BubbleCandy.isLoaded; i++) {
			game.render();
			Thread.sleep(BubbleCandy.isLoaded ? 0 : 5);
		}
		assertTrue(Assets.assetManager.isLoaded("atlas-h/loading.txt"));
		// A single exit call must log to the SDK, unload the loading atlas, tell analytics the
		// process ends, and kill the process.
		activity.exit();
		assertTrue(logs("SDK").contains("exit"));
		assertFalse(Assets.assetManager.isLoaded("atlas-h/loading.txt"));
		assertTrue(logs("MobclickAgent").contains("onKillProcess"));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void theReminderPostsOnceADayHasPassed() {
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// prompt_time set to now with prompt_day 0 gives 0 days, so the first start posts nothing.
		prefs.edit().putLong("prompt_time", System.currentTimeMillis()).putInt("prompt_day", 0).commit();
		ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create()
				.startCommand(0, 1);
		assertTrue(NotificationService.has_start);
		assertEquals(0, shadowOf(notifications).size());

		// Moving prompt_time back three days makes the next check count 3 > 0, post once and store
		// 3.
		prefs.edit().putLong("prompt_time", System.currentTimeMillis() - 3 * 86400000L).commit();
		service.startCommand(0, 2);
		assertEquals(1, shadowOf(notifications).size());
		assertEquals(3, prefs.getInt("prompt_day", 0));
		// The third start counts 3 again, which is not above the stored 3, so the count of
		// notifications stays at one.
		service.startCommand(0, 3);
		assertEquals(1, shadowOf(notifications).size());
		service.destroy();
		assertFalse(NotificationService.has_start);
	}
}
