package com.midetec.kebabpalace.object;

import com.midetec.kebabpalace.manager.ResourcesManager;
import com.midetec.kebabpalace.scene.ResturantScene;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.IModifier;

public class Plant extends Sprite {
	// ===========================================================
	// Fields
	// ===========================================================
	int secPerLeaf = 12;
	VertexBufferObjectManager vbom;
	Random random;
	ResourcesManager resourcesManager;
	float leafCenterX, leafCenterY, leafDistance;
	public List<Sprite> leafes;

	// ===========================================================
	// Constructors
	// ===========================================================

	public Plant(float pX, int pY, ITextureRegion rtrPlant, VertexBufferObjectManager vbom) {
		super(pX, pY, rtrPlant, vbom);
		this.vbom = vbom;
		this.random = new Random();
		resourcesManager = ResourcesManager.getInstance();
		leafCenterX = getWidth() / 2;
		leafCenterY = getHeight() / 2 + 45;
		leafDistance = 40;
		leafes = new ArrayList<Sprite>();
		// Repeats every secPerLeaf seconds for as long as the plant is updated.
		registerUpdateHandler(new TimerHandler(secPerLeaf, true, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				addNewLeaf();
			}
		}));

		// Get last time the plant was active ( in case of exit )
		int oldtime = resourcesManager.dbm.lastPlantTimeGet();
		int newtime = (int) (System.currentTimeMillis() / 1000);
		int timeElapsed = newtime - oldtime;

		// The stored time is rewritten only when no time has elapsed; otherwise it is left for
		// collectLeafes to update.
		if (timeElapsed < 1) {
			// No time has passed since the stored time. Set current time
			resourcesManager.dbm.lastPlantTimeSet(newtime);
		}

		// Add ( maximum ) 50 leafs
		int leafsToAdd = Math.min((int) Math.floor(timeElapsed / secPerLeaf), 50);
		// Catch-up for time spent away, one leaf per 12 s and at most 50; for example 125 s gives
		// 125 / 12 = 10 leaves, since integer division already floors.
		int leafsAdded = 0;
		while (leafsToAdd > leafsAdded) {
			leafsAdded++;
			addNewLeaf();
		}
		Debug.e("Gone " + timeElapsed + "sec. Adding " + leafsToAdd + " leafs");

	}

	protected void addNewLeaf() {
		// TODO: Make ONLY leafs on the sprite and counting. As storage is saved to DB...
		if (leafes.size() <= 50) {
			int xPos, yPos;
			do { // Find plot on the plant that is inside the large leaf in the center
				// Rejection sampling: with leafDistance 40 each offset is nextInt(400) - 200, so
				// in -200..199, and a draw is kept only if it lies in the triangle (-40,0),
				// (40,0), (0,50).
				xPos = random.nextInt((int) leafDistance * 10) - ((int) leafDistance * 5);
				yPos = random.nextInt((int) leafDistance * 10) - ((int) leafDistance * 5);
			} while (!isInside(-(int) leafDistance, 0, +(int) leafDistance, 0, 0, (int) leafDistance + 10, xPos,
					yPos));

			Sprite leaf = new Sprite(leafCenterX + xPos, leafCenterY + yPos, resourcesManager.resturantRegionLeaf,
					vbom);
			// Only while 11 or fewer leaves exist can a leaf get z-index -1, with a one in two
			// chance, which draws it behind the plant sprite.
			if (random.nextBoolean() == true && leafes.size() <= 10)
				leaf.setZIndex(-1);
			attachChild(leaf);
			// Needed after every attach so the negative z-index takes effect.
			sortChildren(); // Z-Index
			leafes.add(leaf);
		}
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {

		// Only a press collects and consumes the touch; every other action returns false.
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			// Collect leaf
			collectLeafes();
			return true;
		} else {
			switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					break;
				case TouchEvent.ACTION_MOVE:

					break;
				case TouchEvent.ACTION_UP:
					break;
			}
		}
		return false;
	}

	public void collectLeaf(Sprite leaf) {
	}

	private void collectLeafes() {

		// Mark as collected now
		int newtime = (int) (System.currentTimeMillis() / 1000);
		resourcesManager.dbm.lastPlantTimeSet(newtime);

		// Collect or discard leafes. 20% Chance individually
		// TODO: Can be optimized MUCH!
		int collected = 0;
		Iterator<Sprite> iterator = leafes.iterator();
		while (iterator.hasNext()) {
			Sprite leaf = iterator.next();
			// TODO: Add option to increase chance in setting prefs. And also when buying plant
			if (random.nextInt(100) < 20) {
				collected++;
				collectLeaf(leaf);
			} else
				discardLeaf(leaf);
		}
		// Emptied in one pass after iterating; discarded leaves keep fading out on their own.
		leafes.clear();

		if (collected > 0) {
			resourcesManager.dbm.itemStorageAddCount(5, collected);
			ResturantScene.getInstance().logMsg("Collected " + collected + " leaves.");
		} else
			ResturantScene.getInstance().logMsg("No suitable leaves to collect.");

	}

	private void discardLeaf(Sprite leaf) {
		// Fade out, and remove sprite
		leaf.registerEntityModifier(new AlphaModifier(2.0f, 1.0f, 0.0f, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Detaching is deferred to the update thread so the child list is not changed
				// while entities are being updated.
				ResourcesManager.getInstance().activity.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						leaf.detachSelf();
					}
				});
			}
		}));
	}

	/**
	 * Calculate area of triangle
	 */
	float area(int x1, int y1, int x2, int y2, int x3, int y3) {
		// Half the absolute cross product; the leaf triangle gives 80 * 50 / 2 = 2000.
		return (float) Math.abs((x1 * (y2 - y3) + x2 * (y3 - y1) + x3 * (y1 - y2)) / 2.0);
	}

	/**
	 * 
	 * Check if a point is inside triangle
	 */
	boolean isInside(int x1, int y1, int x2, int y2, int x3, int y3, int x, int y) {
		/** Calculate area of triangle ABC */
		float a = area(x1, y1, x2, y2, x3, y3);

		/**
		 * Calculate area of triangle PBC
		 */
		float a1 = area(x, y, x2, y2, x3, y3);

		/**
		 * Calculate area of triangle PAC
		 */
		float a2 = area(x1, y1, x, y, x3, y3);

		/**
		 * Calculate area of triangle PAB
		 */
		float a3 = area(x1, y1, x2, y2, x, y);

		/**
		 * Check if sum of A1, A2 and A3 is same as A
		 */
		return (a == a1 + a2 + a3);
	}

}
