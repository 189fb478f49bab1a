// Stand-in for AndEngine's org.andengine.engine.camera.Camera: the part of the world shown on the screen,
// centred on a point (or on the entity it chases), with a HUD laid over it.
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

public class Camera {
	protected final float mWidth;
	protected final float mHeight;
	protected float mCenterX;
	protected float mCenterY;
	protected float mZoomFactor = 1;
	private IEntity mChaseEntity;
	private HUD mHUD;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mCenterX = pX + pWidth / 2;
		this.mCenterY = pY + pHeight / 2;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public float getCenterX() {
		return this.mCenterX;
	}

	public float getCenterY() {
		return this.mCenterY;
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
		this.mCenterX = pCenterX;
		this.mCenterY = pCenterY;
	}

	public float getXMin() {
		return this.mCenterX - this.mWidth / (2 * this.mZoomFactor);
	}

	public float getXMax() {
		return this.mCenterX + this.mWidth / (2 * this.mZoomFactor);
	}

	public float getYMin() {
		return this.mCenterY - this.mHeight / (2 * this.mZoomFactor);
	}

	public void setChaseEntity(final IEntity pChaseEntity) {
		this.mChaseEntity = pChaseEntity;
	}

	public HUD getHUD() {
		return this.mHUD;
	}

	public void setHUD(final HUD pHUD) {
		this.mHUD = pHUD;
		if (pHUD != null) {
			pHUD.setCamera(this);
		}
	}

	public void onUpdate(final float pSecondsElapsed) {
		final HUD hud = this.mHUD;
		if (hud != null) {
			hud.onUpdate(pSecondsElapsed);
		}
		final IEntity chaseEntity = this.mChaseEntity;
		if (chaseEntity != null) {
			// Only an Entity can be chased here, because the cast fails for any other IEntity;
			// AndEngine asks any IEntity for its scene centre.
			final Entity entity = (Entity) chaseEntity;
			final float[] center = entity.convertLocalCoordinatesToSceneCoordinates(entity.getWidth() / 2, entity.getHeight() / 2);
			this.setCenter(center[0], center[1]);
		}
	}

	/** World (scene) coordinates to the camera's screen, 0..width by 0..height, y up. */
	public float[] convertSceneToCameraSceneCoordinates(final float pSceneX, final float pSceneY) {
		return new float[] { (pSceneX - this.getXMin()) * this.mZoomFactor, (pSceneY - this.getYMin()) * this.mZoomFactor };
	}

	public float[] convertCameraSceneToSceneCoordinates(final float pCameraSceneX, final float pCameraSceneY) {
		return new float[] { this.getXMin() + pCameraSceneX / this.mZoomFactor, this.getYMin() + pCameraSceneY / this.mZoomFactor };
	}
}
