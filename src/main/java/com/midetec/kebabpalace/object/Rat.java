/*
 * A rat that runs across the kitchen along one of six random routes and can be killed for meat.
 * The constructor starts a three-frame loop, resets its draw depth from its height every 0.1 s and
 * moves it at 200 units per second. When the route ends, the rat removes itself from the scene's
 * rat list and detaches. kill() instead credits storage, swaps in a meat sprite, fades, carries it
 * to a fixed spot and shrinks it away.
 */
package com.midetec.kebabpalace.object;

import com.midetec.kebabpalace.manager.ResourcesManager;
import com.midetec.kebabpalace.scene.ResturantScene;

import java.util.Random;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseQuadInOut;

public class Rat extends AnimatedSprite{
	ResourcesManager resourcesManager = ResourcesManager.getInstance();

	VertexBufferObjectManager vbom;
	
	public Rat(VertexBufferObjectManager vertexmanager) {
		super(0, 0, ResourcesManager.getInstance().regionRat, vertexmanager);
		
		vbom = vertexmanager;
		
		this.animate(new long[] { 100, 100, 100 }, 0, 2, true);
		
		// Depth is 480 minus y, so a rat lower on screen draws in front: at y 170 it is 310, at y
		// 290 it is 190.
		registerUpdateHandler(new TimerHandler(0.1f, true,new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
			Rat.this.setZIndex(480-Math.round(getY()));
			}
			}));
		
		//pathing
		PathModifier.Path path = new PathModifier.Path(0);
		Random generator = new Random();
		// The routes come in reversed pairs: desk and freezer (0, 1), desk and oven (2, 3), desk
		// and counter (4, 5). Cases 1, 3 and 4 mirror the sprite.
		int iPath = generator.nextInt(6);
		
		int DESK_X_R = 1430;
		int DESK_X_L = 1290;
		int DESK_Y = 170;
		int FRIDGEFREEZER_X = 1610;
		int FRIDGEFREEZER_Y = 290;
		int FRIDGEOVEN_X = 1645;
		int FRIDGEOVEN_Y = 130;
		int COUNTER_X = 1060;
		int COUNTER_Y = 190;
		
		switch(iPath){
		case 0:
			path = new PathModifier.Path(4).to(DESK_X_R, DESK_Y).to(1480, DESK_Y).to(1560, FRIDGEFREEZER_Y).to(FRIDGEFREEZER_X, FRIDGEFREEZER_Y);
			break;
		case 1:
			path = new PathModifier.Path(4).to(FRIDGEFREEZER_X, FRIDGEFREEZER_Y).to(1560, FRIDGEFREEZER_Y).to(1480, DESK_Y).to(DESK_X_R, DESK_Y);
			this.setFlippedHorizontal(true);
			break;
		case 2:
			path = new PathModifier.Path(4).to(DESK_X_R, DESK_Y).to(1480, DESK_Y).to(1595, FRIDGEOVEN_Y).to(FRIDGEOVEN_X, FRIDGEOVEN_Y);
			break;
		case 3:
			path = new PathModifier.Path(4).to(FRIDGEOVEN_X, FRIDGEOVEN_Y).to(1595, FRIDGEOVEN_Y).to(1480, DESK_Y).to(DESK_X_R, DESK_Y);
			this.setFlippedHorizontal(true);
			break;
		case 4:
			path = new PathModifier.Path(2).to(DESK_X_L, DESK_Y).to(COUNTER_X, COUNTER_Y);
			this.setFlippedHorizontal(true);
			break;
		case 5:
			path = new PathModifier.Path(2).to(COUNTER_X, COUNTER_Y).to(DESK_X_L, DESK_Y);
			break;
		}
		
		
		
		
		// The duration is path length over 200, a fixed speed: route 5 covers about 231 units, so
		// it lasts about 1.15 s.
		registerEntityModifier(new PathModifier(path.getLength()/200, path, new PathModifier.IPathModifierListener() {

			@Override
			public void onPathWaypointStarted(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex) {
				// Depth is also reset at each waypoint, so a turn to another row doesn't wait for
				// the next 0.1 s tick.
				Rat.this.setZIndex(480-Math.round(getY()));
				
			}

			@Override
			public void onPathWaypointFinished(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex) {
				
			}

			@Override
			public void onPathStarted(PathModifier pPathModifier, IEntity pEntity) {
				
			}

			@Override
			public void onPathFinished(PathModifier pPathModifier, IEntity pEntity) {
				destroy();
			}
		}));
	}
	
	/**
	 * Clearing modifiers and handlers stops the route, so onPathFinished cannot call destroy()
	 * during the death animation.
	 */
	public void kill(){
		resourcesManager.dbm.itemStorageAddCount(15, 1);
		
		ResturantScene.getInstance().removeRat(this);
		
		clearEntityModifiers();
		clearUpdateHandlers();
		stopAnimation();
		
		// The meat sits at the rat's center at 1.5 scale, and z -1 with sortChildren draws it
		// beneath the rat.
		Sprite meat = new Sprite(getWidth()/2,getHeight()/2,resourcesManager.regionRatmeat,vbom);
		meat.setScale(1.5f);
		attachChild(meat);
		meat.setZIndex(-1);
		this.sortChildren();
		
		
		this.registerEntityModifier(new AlphaModifier(0.6f, 1, 0,new IEntityModifier.IEntityModifierListener(){

			@Override
			public void onModifierFinished(final IModifier<IEntity> pEntityModifier, final IEntity pItem) {
				// After the 0.6 s fade the rat is raised to z 1000 to draw over the rest. It is
				// then eased to (1660, 240) at 300 units per second and shrunk to nothing in 0.3
				// s.
				Rat.this.setZIndex(1000);
				
				PathModifier.Path path = new PathModifier.Path(2).to(Rat.this.getX(), Rat.this.getY()).to(1660,240);
				Rat.this.registerEntityModifier(new SequenceEntityModifier(new PathModifier(path.getLength()/300,path,EaseQuadInOut.getInstance()),new ScaleModifier(0.3f,1,0,new IEntityModifier.IEntityModifierListener(){

					@Override
					public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
						// Detaching is deferred to the update thread rather than done inside the
						// modifier callback.
						ResourcesManager.getInstance().activity.runOnUpdateThread(new Runnable() {
		                    @Override
		                    public void run() {
		                    	Rat.this.detachSelf();
		                    }
		                });
					}

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						
					}
					
				})));
				
			}

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				
			}}));
	}
	
	void destroy(){
		// Reached from onPathFinished: the rat leaves the scene's list at once and is detached on
		// the next update pass.
		ResturantScene.getInstance().removeRat(this);
		ResourcesManager.getInstance().activity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
            	Rat.this.detachSelf();
            }
		});
		
	}
}
