/*
 * Robolectric tests that play the game through a GameDriver into the upgrade shop (room 2,
 * PawnScene) and the food shop (room 3, GroceriesScene). They check the first-visit walk-in and
 * speech, buying, the analytics hit and achievement a purchase records, the Pass button, and the
 * travel menu. Each test starts a fresh game at the main menu and seeds the database through the
 * ResourcesManager singleton's DatabaseManager: money, dialogs said, visits and unlocks. It then
 * sets the last room and presses Play, so the seeded values are in place before the shop scene is
 * entered. Purchases are read back from the database, and the buy panel's state from the
 * visibility of hudBackground.
 */
package com.midetec.kebabpalace.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.games.Games;
import com.midetec.kebabpalace.GameActivity;
import com.midetec.kebabpalace.GameDriver;
import com.midetec.kebabpalace.clickable.SpriteButtonScale;
import com.midetec.kebabpalace.manager.DatabaseManager;
import com.midetec.kebabpalace.manager.ResourcesManager;
import com.midetec.kebabpalace.manager.SceneManager;
import com.midetec.kebabpalace.manager.SceneManager.SceneType;
import com.midetec.kebabpalace.manager.XMLManager;
import com.midetec.kebabpalace.object.Travelmenu;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TickerText;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
	/**
	 * Only its count in the unlocked achievements list matters: it is read before the last upgrade
	 * is bought and again after.
	 */
	private static final String ALL_TUCKER_ITEMS = "YOUR_ACHIEVEMENT_ID_PURCHASED_ALL_TUCKER_ITEMS";

	@Test
	public void tuckerAndGeorgeWalkInAndTuckerSpeaksOnTheFirstVisit() {
		// A fresh first visit: the asserts that follow show that entering records room 2 as the
		// last room and sets the Tucker visit counter to 1.
		GameDriver game = enter(2, SceneType.SCENE_PAWN);
		PawnScene pawn = (PawnScene) game.scene();
		assertEquals(2, db().lastRoomGet());
		assertEquals(1, db().getTuckerVisited());
		assertTrue(GameDriver.texts(game.hud()).contains("Tucker sells upgrades."));

		game.play(2f);
		game.tap(400, 240); // dialog 30 has been said: the tap closes it
		game.play(1.6f);
		// After 2 s and then 1.6 s more, both characters have reached their places, checked to
		// within half a pixel.
		assertEquals(600, GameDriver.<Entity>get(pawn, "george").getX(), 0.5f);
		assertEquals(580, GameDriver.<Entity>get(pawn, "tucker").getX(), 0.5f);
		assertTrue(ResourcesManager.getInstance().voices[0].isPlaying());
		Entity bubble = GameDriver.get(pawn, "chatOld");
		String speech = "Oh, hello there! I'm Tucker, and I run this store..\nWhen im not busy with the ladies, hehehe.";
		// The bubble types its line as a TickerText first; the first tap swaps that for the full
		// text and the second removes the bubble from the scene.
		assertTrue(hasTicker(bubble));

		game.tap(bubble);
		assertFalse(hasTicker(bubble));
		assertEquals(List.of(speech), GameDriver.texts(bubble));
		game.tap(bubble);
		assertNull(bubble.getParent());
	}

	@Test
	public void buyingAnUpgradeTakesThePriceUnlocksItAndClearsItsPlace() {
		GameDriver game = startToMenu();
		// 200 is set so that the prices decide each case: the clock costs 100, the radio 200
		// (leaving exactly 0) and upgrade 2 costs 500, which is too dear.
		setMoney(200);
		// Marks dialog 30, the first-visit speech checked above, as already said, so the taps
		// below reach the items.
		db().dialogSaid(30);
		enter(game, 2, SceneType.SCENE_PAWN);
		PawnScene pawn = (PawnScene) game.scene();
		Sprite[] upgrades = GameDriver.get(pawn, "itemsCounter");
		Entity counter = GameDriver.get(pawn, "counter");
		// Upgrade 0 hangs on the wall as a child of the scene itself, while the radio below is a
		// child of the counter entity.
		assertEquals(pawn, upgrades[0].getParent());
		// Each counter child's point (32,32) must map inside the 800x480 screen, so every item on
		// the counter can be tapped.
		for (IEntity upgrade : GameDriver.all(counter)) {
			float[] screen = game.screenOf((Entity) upgrade, 32, 32);
			assertTrue(screen[0] > 0 && screen[0] < 800 && screen[1] > 0 && screen[1] < 480);
		}
		game.tap(upgrades[0]); // on the wall
		assertTrue(panel(pawn).isVisible());
		assertEquals("Clock", text(pawn, "itemName"));
		assertEquals("A wall clock.", text(pawn, "descText"));
		assertEquals("100", text(pawn, "priceText"));

		game.tap(upgrades[2]); // too dear: Buy does nothing
		assertEquals("500", text(pawn, "priceText"));
		game.tap(GameDriver.<Entity>get(pawn, "hudBuy"));
		assertFalse(db().haveUnlocked(2));
		assertEquals(200, db().itemGetCount(0));
		assertTrue(panel(pawn).isVisible());

		Sprite radio = upgrades[1];
		assertEquals(counter, radio.getParent());
		game.tap(radio);
		assertEquals("Radio", text(pawn, "itemName"));
		assertEquals("Music for the queue.\nOne more customer can wait.", text(pawn, "descText"));
		assertEquals("200", text(pawn, "priceText"));
		game.tap(GameDriver.<Entity>get(pawn, "hudBuy"));
		assertTrue(db().haveUnlocked(1));
		assertEquals(0, db().itemGetCount(0));
		assertFalse(panel(pawn).isVisible());
		assertNull(radio.getParent());
		assertNull(GameDriver.<Sprite[]>get(pawn, "itemsCounter")[1]);
		// The counter still holds six children after the radio is removed, because the next locked
		// upgrade is placed in its slot.
		assertEquals(6, counter.getChildCount()); // the next upgrade takes the free place
		// The last recorded hit is the purchase event: category PurchaseTucker, and action "1",
		// the index of the upgrade bought.
		Map<String, String> hit = hits(game).get(hits(game).size() - 1);
		assertEquals("PurchaseTucker", hit.get("&ec"));
		assertEquals("1", hit.get("&ea"));
	}

	@Test
	public void buyingTheLastUpgradeUnlocksAchievementOne() {
		GameDriver game = startToMenu();
		// Upgrades 1 to 12 are unlocked, so the clock (index 0) is the only one left, and 100 is
		// exactly its price.
		for (int i = 1; i <= 12; i++) {
			db().unlockUpgrade(i);
		}
		db().dialogSaid(30);
		setMoney(100);
		enter(game, 2, SceneType.SCENE_PAWN);
		// The API client is connected before the purchase. The baseline count is then taken, so
		// earlier unlocks of the same id do not break the final check.
		game.activity.getApiClient().connect();
		int achievements = Collections.frequency(Games.Achievements.getUnlocked(), ALL_TUCKER_ITEMS);
		PawnScene pawn = (PawnScene) game.scene();
		Sprite clock = GameDriver.<Sprite[]>get(pawn, "itemsCounter")[0];

		game.tap(clock);
		game.tap(GameDriver.<Entity>get(pawn, "hudBuy"));
		assertTrue(db().haveUnlocked(0));
		assertEquals(0, db().itemGetCount(0));
		assertNull(clock.getParent());
		assertEquals(achievements + 1, Collections.frequency(Games.Achievements.getUnlocked(), ALL_TUCKER_ITEMS));
	}

	@Test
	public void fezzinaGreetsAndSixFoodsWithAPriceAreOnTheCounter() {
		GameDriver game = enter(3, SceneType.SCENE_GROC);
		GroceriesScene groceries = (GroceriesScene) game.scene();
		assertEquals(3, db().lastRoomGet());
		assertEquals(1, db().getVegzVisited());

		game.play(3.6f);
		assertEquals(600, GameDriver.<Entity>get(groceries, "george").getX(), 0.5f);
		assertEquals(580, GameDriver.<Entity>get(groceries, "fezzina").getX(), 0.5f);
		assertTrue(GameDriver.texts(groceries).contains("Hi, welcome to\nfez'Vegzhe."));
		XMLManager items = new XMLManager(game.activity);
		Set<Integer> foods = new HashSet<Integer>();
		for (IEntity food : GameDriver.all(GameDriver.get(groceries, "counter"))) {
			int id = ((TiledSprite) food).getCurrentTileIndex() + 1;
			assertTrue(items.ItemGetValueBuy(id) > 0);
			foods.add(id);
		}
		assertEquals(6, foods.size());
	}

	@Test
	public void buyingFoodPutsTheChosenAmountInStorageAndTakesTheMoney() {
		GameDriver game = startToMenu();
		// With a price of 7, for example, ten units show "70" and leave 1000 - 70 = 930 money.
		setMoney(1000);
		enter(game, 3, SceneType.SCENE_GROC);
		GroceriesScene groceries = (GroceriesScene) game.scene();
		TiledSprite food = (TiledSprite) GameDriver.<Entity>get(groceries, "counter").getChildByIndex(0);
		int id = food.getCurrentTileIndex() + 1;
		XMLManager items = new XMLManager(game.activity);
		int price = items.ItemGetValueBuy(id);
		int stored = db().itemStorageGetCount(id);

		game.tap(food);
		assertEquals(items.ItemGetName(id), text(groceries, "itemName"));
		assertEquals("" + price, text(groceries, "priceText"));
		// The multiplier buttons set the quantity rather than multiply it: pressing x10 after x5
		// shows ten times the price, not fifty.
		game.tap(GameDriver.<Entity>get(groceries, "hudMulti5"));
		assertEquals("" + 5 * price, text(groceries, "priceText"));
		game.tap(GameDriver.<Entity>get(groceries, "hudMulti10"));
		assertEquals("" + 10 * price, text(groceries, "priceText"));

		game.tap(GameDriver.<Entity>get(groceries, "hudBuy"));
		// The bought food goes to storage (itemStorageGetCount), not to the carried items that
		// itemGetCount counts.
		assertEquals(stored + 10, db().itemStorageGetCount(id));
		assertEquals(1000 - 10 * price, db().itemGetCount(0));
	}

	@Test
	public void passClosesTheBuyPanelInBothShops() {
		GameDriver game = startToMenu();
		setMoney(1000);
		db().dialogSaid(30);
		// Marking the food shop as visited makes it selectable in the travel menu later in this
		// test.
		db().setVegzVisited(1);
		// The atlas is captured before entering the shop, so it can be compared with the one the
		// shop loads.
		BitmapTextureAtlas menuBackpack = ResourcesManager.getInstance().backpackMenuAtlas;
		enter(game, 2, SceneType.SCENE_PAWN);
		ShopScene pawn = (ShopScene) game.scene();
		BitmapTextureAtlas pawnBackpack = ResourcesManager.getInstance().backpackMenuAtlas;
		assertFalse(menuBackpack.isLoadedToHardware()); // each shop loads the backpack anew and frees the old one
		assertTrue(pawnBackpack.isLoadedToHardware());
		// The radio, at 200, is affordable with 1000; Pass must still leave it locked and the
		// money unchanged.
		game.tap(GameDriver.<Sprite[]>get(pawn, "itemsCounter")[1]);
		assertTrue(panel(pawn).isVisible());
		game.tap(pass(pawn));
		assertFalse(panel(pawn).isVisible());
		assertFalse(db().haveUnlocked(1));

		// the other shop, once visited, is a choice of the travel menu
		game.tap(770, 240);
		// Taps the food shop's place in the travel menu, which the right-hand exit strip tapped
		// just above opened.
		game.tap(405, 190);
		game.waitForScene(SceneType.SCENE_GROC);
		ShopScene groceries = (ShopScene) game.scene();
		// Leaving the upgrade shop frees its backpack atlas in turn.
		assertFalse(pawnBackpack.isLoadedToHardware());
		game.tap((Entity) GameDriver.<Entity>get(groceries, "counter").getChildByIndex(0));
		assertTrue(panel(groceries).isVisible());
		game.tap(pass(groceries));
		assertFalse(panel(groceries).isVisible());
		assertEquals(1000, db().itemGetCount(0));
	}

	@Test
	public void theBackKeyOpensTheTravelMenuAndReturnHomeWalksGeorgeOut() {
		GameDriver game = startToMenu();
		db().dialogSaid(30);
		enter(game, 2, SceneType.SCENE_PAWN);
		ShopScene pawn = (ShopScene) game.scene();
		// The back key is pressed only after 2.6 s, once the walk-in is over.
		game.play(2.6f);
		game.back();
		assertTrue(travelmenuShown(game));

		game.tap(405, 190); // groceries: not visited yet, locked
		game.play(1f);
		assertTrue(travelmenuShown(game));
		// The tap on a locked shop leaves the menu open and the scene unchanged after 1 s.
		assertEquals(SceneType.SCENE_PAWN, SceneManager.getInstance().getCurrentSceneType());

		game.tap(250, 190); // this shop's place: Return home
		assertFalse(travelmenuShown(game));
		game.play(0.3f);
		// 0.3 s after Return home, George's x has passed 610, beyond the 600 he stops at on entry,
		// so he is walking out.
		assertTrue(GameDriver.<Entity>get(pawn, "george").getX() > 610);
		game.waitForScene(SceneType.SCENE_RESTURANT);
		// Room 0 is the restaurant that Return home leads to.
		assertEquals(0, db().lastRoomGet());
	}

	@Test
	public void theExitStripOpensTheTravelMenuAndExploreGoesToTheStreet() {
		GameDriver game = enter(3, SceneType.SCENE_GROC);
		// Taps the exit strip at the right edge of the screen.
		game.tap(770, 240);
		assertTrue(travelmenuShown(game));
		// The Explore choice leads to the street and stores room 1 as the last room.
		game.tap(95, 190);
		game.waitForScene(SceneType.SCENE_STREET);
		assertEquals(1, db().lastRoomGet());
	}

	@Test
	public void theTravelMenusMainMenuChoiceGoesToTheMainMenu() {
		GameDriver game = enter(3, SceneType.SCENE_GROC);
		game.back();
		game.tap(100, 390);
		game.waitForScene(SceneType.SCENE_MENU);
		// The main menu choice leaves room 3 as the last room, so the next Play resumes in the
		// food shop.
		assertEquals(3, db().lastRoomGet());
	}

	private static GameDriver enter(int room, SceneType type) {
		GameDriver game = startToMenu();
		enter(game, room, type);
		return game;
	}

	private static GameDriver startToMenu() {
		GameDriver game = new GameDriver();
		game.startToMenu();
		return game;
	}

	/** Plays the last room through the main menu's Play, as a player resumes a game. */
	private static void enter(GameDriver game, int room, SceneType type) {
		db().lastRoomSet(room);
		game.playTo(type);
	}

	/**
	 * All test reads and writes go through the single database owned by the ResourcesManager
	 * singleton.
	 */
	private static DatabaseManager db() {
		return ResourcesManager.getInstance().dbm;
	}

	/**
	 * Item 0 holds the money. The difference is added, so it is negative when lowering the amount:
	 * from 350 to 200 it adds -150.
	 */
	private static void setMoney(int money) {
		db().itemAddCount(0, money - db().itemGetCount(0));
	}

	private static String text(ShopScene shop, String field) {
		return GameDriver.<Text>get(shop, field).getText().toString();
	}

	/**
	 * The buy panel; its visibility is what the tests treat as open or closed.
	 */
	private static Sprite panel(ShopScene shop) {
		return GameDriver.get(shop, "hudBackground");
	}

	/**
	 * Pass is taken to be the first SpriteButtonScale on the panel that is not hudBuy; an
	 * AssertionError is thrown if there is none.
	 */
	private static Entity pass(ShopScene shop) {
		for (IEntity button : GameDriver.all(panel(shop))) {
			if (button instanceof SpriteButtonScale && button != GameDriver.get(shop, "hudBuy")) {
				return (Entity) button;
			}
		}
		throw new AssertionError("no Pass button");
	}

	/**
	 * True while the bubble still holds a TickerText, that is, while the line is being typed
	 * rather than shown in full.
	 */
	private static boolean hasTicker(Entity bubble) {
		for (IEntity child : GameDriver.all(bubble)) {
			if (child instanceof TickerText) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The travel menu counts as shown while a Travelmenu entity is on the HUD.
	 */
	private static boolean travelmenuShown(GameDriver game) {
		for (IEntity entity : GameDriver.all(game.hud())) {
			if (entity instanceof Travelmenu) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The app tracker's recorded hits; the tests take the last one as the most recent.
	 */
	private static List<Map<String, String>> hits(GameDriver game) {
		return game.activity.getTracker(GameActivity.TrackerName.APP_TRACKER).getHits();
	}
}
