/*
 * Unlocks Google Play Games achievements by numeric id. unlock maps each constant to one
 * achievement identifier string and sends it only when the activity's game helper reports
 * isWorking and its API client is connected. Otherwise the call does nothing.
 */
package com.midetec.kebabpalace.manager;

import com.google.android.gms.games.Games;

public class AchievementManager {

	/**
	 * Ids accepted by unlock. Each selects one achievement string in the switch below.
	 */
	public static final int SOLD_100_KEBABS = 0;
	public static final int PURCHASED_ALL_TUCKER_ITEMS = 1;
	public static final int VERY_DIRTY = 2;
	public static final int FIRST_HAPPY_HOUR = 3;
	public static final int BIG_KEBAB = 4;
	
	public static void unlock(int id)
	{
		// An id outside these five constants matches no case, so nothing happens.
		switch (id)
		{
		case SOLD_100_KEBABS:
			// The unbraced outer if wraps the inner one, so the API client is queried only when
			// isWorking is true. The same two-level guard repeats in every case.
			if (ResourcesManager.getInstance().activity.getGameHelper().isWorking)
			if (ResourcesManager.getInstance().activity.getGameHelper().getApiClient().isConnected())
			{
				// Reached only after both checks pass. The client passed here is the same one just
				// confirmed connected.
				Games.Achievements.unlock(ResourcesManager.getInstance().activity.getGameHelper().getApiClient(), 
						"YOUR_ACHIEVEMENT_ID_SOLD_100_KEBABS");
			}
			break;
		case PURCHASED_ALL_TUCKER_ITEMS:
			if (ResourcesManager.getInstance().activity.getGameHelper().isWorking)
			if (ResourcesManager.getInstance().activity.getGameHelper().getApiClient().isConnected())
			{
				Games.Achievements.unlock(ResourcesManager.getInstance().activity.getGameHelper().getApiClient(), 
						"YOUR_ACHIEVEMENT_ID_PURCHASED_ALL_TUCKER_ITEMS");
			}
			break;
		case VERY_DIRTY:
			if (ResourcesManager.getInstance().activity.getGameHelper().isWorking)
			if (ResourcesManager.getInstance().activity.getGameHelper().getApiClient().isConnected())
			{
				Games.Achievements.unlock(ResourcesManager.getInstance().activity.getGameHelper().getApiClient(), 
						"YOUR_ACHIEVEMENT_ID_VERY_DIRTY");
			}
			break;
		case FIRST_HAPPY_HOUR:
			if (ResourcesManager.getInstance().activity.getGameHelper().isWorking)
			if (ResourcesManager.getInstance().activity.getGameHelper().getApiClient().isConnected())
			{
				Games.Achievements.unlock(ResourcesManager.getInstance().activity.getGameHelper().getApiClient(), 
						"YOUR_ACHIEVEMENT_ID_FIRST_HAPPY_HOUR");
			}
			break;	
		case BIG_KEBAB:
			if (ResourcesManager.getInstance().activity.getGameHelper().isWorking)
			if (ResourcesManager.getInstance().activity.getGameHelper().getApiClient().isConnected())
			{
				Games.Achievements.unlock(ResourcesManager.getInstance().activity.getGameHelper().getApiClient(), 
						"YOUR_ACHIEVEMENT_ID_BIG_KEBAB");
			}
			break;	
		}
	}
}
