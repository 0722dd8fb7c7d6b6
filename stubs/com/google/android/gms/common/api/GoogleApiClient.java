// Stand-in for the Google sign-in client (com.google.android.gms), a sign-in service that is not
// rebuilt: connect() signs in at once.
package com.google.android.gms.common.api;

import android.util.Log;

public class GoogleApiClient {
	boolean connected;

	/**
	 * Connects at once, unlike the real client, which connects asynchronously.
	 */
	public void connect() {
		Log.i("GoogleApiClient", "connect");
		connected = true;
	}

	public boolean isConnected() {
		return connected;
	}
}
