/*
 * Builds a grocery shop with a backdrop, a counter and a Fezzina figure who moves in, plus a
 * greeting after three seconds. It then lays out up to six randomly chosen buyable items on the
 * counter. Touching an item opens the buy menu with its name, price and image. buySelected adds
 * the bought amount to storage and takes the cost from item 0's count. addItems creates the
 * XMLManager parser that UpgradeItem, the touch handlers and buySelected all read, so it must run
 * before any of them. setBackground must come first because the items are attached to the counter
 * it creates.
 */
package com.midetec.kebabpalace.scene;

import com.midetec.kebabpalace.manager.SceneManager;
import com.midetec.kebabpalace.manager.XMLManager;
import com.midetec.kebabpalace.object.Fezzina;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;

public class GroceriesScene extends ShopScene {


	Sprite counter;
	Fezzina fezzina;
	XMLManager parser;
	/**
	 * Number of counter slots handed out so far, from 0 to 6.
	 */
	int filledSlotsCounter = 0;

	@Override
	public void createScene() {
		setBackground();
		addGeorge();
		addHud();
		addItems();
		addExit();
		sortChildren();	  
	}
	
	public void setBackground() {
		Sprite background = new Sprite(400, 240, resourcesManager.grocRegionBackground, vbom);
		counter = new Sprite(400, 250, resourcesManager.grocRegionCounter, vbom);
		fezzina = new Fezzina(300, 110, vbom);
		fezzina.moveIn(580, 140);
		// After sortChildren in createScene, z-index 2 against 3 draws Fezzina behind the counter.
		fezzina.setZIndex(2);
		counter.setZIndex(3);

		attachChild(background);
		attachChild(fezzina);
		attachChild(counter);

		// Runs once, three seconds after the scene is set up.
		registerUpdateHandler(new TimerHandler(3, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				say("Hi, welcome to\nfez'Vegzhe.");
			}
		}));
	}

	public void addItems() {
		parser = new XMLManager(activity);
		// The topmost touch area gets the touch first.
		setOnAreaTouchTraversalFrontToBack();

		int highestId = parser.ItemGetHighestID();

		List<UpgradeItem> items = new ArrayList<UpgradeItem>();

		// One entry per id from 0 to highestId inclusive.
		for (int i=0; i<highestId+1; i++) {
			UpgradeItem item = new UpgradeItem(i);
			items.add(item);
		}
		// Shuffling changes which buyable items reach the six slots on each build.
		Collections.shuffle(items);

		for (UpgradeItem item : items) {
			if (item.valueBuy>0) {
				int slot = getEmptyItemSlotCounterID();
				// Slot 0 means the counter is full. For example, with nine buyable items, only the
				// first six after shuffling are shown.
				if (slot>0) {
					final int idTemp = item.id;
					TiledSprite spr = new TiledSprite(getSlotCounterX(slot), getSlotCounterY(slot), resourcesManager.grocRegionItems, vbom) {

						int id = idTemp;
						@Override
						public boolean onAreaTouched(TouchEvent touchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
							if (touchEvent.isActionDown()) {
								selected = id;
								openBuymenu(true, id, parser.ItemGetName(id), "", parser.ItemGetValueBuy(id), resourcesManager.grocRegionItems.getTextureRegion(id-1));
							}
							return true;
						}
					};
					// The tile index and the texture region sent to the buy menu are both id-1.
					spr.setCurrentTileIndex(idTemp-1);
					counter.attachChild(spr);
					registerTouchArea(spr);
				}
			}
		}	
	}

	// Next free counter slot (1-6), or 0 when the counter is full
	private int getEmptyItemSlotCounterID() {
		if (filledSlotsCounter < 6) {
			filledSlotsCounter++;
			return filledSlotsCounter;

		} else return 0;		
	}

	/**
	 * Slot columns: 1 and 4 at x 70, 2 and 5 at 175, 3 and 6 at 280. Any other slot gives 0.
	 * Positions are relative to the counter that holds the sprite.
	 */
	private int getSlotCounterX(int slot) {
		int x = 0;
		switch (slot) {
		case 1:
		case 4:
			x = 70;
			break;
		case 2:
		case 5:
			x = 175;
			break;
		case 3:
		case 6:
			x = 280;
			break;
		}
		return x;
	}

	private int getSlotCounterY(int slot) {
		int y = 0;
		switch (slot) {
		case 1:
		case 2:
		case 3:
			y = 160;
			break;
		case 4:
		case 5:
		case 6:
			y = 260;
			break;
		}
		return y;
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_GROC;
	}

	@Override
	public void disposeScene() {
		camera.setChaseEntity(null);
		camera.setHUD(null);
		camera.setCenter(400, 240);
	}

	@Override
	public void buySelected(int i, int amnt) {
		resourcesManager.dbm.itemStorageAddCount(i, amnt);
		// The cost is amount times buy value, so buying 3 at value 5 adds -15 to item 0.
		resourcesManager.dbm.itemAddCount(0, -amnt*parser.ItemGetValueBuy(i));
	}

	@Override
	public int getRoomId() {
		return 3;
	}
	


	/**
	 * Reads the buy value and long description from the parser when constructed, so the parser
	 * must already exist.
	 */
	public class UpgradeItem {
		public int id;
		public int valueBuy;
		public String desc;

		public UpgradeItem(int id) {
			this.id = id;
			valueBuy = parser.ItemGetValueBuy(id);
			desc = parser.ItemGetDescLong(id);

		}
	}

}
