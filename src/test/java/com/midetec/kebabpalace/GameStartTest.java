/*
 * Runs one end-to-end start of the game. It checks that launch shows the splash, that the timer
 * leads to the main menu with eight top-level items, and that exactly one of the two music tracks
 * plays. It also checks that pausing mutes and resuming unmutes the audio managers, and that
 * stopping the activity disconnects the API client.
 */
package com.midetec.kebabpalace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.midetec.kebabpalace.manager.ResourcesManager;
import com.midetec.kebabpalace.manager.SceneManager;

import java.util.ArrayList;
import java.util.List;

import org.andengine.audio.music.Music;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
	@Test
	public void theGameStartsWithTheSplashReachesTheMainMenuAndMutesWhilePaused() {
		GameDriver game = new GameDriver();
		assertEquals(SceneManager.SceneType.SCENE_SPLASH, SceneManager.getInstance().getCurrentSceneType());
		assertEquals(SceneManager.getInstance().getCurrentScene(), game.activity.getEngine().getScene());

		game.startToMenu();

		Scene menu = game.activity.getEngine().getScene();
		assertEquals(SceneManager.SceneType.SCENE_MENU, SceneManager.getInstance().getCurrentSceneType());
		// Menu items live in a child scene centred at (400, 240); the options row moves it
		// elsewhere.
		Scene items = menu.getChildScene();
		assertEquals(400, items.getX(), 0.01f);
		assertEquals(240, items.getY(), 0.01f);
		List<Integer> ids = new ArrayList<Integer>();
		for (IEntity entity : GameDriver.all(items)) {
			// Counts only outermost menu items, so an item held inside another item is not counted
			// twice.
			if (entity instanceof IMenuItem && !(entity.getParent() instanceof IMenuItem)) {
				ids.add(((IMenuItem) entity).getID());
			}
		}
		assertEquals(8, ids.size());
		assertTrue(ids.containsAll(List.of(0, 1, 2, 3, 4, 5, 6, 7)));

		List<Music> music = GameDriver.get(ResourcesManager.getInstance(), "music");
		assertEquals(2, music.size());
		// Exclusive or: exactly one track plays, never both or none.
		assertTrue(music.get(0).isPlaying() ^ music.get(1).isPlaying());

		game.controller.pause();
		// Volumes go to 0 through audioMute on pause and back to 1 through audioUnmute on resume.
		assertEquals(0, game.activity.getEngine().getMusicManager().getMasterVolume(), 0);
		assertEquals(0, game.activity.getEngine().getSoundManager().getMasterVolume(), 0);
		game.controller.resume();
		assertEquals(1, game.activity.getEngine().getMusicManager().getMasterVolume(), 0);
		assertEquals(1, game.activity.getEngine().getSoundManager().getMasterVolume(), 0);

		// Connecting by hand stands in for a finished sign-in, so the stop can be seen to
		// disconnect the client.
		game.activity.getApiClient().connect(); // as a sign-in would
		game.controller.pause().stop();
		assertFalse(game.activity.getApiClient().isConnected()); // the game lets Play services go while stopped
		game.controller.start().resume();
	}
}
