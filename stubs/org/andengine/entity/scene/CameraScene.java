// Stand-in for AndEngine's org.andengine.entity.scene.CameraScene: a scene laid out on the camera's
// screen (0..width, 0..height) rather than in the world; touches are moved into screen coordinates.
package org.andengine.entity.scene;

import org.andengine.engine.camera.Camera;
import org.andengine.input.touch.TouchEvent;

public class CameraScene extends Scene {
	protected Camera mCamera;

	public CameraScene() {
		this(null);
	}

	public CameraScene(final Camera pCamera) {
		this.mCamera = pCamera;
	}

	public Camera getCamera() {
		return this.mCamera;
	}

	public void setCamera(final Camera pCamera) {
		this.mCamera = pCamera;
	}

	@Override
	public float getWidth() {
		return (this.mCamera == null) ? super.getWidth() : this.mCamera.getWidth();
	}

	@Override
	public float getHeight() {
		return (this.mCamera == null) ? super.getHeight() : this.mCamera.getHeight();
	}

	@Override
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		if (this.mCamera == null) {
			return false;
		}
		final float sceneX = pSceneTouchEvent.getX();
		final float sceneY = pSceneTouchEvent.getY();
		final float[] screen = this.mCamera.convertSceneToCameraSceneCoordinates(sceneX, sceneY);
		pSceneTouchEvent.set(screen[0], screen[1]);
		final boolean handled = super.onSceneTouchEvent(pSceneTouchEvent);
		// Restored even when handled; AndEngine's CameraScene leaves a handled event in camera
		// coordinates.
		pSceneTouchEvent.set(sceneX, sceneY);
		return handled;
	}
}
