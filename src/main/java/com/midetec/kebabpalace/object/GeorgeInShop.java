/*
 * A character that walks in a straight line from where it stands to a given point, using a linear
 * PathModifier at a fixed speed. moveIn and moveOut differ only in the facing they take at the
 * end: up for moveIn, right for moveOut. When a walk starts, the listener picks a walking
 * animation from the dominant direction of the segment, which it reads from the shared path field.
 * When the walk finishes, it clears modifiers on the update thread and sets the facing animation.
 */
package com.midetec.kebabpalace.object;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.ease.EaseLinear;

public class GeorgeInShop extends Person {
	/**
	 * The listener reads this field, and each move call overwrites it.
	 */
	PathModifier.Path path;
	
	
	/**
	 * Walking speed in pixels per second. Duration is length / 80, so a walk from (100,100) to
	 * (260,220), which is 200 px, takes 2.5 s.
	 */
	int targetspeed = 80;
	
	/**
	 * Passed as the second setAnimation argument for every walking animation.
	 */
	int targetaspeed = 100;
	public GeorgeInShop(float pX, float pY, VertexBufferObjectManager vbo) {
		// Unlike George, this uses the given position as the start point.
		super(pX, pY, 3, vbo);
	}
	
	public void moveIn(int newx1, int newy1) {
		// The path has exactly two points, from the current position to the target, so there is
		// one segment.
		path = new PathModifier.Path(2).to(this.getX(), this.getY()).to(newx1, newy1);
		this.registerEntityModifier(new PathModifier(path.getLength()/targetspeed, path, null, new PathModifier.IPathModifierListener() {
			@Override
			public void onPathStarted(final PathModifier pPathModifier, final IEntity pEntity) {
				
			}
			
			@Override
			public void onPathWaypointStarted(final PathModifier pPathModifier, final IEntity pEntity, final int pWaypointIndex) {
				// With one segment the waypoint index is 0, so index + 1 reads the target point.
				// For delta (160,120), |dx| is greater, so WALKING_RIGHT is used. When |dx| equals
				// |dy| the vertical branch is taken, and a zero delta sets no animation.
				float deltaX = GeorgeInShop.this.path.getCoordinatesX()[pWaypointIndex + 1] - GeorgeInShop.this.path.getCoordinatesX()[pWaypointIndex];
				float deltaY = GeorgeInShop.this.path.getCoordinatesY()[pWaypointIndex + 1] - GeorgeInShop.this.path.getCoordinatesY()[pWaypointIndex];
				
				if(Math.abs(deltaX) > Math.abs(deltaY)) {
					if(deltaX > 0) {
						GeorgeInShop.this.setAnimation(Anim.WALKING_RIGHT, targetaspeed);
					}
					if(deltaX < 0) {
						GeorgeInShop.this.setAnimation(Anim.WALKING_LEFT, targetaspeed);
					}
				}
				else {
					if(deltaY > 0) {
						GeorgeInShop.this.setAnimation(Anim.WALKING_UP, targetaspeed);
					}
					if(deltaY < 0) {
						GeorgeInShop.this.setAnimation(Anim.WALKING_DOWN, targetaspeed);
					}
				}
			}

			@Override
			public void onPathWaypointFinished(final PathModifier pPathModifier, final IEntity pEntity, final int pWaypointIndex) {
			}

			@Override
			public void onPathFinished(final PathModifier pPathModifier, final IEntity pEntity) {
				// Clearing is deferred to the update thread instead of being done inside the
				// modifier's own callback, while the engine is still stepping the modifier list.
				GeorgeInShop.this.resourcesManager.activity.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						GeorgeInShop.this.clearEntityModifiers();
						// Ends facing up, with 0 passed as the animation argument.
						GeorgeInShop.this.setAnimation(Anim.LOOK_UP,0);
					}
				});
			}
		}, EaseLinear.getInstance()));
	}
	
	/**
	 * Same straight-line walk as moveIn, but the character ends facing right.
	 */
	public void moveOut(int newx1, int newy1) {
		path = new PathModifier.Path(2).to(this.getX(), this.getY()).to(newx1, newy1);
		this.registerEntityModifier(new PathModifier(path.getLength()/targetspeed, path, null, new PathModifier.IPathModifierListener() {
			@Override
			public void onPathStarted(final PathModifier pPathModifier, final IEntity pEntity) {
				
			}
			
			@Override
			public void onPathWaypointStarted(final PathModifier pPathModifier, final IEntity pEntity, final int pWaypointIndex) {
				// Same direction choice as moveIn: the horizontal animation wins only when |dx| is
				// strictly greater than |dy|.
				float deltaX = GeorgeInShop.this.path.getCoordinatesX()[pWaypointIndex + 1] - GeorgeInShop.this.path.getCoordinatesX()[pWaypointIndex];
				float deltaY = GeorgeInShop.this.path.getCoordinatesY()[pWaypointIndex + 1] - GeorgeInShop.this.path.getCoordinatesY()[pWaypointIndex];
				
				if(Math.abs(deltaX) > Math.abs(deltaY)) {
					if(deltaX > 0) {
						GeorgeInShop.this.setAnimation(Anim.WALKING_RIGHT, targetaspeed);
					}
					if(deltaX < 0) {
						GeorgeInShop.this.setAnimation(Anim.WALKING_LEFT, targetaspeed);
					}
				}
				else {
					if(deltaY > 0) {
						GeorgeInShop.this.setAnimation(Anim.WALKING_UP, targetaspeed);
					}
					if(deltaY < 0) {
						GeorgeInShop.this.setAnimation(Anim.WALKING_DOWN, targetaspeed);
					}
				}
			}

			@Override
			public void onPathWaypointFinished(final PathModifier pPathModifier, final IEntity pEntity, final int pWaypointIndex) {
			}

			@Override
			public void onPathFinished(final PathModifier pPathModifier, final IEntity pEntity) {
				// Deferred for the same reason as in moveIn.
				GeorgeInShop.this.resourcesManager.activity.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						GeorgeInShop.this.clearEntityModifiers();
						GeorgeInShop.this.setAnimation(Anim.LOOK_RIGHT,0);
					}
				});
			}
		}, EaseLinear.getInstance()));
		
		
	}
}
