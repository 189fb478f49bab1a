// Stand-in for AndEngine's org.andengine.engine.Engine: no rendering. Each update runs what was queued for
// the update thread, the engine's update handlers, the scene and the camera (with its HUD). Touches on the
// surface are mapped to the camera, offered to the HUD and then to the scene.
package org.andengine.engine;

import java.util.ArrayList;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine {
	private final Camera mCamera;
	private volatile Scene mScene;
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final MusicManager mMusicManager = new MusicManager();

	public Engine(final EngineOptions pEngineOptions) {
		this.mCamera = pEngineOptions.getCamera();
	}

	public Camera getCamera() {
		return this.mCamera;
	}

	public Scene getScene() {
		return this.mScene;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}

	public SoundManager getSoundManager() {
		return this.mSoundManager;
	}

	public MusicManager getMusicManager() {
		return this.mMusicManager;
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		synchronized (this.mUpdateHandlers) {
			this.mUpdateHandlers.add(pUpdateHandler);
		}
	}

	public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		synchronized (this.mUpdateHandlers) {
			this.mUpdateHandlers.remove(pUpdateHandler);
		}
	}

	public void runOnUpdateThread(final Runnable pRunnable) {
		synchronized (this.mUpdateThreadRunnables) {
			this.mUpdateThreadRunnables.add(pRunnable);
		}
	}

	/**
	 * Runs only when called, and takes seconds; AndEngine's engine drives its own onUpdate from
	 * its update thread and measures in nanoseconds, so work queued by runOnUpdateThread waits
	 * here for the next call.
	 */
	public void onUpdate(final float pSecondsElapsed) {
		final ArrayList<Runnable> runnables;
		synchronized (this.mUpdateThreadRunnables) {
			runnables = new ArrayList<Runnable>(this.mUpdateThreadRunnables);
			this.mUpdateThreadRunnables.clear();
		}
		for (final Runnable runnable : runnables) {
			runnable.run();
		}
		final ArrayList<IUpdateHandler> updateHandlers;
		synchronized (this.mUpdateHandlers) {
			updateHandlers = new ArrayList<IUpdateHandler>(this.mUpdateHandlers);
		}
		for (final IUpdateHandler updateHandler : updateHandlers) {
			final boolean registered;
			synchronized (this.mUpdateHandlers) {
				registered = this.mUpdateHandlers.contains(updateHandler);
			}
			if (registered) {
				updateHandler.onUpdate(pSecondsElapsed);
			}
		}
		final Scene scene = this.mScene;
		if (scene != null) {
			scene.onUpdate(pSecondsElapsed);
		}
		// The camera, with its HUD and chased entity, updates last here; AndEngine updates it
		// together with the update handlers, before the scene.
		this.mCamera.onUpdate(pSecondsElapsed);
	}

	/** A touch at surface pixel (x,y), y down, on a surface of the given size, mapped onto the camera. */
	public boolean onTouchEvent(final int pAction, final float pSurfaceX, final float pSurfaceY, final float pSurfaceWidth, final float pSurfaceHeight) {
		final float[] scene = this.mCamera.convertCameraSceneToSceneCoordinates(pSurfaceX / pSurfaceWidth * this.mCamera.getWidth(), (1 - pSurfaceY / pSurfaceHeight) * this.mCamera.getHeight());
		final TouchEvent touchEvent = new TouchEvent(pAction, scene[0], scene[1]);
		final HUD hud = this.mCamera.getHUD();
		if (hud != null && hud.onSceneTouchEvent(touchEvent)) {
			return true;
		}
		final Scene currentScene = this.mScene;
		return currentScene != null && currentScene.onSceneTouchEvent(touchEvent);
	}
}
