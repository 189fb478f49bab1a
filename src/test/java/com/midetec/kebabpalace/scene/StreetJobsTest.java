/*
 * Robolectric tests of the street scene, driven through a GameDriver. They cover joystick walking
 * on the tile map, the door into a shop, searching trash cans, signs, a locked gate, the backpack
 * menu, the travel menu, cars, the HUD's money and fill meter, and the decay of trash and looted
 * cans after time away. start() builds a fresh game at the main menu and sets room 1. A test may
 * then seed the database, and play() enters the street and clears George's opening dialog. walk,
 * action and at drive the player and read back the cell they stand on. The fields hold the current
 * game and its singletons and are set again by every start() and play().
 */
package com.midetec.kebabpalace.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.midetec.kebabpalace.GameDriver;
import com.midetec.kebabpalace.manager.DatabaseManager;
import com.midetec.kebabpalace.manager.ResourcesManager;
import com.midetec.kebabpalace.manager.SceneManager;
import com.midetec.kebabpalace.manager.SceneManager.SceneType;
import com.midetec.kebabpalace.object.Backpackmenu;
import com.midetec.kebabpalace.object.Car;
import com.midetec.kebabpalace.object.Dialog;
import com.midetec.kebabpalace.object.Trash;
import com.midetec.kebabpalace.object.Travelmenu;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StreetJobsTest {
	private GameDriver game;
	private DatabaseManager dbm;
	private ResourcesManager rm;
	private StreetScene street;

	/** A fresh game at the main menu, its next Play going to the street; the database may be set before play(). */
	private void start() {
		game = new GameDriver();
		game.startToMenu();
		rm = ResourcesManager.getInstance();
		dbm = rm.dbm;
		dbm.lastRoomSet(1);
	}

	/** Play on the main menu; waits until the player has stepped out of the door and taps George's first words away. */
	private void play() {
		game.playTo(SceneType.SCENE_STREET);
		game.play(1.5f);
		street = (StreetScene) game.scene();
		Dialog george = GameDriver.get(street, "dialog");
		// Taps the dialog at most four times and stops as soon as it is hidden; if it is still
		// visible after that, the assert below fails.
		for (int i = 0; i < 4 && george.visible; i++) {
			game.tap(400, 240);
		}
		assertFalse(george.visible);
	}

	/** Holds the joystick towards (dx,dy) for the given steps (one cell each, fewer at a wall), then lets go. */
	private void walk(float dx, float dy, int steps) {
		// The joystick is centred at (120,120), and the touch is 35 px off centre: walk(-1, 0, n)
		// holds it at (85,120).
		game.touch(MotionEvent.ACTION_DOWN, 120 + 35 * dx, 120 + 35 * dy);
		// Held for just under steps × 0.32 s, e.g. 0.62 s for two steps, so a further step does
		// not begin. The 0.4 s after release lets the last step finish.
		game.play(0.32f * steps - 0.02f);
		game.touch(MotionEvent.ACTION_UP, 120 + 35 * dx, 120 + 35 * dy);
		game.play(0.4f);
	}

	private String at() {
		// Reads as "column,row" of the cell under the player, e.g. "10,59".
		return street.player.onTile(1).getTileColumn() + "," + street.player.onTile(1).getTileRow();
	}

	private void action() {
		// The action button sits at the top right of the 800x480 screen.
		game.tap(720, 80);
	}

	private List<String> notes() {
		return GameDriver.texts(street);
	}

	private List<IEntity> shown(IEntity root, Class<?> type) {
		List<IEntity> found = new ArrayList<IEntity>();
		for (IEntity entity : GameDriver.all(root)) {
			if (type.isInstance(entity)) {
				found.add(entity);
			}
		}
		return found;
	}

	private Sprite sprite(IEntity root, ITextureRegion region) {
		List<Sprite> found = GameDriver.sprites(root, region);
		return found.isEmpty() ? null : found.get(0);
	}

	private Travelmenu travelmenu() {
		return (Travelmenu) shown(game.hud(), Travelmenu.class).get(0);
	}

	/** White full-screen rectangles on the HUD. */
	private long flashes() {
		// Each colour channel is 1 here, so the sum of 3 picks white; a width of 800 picks
		// rectangles as wide as the screen.
		return shown(game.hud(), Rectangle.class).stream().filter(r -> ((Rectangle) r).getWidth() == 800 && ((Rectangle) r).getRed() + ((Rectangle) r).getGreen() + ((Rectangle) r).getBlue() == 3).count();
	}

	@Test
	public void thePlayerStartsAtTheLastDoorAndTheJoystickWalksThemUntilAWallOrTheMapEdge() {
		start();
		play();
		// The start cell is 10,59, and x is 64 × column + 32: 672 at column 10, and 32 at column 0
		// below.
		assertEquals("10,59", at());
		assertEquals(672, street.player.getX(), 0.01f);
		walk(-1, 0, 1);
		assertEquals("9,59", at());
		// A positive dy lowers the row: 9,59 goes to 9,58. The two further steps that way stay put
		// at a wall.
		walk(0, 1, 1);
		assertEquals("9,58", at());
		walk(0, 1, 2);
		assertEquals("9,58", at());
		// Eleven steps left from column 9 stop at column 0, the map edge.
		walk(-1, 0, 11);
		assertEquals("0,58", at());
		assertEquals(32, street.player.getX(), 0.01f);
	}

	@Test
	public void walkingOntoTheTuckerDoorLoadsThePawnShop() {
		start();
		// Door 1 places the player at 14,59; one step to row 58 lands on the pawn shop's door.
		dbm.lastDoorSet(1);
		play();
		assertEquals("14,59", at());
		walk(0, 1, 1);
		game.waitForScene(SceneType.SCENE_PAWN);
		assertEquals(1, dbm.getTuckerVisited());
	}

	@Test
	public void searchingATrashCanFillsTheBackpackOrThrowsTrashAndLeavesTheCanOpen() {
		start();
		play();
		// Two steps right and two with negative dy bring the player from 10,59 to 12,61, beside
		// the can at 12,62.
		walk(1, 0, 2);
		walk(0, -1, 2);
		assertEquals("12,61", at());
		action();
		AnimatedSprite cloud = GameDriver.get(street, "sky");
		assertEquals(street, cloud.getParent());
		assertTrue(cloud.isAnimationRunning());
		assertEquals(1, rm.searching.getPlayCount());
		// Waits up to 6 s for the search cloud to be removed.
		game.playUntil(6, () -> cloud.getParent() == null);
		int found = 0;
		for (int i = 0; i < 20; i++) {
			found += dbm.itemGetCount(i);
		}
		// A search gives four results, each either an item carried (ids 0 to 19 summed) or a piece
		// of trash thrown.
		assertEquals(4, found + dbm.trashGetCount());
		assertEquals(dbm.trashGetCount(), shown(street, Trash.class).size());
		// Entry 0 of the stored list is skipped; the thrown pieces are entries 1 to trashGetCount.
		for (int[] trash : dbm.trashGetAll().subList(1, dbm.trashGetCount() + 1)) {
			// on a cell next to the player's (11..13, 60..62), not the can's
			assertTrue(trash[0] >= 720 && trash[0] < 880 && trash[1] >= 208 && trash[1] < 368);
			assertFalse(trash[0] >= 784 && trash[0] < 816 && trash[1] < 240);
		}
		// The looted can's tile id becomes 9; the decay test below shows it back at 8.
		assertEquals(9, street.tmxLayer2.getTMXTile(12, 62).getGlobalTileID());
		assertEquals(1, dbm.trashCanGetCount());
		assertEquals(1, dbm.lootCountGet());
		String note = notes().get(notes().size() - 1);
		// The closing note depends on the outcome: "found nothing of value." when nothing was
		// carried away, otherwise a line starting "Found ".
		assertTrue(note, found == 0 ? note.equals("found nothing of value.") : note.startsWith("Found "));
	}

	@Test
	public void aSignOpensTheCityMapAndATapClosesIt() {
		start();
		dbm.lastDoorSet(1);
		// From door 1 at 14,59, the same two walks as the trash test end at 16,61, the sign.
		play();
		walk(1, 0, 2);
		walk(0, -1, 2);
		assertEquals("16,61", at());
		action();
		Sprite map = sprite(game.hud(), rm.regionSignMap);
		assertNotNull(map);
		game.tap(400, 240);
		assertNull(map.getParent());
	}

	@Test
	public void aLockedGateOpensOnlyWithTheKeyUpgrade() {
		start();
		dbm.lastDoorSet(2);
		play();
		walk(1, 0, 4);
		// From door 2 the walks end at 22,60; the step that follows is blocked by the locked gate.
		walk(0, -1, 1);
		assertEquals("22,60", at());
		action();
		assertEquals("It's locked!", notes().get(notes().size() - 1));
		assertEquals(1, rm.doorLocked.getPlayCount());
		walk(0, -1, 1);
		assertEquals("22,60", at());

		// Upgrade 3 is the key; once it is unlocked the same action opens the gate, and the gate
		// tile becomes id 12.
		dbm.unlockUpgrade(3);
		action();
		assertEquals("Unlocked!", notes().get(notes().size() - 1));
		assertEquals(1, rm.doorOpen.getPlayCount());
		assertEquals(12, street.tmxLayer2.getTMXTile(22, 60).getGlobalTileID());
		walk(0, -1, 1);
		assertEquals("22,61", at());
	}

	@Test
	public void theBackpackButtonShowsTheCarriedItemsAndTheStorage() {
		start();
		dbm.itemAddCount(2, 3);
		dbm.itemStorageAddCount(4, 5);
		play();
		// The backpack button is at the bottom right of the screen.
		game.tap(768, 448);
		Backpackmenu menu = (Backpackmenu) shown(game.hud(), Backpackmenu.class).get(0);
		assertEquals(1, rm.zipper.getPlayCount());
		// The carried tab shows the 3 of item 2 but not the stored 5; the storage icon swaps them.
		assertTrue(GameDriver.texts(menu).contains("3"));
		assertFalse(GameDriver.texts(menu).contains("5"));
		game.tap((Entity) GameDriver.get(menu, "iconStorage"));
		assertTrue(GameDriver.texts(menu).contains("5"));
		assertFalse(GameDriver.texts(menu).contains("3"));
	}

	@Test
	public void theTravelMenuTakesThePlayerHomeOutExploringAndToAVisitedShopOnly() {
		start();
		// Only the pawn shop is marked visited, so the Vegz choice below must stay locked while
		// the Tucker choice works.
		dbm.setTuckerVisited(1);
		play();
		game.back();
		game.tap(sprite(travelmenu(), rm.regionTravelHome));
		game.waitForScene(SceneType.SCENE_RESTURANT);
		game.back();
		game.tap(sprite(travelmenu(), rm.regionTravelExplore));
		game.waitForScene(SceneType.SCENE_STREET);
		game.play(1.5f);
		// After the 1.5 s entry on the street, a tap at the bottom left opens the travel menu.
		game.tap(50, 440);
		game.tap(sprite(travelmenu(), rm.regionTravelVegz));
		game.play(1f);
		assertEquals(SceneType.SCENE_STREET, SceneManager.getInstance().getCurrentSceneType());
		game.tap(sprite(travelmenu(), rm.regionTravelTucker));
		game.waitForScene(SceneType.SCENE_PAWN);
	}

	@Test
	public void carsDriveTheRoadAndKnockAPlayerOnItBackToTheLastSafeCell() {
		start();
		play();
		List<Car> cars = street.cars;
		rm.tileInfo[97][65].driveI = true; // a crossing by the map's corner: no turn leads off the map
		float[] before = new float[3];
		for (int i = 0; i < 3; i++) {
			before[i] = cars.get(i).getX();
		}
		boolean respawned = false;
		// Cars are taken to move toward +x, so a drop in x means a car wrapped back to its start.
		// This is watched for up to 100 ticks of 0.1 s, with every car held at y 32.
		for (int t = 0; t < 100 && !respawned; t++) {
			game.play(0.1f);
			for (int i = 0; i < 3; i++) {
				respawned |= cars.get(i).getX() < before[i];
				before[i] = cars.get(i).getX();
				assertEquals(32, cars.get(i).getY(), 0.01f);
			}
		}
		assertTrue(respawned);

		// Five steps with negative dy reach 10,64, the last cell before the road.
		walk(0, -1, 5);
		assertEquals("10,64", at());
		assertEquals(0, rm.carHit.getPlayCount());
		long flashes = flashes();
		walk(0, -1, 1);
		// The step onto the road gets the player hit within 10 s, sent back to 10,64, and one more
		// white flash shown.
		game.playUntil(10, () -> rm.carHit.getPlayCount() > 0);
		assertEquals(1, rm.carHit.getPlayCount());
		assertEquals("10,64", at());
		assertEquals(flashes + 1, flashes());
	}

	@Test
	public void theHudShowsMoneyAndTheBackpackFillAndAFullBackpackSearchesNothing() {
		start();
		// Money (item 0) does not fill the backpack: the meter width matches 0.7 px per carried
		// unit, with 60 units giving 42 and 100 giving 70.
		dbm.itemAddCount(0, 25);
		dbm.itemAddCount(2, 60);
		play();
		Text money = GameDriver.get(street, "moneyText");
		Rectangle meter = GameDriver.get(street, "fillMeter");
		Text full = GameDriver.get(street, "fullText");
		assertEquals("25", money.getText().toString());
		assertEquals(42, meter.getWidth(), 0.01f);
		assertEquals(1, meter.getGreen(), 0.01f);
		assertEquals(1, meter.getRed(), 0.01f);
		assertFalse(full.isVisible());

		// At 100 units the meter loses its green and the full label appears; the search that
		// follows only shows "Backpack full!" and loots no can.
		dbm.itemAddCount(2, 40);
		game.play(0.2f);
		assertTrue(full.isVisible());
		assertEquals(70, meter.getWidth(), 0.01f);
		assertEquals(0, meter.getGreen(), 0.01f);
		walk(1, 0, 2);
		walk(0, -1, 2);
		action();
		assertEquals("Backpack full!", notes().get(notes().size() - 1));
		assertEquals(0, dbm.trashCanGetCount());
	}

	@Test
	public void thrownTrashAndLootedCansStayAndDecayWithTimeAway() {
		start();
		dbm.trashAdd(700, 300, 1, 10, 0);
		// The seeded state is two thrown pieces, one looted can at 12,62, and a last street time
		// of now.
		dbm.trashAdd(760, 300, 2, 0, 1);
		dbm.trashCanAdd(12, 62);
		dbm.lastStreetTimeSet((int) (System.currentTimeMillis() / 1000));
		play();
		assertEquals(2, shown(street, Trash.class).size());
		assertEquals(9, street.tmxLayer2.getTMXTile(12, 62).getGlobalTileID());
		// A cell with no seeded state keeps tile id 0, so only the seeded can's tile changes.
		assertEquals(0, street.tmxLayer2.getTMXTile(0, 0).getGlobalTileID());
		// A can looted just now offers loot 0.
		assertEquals(0, rm.tileInfo[12][62].loot);

		game.back();
		game.tap(sprite(travelmenu(), rm.regionTravelMainmenu));
		game.waitForScene(SceneType.SCENE_MENU);
		game.play(1f);
		// The last street time is set 1000 s in the past before the next visit. The asserts that
		// follow show one piece gone, and the can restored to tile 8 with loot 1.
		dbm.lastStreetTimeSet((int) (System.currentTimeMillis() / 1000) - 1000);
		play();
		assertEquals(1, dbm.trashGetCount());
		assertEquals(1, shown(street, Trash.class).size());
		assertEquals(0, dbm.trashCanGetCount());
		assertEquals(8, street.tmxLayer2.getTMXTile(12, 62).getGlobalTileID());
		assertEquals(1, rm.tileInfo[12][62].loot);
	}
}
