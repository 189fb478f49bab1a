// Stand-in for AndEngine's org.andengine.entity.scene.menu.MenuScene: a camera scene of menu items; a
// touch selects the item under it, and lifting the finger there clicks it.
package org.andengine.entity.scene.menu;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.input.touch.TouchEvent;

public class MenuScene extends CameraScene {
	private final ArrayList<IMenuItem> mMenuItems = new ArrayList<IMenuItem>();
	private IOnMenuItemClickListener mOnMenuItemClickListener;
	private IMenuItem mSelectedMenuItem;

	public MenuScene(final Camera pCamera) {
		super(pCamera);
	}

	public void addMenuItem(final IMenuItem pMenuItem) {
		this.mMenuItems.add(pMenuItem);
		this.attachChild(pMenuItem);
		this.registerTouchArea(pMenuItem);
	}

	public void setOnMenuItemClickListener(final IOnMenuItemClickListener pOnMenuItemClickListener) {
		this.mOnMenuItemClickListener = pOnMenuItemClickListener;
	}

	/** Stacks the items in a column centred on the menu's origin, the first at the top. */
	public void buildAnimations() {
		float height = 0;
		for (final IMenuItem menuItem : this.mMenuItems) {
			height += menuItem.getHeight();
		}
		float top = height / 2;
		for (final IMenuItem menuItem : this.mMenuItems) {
			menuItem.setPosition(0, top - menuItem.getHeight() / 2);
			top -= menuItem.getHeight();
		}
	}

	@Override
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final boolean handled = super.onSceneTouchEvent(pSceneTouchEvent);
		if (!handled) {
			this.select(null);
		}
		return handled;
	}

	@Override
	protected boolean onAreaTouchEvent(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea) {
		if (!(pTouchArea instanceof IMenuItem)) {
			return super.onAreaTouchEvent(pSceneTouchEvent, pTouchArea);
		}
		final IMenuItem menuItem = (IMenuItem) pTouchArea;
		switch (pSceneTouchEvent.getAction()) {
			case TouchEvent.ACTION_DOWN:
			case TouchEvent.ACTION_MOVE:
				this.select(menuItem);
				return true;
			case TouchEvent.ACTION_UP:
				this.select(null);
				if (this.mOnMenuItemClickListener == null) {
					return false;
				}
				final float[] local = menuItem.convertSceneCoordinatesToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
				return this.mOnMenuItemClickListener.onMenuItemClicked(this, menuItem, local[0], local[1]);
			default:
				this.select(null);
				return true;
		}
	}

	private void select(final IMenuItem pMenuItem) {
		if (this.mSelectedMenuItem != pMenuItem) {
			if (this.mSelectedMenuItem != null) {
				this.mSelectedMenuItem.onUnselected();
			}
			this.mSelectedMenuItem = pMenuItem;
			if (pMenuItem != null) {
				pMenuItem.onSelected();
			}
		}
	}

	public static interface IOnMenuItemClickListener {
		public boolean onMenuItemClicked(final MenuScene pMenuScene, final IMenuItem pMenuItem, final float pMenuItemLocalX, final float pMenuItemLocalY);
	}
}
