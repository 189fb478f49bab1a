/*
 * Sprite button that shrinks to 90% while held and activates on release inside it. A press arms
 * it. Moves while armed track whether the finger is inside and restore full scale when it leaves.
 * An armed release inside plays the click sound, restores scale and calls onActivated.
 */
package com.midetec.kebabpalace.clickable;

import android.view.MotionEvent;

import com.midetec.kebabpalace.manager.ResourcesManager;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

public abstract class SpriteButtonScale extends Sprite {
	
	/**
	 * Whether the finger was inside at the latest press or move. Only then may a release activate.
	 */
	boolean isinside = false;
	/**
	 * Armed by a press and cleared on activation. Move tracking happens only while it is set.
	 */
	boolean clicked = false;
	
	public SpriteButtonScale(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float X, float Y) 
	{
		// An invisible button does nothing and returns false for every touch.
		if (this.isVisible())
		{
			if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN)
			{
				isinside = true;
				clicked = true;
				setScale(0.9f);
				return true;
			}
			else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE)
			{
				if (clicked)
				{
					Debug.e("MousePos: "+X+" "+Y);
					// Exclusive local bounds: dragging back inside shrinks the button again, and
					// the edge counts as outside.
					if (X > 0 && X < this.getWidth() && Y > 0 && Y < this.getHeight())
					{
						isinside = true;
						setScale(0.9f);
					}
					else
					{
						isinside = false;
						setScale(1);
					}
					return true;
				}
			}
			else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP)
			{
				if (isinside)
				{
					if (clicked)
					{
						ResourcesManager.getInstance().click1.play();
						clicked = false;
						// Scale is reset before onActivated, so the callback sees the button at
						// normal size.
						setScale(1f);
						onActivated();
						return true;
					}
				}
			}
		}
		return false;
	}

	public abstract void onActivated();	
}
