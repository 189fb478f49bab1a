/*
 * A sprite showing the radio image whose touch() asks the resources manager to shuffle the music.
 */
package com.midetec.kebabpalace.object;

import com.midetec.kebabpalace.manager.ResourcesManager;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Radio extends Sprite {

	public Radio(float pX, float pY, VertexBufferObjectManager vbo, Camera mCamera) {

		super(pX, pY, ResourcesManager.getInstance().objRegionRadio, vbo);

	}

	public void touch() {
		ResourcesManager.getInstance().musicShuffle();
	}

}
