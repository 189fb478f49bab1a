package com.midetec.kebabpalace;

import com.midetec.kebabpalace.manager.SceneManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the game from GameActivity for -Dseconds=N seconds of game time (default 8) and prints the scene
 * changes. Not part of the test run: mvn -B -q test -Dtest=PlayRunner -Dseconds=8
 */
@RunWith(RobolectricTestRunner.class)
public class PlayRunner {
	@Test
	public void play() {
		float seconds = Float.parseFloat(System.getProperty("seconds", "8"));
		GameDriver game = new GameDriver();
		SceneManager.SceneType shown = null;
		// The scene is read before each 0.1 s step, so a change prints with the time at which it
		// was first seen; this is game time, not real time.
		for (float t = 0; t <= seconds; t += 0.1f) {
			SceneManager.SceneType now = SceneManager.getInstance().getCurrentSceneType();
			if (now != shown) {
				System.out.printf("[%5.1f s] scene: %s%n", t, now);
				shown = now;
			}
			game.play(0.1f);
		}
		// The last scene seen when the time ran out.
		System.out.printf("[%5.1f s] still in %s%n", seconds, shown);
	}
}
