/*
 * Holds one games client per activity and reports each user-requested sign-in through exactly one
 * of two abstract callbacks, chosen by the client's connection state.
 */
package com.welladex.bubblecandy;

import android.app.AlertDialog;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Keeps the games client for the launcher: sign-in on the user's request, and a simple alert.
 */
public abstract class BaseGameActivity extends AndroidApplication {
	GoogleApiClient mApiClient = new GoogleApiClient();

	public GoogleApiClient getApiClient() {
		return mApiClient;
	}

	public boolean isSignedIn() {
		return mApiClient.isConnected();
	}

	/**
	 * The result reaches subclasses only through the callbacks. The branch reads isSignedIn()
	 * straight after connect() returns.
	 */
	public void beginUserInitiatedSignIn() {
		mApiClient.connect();
		if (isSignedIn()) {
			onSignInSucceeded();
		} else {
			onSignInFailed();
		}
	}

	public void showAlert(String message) {
		// The OK button has no listener, so tapping it only dismisses the dialog.
		new AlertDialog.Builder(this).setMessage(message).setNeutralButton(R.string.ok, null).create().show();
	}

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();
}
