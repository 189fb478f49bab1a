/*
 * Abstract base for game scenes. Each instance copies the engine, activity, vertex buffer manager
 * and camera from the ResourcesManager singleton, then builds its content through createScene.
 * Subclasses supply back-key handling, a scene type and disposal. startScene is an empty hook they
 * may override.
 */
package com.midetec.kebabpalace.base;

import android.app.Activity;

import com.midetec.kebabpalace.manager.ResourcesManager;
import com.midetec.kebabpalace.manager.SceneManager;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.SmoothCamera;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class BaseScene extends Scene
{
	//---------------------------------------------
	// VARIABLES
	//---------------------------------------------
	
	protected ResourcesManager resourcesManager;
	protected Engine engine;
	protected Activity activity;

	protected VertexBufferObjectManager vbom;
	
	protected SmoothCamera camera;
	
	//---------------------------------------------
	// CONSTRUCTOR
	//---------------------------------------------
	
	public BaseScene()
	{
		this.resourcesManager = ResourcesManager.getInstance();
		this.engine = resourcesManager.engine;
		this.activity = resourcesManager.activity;
		this.vbom = resourcesManager.vbom;
		this.camera = resourcesManager.camera;
		// This runs inside the super constructor, so subclass field initializers have not run yet
		// while createScene executes. It can rely only on the fields assigned above.
		createScene();
	}
	
	public void startScene() {}
	
	//---------------------------------------------
	// ABSTRACTION
	//---------------------------------------------
	
	public abstract void createScene();
		
	public abstract void onBackKeyPressed();
	
	public abstract SceneManager.SceneType getSceneType();

	public abstract void disposeScene();
}
