// Stand-in for Google Play games' com.google.android.gms.games.achievement.Achievements: records the
// achievements it is told to unlock.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public class Achievements {
	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

	private final List<String> mUnlocked = new ArrayList<String>();

	/**
	 * Records the ID and ignores the client; Play Games sends the unlock to its server.
	 */
	public synchronized void unlock(final GoogleApiClient pGoogleApiClient, final String pAchievementId) {
		this.mUnlocked.add(pAchievementId);
	}

	public synchronized List<String> getUnlocked() {
		return new ArrayList<String>(this.mUnlocked);
	}

	public Intent getAchievementsIntent(final GoogleApiClient pGoogleApiClient) {
		return new Intent(ACTION_SHOW_ACHIEVEMENTS);
	}
}
