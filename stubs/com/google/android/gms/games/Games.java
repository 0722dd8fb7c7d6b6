// Stand-in for Google's leaderboards (com.google.android.gms.games), a sign-in service that is not
// rebuilt: it names the board in an intent and logs submitted scores.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class Games {
	public static class Leaderboards {
		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboard",
					leaderboardId);
		}

		/**
		 * Only logs, where the real call uploads the score.
		 */
		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			if (!client.isConnected()) {
				throw new IllegalStateException("GoogleApiClient is not connected");
			}
			Log.i("Games", "submitScore " + leaderboardId + " " + score);
		}
	}
}
