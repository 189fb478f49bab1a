// Stand-in for AndEngine's org.andengine.entity.scene.menu.item.IMenuItem.
package org.andengine.entity.scene.menu.item;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.ITouchArea;

public interface IMenuItem extends IEntity, ITouchArea {
	public int getID();

	public float getWidth();

	public float getHeight();

	public void onSelected();

	public void onUnselected();
}
