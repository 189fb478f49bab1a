// Stand-in for AndEngine's org.andengine.engine.camera.hud.HUD: a camera scene drawn over the game scene.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.CameraScene;

public class HUD extends CameraScene {
	public HUD() {
		this.setBackgroundEnabled(false);
	}
}
