// Stand-in for the analytics SDK (com.umeng.analytics), which no registry serves: it logs each
// event.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	static final String TAG = "MobclickAgent";

	/**
	 * Only logs, where Umeng reports the event.
	 */
	public static void onEvent(Context context, String event) {
		Log.i(TAG, event);
	}

	public static void onEvent(Context context, String event, String label) {
		Log.i(TAG, event + " " + label);
	}

	public static void onKillProcess(Context context) {
		Log.i(TAG, "onKillProcess");
	}
}
