/*
 * Builds the pawn-shop room: a background, Tucker behind a counter sprite, the inherited shop HUD
 * and one tappable sprite for each upgrade not yet unlocked, placed into six counter slots or one
 * wall slot. Tapping an item stores its id and opens the inherited buy menu, whose buy button
 * calls buySelected. That method unlocks the upgrade, deducts the price from item count 0 and
 * rebuilds every item sprite with removeItems then addItems, so a freed slot is refilled. The slot
 * counters and avaviableItems are shared state that only removeItems resets.
 */
package com.midetec.kebabpalace.scene;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.midetec.kebabpalace.GameActivity;
import com.midetec.kebabpalace.manager.AchievementManager;
import com.midetec.kebabpalace.manager.ResourcesManager;
import com.midetec.kebabpalace.manager.SceneManager;
import com.midetec.kebabpalace.manager.XMLManagerUpgrades;
import com.midetec.kebabpalace.object.Tucker;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TickerText;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.debug.Debug;

public class PawnScene extends ShopScene {
	Sprite chat, counter;
	Tucker tucker;
	TimerHandler handle;
	TickerText ticker;

	/**
	 * Indexed by upgrade id, so entries for bought items and for items that found no free slot
	 * stay null.
	 */
	Sprite[] itemsCounter;

	Text text;

	boolean doneTalking = false;

	Rectangle exit;

	XMLManagerUpgrades parser;

	int selected;

	/**
	 * avaviableItems counts every unbought upgrade, including ones that got no slot; the two slot
	 * counters record how many counter and wall slots are taken.
	 */
	int avaviableItems, filledSlotsCounter = 0, filledSlotsWall = 0;

	/**
	 * addHud must run before addItems, because item taps open the buy menu that addHud creates;
	 * the final sortChildren applies the z-indexes of Tucker (2), counter (3) and GeorgeInShop
	 * (4).
	 */
	public void createScene() {
		setBackground();
		addGeorge();
		addHud();
		addItems();
		addExit();
		sortChildren();

		// An empty shop at creation also earns the achievement, not only the last purchase.
		if (avaviableItems == 0)
			AchievementManager.unlock(AchievementManager.PURCHASED_ALL_TUCKER_ITEMS);

		selected = -1;
	}

	@Override
	public void startScene() {
		dialog.tryDialog(30);

		// Fires once after 3 seconds, so the greeting starts after the characters have begun
		// moving in.
		registerUpdateHandler(new TimerHandler(3, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				say(0, "Oh, hello there! I'm Tucker, and I run this store..\nWhen im not busy with the ladies, hehehe.");
			}
		}));
	}

	public void setBackground() {
		Sprite background = new Sprite(400, 240, resourcesManager.pawnRegionBackground, vbom);

		counter = new Sprite(400, 268, resourcesManager.pawnRegionBackgroundCounter, vbom);

		tucker = new Tucker(300, 110, vbom);
		tucker.moveIn(580, 140);
		tucker.setZIndex(2);

		counter.setZIndex(3);

		attachChild(background);
		attachChild(tucker);

		attachChild(counter);
	}

	/*****************************
	 * * ITEM ADDER STUFF * *
	 ******************************/

	private int getEmptyItemSlotCounterID() {
		int ret = 0;

		if (filledSlotsCounter < 6) {
			filledSlotsCounter++;
			ret = filledSlotsCounter;
		}

		return ret;
	}

	/**
	 * The wall has a single slot: the first call returns 1 and every later call returns 0.
	 */
	private int getEmptyItemSlotWallID() {
		int ret = 0;

		if (filledSlotsWall < 1) {
			filledSlotsWall++;
			ret = filledSlotsWall;
		}

		return ret;
	}

	/**
	 * Counter slots form two rows of three: slots 1-3 sit at y 160 and slots 4-6 at y 260, with x
	 * 70, 175 and 280 in each row. These coordinates are relative to the counter sprite, because
	 * counter items are attached to it.
	 */
	private int getSlotCounterX(int slot) {
		int ret = 0;

		switch (slot) {
		case 1:
			ret = 70;
			break;

		case 2:
			ret = 175;
			break;

		case 3:
			ret = 280;
			break;

		case 4:
			ret = 70;
			break;

		case 5:
			ret = 175;
			break;

		case 6:
			ret = 280;
			break;
		}

		return ret;
	}

	private int getSlotCounterY(int slot) {
		int ret = 0;

		switch (slot) {
		case 1:
			ret = 160;
			break;

		case 2:
			ret = 160;
			break;

		case 3:
			ret = 160;
			break;

		case 4:
			ret = 260;
			break;

		case 5:
			ret = 260;
			break;

		case 6:
			ret = 260;
			break;
		}

		return ret;
	}

	/**
	 * The wall slot is in scene coordinates, since wall items attach to the scene itself.
	 */
	private int getSlotWallX(int slot) {
		int ret = 0;

		switch (slot) {
		case 1:
			ret = 620;
			break;
		}

		return ret;
	}

	private int getSlotWallY(int slot) {
		int ret = 0;

		switch (slot) {
		case 1:
			ret = 415;
			break;
		}

		return ret;
	}

	private ITextureRegion loadUpgradeID(int id) {
		Debug.e("getting " + id);

		return resourcesManager.pawnItemsForSale[id];
	}

	/**
	 * Resetting the counters here is what lets addItems hand out slots from 1 again; without it
	 * the slots would stay full and avaviableItems would count every item twice.
	 */
	public void removeItems() {
		for (Sprite sprite : itemsCounter) {
			if (sprite != null) {
				unregisterTouchArea(sprite);
				sprite.detachSelf();
			}
		}

		filledSlotsCounter = 0;
		filledSlotsWall = 0;
		avaviableItems = 0;
	}

	public void addItems() {

		// A fresh parser and array are made on every rebuild; the array length is the highest id
		// plus one, so every id can be used as an index.
		parser = new XMLManagerUpgrades(activity);

		itemsCounter = new Sprite[parser.UpgradeGetHighestID() + 1];

		// Touch areas are tested front to back, and the item handlers return true, so only the
		// topmost sprite under a finger reacts.
		setOnAreaTouchTraversalFrontToBack();

		for (int i = 0; i < parser.UpgradeGetHighestID() + 1; i++) {
			// Example: with eight unbought counter items, avaviableItems becomes 8, but only the
			// first six ids get sprites.
			if (!resourcesManager.dbm.haveUnlocked(i)) {
				avaviableItems++;

				// Placement 0 means the counter; any other value goes to the single wall slot.
				if (parser.UpgradeGetPlacement(i) == 0) {
					final int slot = getEmptyItemSlotCounterID();
					if (slot > 0) {
						// idTemp captures the loop index so each anonymous sprite keeps its own
						// id.
						final int idTemp = i;
						itemsCounter[i] = new Sprite(getSlotCounterX(slot), getSlotCounterY(slot), loadUpgradeID(i),
								vbom) {
							int id = idTemp;

							@Override
							public boolean onAreaTouched(TouchEvent touchEvent, float pTouchAreaLocalX,
									float pTouchAreaLocalY) {
								if (touchEvent.isActionDown()) {
									selected = id;
									openBuymenu(false, id, parser.UpgradeGetName(id), parser.UpgradeGetDesc(id),
											parser.UpgradeGetPrice(id), loadUpgradeID(id));
								}
								return true;
							}
						};

						counter.attachChild(itemsCounter[i]);
						registerTouchArea(itemsCounter[i]);
					}
				} else {
					final int slot = getEmptyItemSlotWallID();
					if (slot > 0) {
						final int idTemp = i;
						itemsCounter[i] = new Sprite(getSlotWallX(slot), getSlotWallY(slot), loadUpgradeID(i), vbom) {
							int id = idTemp;

							@Override
							public boolean onAreaTouched(TouchEvent touchEvent, float pTouchAreaLocalX,
									float pTouchAreaLocalY) {
								if (touchEvent.isActionDown()) {
									selected = id;
									openBuymenu(false, id, parser.UpgradeGetName(id), parser.UpgradeGetDesc(id),
											parser.UpgradeGetPrice(id), loadUpgradeID(id));
								}
								return true;
							}
						};

						attachChild(itemsCounter[i]);
						registerTouchArea(itemsCounter[i]);
					}
				}
			}
		}

		sortChildren();
	}

	/*****************************
	 * * END ITEM ADDER STUFF * *
	 ******************************/

	private void registerPurchased(int upgradeID) {
		Tracker t = ResourcesManager.getInstance().activity.getTracker(GameActivity.TrackerName.APP_TRACKER);

		t.send(new HitBuilders.EventBuilder().setCategory("PurchaseTucker").setAction(Integer.toString(upgradeID))
				.build());
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_PAWN;
	}

	@Override
	public void disposeScene() {
		camera.setChaseEntity(null);
		camera.setHUD(null);
		camera.setCenter(400, 240);
	}

	@Override
	public void buySelected(int id, int amount) {
		resourcesManager.dbm.unlockUpgrade(id);
		// Item 0 holds the player's money (the HUD balance shows this count), so adding the
		// negative price pays for the upgrade.
		resourcesManager.dbm.itemAddCount(0, -parser.UpgradeGetPrice(id));

		itemsCounter[id].detachSelf();
		unregisterTouchArea(itemsCounter[id]);

		selected = -1;

		avaviableItems--;

		// The achievement check runs before removeItems resets the count to 0 and addItems
		// recounts it.
		if (avaviableItems == 0)
			AchievementManager.unlock(AchievementManager.PURCHASED_ALL_TUCKER_ITEMS);

		hideMenu();

		// Rebuilding, rather than only removing, lets an item that had no free slot take the slot
		// just vacated.
		removeItems();
		addItems();
		registerPurchased(id);
	}

	@Override
	public int getRoomId() {
		// Room id 2 is passed to Travelmenu by openTravelmenu.
		return 2;
	}
}
