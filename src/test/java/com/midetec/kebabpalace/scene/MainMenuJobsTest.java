/*
 * Drives the main menu as a player would, each test starting from a fresh GameDriver already on
 * the menu. It covers where PLAY leads and the options slide, plus quit and back. It also covers
 * the reset, rate and contact dialogs, the credits, the sign-in button, the trash-can cheat
 * sequence, the debug room and music restart. Screen views are read from the analytics tracker.
 */
package com.midetec.kebabpalace.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.midetec.kebabpalace.GameActivity;
import com.midetec.kebabpalace.GameDriver;
import com.midetec.kebabpalace.manager.DatabaseManager;
import com.midetec.kebabpalace.manager.ResourcesManager;
import com.midetec.kebabpalace.manager.SceneManager;
import com.midetec.kebabpalace.manager.SceneManager.SceneType;
import com.midetec.kebabpalace.object.Person;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.andengine.audio.music.Music;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.text.Text;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuJobsTest {
	/**
	 * Menu item ids as the menu scene assigns them; the first three sit on the first row and the
	 * rest on the options row.
	 */
	private static final int PLAY = 0, OPTIONS = 1, QUIT = 2, BACK = 3, RESET = 4, CREDITS = 5, RATE = 6, CONTACT = 7;

	private GameDriver game;
	private DatabaseManager dbm;

	@Before
	public void startToMenu() {
		game = new GameDriver();
		game.startToMenu();
		// The same DatabaseManager the scenes use, so values set here reach the game.
		dbm = ResourcesManager.getInstance().dbm;
	}

	private Scene menu() {
		return game.scene().getChildScene();
	}

	/**
	 * Finds the top-level item with this id, taps its centre and plays 0.6 s so any slide or scene
	 * change can run; an id not on the menu fails the test.
	 */
	private void press(int id) {
		for (IEntity entity : GameDriver.all(menu())) {
			if (entity instanceof IMenuItem && ((IMenuItem) entity).getID() == id && !(entity.getParent() instanceof IMenuItem)) {
				game.tap((Entity) entity);
				game.play(0.6f);
				return;
			}
		}
		throw new AssertionError("no menu item " + id);
	}

	/**
	 * Keeps the screen names ("&cd") of hits whose type ("&t") is screenview, in the order sent.
	 */
	private List<String> screenViews() {
		List<String> names = new ArrayList<String>();
		for (Map<String, String> hit : game.activity.getTracker(GameActivity.TrackerName.APP_TRACKER).getHits()) {
			if ("screenview".equals(hit.get("&t"))) {
				names.add(hit.get("&cd"));
			}
		}
		return names;
	}

	private ShadowAlertDialog dialog() {
		return shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog());
	}

	@Test
	public void playResumesTheLastRoomThroughTheLoadingSceneWithATip() {
		// Stored room 3 leads through the loading scene to the groceries scene, which is reported
		// after "Menu" and "Loading".
		dbm.lastRoomSet(3);
		press(PLAY);
		assertEquals(SceneType.SCENE_LOADING, SceneManager.getInstance().getCurrentSceneType());
		// The loading scene's first text is its tip, which must not be empty.
		String tip = GameDriver.texts(game.scene()).get(0);
		assertFalse(tip.isEmpty());
		game.waitForScene(SceneType.SCENE_GROC);
		assertTrue(game.scene() instanceof GroceriesScene);
		assertEquals(List.of("Menu", "Loading", "Groc"), screenViews());
	}

	@Test
	public void playStartsTheRestaurantForAnUnknownRoom() {
		// An unknown room falls back to the restaurant and stores room 0 in its place.
		dbm.lastRoomSet(42);
		press(PLAY);
		game.waitForScene(SceneType.SCENE_RESTURANT);
		assertTrue(game.scene() instanceof ResturantScene);
		assertEquals(0, dbm.lastRoomGet());
	}

	@Test
	public void optionsSlidesToTheSecondRowAndBackReturns() {
		press(OPTIONS);
		// OPTIONS moves the menu's child scene from y 240 to -240, one screen height of 480; BACK
		// moves it back.
		assertEquals(-240, menu().getY(), 0.01f);
		press(BACK);
		assertEquals(240, menu().getY(), 0.01f);
	}

	@Test
	public void quitAndTheBackKeyEndTheGame() {
		press(QUIT);
		assertTrue(game.activity.isFinishing());

		// The first activity is already finishing, so the back key is tried on a second game.
		GameDriver again = new GameDriver();
		again.startToMenu();
		again.back();
		assertTrue(again.activity.isFinishing());
	}

	@Test
	public void resetAsksAndYesWipesTheProgressWhileNoKeepsIt() {
		dbm.itemAddCount(0, 250);
		dbm.unlockUpgrade(2);
		press(OPTIONS);
		press(RESET);
		assertEquals("Reset game data", dialog().getTitle());
		// NO leaves the 250 items untouched; YES wipes items and upgrades like recreate does.
		game.clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(250, dbm.itemGetCount(0));

		press(RESET);
		game.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, dbm.itemGetCount(0));
		assertFalse(dbm.haveUnlocked(2));
	}

	@Test
	public void creditsScrollAndTheBackKeyReturnsToTheMenu() {
		press(OPTIONS);
		press(CREDITS);
		game.waitForScene(SceneType.SCENE_CREDIT);
		Text credits = (Text) game.scene().getChildByIndex(0);
		assertTrue(credits.getText().toString().startsWith("Graphics and art"));
		float y = credits.getY();
		// The credits text moves up by more than 50 pixels in one second of play, since y grows
		// upward.
		game.play(1);
		assertTrue(credits.getY() > y + 50);

		game.back();
		game.waitForScene(SceneType.SCENE_MENU);
		assertTrue(game.scene() instanceof MainMenuScene);
	}

	@Test
	public void rateOpensTheStorePageOnOkOnly() {
		press(OPTIONS);
		press(RATE);
		// NO starts no activity, and only OK fires the VIEW intent for the store page.
		game.clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		assertNull(shadowOf(game.activity).getNextStartedActivity());

		press(RATE);
		assertEquals("Rate Kebab Palace!", dialog().getTitle());
		game.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		Intent intent = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.midetec.kebabpalace", intent.getDataString());
	}

	@Test
	public void contactOpensTheEmailChooserOnOkOnly() {
		press(OPTIONS);
		press(CONTACT);
		game.clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		assertNull(shadowOf(game.activity).getNextStartedActivity());

		press(CONTACT);
		game.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		Intent chooser = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the SEND intent with the support subject as its extra.
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("Kebab Palace Support", email.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void googleButtonSignsInThroughTheHelperAndOutOnceConnected() {
		press(OPTIONS);
		Entity signIn = GameDriver.get(game.scene(), "googleLogin");
		Entity signOut = GameDriver.get(game.scene(), "googleLogout");
		// While disconnected, only the sign-in button shows; a tap counts one attempt on the
		// helper but does not connect by itself.
		assertTrue(signIn.isVisible());
		assertFalse(signOut.isVisible());
		game.tap(signIn);
		assertEquals(1, game.activity.getGameHelper().getSignInAttempts());
		assertFalse(game.activity.getApiClient().isConnected());

		game.activity.getApiClient().connect();
		// After the client connects, the scene swaps to the sign-out button within 0.3 s of play;
		// tapping it disconnects at once, and the sign-in button comes back.
		game.play(0.3f);
		assertFalse(signIn.isVisible());
		assertTrue(signOut.isVisible());
		game.tap(signOut);
		assertFalse(game.activity.getApiClient().isConnected());
		game.play(0.3f);
		assertTrue(signIn.isVisible());
	}

	@Test
	public void theTrashCansOpenTheCheatMenuInTheirOrderOnly() {
		// 1 means the can tapped at x 600 and 2 the one at x 700, both at y 225. The three taps
		// before the loop do not open the menu, and the dialog stays absent until the last tap of
		// the sequence.
		int[] sequence = { 2, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 1 };
		Scene scene = game.scene();
		game.tap(700, 225);
		game.tap(600, 225);
		game.tap(600, 225);
		for (int can : sequence) {
			assertNull(ShadowDialog.getLatestDialog());
			game.tap(can == 1 ? 600 : 700, 225);
		}
		// The cheat menu opens over the menu scene without changing it.
		assertEquals(scene, game.scene());
		assertEquals("Cheatmenu", dialog().getTitle());
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 4, 4);
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 5, 5);
		game.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1000, dbm.itemGetCount(0));
		assertEquals(1000, dbm.itemGetCount(19));
		assertEquals(100, dbm.kebabGetCount()); // "100 bad kebabs"
		assertEquals(1, dbm.getTuckerVisited());
		assertEquals(1, dbm.getVegzVisited());
		assertEquals(100, dbm.lastRoomGet());
	}

	@Test
	public void theDebugRoomsButtonsChangeTheTestCharacterAndBackReturns() {
		// Room 100 opens the DebugScene, which reports itself as the restaurant type.
		dbm.lastRoomSet(100);
		press(PLAY);
		game.waitForScene(SceneType.SCENE_RESTURANT);
		DebugScene debug = (DebugScene) game.scene();
		Person person = GameDriver.get(debug, "person");
		int face = person.facetype;
		// The tap at (90, 135) moves the test character to the next face type, wrapping from the
		// last one to 0, and the label shows it as "/F:n/".
		game.tap(90, 135);
		game.play(0.1f);
		assertEquals((face + 1) % person.FACETYPES, person.facetype);
		assertTrue(GameDriver.texts(debug).toString().contains("/F:" + person.facetype + "/"));

		// The tap at (45, 90) makes the body show a tile from 28 to 34 after one second of play.
		game.tap(45, 90);
		game.play(1);
		assertTrue(person.body.getCurrentTileIndex() >= 28 && person.body.getCurrentTileIndex() <= 34);

		game.back();
		game.waitForScene(SceneType.SCENE_MENU);
	}

	@Test
	public void musicIsStartedWhenNothingPlaysAndScenesAreReported() {
		List<Music> music = GameDriver.get(ResourcesManager.getInstance(), "music");
		Music playing = music.get(0).isPlaying() ? music.get(0) : music.get(1);
		assertTrue(playing.isPlaying());
		// With the playing track paused, the menu starts the other track within 0.6 s, so exactly
		// one plays again.
		playing.pause();
		game.play(0.6f);
		assertFalse(playing.isPlaying());
		assertTrue(music.get(0).isPlaying() ^ music.get(1).isPlaying());
		// Only the menu has been shown, so it is the single screen view.
		assertEquals(List.of("Menu"), screenViews());
	}
}
