/*
 * Robolectric tests that drive the restaurant through a GameDriver the way a player would. Each
 * test builds a fresh game at the main menu, edits the save through DatabaseManager, presses Play
 * and then acts with taps, raw touches and swipes in screen coordinates, moving time on with play
 * and playUntil. Private state is read through GameDriver.get using field names as strings, so
 * those names must match the fields of the scene and object classes. The game, rm and restaurant
 * fields are shared by the helpers and are only set once enterRestaurant or playToRestaurant has
 * run.
 */
package com.midetec.kebabpalace.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.midetec.kebabpalace.GameDriver;
import com.midetec.kebabpalace.manager.DatabaseManager;
import com.midetec.kebabpalace.manager.ResourcesManager;
import com.midetec.kebabpalace.manager.SceneManager;
import com.midetec.kebabpalace.object.Backpackmenu;
import com.midetec.kebabpalace.object.Bar;
import com.midetec.kebabpalace.object.Crafter;
import com.midetec.kebabpalace.object.Craftingtable;
import com.midetec.kebabpalace.object.Customer;
import com.midetec.kebabpalace.object.Dialog;
import com.midetec.kebabpalace.object.George;
import com.midetec.kebabpalace.object.Kebab;
import com.midetec.kebabpalace.object.Menu;
import com.midetec.kebabpalace.object.Travelmenu;

import java.util.List;
import java.util.function.Consumer;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The restaurant's core loop, each job driven from the main menu's Play as a player does it. */
@RunWith(RobolectricTestRunner.class)
public class RestaurantJobsTest {
	private GameDriver game;
	private ResourcesManager rm;
	/**
	 * The scene singleton that was current after Play; it is fetched again on each return to the
	 * restaurant.
	 */
	private ResturantScene restaurant;

	/** Starts the game, sets the save up as the job needs it, presses Play and waits for the restaurant. */
	private void enterRestaurant(Consumer<DatabaseManager> save) {
		game = new GameDriver();
		rm = ResourcesManager.getInstance();
		game.startToMenu();
		// The save is edited after the menu has loaded but before Play, so the restaurant is built
		// from the prepared data.
		save.accept(rm.dbm);
		playToRestaurant();
	}

	private void playToRestaurant() {
		game.playTo(SceneManager.SceneType.SCENE_RESTURANT);
		restaurant = ResturantScene.getInstance();
	}

	/**
	 * Marks dialogs as already said so the restaurant skips them; the welcome dialog is id 0,
	 * which the first test sees being recorded once shown.
	 */
	private static void saidBefore(DatabaseManager dbm, int... dialogs) {
		for (int id : dialogs) {
			dbm.dialogSaid(id);
		}
	}

	private void dismissDialog() {
		// A tap first completes a ticking text and then turns the page, so one dialog can need
		// several taps; the bound of 10 keeps a dialog that never closes from looping forever and
		// lets the assertion report it.
		for (int i = 0; i < 10 && restaurant.dialog.visible; i++) {
			game.tap(400, 240);
		}
		assertFalse(restaurant.dialog.visible);
	}

	/**
	 * A drag from 600 to 300 goes to the backroom and the reverse comes back; the second of play
	 * lets the camera and the bar finish moving.
	 */
	private void swipe(float fromX, float toX) {
		game.touch(MotionEvent.ACTION_DOWN, fromX, 240);
		game.touch(MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 240);
		game.touch(MotionEvent.ACTION_UP, toX, 240);
		game.play(1f);
	}

	/**
	 * Returns null rather than failing when nothing matches, so callers can assert on absence.
	 */
	private static <T extends IEntity> T find(IEntity root, Class<T> type, ITextureRegion region) {
		return GameDriver.sprites(root, region).stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
	}

	private static long count(IEntity root, Class<?> type) {
		return GameDriver.all(root).stream().filter(type::isInstance).count();
	}

	private static long count(IEntity root, ITextureRegion region) {
		return GameDriver.sprites(root, region).size();
	}

	private Bar bar() {
		return GameDriver.get(restaurant, "bar");
	}

	/** The microwave answers touches on its right part only. */
	private void tapMicrowave() {
		float[] at = game.screenOf(GameDriver.<Entity>get(bar(), "micro"), 110, 32);
		game.tap(at[0], at[1]);
	}

	private <T extends Menu> T menu(Class<T> type) {
		Menu menu = GameDriver.get(restaurant, "menu");
		assertTrue(type.isInstance(menu));
		assertSame(game.hud(), menu.getParent());
		return type.cast(menu);
	}

	private Customer frontCustomer() {
		for (Customer customer : restaurant.customers) {
			// Queue position 0 is the counter; a customer who has been served is moved to 99, so
			// null means nobody stands at the front.
			if (GameDriver.<Integer>get(customer, "qpos") == 0) {
				return customer;
			}
		}
		return null;
	}

	private Text logLine(String text) {
		// Returns the first log line whose text matches exactly, or null.
		for (IEntity entity : GameDriver.all(GameDriver.<Entity>get(restaurant, "logHolder"))) {
			if (((Text) entity).getText().toString().equals(text)) {
				return (Text) entity;
			}
		}
		return null;
	}

	/** Heats the fridge's kebabs and waits for a kebab on the bar and a customer ready at the counter. */
	private void heatAndWaitForACustomer() {
		// 1.1 s is long enough for the opening dialog to appear, so it can be closed before the
		// microwave is tapped.
		game.play(1.1f);
		dismissDialog();
		tapMicrowave();
		// Hint dialogs such as the selling one can open while waiting, so they are closed on every
		// check; the wait lasts up to 60 s of game time.
		assertTrue(game.playUntil(60, () -> {
			if (restaurant.dialog.visible) {
				dismissDialog();
			}
			return bar().queueCount() > 0 && restaurant.customerReady;
		}));
	}

	private Sprite item(IEntity root, int id) {
		return find(root, Sprite.class, rm.regionInventoryItem[id]);
	}

	@Test
	public void georgesDialogsShowOnceAndTapsCompleteAdvanceAndCloseThem() {
		// An empty save, so the whole tutorial runs and George hands out the welcome kebabs.
		enterRestaurant(dbm -> { });
		Dialog dialog = restaurant.dialog;
		assertFalse(dialog.visible);
		assertEquals(0, rm.dbm.kebabGetCount());

		// The welcome dialog appears and the kebab count goes from 0 to 3 in the same step.
		game.play(1.1f);
		assertTrue(dialog.visible);
		assertEquals(List.of("Welcome to Kebab Palace!\nI made three kebabs for you."), GameDriver.texts(dialog));
		assertEquals(3, rm.dbm.kebabGetCount());
		assertTrue(rm.dbm.dialogHavesaid(0));

		// The first tap only finishes the ticking text: the full text is attached and the ticker
		// removed, still on the same page.
		game.tap(400, 240);
		assertNotNull(GameDriver.<Text>get(dialog, "text").getParent());
		assertNull(GameDriver.<Text>get(dialog, "textTicker").getParent());
		game.tap(400, 240);
		assertEquals(List.of("Tap the microwave to heat one."), GameDriver.texts(dialog));
		game.tap(400, 240);
		game.tap(400, 240);
		assertFalse(dialog.visible);
		assertTrue(GameDriver.texts(dialog).isEmpty());

		// The first visit to the backroom opens the kitchen dialog.
		swipe(600, 300);
		assertEquals(List.of("This is the kitchen."), GameDriver.texts(dialog));
		dismissDialog();
		game.play(1f); // the tap that closed it was no swipe: the camera stays in the backroom
		assertEquals(1360, GameDriver.<Entity>get(restaurant, "cameraChaser").getX(), 0.01f);
		// After a return trip no dialog opens, and the count stays at 3, so neither the kitchen
		// dialog nor the welcome gift repeats.
		swipe(300, 600);
		swipe(600, 300);
		assertFalse(dialog.visible);
		assertEquals(3, rm.dbm.kebabGetCount());
	}

	@Test
	public void swipesMoveBetweenTheMainRoomAndTheBackroom() {
		// With these dialogs marked as said, no dialog covers the swipes.
		enterRestaurant(dbm -> saidBefore(dbm, 0, 3));
		Entity chaser = GameDriver.get(restaurant, "cameraChaser");
		George george = GameDriver.get(restaurant, "george");
		float barY = GameDriver.get(bar(), "startY");

		swipe(600, 300);
		game.play(2f);
		assertEquals(1360, chaser.getX(), 0.01f);
		// The camera centre is allowed 1 unit of error, looser than the chaser's own position.
		assertEquals(1360, game.activity.getEngine().getCamera().getCenterX(), 1f);
		assertFalse(GameDriver.<Boolean>get(bar(), "isShown"));
		// In the backroom the bar hides by sliding 200 below its start, and George walks to (1200,
		// 230).
		assertEquals(barY - 200, bar().getY(), 0.01f);
		assertEquals(1200, george.getX(), 0.5f);
		assertEquals(230, george.getY(), 0.5f);

		swipe(300, 600);
		game.play(2f);
		assertEquals(400, chaser.getX(), 0.01f);
		assertEquals(400, game.activity.getEngine().getCamera().getCenterX(), 1f);
		assertEquals(barY, bar().getY(), 0.01f);
		assertEquals(610, george.getX(), 0.5f);
		assertEquals(130, george.getY(), 0.5f);
	}

	@Test
	public void theDoorAndTheBackKeyOpenTheTravelMenu() {
		enterRestaurant(dbm -> saidBefore(dbm, 0));
		// The point (400, 390) is the door.
		game.tap(400, 390);
		Travelmenu fromDoor = menu(Travelmenu.class);
		assertNotNull(find(fromDoor, Sprite.class, rm.regionTravelExplore));

		game.back();
		assertTrue(fromDoor.isClosed);
		assertNull(fromDoor.getParent());

		// With no menu open, Back opens a new travel menu, and menu() checks that the current menu
		// is a Travelmenu again.
		game.back();
		assertFalse(menu(Travelmenu.class).isClosed);
	}

	@Test
	public void streetLootMovesIntoTheFreezerWithAMessage() {
		enterRestaurant(dbm -> {
			dbm.itemAddCount(0, 100);
			dbm.itemAddCount(4, 3);
			dbm.itemAddCount(10, 2);
		});
		// Entering moves the loot items out of the backpack into storage while item 0, the money,
		// stays; the message counts 3 + 2 = 5 items.
		assertEquals(0, rm.dbm.itemGetCount(4));
		assertEquals(0, rm.dbm.itemGetCount(10));
		assertEquals(3, rm.dbm.itemStorageGetCount(4));
		assertEquals(2, rm.dbm.itemStorageGetCount(10));
		assertEquals(100, rm.dbm.itemGetCount(0));
		List<String> texts = GameDriver.texts(game.hud());
		assertTrue(texts.contains("Well done!"));
		assertTrue(texts.contains("5 items have\nbeen transfered to your freezer!"));

		game.tap(find(game.hud(), Sprite.class, rm.hudOk));
		// The notification needs a short time to leave the HUD after OK.
		game.play(0.1f);
		assertNull(find(game.hud(), Sprite.class, rm.hudNotification));
	}

	@Test
	public void backpackFreezerAndFridgeOpenTheirTabs() {
		enterRestaurant(dbm -> {
			saidBefore(dbm, 0, 3);
			dbm.itemStorageAddCount(5, 2);
			for (int i = 0; i < 20; i++) {
				dbm.kebabAdd(5, 30, 25, 0, 0, true, true, false, false);
			}
		});
		// The backpack button; the backpack opens on its storage tab with no crafting tab, and the
		// "2" is the count of item 5.
		game.tap(770, 450);
		Backpackmenu backpack = menu(Backpackmenu.class);
		Sprite storage = GameDriver.get(backpack, "storage");
		assertSame(backpack, storage.getParent().getParent());
		assertNull(GameDriver.get(backpack, "iconCrafting"));
		assertEquals(List.of("Press an item for description", "2"), GameDriver.texts(storage));
		game.tap(item(storage, 5));
		assertEquals("Fresh salad.", GameDriver.<Text>get(backpack, "descTxt").getText().toString());

		game.tap(GameDriver.<Sprite>get(backpack, "iconFridge"));
		Sprite fridge = GameDriver.get(backpack, "fridge");
		assertNull(storage.getParent());
		// The fridge shows 18 kebabs per page with a scroll button, so 20 kebabs split into pages
		// of 18 and 2, and the scroll toggles between them.
		assertEquals(18, count(fridge, Kebab.class));
		assertEquals(1, count(fridge, rm.regionScroll));
		game.tap(find(fridge, Sprite.class, rm.regionScroll));
		// The fridge sprite is replaced when the page changes, so it is looked up again.
		fridge = GameDriver.get(backpack, "fridge");
		assertEquals(2, count(fridge, Kebab.class));
		assertEquals(1, count(fridge, rm.regionScroll));
		game.tap(find(fridge, Sprite.class, rm.regionScroll));
		assertEquals(18, count(GameDriver.<Sprite>get(backpack, "fridge"), Kebab.class));

		game.tap(760, 440);
		assertTrue(backpack.isClosed);
		assertNull(backpack.getParent());

		swipe(600, 300);
		// The freezer opens storage alone and the fridge layer opens the fridge alone; the missing
		// tabs are null.
		game.tap(GameDriver.<Sprite>get(restaurant, "freezer"));
		Backpackmenu freezer = menu(Backpackmenu.class);
		assertNotNull(GameDriver.<Sprite>get(freezer, "storage").getParent());
		assertNull(GameDriver.get(freezer, "iconFridge"));
		game.back();
		game.tap(find(restaurant, Sprite.class, rm.backroomRegionLayerFridge));
		Backpackmenu fridgeMenu = menu(Backpackmenu.class);
		assertNull(GameDriver.get(fridgeMenu, "iconStorage"));
		assertEquals(18, count(GameDriver.<Sprite>get(fridgeMenu, "fridge"), Kebab.class));
	}

	@Test
	public void craftingAtTheCounterMakesKebabsFromStorage() {
		enterRestaurant(dbm -> {
			saidBefore(dbm, 0, 3, 4, 5, 6, 7, 8);
			for (int id : new int[] {4, 5, 10, 11}) {
				dbm.itemStorageAddCount(id, 7);
			}
		});
		swipe(600, 300);
		game.tap(find(restaurant, Sprite.class, rm.backroomRegionLayerCounter));
		Craftingtable table = GameDriver.get(menu(Backpackmenu.class), "crafting");
		// The crafting table at the backroom counter starts by asking for a bun.
		assertTrue(GameDriver.texts(table).contains("Choose a bun!"));

		game.tap(item(table, 10));
		assertTrue(GameDriver.texts(table).contains("Add some meat!"));
		game.play(0.3f);
		game.tap(item(table, 4));
		game.play(3f);
		// Discarding after bun and meat goes back to the start and takes nothing from storage: the
		// bun count is still 7.
		game.tap(GameDriver.<Sprite>get(table, "discard"));
		game.play(2f);
		assertTrue(GameDriver.texts(table).contains("Choose a bun!"));
		assertEquals(7, rm.dbm.itemStorageGetCount(10));

		String[] phases = {"Add some meat!", "Add some salad!", "Add some dressing!"};
		int[] picks = {10, 4, 5, 11};
		// Picks go bun, meat, salad, sauce; after the first pick the table asks for meat by
		// itself, and later phases need Continue before the next prompt, which is phases[phase].
		for (int phase = 0; phase < 4; phase++) {
			game.tap(item(table, picks[phase]));
			game.play(3f);
			if (phase == 3) { // the hot sauce falls in drops of its sprite's size, scaled to a fifth
				List<PhysicsConnector> parts = GameDriver.get(GameDriver.<Crafter>get(table, "crafter"), "parts");
				PolygonShape drop = (PolygonShape) parts.get(parts.size() - 1).getBody().getFixtureList().first().getShape();
				Vector2 corner = new Vector2();
				for (int i = 0; i < drop.getVertexCount(); i++) {
					drop.getVertex(i, corner);
					// Each vertex lies 64 × 0.2 / 2 / 32 = 0.2 units from the centre line: half of
					// a 64-pixel height at a fifth of its size, divided by 32.
					assertEquals(64 * 0.2f / 2 / 32, Math.abs(corner.y), 0.01f);
				}
			}
			if (phase > 0) {
				game.tap(GameDriver.<Sprite>get(table, "continueButton"));
			}
			if (phase < 3) {
				assertTrue(GameDriver.texts(table).contains(phases[phase]));
			}
		}
		// With 7 of each item only the batch of five is offered; making it uses 5 of each, leaving
		// 2.
		assertNotNull(GameDriver.<Sprite>get(table, "amntFive").getParent());
		assertNull(GameDriver.<Sprite>get(table, "amntTen").getParent());
		game.tap(GameDriver.<Sprite>get(table, "amntFive"));
		game.tap(find(table, Sprite.class, rm.regionCraftingMake));

		List<int[]> kebabs = rm.dbm.kebabGetAll();
		assertEquals(5, kebabs.size());
		// value 3+5+2+1, size 0+10+5+1, hot 1, meat, salad and sauce, no tomato
		int[] made = kebabs.get(4);
		assertEquals(List.of(11, 16, 1, 0, 1, 1, 1, 0), List.of(made[1], made[2], made[4], made[5], made[6], made[7], made[8], made[9]));
		for (int id : picks) {
			assertEquals(2, rm.dbm.itemStorageGetCount(id));
		}
		assertTrue(GameDriver.texts(table).contains("Choose a bun!"));
	}

	@Test
	public void theMicrowaveHeatsFridgeKebabsUntilTheBarIsFull() {
		// The welcome gift adds 3 to this saved kebab, giving 4 in the fridge.
		enterRestaurant(dbm -> dbm.kebabAdd(5, 30, 25, 0, 0, true, true, false, false));
		game.play(1.1f);
		dismissDialog();

		tapMicrowave();
		assertTrue(GameDriver.<Boolean>get(bar(), "power"));
		assertTrue(game.playUntil(5, () -> bar().queueCount() == 1));
		assertEquals(List.of("Sell the kebab to the customer."), GameDriver.texts(restaurant.dialog));
		dismissDialog();

		// Power stays on until the bar holds 3 kebabs; heating leaves them in the database, which
		// still counts 4.
		assertTrue(game.playUntil(15, () -> !GameDriver.<Boolean>get(bar(), "power")));
		assertEquals(3, bar().queueCount());
		assertEquals(4, rm.dbm.kebabGetCount());
		// A tap with the bar full does not restart the microwave and logs a message instead.
		tapMicrowave();
		assertFalse(GameDriver.<Boolean>get(bar(), "power"));
		assertNotNull(logLine("No more room for Kebab's!"));
	}

	@Test
	public void customersArriveDecideAtTheDoorQueueAndOrder() {
		enterRestaurant(dbm -> saidBefore(dbm, 0));
		// A one-element array so the lambda can set the flag; feedback tile 9 on any customer
		// counts as one being turned away at the door.
		boolean[] turnedAway = {false};
		assertTrue(game.playUntil(90, () -> {
			// Checked at each step of the wait: the queue never grows past its maximum.
			assertTrue(restaurant.queueCount() <= restaurant.queueGetMax());
			for (Customer customer : restaurant.customers) {
				TiledSprite bubble = find(customer, TiledSprite.class, rm.objRegionBubbleFeedback);
				turnedAway[0] |= bubble != null && bubble.getCurrentTileIndex() == 9;
			}
			return turnedAway[0] && restaurant.customerReady;
		}));
		assertEquals(3, restaurant.queueCount());
		Customer front = frontCustomer();
		assertEquals(Customer.Mode.INLINE_FRONT, GameDriver.get(front, "mode"));
		assertEquals(470, front.getX(), 0.01f);
		assertEquals(130, front.getY(), 0.01f);
		assertTrue(find(front, Sprite.class, rm.objRegionBubbleBig) != null || find(front, Sprite.class, rm.objRegionBubbleSmall) != null);
	}

	@Test
	public void sellingAKebabPaysAndTheFrontCustomerReactsAndLeaves() {
		// An empty save makes the welcome gift supply the kebabs to sell.
		enterRestaurant(dbm -> { });
		heatAndWaitForACustomer();
		Kebab kebab = bar().queue[0];
		Customer front = frontCustomer();
		int satisfaction = GameDriver.get(restaurant.rateMyKebab, "satis");
		int xp = GameDriver.get(restaurant.rateMyKebab, "xp");

		game.tap(kebab);
		game.play(0.3f);
		// The money starts at 0, so after one sale the balance and its display both equal the
		// kebab's value.
		assertEquals(kebab.value, rm.dbm.itemGetCount(0));
		assertEquals(String.valueOf(kebab.value), GameDriver.<Text>get(restaurant, "moneyText").getText().toString());
		assertEquals(1, rm.dbm.kebabSoldGet());
		assertEquals(2, rm.dbm.kebabGetCount());
		// The sold kebab's row is removed, leaving 2 of the 3.
		assertTrue(rm.dbm.kebabGetAll().stream().noneMatch(k -> k[0] == kebab.id));
		assertNull(kebab.getParent());

		TiledSprite feedback = find(front, TiledSprite.class, rm.objRegionBubbleFeedback);
		assertTrue(feedback.getCurrentTileIndex() <= 4);
		assertFalse(satisfaction == GameDriver.<Integer>get(restaurant.rateMyKebab, "satis"));
		int earned = GameDriver.<Integer>get(restaurant.rateMyKebab, "xp") - xp;
		// The XP gained is the kebab's value times a whole factor from 1 to 4.
		assertTrue(earned % kebab.value == 0 && earned / kebab.value >= 1 && earned / kebab.value <= 4);
		assertEquals(99, (int) GameDriver.<Integer>get(front, "qpos"));
		assertFalse(Customer.Mode.INLINE_FRONT == GameDriver.get(front, "mode"));
	}

	@Test
	public void theQueueAndTheStatsAreKeptBetweenVisits() {
		enterRestaurant(dbm -> {
			dbm.xpSet(300);
			dbm.satisSet(700);
			dbm.cleanSet(800);
		});
		assertEquals(List.of(300, 700, 800), stats());
		heatAndWaitForACustomer();
		game.tap(bar().queue[0]);
		// Plays until at least 2 are queued and a stat has moved off the seeded values, so the
		// later comparison shows the save holds live values.
		assertTrue(game.playUntil(60, () -> restaurant.queueCount() >= 2 && !stats().equals(List.of(300, 700, 800))));

		game.tap(400, 390);
		// Leaves through the door's travel menu to the main menu, which writes the stats and the
		// queue length to the database.
		game.tap(find(menu(Travelmenu.class), Sprite.class, rm.regionTravelMainmenu));
		game.waitForScene(SceneManager.SceneType.SCENE_MENU);
		List<Integer> saved = stats();
		assertEquals(saved, List.of(rm.dbm.xpGet(), rm.dbm.satisGet(), rm.dbm.cleanGet()));
		int queued = rm.dbm.customersGet();
		assertTrue(queued >= 2);

		game.play(1f);
		playToRestaurant();
		assertEquals(saved, stats());
		// Returning rebuilds the queue from the saved count, with its front customer ready at the
		// counter.
		assertEquals(queued, restaurant.queueCount());
		assertEquals(queued, restaurant.customers.size());
		assertEquals(Customer.Mode.INLINE_FRONT, GameDriver.get(frontCustomer(), "mode"));
		assertTrue(restaurant.customerReady);
	}

	private List<Integer> stats() {
		// Order is XP, satisfaction, cleanliness, matching the database getters used with it.
		return List.of(GameDriver.<Integer>get(restaurant.rateMyKebab, "xp"), GameDriver.<Integer>get(restaurant.rateMyKebab, "satis"), GameDriver.<Integer>get(restaurant.rateMyKebab, "cleanAmnt"));
	}

	@Test
	public void theMoneyDisplayFollowsTheBalanceAndLogMessagesFade() {
		enterRestaurant(dbm -> {
			saidBefore(dbm, 0);
			dbm.itemAddCount(0, 250);
		});
		// The money display needs a moment to show the saved 250.
		game.play(0.2f);
		assertEquals("250", GameDriver.<Text>get(restaurant, "moneyText").getText().toString());

		// With no kebabs in the fridge the microwave only logs a message, which starts fully
		// opaque and is gone by 3.1 s.
		tapMicrowave();
		Text line = logLine("No more Kebab's to heat. Make some more!");
		assertEquals(1, line.getAlpha(), 0.001f);
		game.play(3.1f);
		assertEquals(0, line.getAlpha(), 0.001f);
	}
}
