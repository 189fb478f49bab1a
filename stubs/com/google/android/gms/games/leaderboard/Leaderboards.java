// Stand-in for Google Play games' com.google.android.gms.games.leaderboard.Leaderboards: records the
// scores it is sent, by leaderboard.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Leaderboards {
	public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";

	private final Map<String, List<Long>> mScores = new HashMap<String, List<Long>>();

	/**
	 * Appends every score in the order sent and ignores the client; Play Games submits each score
	 * to its server instead.
	 */
	public synchronized void submitScore(final GoogleApiClient pGoogleApiClient, final String pLeaderboardId, final long pScore) {
		if (!this.mScores.containsKey(pLeaderboardId)) {
			this.mScores.put(pLeaderboardId, new ArrayList<Long>());
		}
		this.mScores.get(pLeaderboardId).add(pScore);
	}

	public synchronized List<Long> getScores(final String pLeaderboardId) {
		return this.mScores.containsKey(pLeaderboardId) ? new ArrayList<Long>(this.mScores.get(pLeaderboardId)) : new ArrayList<Long>();
	}

	public Intent getLeaderboardIntent(final GoogleApiClient pGoogleApiClient, final String pLeaderboardId) {
		return new Intent(ACTION_SHOW_LEADERBOARD).putExtra("leaderboardId", pLeaderboardId);
	}
}
