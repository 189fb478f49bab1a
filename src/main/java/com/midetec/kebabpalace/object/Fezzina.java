/*
 * A Person, built with 2 passed to its constructor, that walks in a straight line to a given point
 * at a fixed pace. moveIn builds a two-point path, and the path listener picks a walking animation
 * from the segment's main direction. When the walk ends, it clears its modifiers and shows the
 * look-down pose on the update thread.
 */
package com.midetec.kebabpalace.object;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.ease.EaseLinear;

public class Fezzina extends Person
{
	PathModifier.Path path;
	/**
	 * Walking pace in pixels per second, used to derive the path duration.
	 */
	int targetspeed = 80;
	int targetaspeed = 100;
	
	public Fezzina(float pX, float pY, VertexBufferObjectManager vbo) 
	{
		super(pX, pY, 2, vbo);
	}
	
	public void moveIn(int newx1, int newy1)
	{
		// Duration is length divided by 80, so a 160 px walk takes 2 s.
		path = new PathModifier.Path(2).to(this.getX(), this.getY()).to(newx1, newy1);
		this.registerEntityModifier(new PathModifier(path.getLength()/targetspeed, path, null, new PathModifier.IPathModifierListener() 
		{
			@Override
			public void onPathStarted(PathModifier pPathModifier, IEntity pEntity) 
			{
			}
			@Override
			public void onPathWaypointStarted(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex) 
			{
				final float diffX = path.getCoordinatesX()[pWaypointIndex + 1] - path.getCoordinatesX()[pWaypointIndex];
				final float diffY = path.getCoordinatesY()[pWaypointIndex + 1] - path.getCoordinatesY()[pWaypointIndex];

				// The larger axis picks the animation and a tie goes to vertical; a zero-length
				// segment sets no animation.
				if(Math.abs(diffX) > Math.abs(diffY)) {
					if(diffX > 0.0f) {
						setAnimation(Anim.WALKING_RIGHT,targetaspeed);
					} 
					if(diffX < 0.0f) { 
						setAnimation(Anim.WALKING_LEFT,targetaspeed);
					}
				} else {
					if(diffY > 0.0f) {
						setAnimation(Anim.WALKING_UP,targetaspeed);
					} 
					if(diffY < 0.0f) {
						setAnimation(Anim.WALKING_DOWN,targetaspeed);
					}
				} 
			}

			@Override
			public void onPathWaypointFinished(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex) 
			{
				
			}
			@Override
			public void onPathFinished(PathModifier pPathModifier, IEntity pEntity) 
			{
				// Posted to the update thread so the modifiers are not cleared while this path
				// modifier is still being run.
				resourcesManager.activity.runOnUpdateThread(new Runnable() {
					public void run() {
						Fezzina.this.clearEntityModifiers();
						Fezzina.this.setAnimation(Anim.LOOK_DOWN,0);
					}
				});
			}
		}, EaseLinear.getInstance()));
	}
}
