/*
 * Shared base for shop rooms: it builds a HUD holding a dialog and a hidden buy menu, draws tiled
 * speech bubbles with typed text, and provides an invisible exit strip plus back-key handling that
 * open a travel menu. Subclasses create the room, call addHud before anything that opens the buy
 * menu, and implement buySelected. A buy flows from openBuymenu, which stores the item id and
 * price, through selectAmnt and canBuySelected, to buySelected when the buy button is pressed with
 * enough money. The balance text is polled from item count 0 every 0.1 seconds.
 */
package com.midetec.kebabpalace.scene;

import com.midetec.kebabpalace.base.BaseScene;
import com.midetec.kebabpalace.clickable.SpriteButton;
import com.midetec.kebabpalace.clickable.SpriteButtonScale;
import com.midetec.kebabpalace.manager.ResourcesManager;
import com.midetec.kebabpalace.manager.SceneManager;
import com.midetec.kebabpalace.object.Dialog;
import com.midetec.kebabpalace.object.GeorgeInShop;
import com.midetec.kebabpalace.object.Menu;
import com.midetec.kebabpalace.object.Travelmenu;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TickerText;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.adt.align.HorizontalAlign;

public abstract class ShopScene extends BaseScene {
	Rectangle exit;

	Dialog dialog;
	GeorgeInShop george;

	HUD gameHUD;
	Sprite hudBackground;
	SpriteButton hudMulti1, hudMulti5, hudMulti10;
	SpriteButtonScale hudBuy;
	Text priceText, ballanceText, itemName, descText;
	Sprite itemImage;

	int selected, selectedAmnt, price;

	TickerText ticker;
	Rectangle chatOld;
	Rectangle chatNew;
	Text text;
	TickerText textTicker;

	boolean doneTalking = false;
	TimerHandler doneTalkingTimer;

	Menu menu;

	public abstract void disposeScene();

	public abstract void createScene();

	public abstract SceneManager.SceneType getSceneType();

	/**
	 * The HUD is attached to the camera, so the dialog and buy menu stay fixed on screen while the
	 * scene moves beneath them.
	 */
	public void addHud() {
		gameHUD = new HUD();
		gameHUD.setOnAreaTouchTraversalFrontToBack();

		dialog = new Dialog(400, 240, vbom, gameHUD);
		dialog.setZIndex(1000);
		gameHUD.attachChild(dialog);

		camera.setHUD(gameHUD);

		addBuymenu();

		gameHUD.sortChildren();

		gameHUD.setTouchAreaBindingOnActionDownEnabled(true);
		gameHUD.setTouchAreaBindingOnActionMoveEnabled(true);
	}

	/**
	 * Stopping first restarts the voice clip from the beginning if it is still playing.
	 */
	public void say(int voice, String txt) {
		resourcesManager.voices[voice].stop();
		resourcesManager.voices[voice].play();

		say(txt);
	}

	/**
	 * Replaces any existing bubble with a new one sized to the text in 32-pixel tiles, shows the
	 * text typing in at 30 characters per second, and lets a tap first complete the text and a
	 * second tap close the bubble.
	 */
	public void say(String txt) {
		String message = txt.trim();

		unregisterTouchArea(chatOld);
		detachChild(chatOld);

		doneTalking = false;

		final int cps = 30;

		ticker = new TickerText(400, 0, resourcesManager.fontDialogSay, message, new TickerText.TickerTextOptions(
				HorizontalAlign.LEFT, cps), vbom);
		text = new Text(0, 0, resourcesManager.fontDialogSay, message, vbom);

		// Rounds the text size up to whole 32-pixel tiles and drops one tile, which the border
		// tiles then cover. Example: a width of 200 gives ceil(6.25) = 7 tiles, 224 - 32 = 192, so
		// wTile is 6.
		int width = (int) (Math.ceil(ticker.getWidth() / 32f) * 32 - 32);
		int height = (int) (Math.ceil(ticker.getHeight() / 32f) * 32 - 32);

		ticker.setX(width / 2);
		ticker.setY(height / 2);

		text.setX(width / 2);
		text.setY(height / 2);

		// Timing counts only visible characters, measured without spaces and line breaks.
		String compact = message.replaceAll(" ", "").replaceAll("\n", "");
		Text tmp = new Text(0, 0, resourcesManager.pawnTalkFont, compact, vbom);

		int chars = tmp.getCharactersMaximum();

		// The floor of 1 keeps the completion timer from getting a zero duration.
		if (chars < 1)
			chars = 1;

		chatOld = new Rectangle(580, 260, width, height, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent touchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (touchEvent.isActionDown()) {
					if (doneTalking) {
						// The removal is queued on the engine's update thread rather than done
						// inside the touch callback.
						ResourcesManager.getInstance().activity.runOnUpdateThread(new Runnable() {
							public void run() {
								unregisterTouchArea(chatOld);
								chatOld.detachSelf();
							}
						});
					} else {
						// The first tap before typing finishes swaps the ticker for the full
						// static text, so the next tap closes the bubble.
						chatOld.detachChild(ticker);
						chatOld.attachChild(text);

						doneTalking = true;
					}
				}
				return true;
			}
		};

		int wTile = width / 32;
		int hTile = height / 32;

		// Fills the wTile by hTile interior; each tile is centred at half a tile (16) from its
		// cell corner.
		for (int x = 0; x < wTile; x++) {
			for (int y = 0; y < hTile; y++) {
				Sprite tile = new Sprite((x * 32) + 32 / 2, (y * 32) + 32 / 2, resourcesManager.objRegionBubbleBackGeorge,
						vbom);
				chatOld.attachChild(tile);
			}
		}

		// The border rows and columns sit one half tile outside the interior on each side, with
		// flips so one side texture serves top and bottom, and one rotated texture serves left and
		// right.
		for (int x = 0; x < wTile; x++) {
			Sprite tile = new Sprite((x * 32) + 32 / 2, hTile * 32 + 32 / 2,
					resourcesManager.objRegionBubbleSideGeorge, vbom);
			chatOld.attachChild(tile);
		}

		for (int x = 0; x < wTile; x++) {
			Sprite tile = new Sprite((x * 32) + 32 / 2, -32 / 2, resourcesManager.objRegionBubbleSideGeorge, vbom);
			tile.setFlippedVertical(true);
			chatOld.attachChild(tile);
		}

		for (int x = 0; x < hTile; x++) {
			Sprite tile = new Sprite(-32 / 2, (x * 32) + 32 / 2, resourcesManager.objRegionBubbleSideRotatedGeorge, vbom);
			tile.setFlippedHorizontal(true);
			chatOld.attachChild(tile);
		}

		for (int x = 0; x < hTile; x++) {
			Sprite tile = new Sprite(wTile * 32 + 32 / 2, (x * 32) + 32 / 2,
					resourcesManager.objRegionBubbleSideRotatedGeorge, vbom);
			chatOld.attachChild(tile);
		}

		// Each corner uses one texture rotated 90, 180 or 270 degrees to face outward.
		Sprite cornerNW = new Sprite(-32 / 2, height + 32 / 2, resourcesManager.objRegionBubbleCornerGeorge, vbom);
		Sprite cornerSW = new Sprite(-32 / 2, -32 / 2, resourcesManager.objRegionBubbleCornerGeorge, vbom);
		Sprite cornerNE = new Sprite(width + 32 / 2, height + 32 / 2, resourcesManager.objRegionBubbleCornerGeorge,
				vbom);
		Sprite cornerSE = new Sprite(width + 32 / 2, -32 / 2, resourcesManager.objRegionBubbleCornerGeorge, vbom);

		cornerSW.setRotation(270);
		cornerNE.setRotation(90);
		cornerSE.setRotation(180);

		chatOld.attachChild(cornerNW);
		chatOld.attachChild(cornerSW);
		chatOld.attachChild(cornerNE);
		chatOld.attachChild(cornerSE);

		chatOld.attachChild(ticker);

		chatOld.setAlpha(1f);
		// The bubble is built at full tile size and then drawn at half scale.
		chatOld.setScale(0.5f);
		chatOld.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		attachChild(chatOld);

		registerTouchArea(chatOld);

		// Marks the bubble as finished once the ticker has had time to show every character
		unregisterUpdateHandler(doneTalkingTimer);
		// Removing the previous timer first keeps an older bubble's timer from marking this one
		// done early. The timer repeats but unregisters itself on its first tick, so it fires
		// once. Example: 60 characters at 30 cps gives 2 seconds.
		registerUpdateHandler(doneTalkingTimer = new TimerHandler((float) chars / cps, true, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				unregisterUpdateHandler(pTimerHandler);

				doneTalking = true;
			}
		}));
	}

	public void addBuymenu() {
		selected = 1;

		// The panel starts below the screen at y -130 and hidden; openBuymenu moves it to y 130
		// and hideMenu or the pass button moves it back.
		hudBackground = new Sprite(400, -130, resourcesManager.shopRegionBuyer, vbom);

		Sprite hudBalance = new Sprite(400, resourcesManager.shopRegionBalance.getHeight() / 2 + 7,
				resourcesManager.shopRegionBalance, vbom);

		hudBuy = new SpriteButtonScale(250 + hudBackground.getWidth() / 2, 50, resourcesManager.shopRegionBuy, vbom) {
			@Override
			public void onActivated() {
				// The check is repeated here because the half-transparent buy button still
				// responds to taps.
				if (canBuySelected()) {
					buySelected(selected, selectedAmnt);
				}
			}
		};

		SpriteButtonScale hudPass = new SpriteButtonScale(hudBackground.getWidth() / 2 - 250, 50,
				resourcesManager.shopRegionPass, vbom) {
			@Override
			public void onActivated() {
				hudBackground.setVisible(false);
				hudBackground.setY(-130);
			}
		};

		hudMulti1 = new SpriteButton(170, 80, resourcesManager.shopRegionOne, vbom) {
			@Override
			public void onActivated() {
				selectAmnt(1);
			}
		};

		hudMulti5 = new SpriteButton(hudMulti1.getX() + 50, hudMulti1.getY(), resourcesManager.shopRegionFive, vbom) {
			@Override
			public void onActivated() {
				selectAmnt(5);
			}
		};

		hudMulti10 = new SpriteButton(hudMulti1.getX() + 100, hudMulti1.getY(), resourcesManager.shopRegionTen, vbom) {
			@Override
			public void onActivated() {
				selectAmnt(10);
			}
		};

		itemImage = new Sprite(30, 50, resourcesManager.shopRegionBuy, vbom);

		gameHUD.attachChild(hudBackground);
		gameHUD.attachChild(hudBalance);

		hudBackground.attachChild(hudBuy);
		hudBackground.attachChild(hudPass);
		hudBackground.attachChild(hudMulti1);
		hudBackground.attachChild(hudMulti5);
		hudBackground.attachChild(hudMulti10);
		hudBackground.attachChild(itemImage);

		// In AndEngine a Text's initial string fixes its character capacity, so these placeholder
		// strings limit how long the price, balance, name and description can later be.
		priceText = new Text(hudBackground.getWidth() - 40, 25, resourcesManager.fontHud, "1234", vbom);
		priceText.setAnchorCenter(1f, 0.5f);
		hudBackground.attachChild(priceText);

		ballanceText = new Text(hudBalance.getWidth() - 40, hudBalance.getHeight() / 2, resourcesManager.fontHud,
				"0123456789", vbom);
		ballanceText.setAnchorCenter(1f, 0.5f);
		hudBalance.attachChild(ballanceText);

		itemName = new Text(hudBackground.getWidth() / 2, hudBackground.getHeight() - 14, resourcesManager.fontHud,
				"012345678901234567890123456789", vbom);
		hudBackground.attachChild(itemName);

		descText = new Text(125, 110, resourcesManager.fontBuymenuDesc,
				"012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789",
				vbom);
		descText.setAnchorCenter(0, 1);
		hudBackground.attachChild(descText);

		// Repeats every 0.1 seconds so the balance follows any change to item count 0, including
		// purchases.
		registerUpdateHandler(new TimerHandler(0.1f, true, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				ballanceText.setText("" + resourcesManager.dbm.itemGetCount(0));
			}
		}));

		gameHUD.registerTouchArea(hudBuy);
		gameHUD.registerTouchArea(hudPass);
		registerTouchArea(hudMulti1);
		registerTouchArea(hudMulti5);
		registerTouchArea(hudMulti10);

		selectAmnt(1);

		hudBackground.setVisible(false);
	}

	/**
	 * Recomputes the displayed total and highlights only the chosen multiplier. Example: price 25
	 * with amount 5 shows 125, and the buy button turns half-transparent if the balance is below
	 * 125.
	 */
	protected void selectAmnt(int amount) {
		selectedAmnt = amount;
		priceText.setText("" + price * selectedAmnt);

		if (canBuySelected())
			hudBuy.setAlpha(1f);
		else
			hudBuy.setAlpha(0.5f);

		hudMulti1.setAlpha(0.5f);
		hudMulti5.setAlpha(0.5f);
		hudMulti10.setAlpha(0.5f);

		if (selectedAmnt == 1) {
			hudMulti1.setAlpha(1f);
		}

		if (selectedAmnt == 5) {
			hudMulti5.setAlpha(1f);
		}

		if (selectedAmnt == 10) {
			hudMulti10.setAlpha(1f);
		}
	}

	/**
	 * The price and id are stored before selectAmnt(1), so the total and affordability shown
	 * belong to the new item with the amount reset to 1.
	 */
	public void openBuymenu(boolean multi, int id, String name, String text, int itemPrice, ITextureRegion region) {
		selected = id;
		price = itemPrice;
		selectAmnt(1);

		// Multi-buy items show the 1/5/10 buttons instead of the description; single items show
		// the description, with each semicolon turned into a line break.
		if (multi) {
			hudMulti1.setVisible(true);
			hudMulti5.setVisible(true);
			hudMulti10.setVisible(true);

			descText.setVisible(false);
		} else {
			hudMulti1.setVisible(false);
			hudMulti5.setVisible(false);
			hudMulti10.setVisible(false);

			descText.setVisible(true);
			descText.setText(text.replaceAll(";", "\n"));
		}

		hudBackground.setVisible(true);
		hudBackground.setY(130);

		itemName.setText(name);

		// The preview sprite is replaced rather than retextured, so each item's own region and
		// size are used.
		itemImage.detachSelf();
		itemImage = null;
		itemImage = new Sprite(60, 61, region, vbom);

		hudBackground.attachChild(itemImage);
	}

	public boolean canBuySelected() {
		// Having exactly the total price is enough to buy.
		int totalPrice = selectedAmnt * price;
		int currentMoney = resourcesManager.dbm.itemGetCount(0);

		return (currentMoney >= totalPrice);
	}

	public abstract void buySelected(int selected, int selectedAmnt);

	public void addGeorge() {
		// Starts at x 800 and walks in to x 600 at the same height; the travel menu walks him back
		// out to x 800.
		george = new GeorgeInShop(800, 30, vbom);
		george.setZIndex(4);
		attachChild(george);
		george.moveIn(600, (int) george.getY());
	}

	public void hideMenu() {
		hudBackground.setVisible(false);
		hudBackground.setY(-130);
	}

	public void addExit() {
		// An invisible 90 by 480 strip along the right edge, spanning x 710 to 800, that opens the
		// travel menu when tapped.
		exit = new Rectangle(755, 240, 90, 480, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent touchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (touchEvent.isActionDown()) {
					openTravelmenu();
				}
				return true;
			}
		};

		exit.setVisible(false);

		attachChild(exit);
		registerTouchArea(exit);
	}

	public abstract int getRoomId();

	@Override
	public void onBackKeyPressed() {
		openTravelmenu();
	}

	/**
	 * Any open menu is closed first, so repeated taps or back presses leave only one travel menu
	 * on the HUD.
	 */
	private void openTravelmenu() {
		if (menu != null)
			menu.close();

		menu = new Travelmenu(400, 240, getRoomId(), gameHUD, dialog, vbom, engine) {
			@Override
			public float onPressed(int i) {
				// Each choice walks GeorgeInShop back out to x 800, and the method returns 0.5f to
				// the menu.
				george.moveOut(800, (int) george.getY());

				return 0.5f;
			}
		};

		// The z-index of 99 together with sortChildren places the menu above the buy panel but
		// below the dialog (1000).
		menu.setZIndex(99);
		gameHUD.attachChild(menu);
		gameHUD.sortChildren();
	}
}
