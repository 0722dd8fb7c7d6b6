// Stand-in for the ad SDK (com.perfectgames.mysdk), which no registry serves: it shows a plain
// banner placeholder, logs each interstitial request, and exits without an exit ad.
package com.perfectgames.mysdk;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SDK {
	static final String TAG = "SDK";
	Activity activity;
	RelativeLayout layout;

	public SDK(Activity activity, RelativeLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	public void requestAd(String bannerId, String fullId, AdBannerType type) {
		Log.i(TAG, "requestAd " + bannerId + " " + fullId + " " + type);
		TextView banner = new TextView(activity);
		banner.setText("Ad");
		banner.setTextColor(Color.WHITE);
		banner.setBackgroundColor(Color.DKGRAY);
		banner.setGravity(Gravity.CENTER);
		float density = activity.getResources().getDisplayMetrics().density;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (320 * density),
				(int) (50 * density));
		if (type == AdBannerType.CENTER_BOTTOM) {
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		}
		layout.addView(banner, params);
	}

	public void showFullScreen() {
		Log.i(TAG, "interstitial: showFullScreen");
	}

	public void showFullAd() {
		Log.i(TAG, "interstitial: showFullAd");
	}

	public void gamePause() {
		Log.i(TAG, "interstitial: gamePause");
	}

	public void gameAgain() {
		Log.i(TAG, "interstitial: gameAgain");
	}

	public boolean isVungleOpen() {
		return true;
	}

	public void onResume() {
		Log.i(TAG, "onResume");
	}

	public void onPause() {
		Log.i(TAG, "onPause");
	}

	public void onDestroy() {
		Log.i(TAG, "onDestroy");
	}

	public void exit(OnExitListener listener) {
		Log.i(TAG, "exit");
		listener.onExitEvent();
	}
}
