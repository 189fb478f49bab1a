/*
 * Shows the splash image centred on the 800x480 camera while the menu is prepared; back is
 * ignored, and disposeScene detaches and frees the sprite, then the scene itself.
 */
package com.midetec.kebabpalace.scene;

import com.midetec.kebabpalace.base.BaseScene;
import com.midetec.kebabpalace.manager.SceneManager;

import org.andengine.entity.sprite.Sprite;

public class SplashScene extends BaseScene {

	private Sprite splash;

	@Override
	public void createScene() {
		splash = new Sprite(400, 240, resourcesManager.splash_region, vbom);
		attachChild(splash);
	}

	@Override
	public void onBackKeyPressed() {
		// Nothing to go back to.
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_SPLASH;
	}

	@Override
	public void disposeScene() {
		splash.detachSelf();
		splash.dispose();
		this.detachSelf();
		this.dispose();
	}
}
