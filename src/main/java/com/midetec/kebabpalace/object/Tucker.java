/*
 * A walking character that moves in a straight line to a target point at constant speed. `moveIn`
 * picks a walking animation from the main direction of travel and, on arrival, switches to facing
 * down. The `path` field is shared with the modifier's listener, so calling `moveIn` again
 * replaces the path that listener reads.
 */
package com.midetec.kebabpalace.object;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.ease.EaseLinear;

public class Tucker extends Person {

	PathModifier.Path path;
	
	/**
	 * Movement speed in world units per second, used to turn path length into a duration.
	 */
	int targetspeed = 80;
	/**
	 * Passed as the speed argument to every walking animation.
	 */
	int targetaspeed = 100;

	public Tucker(float pX, float pY, VertexBufferObjectManager vbo) {
		super(pX, pY, 1, vbo);

	}
	
	public void moveIn(int newx1, int newy1) {
		// Two points only, so the waypoint callback fires once, with index 0.
		path = new PathModifier.Path(2).to(this.getX(), this.getY()).to(newx1, newy1);
	
		// Duration is length divided by 80: for example, a move of 160 units takes 2 seconds,
		// whatever the distance.
		registerEntityModifier(new PathModifier(path.getLength()/targetspeed, path, null, new PathModifier.IPathModifierListener() {
			@Override
			public void onPathStarted(PathModifier pPathModifier, IEntity pEntity) {}

			@Override
			public void onPathWaypointStarted(PathModifier pPathModifier,
					IEntity pEntity, int pWaypointIndex) {
				
				float deltaX = path.getCoordinatesX()[pWaypointIndex + 1] - path.getCoordinatesX()[pWaypointIndex];
			    float deltaY = path.getCoordinatesY()[pWaypointIndex + 1] - path.getCoordinatesY()[pWaypointIndex];
			    // The larger axis decides the animation. A tie, such as deltaX 10 and deltaY 10,
			    // falls to the vertical branch. A zero-length move sets no animation.
			    if (Math.abs(deltaX) > Math.abs(deltaY)) {
			    	if (deltaX > 0) {
			    		setAnimation(Anim.WALKING_RIGHT, targetaspeed);
			    	}
			    	if (deltaX < 0) {
			    		setAnimation(Anim.WALKING_LEFT, targetaspeed);
			    	}
			    } else {
			    	// Positive y maps to walking up, since the y axis points upward in this
			    	// coordinate system.
			    	if (deltaY > 0) {
			    		setAnimation(Anim.WALKING_UP, targetaspeed);
			    	}
			    	if (deltaY < 0) {
			    		setAnimation(Anim.WALKING_DOWN, targetaspeed);
			    	}
			    }
			}

			@Override
			public void onPathWaypointFinished(PathModifier pPathModifier,
					IEntity pEntity, int pWaypointIndex) {
			}

			@Override
			public void onPathFinished(PathModifier pPathModifier, IEntity pEntity) {
				// Clearing the modifiers is posted to the update thread so that it runs outside
				// the modifier's own finish callback. After that the idle pose with speed 0 is
				// set.
				resourcesManager.activity.runOnUpdateThread(new Runnable() {
				    @Override
				    public void run() {
				    	clearEntityModifiers();
				    	setAnimation(Anim.LOOK_DOWN, 0);
				    }
				});
			}

		}, EaseLinear.getInstance()));	
	}
}
