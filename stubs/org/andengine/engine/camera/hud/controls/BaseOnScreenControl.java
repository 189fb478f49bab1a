// Stand-in for AndEngine's org.andengine.engine.camera.hud.controls.BaseOnScreenControl: a base sprite with
// a knob; touching the base moves the knob, and every update period the listener is told the knob's
// offset from the centre (-1..1 on each axis). Lifting the finger sends the knob back to the centre.
package org.andengine.engine.camera.hud.controls;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class BaseOnScreenControl extends HUD {
	private final Sprite mControlBase;
	private final Sprite mControlKnob;
	private float mControlValueX;
	private float mControlValueY;

	public BaseOnScreenControl(final float pX, final float pY, final Camera pCamera, final ITextureRegion pControlBaseTextureRegion, final ITextureRegion pControlKnobTextureRegion, final float pTimeBetweenUpdates, final VertexBufferObjectManager pVertexBufferObjectManager, final IOnScreenControlListener pOnScreenControlListener) {
		this.setCamera(pCamera);
		this.mControlBase = new Sprite(pX, pY, pControlBaseTextureRegion, pVertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown() || pSceneTouchEvent.isActionMove()) {
					final float halfWidth = this.getWidth() / 2;
					final float halfHeight = this.getHeight() / 2;
					BaseOnScreenControl.this.onUpdateControlKnob((pTouchAreaLocalX - halfWidth) / halfWidth, (pTouchAreaLocalY - halfHeight) / halfHeight);
				} else {
					BaseOnScreenControl.this.onUpdateControlKnob(0, 0);
				}
				return true;
			}
		};
		this.mControlKnob = new Sprite(0, 0, pControlKnobTextureRegion, pVertexBufferObjectManager);
		this.mControlBase.attachChild(this.mControlKnob);
		this.attachChild(this.mControlBase);
		this.registerTouchArea(this.mControlBase);
		this.setTouchAreaBindingOnActionDownEnabled(true);
		this.refreshControlKnobPosition();
		this.registerUpdateHandler(new TimerHandler(pTimeBetweenUpdates, true, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				pOnScreenControlListener.onControlChange(BaseOnScreenControl.this, BaseOnScreenControl.this.mControlValueX, BaseOnScreenControl.this.mControlValueY);
			}
		}));
	}

	public Sprite getControlBase() {
		return this.mControlBase;
	}

	/**
	 * Gets -1..1 on each axis here, so a touch on the base's right edge gives 1; AndEngine's hook
	 * gets -0.5..0.5 (0.5 for that touch) and doubles it for the listener, so an override must
	 * expect this range.
	 */
	protected void onUpdateControlKnob(final float pRelativeX, final float pRelativeY) {
		this.mControlValueX = Math.max(-1, Math.min(1, pRelativeX));
		this.mControlValueY = Math.max(-1, Math.min(1, pRelativeY));
		this.refreshControlKnobPosition();
	}

	public void refreshControlKnobPosition() {
		final float halfWidth = this.mControlBase.getWidth() / 2;
		final float halfHeight = this.mControlBase.getHeight() / 2;
		this.mControlKnob.setPosition(halfWidth + this.mControlValueX * halfWidth, halfHeight + this.mControlValueY * halfHeight);
	}

	public static interface IOnScreenControlListener {
		public void onControlChange(final BaseOnScreenControl pBaseOnScreenControl, final float pValueX, final float pValueY);
	}
}
