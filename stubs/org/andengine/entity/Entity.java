// Stand-in for AndEngine's org.andengine.entity.Entity (GLES2-AnchorCenter flavour). Nothing is drawn.
// An entity's (x,y) is where its anchor sits in its parent's local space, whose origin is the parent's
// bottom-left corner; y grows upwards. Scale and rotation turn about their own centres.
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.IDisposable;
import org.andengine.util.adt.color.Color;

public class Entity implements IEntity, ITouchArea, IDisposable {
	private static final Comparator<IEntity> Z_INDEX_SORTER = new Comparator<IEntity>() {
		@Override
		public int compare(final IEntity pEntityA, final IEntity pEntityB) {
			return Integer.compare(pEntityA.getZIndex(), pEntityB.getZIndex());
		}
	};

	protected float mX;
	protected float mY;
	protected float mWidth;
	protected float mHeight;
	protected float mAnchorCenterX = 0.5f;
	protected float mAnchorCenterY = 0.5f;
	protected float mScaleX = 1;
	protected float mScaleY = 1;
	protected float mScaleCenterX = 0.5f;
	protected float mScaleCenterY = 0.5f;
	protected float mRotation;
	protected float mRotationCenterX = 0.5f;
	protected float mRotationCenterY = 0.5f;
	protected float mRed = 1;
	protected float mGreen = 1;
	protected float mBlue = 1;
	protected float mAlpha = 1;
	protected boolean mVisible = true;
	protected boolean mCullingEnabled;
	protected boolean mIgnoreUpdate;
	protected boolean mDisposed;
	protected int mZIndex;
	protected IEntity mParent;
	protected final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();

	public Entity() {
		this(0, 0);
	}

	public Entity(final float pX, final float pY) {
		this(pX, pY, 0, 0);
	}

	public Entity(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mX = pX;
		this.mY = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	// Position, size, anchor, scale and rotation

	public float getX() {
		return this.mX;
	}

	@Override
	public float getY() {
		return this.mY;
	}

	public void setX(final float pX) {
		this.mX = pX;
	}

	public void setY(final float pY) {
		this.mY = pY;
	}

	@Override
	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public void setWidth(final float pWidth) {
		this.mWidth = pWidth;
	}

	public void setHeight(final float pHeight) {
		this.mHeight = pHeight;
	}

	@Override
	public void setAnchorCenter(final float pAnchorCenterX, final float pAnchorCenterY) {
		this.mAnchorCenterX = pAnchorCenterX;
		this.mAnchorCenterY = pAnchorCenterY;
	}

	public void setAnchorCenterX(final float pAnchorCenterX) {
		this.mAnchorCenterX = pAnchorCenterX;
	}

	public void setAnchorCenterY(final float pAnchorCenterY) {
		this.mAnchorCenterY = pAnchorCenterY;
	}

	public float getScaleX() {
		return this.mScaleX;
	}

	public float getScaleY() {
		return this.mScaleY;
	}

	public void setScale(final float pScale) {
		this.mScaleX = pScale;
		this.mScaleY = pScale;
	}

	public void setScaleX(final float pScaleX) {
		this.mScaleX = pScaleX;
	}

	public void setScaleY(final float pScaleY) {
		this.mScaleY = pScaleY;
	}

	public void setScaleCenterY(final float pScaleCenterY) {
		this.mScaleCenterY = pScaleCenterY;
	}

	public float getRotation() {
		return this.mRotation;
	}

	public void setRotation(final float pRotation) {
		this.mRotation = pRotation;
	}

	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
		this.mRotationCenterX = pRotationCenterX;
		this.mRotationCenterY = pRotationCenterY;
	}

	// Colour and visibility

	@Override
	public float getAlpha() {
		return this.mAlpha;
	}

	@Override
	public void setAlpha(final float pAlpha) {
		this.mAlpha = pAlpha;
	}

	public float getRed() {
		return this.mRed;
	}

	public float getGreen() {
		return this.mGreen;
	}

	public float getBlue() {
		return this.mBlue;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.setColor(pRed, pGreen, pBlue);
		this.setAlpha(pAlpha);
	}

	public void setColor(final Color pColor) {
		this.setColor(pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha());
	}

	public void setColor(final int pARGBPackedInt) {
		this.setColor(((pARGBPackedInt >> 16) & 0xFF) / 255f, ((pARGBPackedInt >> 8) & 0xFF) / 255f, (pARGBPackedInt & 0xFF) / 255f, ((pARGBPackedInt >>> 24) & 0xFF) / 255f);
	}

	public boolean isVisible() {
		return this.mVisible;
	}

	public void setVisible(final boolean pVisible) {
		this.mVisible = pVisible;
	}

	public void setCullingEnabled(final boolean pCullingEnabled) {
		this.mCullingEnabled = pCullingEnabled;
	}

	public void setIgnoreUpdate(final boolean pIgnoreUpdate) {
		this.mIgnoreUpdate = pIgnoreUpdate;
	}

	@Override
	public int getZIndex() {
		return this.mZIndex;
	}

	@Override
	public void setZIndex(final int pZIndex) {
		this.mZIndex = pZIndex;
	}

	// Children

	@Override
	public IEntity getParent() {
		return this.mParent;
	}

	@Override
	public void setParent(final IEntity pEntity) {
		this.mParent = pEntity;
	}

	@Override
	public int getChildCount() {
		return this.mChildren.size();
	}

	@Override
	public IEntity getChildByIndex(final int pIndex) {
		return this.mChildren.get(pIndex);
	}

	@Override
	public void attachChild(final IEntity pEntity) {
		if (pEntity.getParent() != null) {
			throw new IllegalStateException("pEntity '" + pEntity.getClass().getSimpleName() + "' already has a parent!");
		}
		this.mChildren.add(pEntity);
		pEntity.setParent(this);
	}

	@Override
	public boolean detachChild(final IEntity pEntity) {
		final boolean removed = this.mChildren.remove(pEntity);
		if (removed) {
			pEntity.setParent(null);
		}
		return removed;
	}

	public boolean detachSelf() {
		return (this.mParent != null) && this.mParent.detachChild(this);
	}

	public void detachChildren() {
		for (final IEntity child : this.mChildren) {
			child.setParent(null);
		}
		this.mChildren.clear();
	}

	@Override
	public void sortChildren() {
		Collections.sort(this.mChildren, Z_INDEX_SORTER);
	}

	// Update handlers and modifiers

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		return this.mUpdateHandlers.remove(pUpdateHandler);
	}

	public void clearUpdateHandlers() {
		this.mUpdateHandlers.clear();
	}

	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		this.mEntityModifiers.add(pEntityModifier);
	}

	public boolean unregisterEntityModifier(final IEntityModifier pEntityModifier) {
		return this.mEntityModifiers.remove(pEntityModifier);
	}

	@Override
	public void clearEntityModifiers() {
		this.mEntityModifiers.clear();
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (!this.mIgnoreUpdate) {
			this.onManagedUpdate(pSecondsElapsed);
		}
	}

	protected void onManagedUpdate(final float pSecondsElapsed) {
		for (final IEntityModifier modifier : new ArrayList<IEntityModifier>(this.mEntityModifiers)) {
			if (this.mEntityModifiers.contains(modifier)) {
				modifier.onUpdate(pSecondsElapsed, this);
				if (modifier.isFinished() && modifier.isAutoUnregisterWhenFinished()) {
					this.mEntityModifiers.remove(modifier);
				}
			}
		}
		for (final IUpdateHandler updateHandler : new ArrayList<IUpdateHandler>(this.mUpdateHandlers)) {
			if (this.mUpdateHandlers.contains(updateHandler)) {
				updateHandler.onUpdate(pSecondsElapsed);
			}
		}
		for (final IEntity child : new ArrayList<IEntity>(this.mChildren)) {
			if (child.getParent() == this) {
				child.onUpdate(pSecondsElapsed);
			}
		}
	}

	// Coordinates and touch

	@Override
	public float[] convertLocalCoordinatesToParentCoordinates(final float pX, final float pY) {
		final float scaleCenterX = this.mScaleCenterX * this.mWidth;
		final float scaleCenterY = this.mScaleCenterY * this.mHeight;
		float x = scaleCenterX + (pX - scaleCenterX) * this.mScaleX;
		float y = scaleCenterY + (pY - scaleCenterY) * this.mScaleY;
		if (this.mRotation != 0) {
			final float rotationCenterX = this.mRotationCenterX * this.mWidth;
			final float rotationCenterY = this.mRotationCenterY * this.mHeight;
			final double angle = -Math.toRadians(this.mRotation);
			final float dx = x - rotationCenterX;
			final float dy = y - rotationCenterY;
			x = rotationCenterX + (float) (dx * Math.cos(angle) - dy * Math.sin(angle));
			y = rotationCenterY + (float) (dx * Math.sin(angle) + dy * Math.cos(angle));
		}
		return new float[] { x + this.mX - this.mAnchorCenterX * this.mWidth, y + this.mY - this.mAnchorCenterY * this.mHeight };
	}

	@Override
	public float[] convertParentCoordinatesToLocalCoordinates(final float pX, final float pY) {
		float x = pX - this.mX + this.mAnchorCenterX * this.mWidth;
		float y = pY - this.mY + this.mAnchorCenterY * this.mHeight;
		if (this.mRotation != 0) {
			final float rotationCenterX = this.mRotationCenterX * this.mWidth;
			final float rotationCenterY = this.mRotationCenterY * this.mHeight;
			final double angle = Math.toRadians(this.mRotation);
			final float dx = x - rotationCenterX;
			final float dy = y - rotationCenterY;
			x = rotationCenterX + (float) (dx * Math.cos(angle) - dy * Math.sin(angle));
			y = rotationCenterY + (float) (dx * Math.sin(angle) + dy * Math.cos(angle));
		}
		final float scaleCenterX = this.mScaleCenterX * this.mWidth;
		final float scaleCenterY = this.mScaleCenterY * this.mHeight;
		return new float[] { scaleCenterX + (x - scaleCenterX) / this.mScaleX, scaleCenterY + (y - scaleCenterY) / this.mScaleY };
	}

	/**
	 * Returns a new array on each call; AndEngine's two-float form fills and returns one shared
	 * static array that the next call overwrites, so a result kept across calls behaves
	 * differently there.
	 */
	public float[] convertLocalCoordinatesToSceneCoordinates(final float pX, final float pY) {
		float[] coordinates = new float[] { pX, pY };
		for (IEntity entity = this; entity != null; entity = entity.getParent()) {
			coordinates = entity.convertLocalCoordinatesToParentCoordinates(coordinates[0], coordinates[1]);
		}
		return coordinates;
	}

	@Override
	public float[] convertSceneCoordinatesToLocalCoordinates(final float pX, final float pY) {
		final ArrayList<IEntity> ancestry = new ArrayList<IEntity>();
		for (IEntity entity = this; entity != null; entity = entity.getParent()) {
			ancestry.add(entity);
		}
		float[] coordinates = new float[] { pX, pY };
		for (int i = ancestry.size() - 1; i >= 0; i--) {
			coordinates = ancestry.get(i).convertParentCoordinatesToLocalCoordinates(coordinates[0], coordinates[1]);
		}
		return coordinates;
	}

	@Override
	public boolean contains(final float pX, final float pY) {
		final float[] local = this.convertSceneCoordinatesToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] <= this.mWidth && local[1] >= 0 && local[1] <= this.mHeight;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}

	// Disposal

	public void dispose() {
		if (this.mDisposed) {
			throw new AlreadyDisposedException();
		}
		this.mDisposed = true;
	}
}
