/*
 * Shows the loading background and one random tip while a scene loads; refreshTip swaps in a
 * different tip each time it is called.
 */
package com.midetec.kebabpalace.scene;

import com.midetec.kebabpalace.base.BaseScene;
import com.midetec.kebabpalace.manager.SceneManager;

import java.util.Random;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;

public class LoadingScene extends BaseScene {

	private static final String[] TIPS = {
		"Search the trash cans in the street for ingredients.",
		"Swipe left to get to the kitchen.",
		"Tap the microwave to heat a kebab from the fridge.",
		"Keep the floor clean, or customers will walk away.",
		"Tucker sells upgrades in his pawn shop.",
		"Happy hour brings more customers."
	};

	private Text tip;
	private int tipIndex = -1;
	private final Random generator = new Random();

	@Override
	public void createScene() {
		attachChild(new Sprite(400, 240, resourcesManager.loading_region, vbom));
		// An AndEngine Text can hold only the character count it was created with, so it is sized
		// for the longest tip and every tip fits later.
		int longest = 0;
		for (String t : TIPS) {
			longest = Math.max(longest, t.length());
		}
		tip = new Text(400, 60, resourcesManager.fontNotification, "", longest, vbom);
		attachChild(tip);
	}

	/**
	 * Draws again until the pick differs from the tip last shown; the first call may pick any tip,
	 * since -1 is no index.
	 */
	public void refreshTip() {
		int next = generator.nextInt(TIPS.length);
		while (next == tipIndex) {
			next = generator.nextInt(TIPS.length);
		}
		tipIndex = next;
		tip.setText(TIPS[next]);
	}

	@Override
	public void onBackKeyPressed() {
		// Wait for the loading to finish.
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_LOADING;
	}

	@Override
	public void disposeScene() {
	}
}
