// Stand-in for AndEngine's org.andengine.engine.camera.SmoothCamera (with what it takes from BoundCamera and
// ZoomCamera): it moves toward its target centre at a bounded speed, may zoom, and may be kept inside bounds.
package org.andengine.engine.camera;

public class SmoothCamera extends Camera {
	private final float mMaxVelocityX;
	private final float mMaxVelocityY;
	private final float mMaxZoomFactorChange;
	private float mTargetCenterX;
	private float mTargetCenterY;
	private float mTargetZoomFactor = 1;
	private boolean mBoundsEnabled;
	private float mBoundsXMin;
	private float mBoundsYMin;
	private float mBoundsXMax;
	private float mBoundsYMax;

	public SmoothCamera(final float pX, final float pY, final float pWidth, final float pHeight, final float pMaxVelocityX, final float pMaxVelocityY, final float pMaxZoomFactorChange) {
		super(pX, pY, pWidth, pHeight);
		this.mMaxVelocityX = pMaxVelocityX;
		this.mMaxVelocityY = pMaxVelocityY;
		this.mMaxZoomFactorChange = pMaxZoomFactorChange;
		this.mTargetCenterX = this.mCenterX;
		this.mTargetCenterY = this.mCenterY;
	}

	public void setBounds(final float pBoundsXMin, final float pBoundsYMin, final float pBoundsXMax, final float pBoundsYMax) {
		this.mBoundsXMin = pBoundsXMin;
		this.mBoundsYMin = pBoundsYMin;
		this.mBoundsXMax = pBoundsXMax;
		this.mBoundsYMax = pBoundsYMax;
	}

	public void setBoundsEnabled(final boolean pBoundsEnabled) {
		this.mBoundsEnabled = pBoundsEnabled;
	}

	@Override
	public void setCenter(final float pCenterX, final float pCenterY) {
		this.mTargetCenterX = this.limitX(pCenterX);
		this.mTargetCenterY = this.limitY(pCenterY);
	}

	public void setCenterDirect(final float pCenterX, final float pCenterY) {
		this.setCenter(pCenterX, pCenterY);
		super.setCenter(this.mTargetCenterX, this.mTargetCenterY);
	}

	public void setZoomFactorDirect(final float pZoomFactor) {
		this.mZoomFactor = pZoomFactor;
		this.mTargetZoomFactor = pZoomFactor;
	}

	private float limitX(final float pCenterX) {
		return this.limit(pCenterX, this.mBoundsXMin, this.mBoundsXMax, this.mWidth / (2 * this.mZoomFactor));
	}

	private float limitY(final float pCenterY) {
		return this.limit(pCenterY, this.mBoundsYMin, this.mBoundsYMax, this.mHeight / (2 * this.mZoomFactor));
	}

	private float limit(final float pCenter, final float pMin, final float pMax, final float pHalfSize) {
		if (!this.mBoundsEnabled) {
			return pCenter;
		}
		if (pMax - pMin < 2 * pHalfSize) {
			return (pMin + pMax) / 2;
		}
		return Math.max(pMin + pHalfSize, Math.min(pMax - pHalfSize, pCenter));
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		final float maxZoomChange = this.mMaxZoomFactorChange * pSecondsElapsed;
		this.mZoomFactor += Math.max(-maxZoomChange, Math.min(maxZoomChange, this.mTargetZoomFactor - this.mZoomFactor));
		final float maxX = this.mMaxVelocityX * pSecondsElapsed;
		final float maxY = this.mMaxVelocityY * pSecondsElapsed;
		super.setCenter(this.mCenterX + Math.max(-maxX, Math.min(maxX, this.mTargetCenterX - this.mCenterX)), this.mCenterY + Math.max(-maxY, Math.min(maxY, this.mTargetCenterY - this.mCenterY)));
	}
}
