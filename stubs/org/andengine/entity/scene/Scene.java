// Stand-in for AndEngine's org.andengine.entity.scene.Scene: the root of an entity tree, with touch areas
// and an optional child scene that is updated and touched before it.
package org.andengine.entity.scene;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private boolean mOnAreaTouchTraversalBackToFront = true;
	private boolean mTouchAreaBindingOnActionDownEnabled;
	private boolean mTouchAreaBindingOnActionMoveEnabled;
	private ITouchArea mBoundTouchArea;
	private Scene mChildScene;
	/**
	 * Starts null here, where AndEngine's Scene starts with a black Background; this one is only
	 * stored, never drawn.
	 */
	private Background mBackground;
	private boolean mBackgroundEnabled = true;

	public Scene() {
		super(0, 0);
	}

	public void setBackground(final Background pBackground) {
		this.mBackground = pBackground;
	}

	public void setBackgroundEnabled(final boolean pEnabled) {
		this.mBackgroundEnabled = pEnabled;
	}

	// Child scene

	public Scene getChildScene() {
		return this.mChildScene;
	}

	public void setChildScene(final Scene pChildScene) {
		this.mChildScene = pChildScene;
	}

	public void clearChildScene() {
		this.mChildScene = null;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		final Scene childScene = this.mChildScene;
		if (childScene != null) {
			childScene.onUpdate(pSecondsElapsed);
		}
	}

	// Touch

	public void registerTouchArea(final ITouchArea pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
		if (this.mBoundTouchArea == pTouchArea) {
			this.mBoundTouchArea = null;
		}
		return this.mTouchAreas.remove(pTouchArea);
	}

	public void setOnAreaTouchTraversalFrontToBack() {
		this.mOnAreaTouchTraversalBackToFront = false;
	}

	public void setTouchAreaBindingOnActionDownEnabled(final boolean pEnabled) {
		this.mTouchAreaBindingOnActionDownEnabled = pEnabled;
	}

	public void setTouchAreaBindingOnActionMoveEnabled(final boolean pEnabled) {
		this.mTouchAreaBindingOnActionMoveEnabled = pEnabled;
	}

	/** Offers the event, in this scene's coordinates, to the child scene, then to a bound touch area, then to the touch areas under it. */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final Scene childScene = this.mChildScene;
		if (childScene != null && childScene.onSceneTouchEvent(pSceneTouchEvent)) {
			return true;
		}
		final int action = pSceneTouchEvent.getAction();
		final ITouchArea boundTouchArea = this.mBoundTouchArea;
		if (boundTouchArea != null && action != TouchEvent.ACTION_DOWN) {
			if (action != TouchEvent.ACTION_MOVE) {
				this.mBoundTouchArea = null;
			}
			if (this.onAreaTouchEvent(pSceneTouchEvent, boundTouchArea)) {
				return true;
			}
		}
		final ArrayList<ITouchArea> touchAreas = new ArrayList<ITouchArea>(this.mTouchAreas);
		final int count = touchAreas.size();
		for (int i = 0; i < count; i++) {
			final ITouchArea touchArea = touchAreas.get(this.mOnAreaTouchTraversalBackToFront ? i : count - 1 - i);
			if (touchArea != boundTouchArea && touchArea.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()) && this.onAreaTouchEvent(pSceneTouchEvent, touchArea)) {
				if ((action == TouchEvent.ACTION_DOWN && this.mTouchAreaBindingOnActionDownEnabled) || (action == TouchEvent.ACTION_MOVE && this.mTouchAreaBindingOnActionMoveEnabled)) {
					this.mBoundTouchArea = touchArea;
				}
				return true;
			}
		}
		// AndEngine's Scene would next offer an unhandled event to its scene touch listener; this
		// stub has none and returns false.
		return false;
	}

	protected boolean onAreaTouchEvent(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea) {
		final float[] local = pTouchArea.convertSceneCoordinatesToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		return pTouchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1]);
	}
}
