// Stand-in for AndEngine's org.andengine.engine.camera.hud.controls.AnalogOnScreenControl: an on-screen
// control whose knob stays within a circle around the base's centre.
package org.andengine.engine.camera.hud.controls;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnalogOnScreenControl extends BaseOnScreenControl {
	public AnalogOnScreenControl(final float pX, final float pY, final Camera pCamera, final ITextureRegion pControlBaseTextureRegion, final ITextureRegion pControlKnobTextureRegion, final float pTimeBetweenUpdates, final VertexBufferObjectManager pVertexBufferObjectManager, final IAnalogOnScreenControlListener pAnalogOnScreenControlListener) {
		super(pX, pY, pCamera, pControlBaseTextureRegion, pControlKnobTextureRegion, pTimeBetweenUpdates, pVertexBufferObjectManager, pAnalogOnScreenControlListener);
	}

	/**
	 * Values here are -1..1 on each axis, where AndEngine uses -0.5..0.5.
	 */
	@Override
	protected void onUpdateControlKnob(final float pRelativeX, final float pRelativeY) {
		final float distance = (float) Math.hypot(pRelativeX, pRelativeY);
		if (distance > 1) {
			super.onUpdateControlKnob(pRelativeX / distance, pRelativeY / distance);
		} else {
			super.onUpdateControlKnob(pRelativeX, pRelativeY);
		}
	}

	/**
	 * Nothing here ever calls this; AndEngine calls it on a click once clicks are enabled.
	 */
	public static interface IAnalogOnScreenControlListener extends IOnScreenControlListener {
		public void onControlClick(final AnalogOnScreenControl pAnalogOnScreenControl);
	}
}
