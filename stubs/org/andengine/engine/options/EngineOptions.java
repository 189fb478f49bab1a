// Stand-in for AndEngine's org.andengine.engine.options.EngineOptions: here only the camera the engine
// shows the scene through.
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;

public class EngineOptions {
	private final Camera mCamera;

	public EngineOptions(final Camera pCamera) {
		this.mCamera = pCamera;
	}

	public Camera getCamera() {
		return this.mCamera;
	}
}
