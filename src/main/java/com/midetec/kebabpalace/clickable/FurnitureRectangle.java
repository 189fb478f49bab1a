/*
 * Touchable rectangle that fires onActivated on a short tap. A press records its time, and a
 * release inside the rectangle within 500 ms of that press triggers the callback and consumes the
 * event.
 */
package com.midetec.kebabpalace.clickable;

import android.view.MotionEvent;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class FurnitureRectangle extends Rectangle
{
	/**
	 * Time of the latest press in milliseconds. It starts at construction time, so a release with
	 * no prior press is measured from creation.
	 */
	long clicked = System.currentTimeMillis();
	
	//---------------------------------------------
	// CONSTRUCTOR
	//---------------------------------------------
	
	public FurnitureRectangle(float pX, float pY, float pW, float pH, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY, pW, pH, pVertexBufferObjectManager);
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
				// The release point is in local coordinates and must lie strictly inside the size.
				// A release on the edge, or after dragging off, does nothing.
				if(X > 0 && X < this.getWidth() && Y > 0 && Y < this.getHeight())
				{
					onActivated();
					return true;
				}
			}
		}
		// Presses, moves and long or outside releases return false, so they are not consumed here.
		return false;
	}

	//---------------------------------------------
	// ABSTRACTION
	//---------------------------------------------
	
	public abstract void onActivated();	
}
