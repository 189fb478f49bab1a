// Stand-in for AndEngine's org.andengine.entity.IEntity.
package org.andengine.entity;

public interface IEntity {
	public float getY();

	public void setPosition(final float pX, final float pY);

	public void setAnchorCenter(final float pAnchorCenterX, final float pAnchorCenterY);

	public float getAlpha();

	public void setAlpha(final float pAlpha);

	public int getZIndex();

	public void setZIndex(final int pZIndex);

	public IEntity getParent();

	public void setParent(final IEntity pEntity);

	public int getChildCount();

	public IEntity getChildByIndex(final int pIndex);

	public void attachChild(final IEntity pEntity);

	public boolean detachChild(final IEntity pEntity);

	public void sortChildren();

	public void clearEntityModifiers();

	public void onUpdate(final float pSecondsElapsed);

	public float[] convertLocalCoordinatesToParentCoordinates(final float pX, final float pY);

	public float[] convertParentCoordinatesToLocalCoordinates(final float pX, final float pY);
}
