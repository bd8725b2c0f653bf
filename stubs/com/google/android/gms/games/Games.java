// Stand-in for Google Play games services: no server is reached. A score or an achievement step is
// logged with the board or achievement it went to; the two screens are Intents that name what
// they show.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {
	private static final String TAG = "Games";
	public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
	public static final AchievementsApi Achievements = new AchievementsApi();

	public static final class LeaderboardsApi {
		/**
		 * Ignores the client, connected or not; Play games services requires a connected client.
		 */
		public void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
			Log.d(TAG, "score " + score + " submitted to leaderboard " + leaderboardId);
		}

		public Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId) {
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
		}
	}

	public static final class AchievementsApi {
		public void increment(GoogleApiClient apiClient, String id, int numSteps) {
			Log.d(TAG, "achievement " + id + " incremented by " + numSteps);
		}

		public Intent getAchievementsIntent(GoogleApiClient apiClient) {
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
		}
	}
}
