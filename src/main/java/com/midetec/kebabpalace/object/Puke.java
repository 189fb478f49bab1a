/*
 * A puke stain sprite whose tile frame picks its look, which grows an animated fly swarm and fades
 * away as it is cleaned. Its life runs down from 100 and doubles as its alpha (life / 100).
 * clean() lowers it, drops the database record once life reaches 40, and at zero removes the stain
 * from the scene's puke list and detaches it when the last fade ends. The id must be set by
 * whoever creates the stain, since both database removals use it.
 */
package com.midetec.kebabpalace.object;

import com.midetec.kebabpalace.manager.ResourcesManager;
import com.midetec.kebabpalace.scene.ResturantScene;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public abstract class Puke extends AnimatedSprite {

	public long id;
	int life = 100;
	boolean registered = true;

	VertexBufferObjectManager vbom;

	public Puke(float pX, float pY, VertexBufferObjectManager vbo, Camera mCamera, int type, boolean old) {

		super(pX, pY, ResourcesManager.getInstance().objRegionPuke, vbo);

		setCurrentTileIndex(type);

		vbom = vbo;

		// Stains restored as old get their flies at once; new ones get them only after 30 seconds
		// on screen.
		if (old) {
			addFlies();
		} else {
			registerUpdateHandler(new TimerHandler(30f, new ITimerCallback() {
				public void onTimePassed(final TimerHandler pTimerHandler) {
					addFlies();
				}
			}));
		}
	}

	private void addFlies() {
		AnimatedSprite flies = new AnimatedSprite(getWidth() / 2, 50, ResourcesManager.getInstance().objRegionFlies,
				vbom);
		attachChild(flies);
		flies.animate(100);
		flies.registerEntityModifier(new AlphaModifier(3f, 0, 1));
	}

	public void clean(int amnt) {
		float oldalpha = life / 100f;
		life -= amnt;
		float newalpha = life / 100f;
		// The registered flag makes the first drop to 40 or below remove the database record once,
		// however many cleans follow.
		if (life <= 40 && registered) {
			ResourcesManager.getInstance().dbm.pukeRemove(id);
			registered = false;
		}

		if (life <= 0) {
			ResourcesManager.getInstance().dbm.pukeRemove(id);

			ResourcesManager.getInstance().activity.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					ResturantScene.getInstance().pukeList.remove(Puke.this);
				}
			});

		}

		// The fade lasts as many seconds as the alpha drops: life 100 cleaned by 30 fades from 1.0
		// to 0.7 over 0.3 s.
		registerEntityModifier(new AlphaModifier(oldalpha - newalpha, oldalpha, newalpha,
				new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(final IModifier<IEntity> pEntityModifier, final IEntity pEntity) {

					}

					@Override
					public void onModifierFinished(final IModifier<IEntity> pEntityModifier, final IEntity pEntity) {
						// fully cleaned puke is detached once the fade is done
						ResourcesManager.getInstance().activity.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								if (life <= 0) {
									detachSelf();
								}
							}
						});
					}
				}));
	}
}
