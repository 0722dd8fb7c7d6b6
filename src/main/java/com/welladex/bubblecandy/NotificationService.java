/*
 * Runs a started service that checks on each start command, and then once an hour, whether the
 * whole days since the stored prompt_time exceed the stored prompt_day. When they do, it posts one
 * notification that opens the main activity and records the new day count. Shared preferences are
 * the only state carried between checks. The static has_start flag is true from onCreate until
 * onDestroy.
 */
package com.welladex.bubblecandy;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;

/**
 * Reminds the player to come back: on each start and then every hour, when more whole days have
 * passed since the last resume than the reminder has already counted, one notification is posted.
 */
public class NotificationService extends Service {
	static boolean has_start = false;
	static final long CHECK_INTERVAL = 60 * 60 * 1000;
	static final long DAY = 24 * 60 * 60 * 1000;
	Handler handler = new Handler();
	/**
	 * Reposts itself after every check, so a single call keeps the hourly loop going until its
	 * callbacks are removed.
	 */
	Runnable check = new Runnable() {
		@Override
		public void run() {
			checkPrompt();
			handler.postDelayed(this, CHECK_INTERVAL);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		has_start = true;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Removing pending runs first keeps repeated start commands from stacking several hourly
		// loops.
		handler.removeCallbacks(check);
		check.run();
		return START_STICKY;
	}

	void checkPrompt() {
		SharedPreferences prefs = getSharedPreferences(Settings.pref_file, Context.MODE_PRIVATE);
		// A missing prompt_time defaults to now and gives 0 days. Integer division drops any part
		// day, so 3 days and 5 hours gives 3.
		int days = (int) ((System.currentTimeMillis() - prefs.getLong("prompt_time", System.currentTimeMillis())) / DAY);
		if (days > prefs.getInt("prompt_day", 0)) {
			PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class),
					PendingIntent.FLAG_IMMUTABLE);
			Notification notification = new Notification.Builder(this)
					.setSmallIcon(android.R.drawable.ic_dialog_info)
					.setContentTitle(getString(R.string.app_name))
					.setContentText(getString(R.string.prompt_message))
					.setContentIntent(open).setAutoCancel(true).build();
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(1, notification);
			// Storing the count stops the same day from posting twice. With prompt_day at 3,
			// nothing more is posted until 4 whole days have passed.
			prefs.edit().putInt("prompt_day", days).commit();
		}
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(check);
		has_start = false;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
