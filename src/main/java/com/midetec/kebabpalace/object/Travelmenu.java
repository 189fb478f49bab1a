/*
 * Builds the travel menu as a row of destination buttons plus a main-menu button on the menu
 * background. Each `addButton` call places the next button 155 units to the right, so call order
 * decides layout. Locked buttons are dimmed, get a lock overlay and are never registered for
 * touch. When a button is pressed, the subclass's `onPressed` supplies a delay, a timer then loads
 * the chosen scene, and the menu closes at once.
 */
package com.midetec.kebabpalace.object;

import com.midetec.kebabpalace.clickable.SpriteButtonScale;
import com.midetec.kebabpalace.manager.SceneManager;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Travelmenu extends Menu {

	/**
	 * Buttons sit at x = 95 + 155 * iBtn and y 190, so the four buttons land at x 95, 250, 405 and
	 * 560.
	 */
	int startX = 95; 
	int stepX = 155;
	int startY = 190; 
	/**
	 * Counts buttons added so far and gives each one its slot; it is increased once per
	 * `addButton` call.
	 */
	int iBtn = 0;
	Engine engine;
	
	public Travelmenu(float pX, float pY, int location, HUD hd, Dialog dialogInput, VertexBufferObjectManager vbom, Engine engineInput) {
		super(pX, pY, hd, dialogInput, 0, vbom);
		
		engine = engineInput;
		
		SpriteButtonScale mainmenu = new SpriteButtonScale(100, 390, resourcesManager.regionTravelMainmenu, vbom) {
			@Override
			public void onActivated() {
				SceneManager.getInstance().loadMenuScene(engine);
			}			
		};
		
		// Travel destinations:
		addButton(location, 1, resourcesManager.regionTravelExplore, true);
		// Locations 2 and 3 unlock only when the database flag reads 1, location 4 is passed as
		// locked, and the current location is forced unlocked inside `addButton`.
		addButton(location, 2, resourcesManager.regionTravelTucker, resourcesManager.dbm.getTuckerVisited() == 1);
		addButton(location, 3, resourcesManager.regionTravelVegz, resourcesManager.dbm.getVegzVisited() == 1);
		addButton(location, 4, resourcesManager.regionTravelPartypack, false);
		
		background.attachChild(mainmenu);
		registerTouchArea(mainmenu);

	}

	private void addButton(int curLoc, final int thisLoc, ITextureRegion texture, boolean unlocked) {
		SpriteButtonScale sprite = null;
		
		// The button for the player's current location shows the home texture and leads back to
		// the restaurant instead of to the destination.
		if (thisLoc == curLoc) {
			unlocked = true;
			sprite = new SpriteButtonScale(startX+stepX*iBtn, startY, resourcesManager.regionTravelHome, vbom) {
				@Override
				public void onActivated() {
					// Passes 0 to the subclass hook instead of the location number. The returned
					// value is used as the delay in seconds before the scene loads.
					float time = onPressed(0);
					
					// Delay load scene:
					resourcesManager.engine.registerUpdateHandler(new TimerHandler(time, new ITimerCallback() {
						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							SceneManager.getInstance().loadResturantScene(engine);
						}
					}));
					
					// Close menu:
					close();
				}				
			};		
		} else {
			sprite = new SpriteButtonScale(startX+stepX*iBtn, startY, texture, vbom) {
				@Override
				public void onActivated() {
					float time = onPressed(thisLoc);
					
					// Delay load scene:
					resourcesManager.engine.registerUpdateHandler(new TimerHandler(time, new ITimerCallback() {
						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							// Only locations 1 to 3 map to a scene load here.
							if (thisLoc == 1) {
								SceneManager.getInstance().loadStreetScene(engine);
							}
							if (thisLoc == 2) {
								SceneManager.getInstance().loadPawnScene(engine);
							}
							if (thisLoc == 3) {
								SceneManager.getInstance().loadGrocScene(engine);
							}						
						}
					}));
					
					// Close menu:
					close();
				}				
			};		
		}
		
		iBtn++;
		
		if (unlocked) {
			// Only unlocked buttons receive touches; locked ones are drawn but cannot be
			// activated.
			registerTouchArea(sprite);
		} else {
			sprite.setColor(0.2f, 0.2f, 0.2f);
			// The lock icon is a child of the button, so half the button's width and height
			// centres it on the button.
			Sprite locked = new Sprite(sprite.getWidth()/2, sprite.getHeight()/2, resourcesManager.regionTravelLocked, vbom);
			sprite.attachChild(locked);
		}
		background.attachChild(sprite);
	}

	/**
	 * Subclasses react to a choice (0 for the home location, otherwise the location number) and
	 * return the delay in seconds before the new scene loads.
	 */
	public abstract float onPressed(int i);
	
	@Override
	public void onDestroy() {		
		// Do nothing.
	}
}
