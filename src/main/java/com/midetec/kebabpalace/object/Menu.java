/*
 * An abstract full-screen 800×480 HUD overlay. It has a dark translucent base and an invisible
 * layer that consumes touches. On top sit a background sprite chosen by a flag, and an invisible
 * close button in that sprite's top-right corner. Touch areas go through registerTouchArea so
 * close can remove them from the HUD. close calls the subclass's onDestroy first, then
 * unregisters, detaches and sets isClosed.
 */
package com.midetec.kebabpalace.object;

import com.midetec.kebabpalace.manager.ResourcesManager;

import java.util.ArrayList;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Menu extends Rectangle {
	/**
	 * Every area registered on the HUD through this menu, so close can unregister each one.
	 */
	ArrayList<ITouchArea> registeredTouchAreas = new ArrayList<ITouchArea>();
	
	public boolean isClosed;
	
	ResourcesManager resourcesManager = ResourcesManager.getInstance();
	VertexBufferObjectManager vbom;

	HUD hud;
	Dialog dialog;
	Rectangle backlayer;
	Sprite background;
	
	Rectangle close;

	public Menu(float pX, float pY, HUD hd, Dialog dialogInput, int defaultBackground,
			VertexBufferObjectManager vbom) {
		super(pX, pY, 800, 480, vbom);
		this.vbom = vbom;
		this.hud = hd;
		this.dialog = dialogInput;
		
		// swallows touches so nothing behind the menu reacts
		backlayer = new Rectangle(400,240,800,480,vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pAreaTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch(pAreaTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:

					break;
				}


				return true;
			}
		};
		// The z-index of -1, together with sortChildren at the end of the constructor, keeps this
		// layer behind the background.
		backlayer.setZIndex(-1);
		backlayer.setAlpha(0);
		this.attachChild(backlayer);
		this.registerTouchArea(backlayer);
		
		this.setColor(0.1f, 0.1f, 0.1f, 0.7f);

		// 0 selects the plain backpack background, and any other value selects the crafting one.
		if(defaultBackground==0) {
			background = new Sprite(400,240,ResourcesManager.getInstance().regionBackpackmenu,vbom);
		}
		else{
			background = new Sprite(400,240,ResourcesManager.getInstance().regionBackpackmenuCrafting,vbom);
		}

		this.attachChild(background);

		// A 75×75 hit area 40 px in from the background's top-right corner. It is made invisible
		// below but still receives touches.
		close = new Rectangle(
				background.getWidth()-40, background.getHeight()-40, 75,75,vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pAreaTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch(pAreaTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					Menu.this.close();
					break;
				}
				

				return true;
			}

		};
		close.setAlpha(0);
		
		background.attachChild(close);
		this.registerTouchArea(close);

		this.sortChildren();
	}

	public void registerTouchArea(Entity area) {
		hud.registerTouchArea(area);
		this.registeredTouchAreas.add(area);
	}
	public void unregisterTouchArea(ITouchArea area) {
		hud.unregisterTouchArea(area);
		this.registeredTouchAreas.remove(area);
	}
	public void unregisterTouchArea(Entity area) {
		hud.unregisterTouchArea(area);
		this.registeredTouchAreas.remove(area);
	}

	public void close() {
		// onDestroy runs while children are still attached and touch areas still registered, so a
		// subclass can still reach them.
		this.onDestroy();
		for(ITouchArea area : registeredTouchAreas) {
			hud.unregisterTouchArea(area);
		}
		
		this.detachChildren();
		this.detachSelf();
		
		this.isClosed = true;
	}

	public abstract void onDestroy();
}
