// Stand-in for the ad SDK's helpers (com.perfectgames.mysdk), which no registry serves:
// opens the store page of a package.
package com.perfectgames.mysdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class Util {
	public static void invokeURLByPackageName(Context context, String packageName) {
		Log.i("Util", "store page of " + packageName);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
