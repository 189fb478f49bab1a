/*
 * Robolectric tests for the restaurant's fixtures, upgrades and random events. Each test first
 * calls menu() with upgrade ids, which starts a fresh game at the main menu, marks dialogs 0 to 11
 * as said and unlocks those upgrades; it may then write more state to dbm, and play() enters the
 * restaurant and sets scene. Interaction happens through GameDriver taps in screen coordinates and
 * game time moved on with play and playUntil, while private fields are read by name through
 * GameDriver.get. Google Play results are checked through the Games achievement and leaderboard
 * calls and through the activities the test activity was asked to start.
 */
package com.midetec.kebabpalace.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.midetec.kebabpalace.GameDriver;
import com.midetec.kebabpalace.manager.DatabaseManager;
import com.midetec.kebabpalace.manager.ResourcesManager;
import com.midetec.kebabpalace.manager.SceneManager;
import com.midetec.kebabpalace.object.Bar;
import com.midetec.kebabpalace.object.Customer;
import com.midetec.kebabpalace.object.Person;
import com.midetec.kebabpalace.object.Puke;
import com.midetec.kebabpalace.object.Rat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.andengine.audio.music.Music;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The restaurant's own jobs: the rating desk, happy hour, lights, broom, spade, the upgrades and the events. */
@RunWith(RobolectricTestRunner.class)
public class RestaurantUpgradesTest {
	private GameDriver game;
	private ResourcesManager rm;
	private DatabaseManager dbm;
	private ResturantScene scene;

	/** The game at the main menu, tutorial done and these upgrades owned; more preconditions may go in the database next. */
	private void menu(int... upgrades) {
		game = new GameDriver();
		game.startToMenu();
		rm = ResourcesManager.getInstance();
		dbm = rm.dbm;
		// Marking dialogs 0 to 11 as said keeps every tutorial dialog from covering the taps.
		for (int i = 0; i <= 11; i++) {
			dbm.dialogSaid(i);
		}
		for (int upgrade : upgrades) {
			dbm.unlockUpgrade(upgrade);
		}
	}

	/** Play: a new game starts in the restaurant. */
	private void play() {
		game.playTo(SceneManager.SceneType.SCENE_RESTURANT);
		scene = (ResturantScene) game.scene();
	}

	private void swipeToBackroom() {
		game.touch(MotionEvent.ACTION_DOWN, 600, 240);
		game.touch(MotionEvent.ACTION_MOVE, 450, 240);
		game.touch(MotionEvent.ACTION_UP, 300, 240);
		game.play(0.5f);
	}

	/** Taps an entity at a point along its middle line. */
	private void tap(Entity entity, float localX) {
		// Converts a point in the entity's own coordinates, at half its height, into a screen tap.
		float[] at = game.screenOf(entity, localX, entity.getHeight() / 2);
		game.tap(at[0], at[1]);
	}

	private static List<Sprite> findAll(IEntity root, ITextureRegion region) {
		return GameDriver.sprites(root, region);
	}

	private static Sprite find(IEntity root, ITextureRegion region) {
		List<Sprite> found = findAll(root, region);
		assertFalse("not shown", found.isEmpty());
		return found.get(0);
	}

	/**
	 * Seconds since the epoch; save times are compared with it to within 2 s.
	 */
	private static int now() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	/** The angle between two rotations, in degrees. */
	private static float turn(float from, float to) {
		// Folds the difference into the range 0 to 180, so wrapping past 360 does not matter: from
		// 350 to 10 gives ((−340 % 360) + 540) % 360 − 180 = 20, and from 10 to 350 gives −20,
		// taken as 20.
		return Math.abs(((to - from) % 360 + 540) % 360 - 180);
	}

	private float cleanliness() {
		// The int field is widened to float so it can be compared with a delta.
		return GameDriver.<Integer>get(scene.rateMyKebab, "cleanAmnt");
	}

	/** Taps the microwave's switch (its right part) and waits for a kebab on the bar. */
	private Bar heatKebab() {
		Bar bar = GameDriver.get(scene, "bar");
		TiledSprite micro = GameDriver.get(bar, "micro");
		game.play(0.3f); // the bar slides in
		tap(micro, micro.getWidth() * 0.75f);
		// The result of the wait is not checked; sell() checks that a kebab is there.
		game.playUntil(6, () -> bar.queue[0] != null);
		return bar;
	}

	/** Sells the kebab at the front of the bar once the first customer is ready. */
	private void sell(Bar bar) {
		assertTrue("nothing to sell", game.playUntil(10, () -> scene.customerReady && bar.queue[0] != null));
		game.tap(bar.queue[0]);
	}

	/**
	 * Replaces the random generator in the customer's Person fields, so the test decides that
	 * customer's rolls; any reflection failure becomes a test failure.
	 */
	private static void setDice(Customer customer, Random dice) {
		try {
			Field field = Person.class.getDeclaredField("generator");
			field.setAccessible(true);
			field.set(customer, dice);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Whether a customer shows this feedback bubble. */
	private boolean feedbackShown(int feedback) {
		for (Customer customer : new ArrayList<Customer>(scene.customers)) {
			for (Sprite bubble : findAll(customer, rm.objRegionBubbleFeedback)) {
				// Only bubbles whose holder is still visible count, so a bubble that has faded out
				// does not pass.
				if (((TiledSprite) bubble).getCurrentTileIndex() == feedback && bubble.getParent().getAlpha() > 0) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void theDeskShowsTheRatingAndItsButtonsGoToGooglePlay() {
		menu();
		dbm.xpSet(120);
		dbm.satisSet(900);
		dbm.cleanSet(500);
		play();
		HUD hud = game.hud();
		swipeToBackroom();
		// The desk moves the camera to x 3000, removes the HUD and shows the banner ad view.
		game.tap(find(scene, rm.backroomRegionLayerDesk));
		Camera camera = game.activity.getEngine().getCamera();
		assertEquals(3000, camera.getCenterX(), 0.1f);
		assertNull(game.hud());
		assertEquals(View.VISIBLE, GameDriver.<View>get(game.activity, "adRMK").getVisibility());
		assertTrue(GameDriver.<AdView>get(game.activity, "adRMK").isLoading()); // the banner has asked for an ad
		game.play(1.1f);
		// Each star is 40 units wide, so 5 stars fill 200 and 4 fill 160.
		assertTrue(GameDriver.texts(scene.rateMyKebab).containsAll(List.of("3", "120/182")));
		// stars: satisfaction 900 is 5, clean 500 without stains is 4, overall 4
		assertEquals(200, GameDriver.<Entity>get(scene.rateMyKebab, "satisFill").getWidth(), 0.1f);
		assertEquals(160, GameDriver.<Entity>get(scene.rateMyKebab, "cleanFill").getWidth(), 0.1f);
		assertEquals(160, GameDriver.<Entity>get(scene.rateMyKebab, "overallFill").getWidth(), 0.1f);

		// Highscores while signed out asks for sign-in and waits for it
		int attempts = game.activity.getGameHelper().getSignInAttempts();
		game.tap(find(scene.rateMyKebab, rm.rmkRegionHighscore));
		// Signed out, one sign-in attempt starts and no activity opens; once the client connects,
		// the 120 XP score is submitted and the leaderboard opens.
		assertEquals(attempts + 1, game.activity.getGameHelper().getSignInAttempts());
		assertNull(shadowOf(game.activity).getNextStartedActivityForResult());
		game.activity.getApiClient().connect();
		game.play(0.3f);
		List<Long> scores = Games.Leaderboards.getScores("LEADERBOARD_ID_PLACEHOLDER");
		assertEquals(Long.valueOf(120), scores.get(scores.size() - 1));
		assertEquals(Leaderboards.ACTION_SHOW_LEADERBOARD, shadowOf(game.activity).getNextStartedActivityForResult().intent.getAction());

		game.tap(find(scene.rateMyKebab, rm.rmkArchievements));
		assertEquals(Achievements.ACTION_SHOW_ACHIEVEMENTS, shadowOf(game.activity).getNextStartedActivityForResult().intent.getAction());

		// Closing brings the camera back to the backroom at 1360, restores the same HUD object and
		// hides the ad.
		game.tap(find(scene.rateMyKebab, rm.rmkRegionClose));
		assertEquals(1360, camera.getCenterX(), 0.1f);
		assertSame(hud, game.hud());
		assertEquals(View.GONE, GameDriver.<View>get(game.activity, "adRMK").getVisibility());
	}

	@Test
	public void happyHourThrowsAPartyForThirtySecondsThenCoolsDown() {
		menu();
		play();
		// A connected client lets the happy hour achievement unlock.
		game.activity.getApiClient().connect();
		game.play(0.6f);
		Sprite button = find(game.hud(), rm.regionBarHappyhour);
		// An alpha of 1 marks the button as ready.
		assertEquals(1, button.getAlpha(), 0);
		Bar bar = GameDriver.get(scene, "bar");
		TiledSprite micro = GameDriver.get(bar, "micro");
		dbm.kebabAdd(5, 30, 25, 0, 0, true, true, false, false);
		tap(micro, micro.getWidth() * 0.75f); // outside happy hour a kebab heats for over 3 s
		// Outside happy hour the kebab takes between 2.5 s and 3.5 s to heat.
		assertFalse(game.playUntil(2.5f, () -> bar.queue[0] != null));
		assertTrue(game.playUntil(1, () -> bar.queue[0] != null));
		game.tap(button);

		assertTrue(scene.happyhourOn);
		// Happy hour raises the queue limit from 3 to 7 and records the start time.
		assertEquals(7, scene.queueGetMax());
		assertEquals(now(), dbm.lastHappyTimeGet(), 2);
		assertTrue(Games.Achievements.getUnlocked().contains("YOUR_ACHIEVEMENT_ID_FIRST_HAPPY_HOUR"));
		assertTrue(GameDriver.<Music>get(rm, "musicHappy").isPlaying());
		assertEquals(3, findAll(scene, rm.objRegionHappyHour).size());
		find(scene, rm.objRegionHappyhourSign);
		List<Sprite> balloons = findAll(scene, rm.objRegionHappyhourBalloon);
		assertEquals(10, balloons.size());
		float before = balloons.get(0).getY();
		game.play(0.6f);
		assertNotEquals(before, balloons.get(0).getY(), 0.5f); // Box2D moves them
		// the cooldown shows on the button, and a tap does nothing now
		assertEquals(0.9f, button.getAlpha(), 0);
		dbm.kebabAdd(5, 30, 25, 0, 0, true, true, false, false);
		tap(micro, micro.getWidth() * 0.75f); // during happy hour it heats in under 2 s
		assertTrue(game.playUntil(2.5f, () -> bar.queue[1] != null));
		// The stored time is changed first; if a tap during the cooldown had any effect, it would
		// have overwritten this value.
		dbm.lastHappyTimeSet(1);
		game.tap(button);
		assertEquals(1, dbm.lastHappyTimeGet());

		// After 30 s the party ends: the limit falls back to 3, the balloons are removed and the
		// happy music stops.
		game.play(30);
		assertFalse(scene.happyhourOn);
		assertEquals(3, scene.queueGetMax());
		assertTrue(findAll(scene, rm.objRegionHappyhourBalloon).isEmpty());
		assertFalse(GameDriver.<Music>get(rm, "musicHappy").isPlaying());
	}

	@Test
	public void theLightSwitchSendsCustomersAwayInTheDark() {
		menu();
		// Two customers are already queued when the restaurant opens.
		dbm.customersSet(2);
		play();
		assertEquals(2, scene.queueCount());
		AnimatedSprite lightSwitch = (AnimatedSprite) find(scene, rm.objRegionLightswitch);
		game.tap(lightSwitch);
		assertFalse(scene.lightsOn);
		assertEquals(1, lightSwitch.getCurrentTileIndex());
		assertEquals(0.8f, GameDriver.<Entity>get(scene, "blackout").getAlpha(), 0.01f);
		// Switching off clears the queue at once and shades the room with an alpha of 0.8.
		assertEquals(0, scene.queueCount());
		assertFalse(scene.customerReady);

		final int closed = 8;
		// Feedback tile 8 shows on a customer who is turned away in the dark; the queue stays
		// empty throughout.
		game.playUntil(40, () -> feedbackShown(closed));
		assertTrue(feedbackShown(closed));
		assertEquals(0, scene.queueCount());

		game.tap(lightSwitch);
		assertTrue(scene.lightsOn);
		assertEquals(0, lightSwitch.getCurrentTileIndex());
		assertEquals(0, GameDriver.<Entity>get(scene, "blackout").getAlpha(), 0);
	}

	@Test
	public void theBroomSweepsTheFloorAndAStain() {
		menu();
		dbm.cleanSet(300);
		dbm.pukeAdd(300, 150, 0);
		play();
		Puke stain = scene.pukeList.get(0);
		// A stain loaded from the save has its fly child at once, while a fresh one gets it later
		// in the puke test.
		assertEquals(1, stain.getChildCount()); // a saved stain has its flies at once
		Sprite dirt = GameDriver.get(scene, "mainRoomLayerDirt");
		assertEquals(0.62f, dirt.getAlpha(), 0.001f);
		Sprite hanger = find(scene, rm.regionBroomNBucket);
		game.tap(hanger);
		assertTrue(scene.broomSelected);
		find(scene, rm.regionHudBroom);
		// Picking up the broom hides the bar, and the HUD shows a broom sprite.
		assertFalse(GameDriver.<Boolean>get(GameDriver.get(scene, "bar"), "isShown"));

		for (int i = 0; i < 3; i++) {
			game.tap(stain);
			game.play(0.5f);
		}
		// Three sweeps remove the stain and raise cleanliness from 300 to 450.
		assertEquals(450, cleanliness(), 0);
		assertEquals(1, dbm.pukeGetAll().size()); // only the table's placeholder row is left
		game.play(2);
		// The dirt layer fades over the next 2 s to match the new cleanliness.
		assertEquals(0.43f, dirt.getAlpha(), 0.001f);

		game.tap(hanger);
		assertFalse(scene.broomSelected);
		assertTrue(findAll(scene, rm.regionHudBroom).isEmpty());
		assertTrue(GameDriver.<Boolean>get(GameDriver.get(scene, "bar"), "isShown"));
	}

	@Test
	public void theSpadeKillsARatForItsMeat() {
		// Upgrade 4 is owned, and the spade hangs in the backroom.
		menu(4);
		play();
		swipeToBackroom();
		game.tap(find(scene, rm.backroomRegionLayerHangerSpade));
		assertTrue(scene.spadeSelected);
		find(scene, rm.backroomRegionHudSpade);
		Rat rat = null;
		// Waits up to 200 × 0.05 = 10 s for a rat past x 960; if several qualify, the last one in
		// the list is kept.
		for (int i = 0; i < 200 && rat == null; i++) {
			game.play(0.05f);
			for (Rat running : scene.rats) {
				rat = running.getX() > 960 ? running : rat; // on its way through the backroom
			}
		}
		game.tap(rat);
		// The kill adds one item 15 to storage and takes the rat out of the list at once, and the
		// sprite leaves the scene after its flight.
		assertEquals(1, dbm.itemStorageGetCount(15));
		assertFalse(scene.rats.contains(rat));
		game.play(3.5f); // it flies into the freezer
		assertNull(rat.getParent());
	}

	@Test
	public void theRadioGivesAQueuePlaceAndChangesTheSong() {
		menu(1);
		play();
		// Upgrade 1 puts a radio in the room and adds one queue place, 3 to 4.
		assertEquals(4, scene.queueGetMax());
		List<Music> music = GameDriver.get(rm, "music");
		Music playing = music.get(0).isPlaying() ? music.get(0) : music.get(1);
		game.tap(find(scene, rm.objRegionRadio));
		game.play(0.6f);
		assertFalse(playing.isPlaying());
		// Exactly one of the two songs plays after the change, and it is not the one that played
		// before.
		assertTrue(music.get(0).isPlaying() ^ music.get(1).isPlaying());
	}

	@Test
	public void theCleanerRobotSwitchesOnAndOffAndCleansByItself() {
		menu(2);
		dbm.cleanSet(500);
		// The stain lies where the robot starts, so its first pass removes it and adds at least 10
		// to the cleanliness of 500.
		dbm.pukeAdd(300, 50, 0);
		play();
		Sprite robot = find(scene, rm.objRegionCleanerShadow);
		TiledSprite top = (TiledSprite) find(robot, rm.objRegionCleaner);
		game.play(1.1f);
		assertEquals(1, dbm.pukeGetAll().size()); // the stain under it is gone
		assertTrue(scene.pukeList.isEmpty());
		assertTrue(cleanliness() >= 510);

		// A tap sets tile 1 and parks the robot; a second tap sets tile 0 and it moves again
		// within 2 s.
		game.tap(robot);
		assertEquals(1, top.getCurrentTileIndex());
		float[] parked = {robot.getX(), robot.getY()};
		game.play(1);
		assertEquals(parked[0], robot.getX(), 0);
		assertEquals(parked[1], robot.getY(), 0);

		game.tap(robot);
		assertEquals(0, top.getCurrentTileIndex());
		game.play(2);
		assertTrue(robot.getX() != parked[0] || robot.getY() != parked[1]);
	}

	@Test
	public void thePlantGrowsLeavesAndATapCollectsThem() {
		menu(9);
		// A last harvest 25 s ago gives 2 leaves at entry, and a third appears within another 12
		// s.
		dbm.lastPlantTimeSet(now() - 25);
		play();
		swipeToBackroom();
		Sprite plant = find(scene, rm.resturantRegionPlant);
		assertEquals(2, findAll(plant, rm.resturantRegionLeaf).size());
		game.play(12);
		assertEquals(3, findAll(plant, rm.resturantRegionLeaf).size());

		game.tap(plant);
		int salad = dbm.itemStorageGetCount(5);
		List<String> log = GameDriver.texts(GameDriver.get(scene, "logHolder"));
		// The log message depends on how many leaves were ripe enough to become salad, item 5 in
		// storage; the harvest time is reset either way.
		assertEquals(salad > 0 ? "Collected " + salad + " leaves." : "No suitable leaves to collect.", log.get(log.size() - 1));
		assertEquals(now(), dbm.lastPlantTimeGet(), 2);
		game.play(2.5f);
		assertTrue(findAll(plant, rm.resturantRegionLeaf).isEmpty());
	}

	@Test
	public void customersPukeInTheToiletOrOnTheFloorAndSometimesSteal() {
		// Upgrade 1 supplies the radio that can be stolen; the first customer served takes the
		// toilet.
		menu(6, 1);
		dbm.customersSet(2);
		dbm.kebabAdd(10, 30, 0, 0, 0, true, true, false, false);
		dbm.kebabAdd(10, 30, 0, 0, 0, true, true, false, false);
		play();
		Customer second = scene.customers.get(1);
		Bar bar = heatKebab();
		sell(bar);
		game.play(0.2f);
		assertTrue(scene.toiletOccupied);

		// the toilet is taken, so the next one pukes on the floor; his 2 % chance of theft is made certain
		setDice(second, new Random() {
			private int rolls;

			@Override
			public int nextInt(int bound) {
				// The first three rolls with bound 100 come out as 50, 50 and 0; any other roll
				// uses the normal generator.
				return bound == 100 && ++rolls <= 3 ? new int[] {50, 50, 0}[rolls - 1] : super.nextInt(bound);
			}
		});
		sell(bar);
		game.playUntil(15, () -> !scene.pukeList.isEmpty());
		assertEquals(1, scene.pukeList.size());
		Puke stain = scene.pukeList.get(0);
		// The database holds the new stain plus the placeholder row, and a fresh stain has no
		// flies yet.
		assertEquals(2, dbm.pukeGetAll().size());
		assertEquals(0, stain.getChildCount());

		game.playUntil(15, () -> !scene.haveRadio());
		game.play(0.1f);
		// The thief carries the room's radio as his stolen item, and it is the only radio sprite
		// left in the scene.
		assertTrue(findAll(scene, rm.objRegionRadio).contains(GameDriver.<Sprite>get(second, "stolenItem")));
		assertEquals(1, findAll(scene, rm.objRegionRadio).size());
		assertFalse(scene.toiletOccupied);

		game.play(30);
		// After 30 s the fresh stain gains its flies.
		assertEquals(1, stain.getChildCount());
	}

	/** How many customers appeared since the last call where the bus lets them out. */
	private int arrivedByBus(Set<Customer> seen) {
		int count = 0;
		for (Customer customer : new ArrayList<Customer>(scene.customers)) {
			// Set.add is true only the first time a customer is seen, so each one is counted once,
			// and only if it first appears at x 300, where the bus lets them out.
			if (seen.add(customer) && customer.getX() == 300) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void theBusBringsFiveCustomersAndCarsPassTheWindow() {
		menu(10);
		play();
		find(scene, rm.resturantRegionBussign);
		TiledSprite bus = GameDriver.get(scene, "buss");
		Sprite car = GameDriver.get(scene, "car");
		Sprite van = GameDriver.get(scene, "kebabBro");
		Set<Customer> seen = new HashSet<Customer>();
		int fromBus = 0;
		boolean passed = false;
		// Plays up to 200 s until the first bus passenger shows, noting along the way whether the
		// car or the van has moved off x 0.
		for (int i = 0; i < 2000 && fromBus == 0; i++) {
			game.play(0.1f);
			passed |= car.getX() != 0 || van.getX() != 0;
			fromBus += arrivedByBus(seen);
		}
		assertEquals(1, bus.getCurrentTileIndex()); // its door is open
		// Another 3 s lets the rest of the bus's five get off.
		for (int i = 0; i < 30; i++) {
			game.play(0.1f);
			fromBus += arrivedByBus(seen);
		}
		assertEquals(5, fromBus);
		for (int i = 0; i < 2000 && !passed; i++) {
			game.play(0.1f);
			passed |= car.getX() != 0 || van.getX() != 0;
		}
		assertTrue(passed);
	}

	@Test
	public void theFloorShowsTheDirtAndTheWallClockTheTime() {
		menu(0);
		dbm.cleanSet(0);
		play();
		// At cleanliness 0 the dirt layer is fully shown and the clean layer hidden.
		assertEquals(1, GameDriver.<Sprite>get(scene, "mainRoomLayerDirt").getAlpha(), 0);
		assertEquals(0, GameDriver.<Sprite>get(scene, "mainRoomLayerClean").getAlpha(), 0);

		Sprite clock = find(scene, rm.objRegionClock);
		Calendar time = Calendar.getInstance();
		float minutes = find(clock, rm.objRegionClockPointerBig).getRotation();
		float hours = find(clock, rm.objRegionClockPointerSmall).getRotation();
		// The minute hand turns 6° per minute, within one minute; the hour hand 30° per hour plus
		// 0.5° per minute, so 3:20 gives 90 + 10 = 100°, with Calendar.HOUR running from 0 to 11.
		assertTrue(turn(time.get(Calendar.MINUTE) * 6, minutes) <= 6);
		assertTrue(turn(time.get(Calendar.HOUR) * 30 + time.get(Calendar.MINUTE) / 2f, hours) <= 1);
	}
}
