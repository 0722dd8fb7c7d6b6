// Stand-in for the video ad SDK (com.vungle.sdk), which no registry serves: its video is empty
// and ends at once.
package com.vungle.sdk;

import android.content.Context;
import android.util.Log;

public class VungleSDK {
	static final String TAG = "VungleSDK";
	VideoAction action;

	public interface VideoAction {
		void onVideoEnd();
	}

	public VungleSDK(Context context, String appId) {
		Log.i(TAG, "init " + appId);
	}

	public boolean isVideoAvaiable() {
		return true;
	}

	public void setVideoAction(VideoAction action) {
		this.action = action;
	}

	/**
	 * Ends at once, where Vungle plays a video first.
	 */
	public void playAd() {
		Log.i(TAG, "playAd");
		if (action != null) {
			action.onVideoEnd();
		}
	}

	public void onResume() {
		Log.i(TAG, "onResume");
	}

	public void onPause() {
		Log.i(TAG, "onPause");
	}
}
