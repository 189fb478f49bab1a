/*
 * Sprite that fires onActivated on a short tap. Pressing stores a timestamp, and a release inside
 * the sprite less than 500 ms later calls the callback and consumes the event.
 */
package com.midetec.kebabpalace.clickable;

import android.view.MotionEvent;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class FurnitureSprite extends Sprite
{
	/**
	 * Millisecond time of the most recent press. It is initialised at construction, so a lone
	 * release is timed from when the sprite was created.
	 */
	long clicked = System.currentTimeMillis();
	
	//---------------------------------------------
	// CONSTRUCTOR
	//---------------------------------------------
	
	public FurnitureSprite(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
	}

	//---------------------------------------------
	// METHODS
	//---------------------------------------------
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float X, float Y) 
	{
		if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN)
		{
			clicked = System.currentTimeMillis();
		}
		else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP)
		{
			if (System.currentTimeMillis()-clicked < 500)	//Only short taps count
			{
				// X and Y are local to the sprite. Both must be strictly between zero and the
				// size, so releasing on the border or outside the sprite is ignored.
				if(X > 0 && X < this.getWidth() && Y > 0 && Y < this.getHeight())
				{
					onActivated();
					return true;
				}
			}
		}
		// Everything else, including every press and move, returns false and is left unconsumed.
		return false;
	}

	//---------------------------------------------
	// ABSTRACTION
	//---------------------------------------------
	
	public abstract void onActivated();	
}
