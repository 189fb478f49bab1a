/*
 * Runs the restaurant scene: one wide scene that holds a main room centred near x=400, a back room
 * centred at x=1360 and a rate-my-kebab panel at x=3000, with a HUD on top. The camera chases
 * cameraChaser, and swipes, the desk and the rate panel move that entity to switch views. The
 * constructor builds the rooms, the HUD, the timers that spawn traffic, customers and rats, saved
 * puke, the rate panel and the swipe zone, in that order; the HUD comes before the item transfer
 * because that transfer's notification attaches to gameHUD. Customers, rats, the queue array and
 * the tool flags are public state shared with other objects. A static instance gives access to the
 * last scene built, and disposeScene saves the rating and the queued customer count.
 */
package com.midetec.kebabpalace.scene;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.midetec.kebabpalace.base.BaseScene;
import com.midetec.kebabpalace.clickable.FurnitureRectangle;
import com.midetec.kebabpalace.clickable.FurnitureSprite;
import com.midetec.kebabpalace.clickable.SpriteButtonScaleAlpha;
import com.midetec.kebabpalace.manager.ResourcesManager;
import com.midetec.kebabpalace.manager.SceneManager;
import com.midetec.kebabpalace.manager.XMLManager;
import com.midetec.kebabpalace.object.Analogclock;
import com.midetec.kebabpalace.object.Backpackmenu;
import com.midetec.kebabpalace.object.Bar;
import com.midetec.kebabpalace.object.Cleaner;
import com.midetec.kebabpalace.object.Customer;
import com.midetec.kebabpalace.object.Dialog;
import com.midetec.kebabpalace.object.George;
import com.midetec.kebabpalace.object.Kebab;
import com.midetec.kebabpalace.object.Menu;
import com.midetec.kebabpalace.object.Plant;
import com.midetec.kebabpalace.object.Puke;
import com.midetec.kebabpalace.object.Radio;
import com.midetec.kebabpalace.object.Rat;
import com.midetec.kebabpalace.object.RateMyKebab;
import com.midetec.kebabpalace.object.Travelmenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.physics.box2d.util.Vector2Pool;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCircularIn;
import org.andengine.util.modifier.ease.EaseQuadIn;
import org.andengine.util.modifier.ease.EaseQuadInOut;
import org.andengine.util.modifier.ease.EaseQuadOut;
import org.andengine.util.modifier.ease.EaseQuintOut;
import org.andengine.util.modifier.ease.EaseSineIn;
import org.andengine.util.modifier.ease.EaseSineOut;

public class ResturantScene extends BaseScene {
	

	/**
	 * HUD shown over the rooms; openRMK removes it from the camera and closeRMK puts it back.
	 */
	HUD gameHUD;
	/**
	 * Shows the count of item 0, refreshed every 0.1 seconds by a timer registered in setHud.
	 */
	private Text moneyText;
	/**
	 * Invisible entity the camera chases; its x decides the view: 400 is the main room, 1360 the
	 * back room.
	 */
	Entity cameraChaser; 

	
	/**
	 * Assigned first thing in the constructor, so getInstance returns the most recently built
	 * scene, or null before any exists.
	 */
	private static ResturantScene instance = null;
	
	/* Resources */
	XMLManager parser = new XMLManager(resourcesManager.activity);
	/**
	 * Shared random source for the traffic, customer and rat timers; happyHour uses its own local
	 * Random instead.
	 */
	public Random generator = new Random();
	
	/**
	 * Flipped by toggleLights and read through lightCheck.
	 */
	public boolean lightsOn = true;
	/**
	 * Set in setBackground from unlock 6, which also decides which toilet door sprite is shown.
	 */
	public boolean toiletInstalled = false;
	/**
	 * Set in setBackground when unlock 10 is present; until then the traffic timer never sends a
	 * bus.
	 */
	public boolean bussEnabled = false;
	public boolean toiletOccupied = false;
	/**
	 * While either tool flag is true, a touch on the swipe zone uses the tool instead of starting
	 * a swipe.
	 */
	public boolean spadeSelected = false;
	public boolean broomSelected = false;
	
	/* Puke */
	public List<Puke> pukeList;
	
	/* Child Managers */
	Bar bar;
	/**
	 * Every customer spawned by this scene is added here; removeCustomer takes them out, and
	 * toggleLights makes each listed one panic.
	 */
	public List<Customer> customers = new ArrayList<Customer>();
	/**
	 * kebabSell accepts a sale only while this is null, then stores the sold kebab here.
	 */
	public Kebab kebabReady = null;
	/**
	 * Both kebabSell and kebabCanSell refuse while this is false.
	 */
	public boolean customerReady = false;
	
	/**
	 * Searched by the spade stroke for a rat near the touch; removeRat drops entries.
	 */
	public List<Rat> rats = new ArrayList<Rat>();
	/**
	 * Placed at x=3000, away from both rooms; openRMK centres the camera on it.
	 */
	public RateMyKebab rateMyKebab;

	/* Queue management */
	public boolean[] queue = new boolean[100];
	/**
	 * Flipped after every broom swing so the swing direction alternates; reset to false whenever a
	 * new broom sprite is created.
	 */
	boolean alternateBroom = false;
	/**
	 * Base queue length, raised by one when the radio is unlocked; queueGetMax replaces it with 7
	 * during happy hour.
	 */
	public int queueMax = 3;
	
	/* Button elements */
	AnimatedSprite sprLightSwitch;
	/**
	 * Covers the same 2720-pixel width as the swipe zone; alpha 0 with lights on and 0.8 with
	 * lights off.
	 */
	Rectangle blackout;
	/**
	 * Swing sprite of the broom; null when no swing is animating, reused if a tap comes while one
	 * is.
	 */
	Sprite broom;
	Sprite hangerBroom;
	Sprite hangerSpade;
	/**
	 * Back-room base sprite; the back-room furniture positions are offsets from its x of 1360.
	 */
	Sprite bakBackroomLayer1;
	Sprite broomHud;
	Sprite spadeHud;
	Analogclock clock;
	Radio radio;
	Cleaner cleaner;
	George george;
	FurnitureSprite freezer;
	Plant plant;
	Menu menu;
	TiledSprite car;
	TiledSprite buss;
	Sprite kebabBro;
	/**
	 * The dirt and clean overlays are children of the main-room layer; refreshDirt and
	 * refreshDirtDirect drive their alpha.
	 */
	Sprite mainRoomLayerDirt;
	Sprite mainRoomLayerClean;

	
	Rectangle spadeHitzone;
	/**
	 * Overlay built by happyHour that holds the lights, balloons and sign; replaced on each call.
	 */
	Rectangle happyHour;
	
	/**
	 * Base y of queue spot 0, also used by addPuke to scale puke by height.
	 */
	final int YOFFSET = 130;

	/**
	 * HUD entity that log messages attach to; logMsg raises it by 50 per message.
	 */
	Entity logHolder;

	/**
	 * Created last in the constructor with z 1000 so it draws above menus, which use z 99.
	 */
	public Dialog dialog;
	
	/**
	 * Builds the scene in a fixed order: setHud creates gameHUD and cameraChaser, which
	 * transferItems and the RMK methods need, and loadPuke fills pukeList before any broom stroke
	 * can read it.
	 */
	public ResturantScene()   {
		instance = this;
		setBackground();
		setHud();
		setChildManager();
		loadPuke();
		setRMK();
		setupSwipe();
		// Bounds are off so centring on x=1360 or on the rate panel at x=3000 is not clamped.
		camera.setBoundsEnabled(false);
		transferItems();
		

		dialog = new Dialog(400, 240, vbom, gameHUD);
		dialog.setZIndex(1000);
		gameHUD.attachChild(dialog);
		gameHUD.sortChildren();
	
	}
	
	/**
	 * Adds an invisible touch zone over the whole playfield that handles swipes between rooms and
	 * spade or broom strokes.
	 */
	private void setupSwipe() {
		// Centred at x=400 with width 2720, so its local x 0 is scene x -960 and its local y
		// matches scene y.
		final Rectangle swipeZone = new Rectangle(400, 240, 2720, 480, vbom) {
			// x where the current press began, used on release to tell a swipe from a tap.
			float downX = 0;
			@Override
			public boolean onAreaTouched(final TouchEvent touchEvent,
			final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {
			
				if(touchEvent.isActionDown()) {
					// The spade stroke takes the press: it kills at most one nearby rat and plays
					// a short swing, then consumes the touch.
					if(spadeSelected) {
						// Converts local to scene x: a local x of 1360 becomes scene x 400, the
						// main-room centre.
						float touchX = pTouchAreaLocalX - 960;
						float touchY = pTouchAreaLocalY;
						
						// The swing sprite is drawn 125 right and 75 below the touch and turns
						// about a point just above its top edge.
						final Sprite animSpade = new Sprite(touchX+125, touchY - 75, resourcesManager.backroomRegionLayerHangerSpade, vbom);
						
						// Kills the first listed rat within 30 pixels; the break keeps it to one
						// rat per stroke.
						for(Rat rat : rats) {
							if(Math.hypot(Math.abs(touchX - rat.getX()), Math.abs(touchY - rat.getY())) < 30) {
								rat.kill();
								break;
							}
						}
						
						animSpade.setZIndex(1000);
						animSpade.setRotationCenter(0.5f,1.1f);
						// Attached to the scene that holds the zone, not to the zone itself, so
						// the zone's alpha of 0 does not hide it.
						getParent().attachChild(animSpade);
						getParent().sortChildren();
						
						// Plays the hit sound when the 0.05-second fade-in ends, so the sound
						// comes at the start of the swing.
						IEntityModifier.IEntityModifierListener listenerEndSound = new IEntityModifier.IEntityModifierListener(){
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								
							}
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								resourcesManager.spadeHit.play();
							}
						};
					
						// Detaching is posted to the update thread instead of being done inside
						// the modifier callback; the parent check skips it if the zone has already
						// been removed.
						IEntityModifier.IEntityModifierListener listenerEndDestroy = new IEntityModifier.IEntityModifierListener(){
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								
							}
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								ResourcesManager.getInstance().activity.runOnUpdateThread(new Runnable() {
									public void run() {
										if(getParent()!=null) {
											getParent().detachChild(animSpade);
										}
									}
								});
								
							}
						};
						
						// Fades in within 0.05 seconds while turning from 135 to 85 degrees over
						// 0.2 seconds, then fades out over 0.2 seconds, about 0.4 seconds in all.
						IEntityModifier mModifierFlash = new SequenceEntityModifier(
							
							new ParallelEntityModifier(
								new AlphaModifier(0.05f, 0, 1, listenerEndSound) ,
								new RotationModifier(0.20f,135,85)
							),
								new AlphaModifier(0.2f, 1, 0, listenerEndDestroy)
						);
					
						animSpade.registerEntityModifier(mModifierFlash);
						return true;
					}
					
					// The broom stroke also consumes the press, so no swipe starts while the broom
					// is held.
					if(broomSelected) {
						broomUsed(pTouchAreaLocalX,pTouchAreaLocalY);
						return true;
					}
					
					
					
					// Only reached with no tool selected, because both tool branches return
					// earlier.
					downX = pTouchAreaLocalX;
				}
				if(touchEvent.isActionUp()) {
					// A release counts as a swipe only after more than 100 pixels of horizontal
					// travel; for example, a press at 300 and release at 450 swipes right, while a
					// release at 350 does nothing.
					if(!spadeSelected && !broomSelected) {
						float upX = pTouchAreaLocalX;
						if (upX  > downX + 100) {
							onSwipeRight();
							return true;
						}
						if (upX < downX - 100) {
							onSwipeLeft();
							return true;
						}
					}
				}
				
				// Unhandled events are reported as not consumed.
				return false;
			}
		};
		attachChild(swipeZone);
		// Alpha 0 hides the zone, but it still gets touches; z -1000 keeps it behind everything,
		// and front-to-back traversal lets furniture claim touches first.
		swipeZone.setAlpha(0);
		swipeZone.setZIndex(-1000);
		sortChildren();
		registerTouchArea(swipeZone);
	}

	public boolean broomReady = true;
	
	/**
	 * Each tap adds 50 to the rating's clean value, plays a sound and cleans every puke within 35
	 * pixels by 20, then plays a swing. The coordinates are swipe-zone local, so 960 is taken off
	 * x as in the spade stroke.
	 */
	private void broomUsed(float pTouchAreaLocalX, float pTouchAreaLocalY) {
		rateMyKebab.addClean(50);
		resourcesManager.broomHit.play();
		float touchX = pTouchAreaLocalX - 960;
		float touchY = pTouchAreaLocalY;
		
		// No break here, unlike the spade stroke, so one tap cleans all puke in range.
		for(Puke pk : pukeList) {
			if(Math.hypot(Math.abs(touchX - pk.getX()), Math.abs(touchY - pk.getY())) < 35) {
				pk.clean(20);
			}
		}
		
		// If a swing is still running, its modifiers are cleared and the sprite is moved, so one
		// broom sprite exists at a time and the old swing's destroy listener never fires.
		if(broom==null) {
			broom = new Sprite(touchX, touchY+110, resourcesManager.regionBroomAnim, vbom);
			
			broom.setZIndex(1000);
			broom.setRotationCenter(0.5f, 0.5f);
			attachChild(broom);
			sortChildren();
			
	
			alternateBroom = false;
		} else {
			broom.clearEntityModifiers();
			broom.clearUpdateHandlers();
			broom.setPosition(touchX, touchY+110);
		}
		
		
		
		// When the fade ends the sprite is detached on the update thread and the field is nulled,
		// so the next tap builds a new sprite.
		IEntityModifier.IEntityModifierListener listenerEndDestroy = new IEntityModifier.IEntityModifierListener(){
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				broomReady = true;
				ResourcesManager.getInstance().activity.runOnUpdateThread(new Runnable() {
					public void run() {
						detachChild(broom);
						broom = null;
					}
				});
				
			}
		};
	
		
		// Both branches have the same timing; only the rotation direction differs, 15 to -15 or
		// -15 to 15 degrees.
		if(!alternateBroom) {
			IEntityModifier mModifierFlash = new SequenceEntityModifier(
				new ParallelEntityModifier(
					new AlphaModifier(0.05f, 0, 1),
					new RotationModifier(0.20f, 15, -15, EaseCircularIn.getInstance())
				),new AlphaModifier(0.2f, 1, 0, listenerEndDestroy)
			);
			
			broom.registerEntityModifier(mModifierFlash);
		} else {
			IEntityModifier mModifierFlash = new SequenceEntityModifier(
				new ParallelEntityModifier(
					new AlphaModifier(0.05f, 0, 1),
					new RotationModifier(0.20f, -15, 15, EaseCircularIn.getInstance())
				),	new AlphaModifier(0.2f, 1, 0, listenerEndDestroy)
			);
			
			broom.registerEntityModifier(mModifierFlash);	
		}
			
		alternateBroom = !alternateBroom;
			
	}
	
	/* Rate my kebab */
	private void setRMK() {
		this.rateMyKebab = new RateMyKebab(3000, 240, resourcesManager.rmkRegionBackground, vbom, this);
		attachChild(rateMyKebab);
	}
	
	/* Close rate my kebab */
	public void closeRMK() {
		// Jumps the camera and its chase target straight back to the back room, where the desk
		// that opens the panel sits, and restores the HUD; clearing modifiers stops any swipe move
		// still running.
		resourcesManager.activity.addsRMK(false);
		cameraChaser.setPosition(1360, 240);
		cameraChaser.clearEntityModifiers();
		camera.setCenterDirect(1360, 240);
		camera.setHUD(gameHUD);
	}
	
	/* Open rate my kebab */
	public void openRMK() {
		// Centres both the chase target and the camera on the panel at once, and removes the HUD
		// so its buttons do not cover the panel.
		resourcesManager.activity.addsRMK(true);
		cameraChaser.setPosition(rateMyKebab.getX(), rateMyKebab.getY());
		cameraChaser.clearEntityModifiers();
		camera.setCenterDirect(rateMyKebab.getX(), rateMyKebab.getY());
		camera.setHUD(null);
	}
	
	@Override
	public void createScene() {
	}
	
	/**
	 * Restores queued customers, then a one-shot timer, which does not repeat because it was built
	 * without auto-reset, tries dialog 0 after one second.
	 */
	@Override
	public void startScene() {
		// Load the amount of customers we have from last time
		loadExistingCoustomers();
		
		
		registerUpdateHandler(new TimerHandler(1, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				
				dialog.tryDialog(0);
			}
		}));
	}
	
	/**
	 * Moves the whole count of each item flagged for the inventory from the normal count into
	 * storage, and shows a HUD notice with the total if anything moved.
	 */
	private void transferItems() {
		// Transfer finished products to the freezer
		int transfered = 0;
		
		// Scans ids 0 up to and including the parser's highest id.
		for(int i = 0; i < parser.ItemGetHighestID()+1; i++) {
			if(resourcesManager.dbm.itemGetCount(i) > 0 && parser.ItemGetInventory(i)) {
				transfered += resourcesManager.dbm.itemGetCount(i);
				// Storage is added to before the count is zeroed, because both calls read the
				// current count; for example, 3 of an item gives storage +3 and then count -3,
				// leaving 0.
				resourcesManager.dbm.itemStorageAddCount(i, resourcesManager.dbm.itemGetCount(i));
				resourcesManager.dbm.itemAddCount(i, -resourcesManager.dbm.itemGetCount(i));
			}
		}
		
		if(transfered > 0) {
			final Sprite notification = new Sprite(400,240, resourcesManager.hudNotification, vbom);
			
			Sprite transfer = new Sprite(notification.getWidth()/2, 210, resourcesManager.hudTransfer, vbom);
			
			// The OK button unregisters itself and detaches the whole notice; the detach runs on
			// the update thread.
			SpriteButtonScaleAlpha ok = new SpriteButtonScaleAlpha(notification.getWidth()/2, 50, resourcesManager.hudOk, vbom) {
				@Override
				public void onActivated() {
					gameHUD.unregisterTouchArea(this);
					ResourcesManager.getInstance().activity.runOnUpdateThread(new Runnable() {
						public void run() {
							notification.detachSelf();
						}
					});
				};
			};
			
			Text txt1 = new Text(notification.getWidth()/2, 150, resourcesManager.fontNotificationHeadline, "Well done!", 50, vbom);
			// Text capacity is 50 characters, so the total and the fixed wording must fit within
			// that.
			Text txt2 = new Text(notification.getWidth()/2, 105, resourcesManager.fontNotificationText, transfered + " items have\nbeen transfered to your freezer!", 50, vbom);
			txt2.setHorizontalAlign(HorizontalAlign.CENTER);
			
			
			gameHUD.attachChild(notification);
			notification.attachChild(transfer);
			notification.attachChild(ok);
			notification.attachChild(txt1);
			notification.attachChild(txt2);
			
			gameHUD.registerTouchArea(ok);
		}
	}
	

	
	/**
	 * Back closes an open menu; with no open menu it opens the travel menu, as the door does.
	 */
	@Override
	public void onBackKeyPressed() {
		if(menu != null && !menu.isClosed) {
			menu.close();
			
		} else {
			doorClick();
		}
	}
	
	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_RESTURANT;
	}
	
	/**
	 * Saves the rating and stores how many queue spots are reserved; loadExistingCoustomers reads
	 * that number back next time, capped at queueMax.
	 */
	@Override
	public void disposeScene() {
		rateMyKebab.forceSave();
		resourcesManager.dbm.customersSet(queueCount());
	
		
		camera.setChaseEntity(null);
		gameHUD.detachSelf();
		camera.setHUD(null);
		// Resets the camera to the default view so the next scene does not open centred on a room
		// of this one.
		camera.setCenter(400, 240);
	}
	
	/**
	 * Only moves from the back room to the main room; the exact x check means a swipe during a
	 * camera move, when x is in between, is ignored.
	 */
	public void onSwipeRight() {
		if(cameraChaser.getX() == 1360) {
			resourcesManager.click2.play();
			MoveModifier modifier = new MoveModifier(0.4f, 1360,240  , 400,240  , EaseQuadInOut.getInstance());
			cameraChaser.registerEntityModifier(modifier);
			bar.fadeIn();
			george.goMainroom();
		}
	}
	
	/**
	 * From the main room moves to the back room, hides the bar and may show dialog 3; from x=-560
	 * returns to the main room.
	 */
	public void onSwipeLeft() {
		if(cameraChaser.getX()==400) {
			resourcesManager.click2.play();
			MoveModifier modifier = new MoveModifier(0.4f, 400,240  , 1360,240 , EaseQuadInOut.getInstance());
			cameraChaser.registerEntityModifier(modifier);
			bar.fadeOut();
			dialog.tryDialog(3);
			george.goBackroom();
		}
		if(cameraChaser.getX()==-560) {
			resourcesManager.click2.play();
			MoveModifier modifier = new MoveModifier(0.4f, -560,240  , 400,240 , EaseQuadInOut.getInstance());
			cameraChaser.registerEntityModifier(modifier);
			bar.fadeIn();
		}
	}
	
	/**
	 * Above 200 dirt the dirt overlay fades to ((d-200)/8)*10/1000 and the clean one fades out; at
	 * or below 200 the clean overlay fades to (1000-(d/2)*10)/1000. For example, d=600 gives dirt
	 * alpha 0.5, and d=100 gives clean alpha 0.5.
	 */
	public void refreshDirt(int dirtAmnt) {
		mainRoomLayerDirt.clearEntityModifiers();
		mainRoomLayerClean.clearEntityModifiers();
		
		if(dirtAmnt > 200) {
			// Integer division makes the dirt alpha rise in steps of 0.01 per 8 dirt; it reaches
			// 1.0 at d=1000.
			int i = ((dirtAmnt-200)/8)*10;
			
			float oldAlpha = mainRoomLayerDirt.getAlpha();
			float newAlpha = (float)i/1000;
			
			if(oldAlpha!=newAlpha) {
				// Fade time is five seconds per unit of alpha change, so 0.5 to 0.3 takes one
				// second.
				mainRoomLayerDirt.registerEntityModifier(new AlphaModifier(Math.abs((oldAlpha - newAlpha)*5), oldAlpha, newAlpha));
			}
			
			if(mainRoomLayerClean.getAlpha() != 0) {
				mainRoomLayerClean.registerEntityModifier(new AlphaModifier(1, mainRoomLayerClean.getAlpha(), 0));
			}
		} else { 
			// At d=0 the clean overlay is fully shown, and at d=200 it is fully hidden.
			int i = 1000-(dirtAmnt/2)*10;
			
			float oldAlpha = mainRoomLayerClean.getAlpha();
			float newAlpha = (float)i/1000;

			if(oldAlpha!=newAlpha) {
				mainRoomLayerClean.registerEntityModifier(new AlphaModifier(Math.abs((oldAlpha - newAlpha)*5), oldAlpha, newAlpha));
			}
			
			if(mainRoomLayerDirt.getAlpha() != 0) {
				mainRoomLayerDirt.registerEntityModifier(new AlphaModifier(1, mainRoomLayerDirt.getAlpha(), 0));
			}
		}
	}
	
	/**
	 * Same mapping as refreshDirt, applied at once with no fade.
	 */
	public void refreshDirtDirect(int dirtAmnt) {
		mainRoomLayerDirt.clearEntityModifiers();
		mainRoomLayerClean.clearEntityModifiers();
		
		if(dirtAmnt > 200) {
			int i = ((dirtAmnt-200)/8)*10;
			
			mainRoomLayerDirt.setAlpha((float)i/1000);
			mainRoomLayerClean.setAlpha(0);
		} else { 
			int i = 1000-(dirtAmnt/2)*10;
			
			mainRoomLayerClean.setAlpha((float)i/1000);
			mainRoomLayerDirt.setAlpha(0);
		}
	}
	
	/**
	 * Builds both rooms, their furniture and the unlock-gated objects, then orders them by z
	 * index.
	 */
	public void setBackground() { 
		setBackground(new Background(0.00f, 0.00f, 1.00f));
		
		Sprite mainRoomLayer1 = new Sprite(400,400, resourcesManager.resturantRegionLayer1, vbom);
		Sprite mainRoomLayer2 = new Sprite(400,240, resourcesManager.resturantRegionLayer2, vbom);
		mainRoomLayerDirt = new Sprite(400,resourcesManager.resturantRegionLayerDirt.getHeight()/2, resourcesManager.resturantRegionLayerDirt, vbom);
		mainRoomLayerClean = new Sprite(400,resourcesManager.resturantRegionLayerClean.getHeight()/2, resourcesManager.resturantRegionLayerClean, vbom);
		
		mainRoomLayer2.attachChild(mainRoomLayerDirt);
		mainRoomLayer2.attachChild(mainRoomLayerClean);
		mainRoomLayerDirt.setAlpha(0);
		mainRoomLayerClean.setAlpha(0);
		
		
		Sprite bakLayer3 = new Sprite(600,170,resourcesManager.backroomRegionLayerDisk, vbom);
		// Selects or drops the broom only when a press that began on the hanger is released inside
		// its bounds.
		hangerBroom = new Sprite(670,400, resourcesManager.regionBroomNBucket, vbom) {
			boolean isTouched = false;
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// A press returns false unless the broom is already selected, so it can also reach
				// the swipe zone behind; a release returns true.
				boolean consumed = true;
				
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					isTouched = true;
					if(broomSelected) {
						return consumed;
					}
				}
				
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if(isTouched) {
						if(pTouchAreaLocalX>0 && pTouchAreaLocalX<this.getWidth() && pTouchAreaLocalY>0 && pTouchAreaLocalY<this.getHeight()) {
							broomToggle();
						}
					}
					isTouched = false;
				} else {
					consumed = false;
				}
				
				return consumed;
			}
		};
		registerTouchArea(hangerBroom);
		
		
		 bakBackroomLayer1 = new Sprite(1360, 240, resourcesManager.backroomRegionLayer1, vbom);
		 Sprite bakLayerWallR = new Sprite(880, 240, resourcesManager.backroomRegionLayerWall, vbom);
		 // The counter sits 311 left of the back-room centre and replaces any open menu with a
		 // backpack menu.
		 final FurnitureSprite counter = new FurnitureSprite(bakBackroomLayer1.getX()-321+10, 134, resourcesManager.backroomRegionLayerCounter, vbom) {
				@Override
				public void onActivated() {
					if(menu != null) {
						menu.close();
					}
					menu = new Backpackmenu(400, 240, vbom, gameHUD, dialog, 1, 5, false, true, false, false, true, true);
					menu.setZIndex(99);
					gameHUD.attachChild(menu);
					gameHUD.sortChildren();
				}
			};
		registerTouchArea(counter);
		
		// The desk is at the back-room centre and opens the rate-my-kebab panel.
		FurnitureSprite desk = new FurnitureSprite(bakBackroomLayer1.getX(), 90, resourcesManager.backroomRegionLayerDesk, vbom) {
			@Override
			public void onActivated() {
				openRMK();
			}
		};	
		registerTouchArea(desk);
		
		FurnitureSprite fridge = new FurnitureSprite(bakBackroomLayer1.getX()+272,370, resourcesManager.backroomRegionLayerFridge, vbom) {
			@Override
			public void onActivated() {
				if(menu != null) {
					menu.close();
				}
				menu = new Backpackmenu(400, 240, vbom, gameHUD, dialog, 1, 6, false, false, false, false, false, true);
				menu.setZIndex(99);
				gameHUD.attachChild(menu);
				gameHUD.sortChildren();
			}
		};
		registerTouchArea(fridge);
		
		
		// The freezer's position is also the target where plant leaves fly to.
		freezer = new FurnitureSprite(304+bakBackroomLayer1.getX(), 220, resourcesManager.backroomRegionLayerFreezer, vbom) {
			@Override
			public void onActivated() {
				if(menu != null) {
					menu.close();
				}
				menu = new Backpackmenu(400, 240, vbom, gameHUD, dialog, 1, 2, false, true, false, false, false, false);
				menu.setZIndex(99);
				gameHUD.attachChild(menu);
				gameHUD.sortChildren();
			}
		};
		registerTouchArea(freezer);
		
		Sprite oven = new Sprite(bakBackroomLayer1.getX()+400-67, 90, resourcesManager.backroomRegionLayerOvn, vbom);
	
		Sprite hanger = new Sprite(bakBackroomLayer1.getX()-200,450, resourcesManager.backroomRegionLayerHanger, vbom);
		
		// The spade hangs only with unlock 4; it is a child of the hanger at local (7,16),
		// anchored at its top.
		if(resourcesManager.dbm.haveUnlocked(4)) {
			hangerSpade = new Sprite(7,16,resourcesManager.backroomRegionLayerHangerSpade,vbom) {
				boolean isTouched = false;
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					boolean consumed = true;
					
					if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
						isTouched = true;
						if(spadeSelected) {
							return consumed;
						}
					}
					
					// Like the broom hanger: toggles on a release inside its bounds after a press
					// on it, and returns false for a press unless the spade is already selected.
					if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
						if(isTouched) {
							if(pTouchAreaLocalX>0 && pTouchAreaLocalX<this.getWidth() && pTouchAreaLocalY>0 && pTouchAreaLocalY<this.getHeight()) {
								spadeToggle();
							}
						} else {
							isTouched = false;
						}
					} else {
						consumed = false;
					}
					
					return consumed;
				}
			};
			
			hangerSpade.setAnchorCenterY(1f);
			registerTouchArea(hangerSpade);
			
			hanger.attachChild(hangerSpade);
			
			
			
		}
		
		
		attachChild(fridge);
		attachChild(freezer);

		attachChild(mainRoomLayer1);
		attachChild(mainRoomLayer2);
		attachChild(bakLayer3);
		attachChild(hangerBroom);
		attachChild(oven);
		attachChild(hanger);
		
		// Backroom
		attachChild(bakBackroomLayer1);
		attachChild(bakLayerWallR);
		attachChild(counter);
		attachChild(desk);
		
		// Backwall
		mainRoomLayer1.setZIndex(-100);
		
		mainRoomLayer2.setZIndex(156);
		bakLayer3.setZIndex(157);
		hangerBroom.setZIndex(156);
		
		oven.setZIndex(999);
		
		// Wall
		bakBackroomLayer1.setZIndex(-100);
		bakLayerWallR.setZIndex(-100);
		// Furniture z is 480 minus its y, so lower items draw in front: counter at y 134 gets 346,
		// freezer at 220 gets 260, fridge at 370 gets 110.
		counter.setZIndex(480-Math.round(counter.getY()));
		fridge.setZIndex(480-Math.round(fridge.getY()));
		freezer.setZIndex(480-Math.round(freezer.getY()));
		
		// ---------------------------------
		// Objects and stuff
		
		desk.setAnchorCenterY(0.1f);
		// The anchor near the bottom makes y the desk's base, giving z 480-90=390.
		desk.setZIndex(480-Math.round(desk.getY()));
		
		if(resourcesManager.dbm.haveUnlocked(0)) {
			clock = new Analogclock(135,420, engine.getVertexBufferObjectManager(), camera, 0.6f) {};
			attachChild(clock);
			clock.setZIndex(156);
		}
		
		// The radio is a child of the disk layer and taps call its touch; it also raises queueMax
		// from 3 to 4.
		if(resourcesManager.dbm.haveUnlocked(1)) {
			radio = new Radio(90,345, engine.getVertexBufferObjectManager(), camera) {
				@Override
				public boolean onAreaTouched(final TouchEvent touchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) { 
					if(touchEvent.isActionDown()) {
						radio.touch();
					}
					return true;
				}
			};
			
			radio.setZIndex(999);
			bakLayer3.attachChild(radio);
			registerTouchArea(radio);
			queueMax++;
		}
		
		if(resourcesManager.dbm.haveUnlocked(2)) {
			cleaner = new Cleaner(300,50, engine.getVertexBufferObjectManager(), camera) {
				@Override
				public boolean onAreaTouched(final TouchEvent touchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) { 
					if(touchEvent.isActionDown()) {
						cleaner.touch();
					}
					return true;
				}
			};
			
			attachChild(cleaner);
			registerTouchArea(cleaner);
		}
		
		// The toilet door is placed either way; only the texture and toiletInstalled depend on
		// unlock 6.
		if(resourcesManager.dbm.haveUnlocked(6)) {
			toiletInstalled = true;
			Sprite toiletDoor = new Sprite(48, 270, resourcesManager.resturantRegionWCDoorUnlocked, vbom);
			toiletDoor.setZIndex(999);
			attachChild(toiletDoor);
		} else {
			toiletInstalled = false;
			Sprite toiletDoor = new Sprite(48, 270, resourcesManager.resturantRegionWCDoorLocked, vbom);
			toiletDoor.setZIndex(999);
			attachChild(toiletDoor);
		}
		
		if(resourcesManager.dbm.haveUnlocked(9)) {
			// The plant appears with unlock 9; collected leaves fly to the freezer.
			plant = new Plant(bakBackroomLayer1.getX(),360, resourcesManager.resturantRegionPlant, vbom) {
				@Override
				public void collectLeaf(final Sprite leaf) {
					
					// Reads the leaf's plant-local position before it is re-parented.
					float leafX = leaf.getX();
					float leafY = leaf.getY();
					
					// The engine will not attach an entity that still has a parent, so the leaf
					// leaves the plant first.
					leaf.detachSelf();
					
					getParent().attachChild(leaf);
					leaf.setZIndex(1000);
					getParent().sortChildren();
					
					// Converts from plant-local to scene coordinates by adding the plant's
					// bottom-left corner: centre x minus half the width.
					leaf.setPosition(plant.getX()-plant.getWidth()/2 + leafX,plant.getY()-plant.getHeight()/2 + leafY);
					
					// Moves to the freezer over 1 second, shrinks to nothing over 0.3 seconds,
					// then detaches on the update thread.
					IEntityModifier mModifier = new SequenceEntityModifier(
							new MoveModifier(1.0f, leaf.getX(), leaf.getY(), freezer.getX(), freezer.getY(), EaseQuintOut.getInstance()),
							new ScaleModifier(0.3f,1.00f,0.00f, new IEntityModifier.IEntityModifierListener(){
								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }
								@Override
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									ResourcesManager.getInstance().activity.runOnUpdateThread(new Runnable() {
										public void run() {
											leaf.detachSelf();
										}
									});
									
								}
							})
							);
				
					leaf.registerEntityModifier(mModifier);
					

				}
			};
			plant.setZIndex(999);
			attachChild(plant);
			registerTouchArea(plant);
		}
		
		// Unlock 10 adds the bus sign and lets the traffic timer send buses.
		if(resourcesManager.dbm.haveUnlocked(10)) {
			bussEnabled = true;
			
			Sprite sign = new Sprite(320,377, resourcesManager.resturantRegionBussign, vbom);
			sign.setAnchorCenter(0.5f,0);
			sign.setScale(0.8f);
			sign.setZIndex(11);
			attachChild(sign);
		}
		
		george = new George(0,0, vbom);
		attachChild(george);
		
		sprLightSwitch = new AnimatedSprite(743,310, resourcesManager.objRegionLightswitch, vbom) {
			@Override 
			public boolean onAreaTouched( final TouchEvent pAreaTouchEvent,  final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// Lights toggle on press only; every touch on the switch is consumed.
				switch(pAreaTouchEvent.getAction()){
					case TouchEvent.ACTION_DOWN:
						toggleLights();
				}
				return true;
			};
		};
		
		sprLightSwitch.setZIndex(1000);
		attachChild(sprLightSwitch);
		registerTouchArea(sprLightSwitch);
		
		// z 5000 puts the blackout above all room content; only the happy-hour overlay, at 5001,
		// draws over it.
		blackout = new Rectangle(400, 240, 2720, 480, vbom);
		blackout.setColor(0.1f, 0.1f, 0.1f, 0.0f);
		blackout.setZIndex(5000);
		attachChild(blackout);
		
		// Invisible tap target at the top of the main room that opens the travel menu.
		FurnitureRectangle door = new FurnitureRectangle(400,390,80,140, vbom) {
			@Override
			public void onActivated() {
				doorClick();
			}
		};
		door.setAlpha(0);
		registerTouchArea(door);
		attachChild(door);
		
		sortChildren();
		
		// Binding keeps moves and releases going to the area that got the press, so the swipe zone
		// sees its own release even if the finger ends over furniture.
		this.setTouchAreaBindingOnActionDownEnabled(true);
		this.setTouchAreaBindingOnActionMoveEnabled(true);
	}
	
	/**
	 * Closes any open menu first so only one menu is attached at a time, then opens a travel menu
	 * whose onPressed returns 0.1.
	 */
	private void doorClick() {
		if(menu != null) {
			menu.close();
		}
		menu = new Travelmenu(400, 240, 0, gameHUD, dialog, vbom, engine) {
			@Override
			public float onPressed(int type) {
				return 0.1f;
			}
		};
		
		menu.setZIndex(99);
		gameHUD.attachChild(menu);
		gameHUD.sortChildren();
	}
	
	/* Shorthand method for selecting/deselecting the spade */
	protected void spadeToggle() {
		// Selecting dims the hanger and adds a pulsing spade icon at (1130,40), attached to the
		// scene near the back room; deselecting restores alpha and detaches the icon.
		if(!spadeSelected) {
			hangerSpade.setAlpha(0.5f);
			spadeSelected = true;
			spadeHud = new Sprite(1130,40, resourcesManager.backroomRegionHudSpade, vbom);
			attachChild(spadeHud);
			
			spadeHud.setZIndex(10000);
			
			// Each loop scales 0.95 to 1 and back while moving 10 right and 20 up and back, a
			// two-second cycle repeated forever.
			spadeHud.registerEntityModifier(new LoopEntityModifier(
				new ParallelEntityModifier(
					new SequenceEntityModifier(
						new ScaleModifier(1.0f, 0.95f, 1, EaseQuadInOut.getInstance()), 
						new ScaleModifier(1.0f, 1, 0.95f, EaseQuadInOut.getInstance()) 
					),
							
					new SequenceEntityModifier(
						new MoveModifier(1.0f, spadeHud.getX(), spadeHud.getY(), spadeHud.getX()+10, spadeHud.getY()+20, EaseQuadInOut.getInstance()),
						new MoveModifier(1.0f, spadeHud.getX()+10, spadeHud.getY()+20, spadeHud.getX(), spadeHud.getY(), EaseQuadInOut.getInstance())
					)
				)
			));
			
			unregisterTouchArea(hangerSpade);
			registerTouchArea(hangerSpade);
			sortChildren();
		} else {
			hangerSpade.setAlpha(1f);
			spadeSelected = false;
			detachChild(spadeHud);
		}
			
	}
	
	/* Shorthand method for selecting/deselecting the broom */
	protected void broomToggle() {
		// Same pattern as spadeToggle for the broom, with the icon at (170,40) in the main room;
		// the bar is faded out while the broom is held and faded back in on release.
		if(!broomSelected) {
			hangerBroom.setAlpha(0.5f);
			broomSelected = true;
			broomReady = true;
			
			
			broomHud = new Sprite(170,40, resourcesManager.regionHudBroom, vbom) {
				
			};
			attachChild(broomHud);
			
			broomHud.setZIndex(10000);
			
			broomHud.registerEntityModifier(new LoopEntityModifier(
				new ParallelEntityModifier(
					new SequenceEntityModifier(
						new ScaleModifier(1.0f, 0.95f, 1, EaseQuadInOut.getInstance()), 
						new ScaleModifier(1.0f, 1, 0.95f, EaseQuadInOut.getInstance()) 
					),
							
					new SequenceEntityModifier(
						new MoveModifier(1.0f, broomHud.getX(), broomHud.getY(), broomHud.getX()+10, broomHud.getY()+20, EaseQuadInOut.getInstance()),
						new MoveModifier(1.0f, broomHud.getX()+10, broomHud.getY()+20, broomHud.getX(), broomHud.getY(), EaseQuadInOut.getInstance())
					)
				)
			));
			
			unregisterTouchArea(hangerBroom);
			registerTouchArea(hangerBroom);
			sortChildren();
			
			bar.fadeOut();
		} else {
			hangerBroom.setAlpha(1f);
			broomSelected = false;
			detachChild(broomHud);
			bar.fadeIn();
		}
			
	}
	
	/* Toggle lights when the light switch was clicked */
	protected void toggleLights() {
		// Turning lights off darkens the blackout to alpha 0.8, shows switch frame 1 and makes
		// every current customer panic; turning on clears the blackout.
		resourcesManager.click1.play();
		if(lightsOn) {
			blackout.setColor(0.1f, 0.1f, 0.1f, 0.8f);
			sprLightSwitch.setCurrentTileIndex(1);
			
			for(int i=0; i<customers.size();i++) {
				customers.get(i).panic();
			}
		} else {
			blackout.setColor(0.1f, 0.1f, 0.1f, 0.0f);
			sprLightSwitch.setCurrentTileIndex(0);
		}
		
		lightsOn = !lightsOn;
	}
	
	/* Shorthand method for checking if lights is on*/
	public boolean lightCheck() {
		return lightsOn;
	}
	
	/* Will log a message so letting the player know something is going on */
	public void logMsg(final String msg) {
		// The new text's local y offsets logHolder's current y, so each message starts at HUD y
		// 190: first -50 under a holder at 240, next -100 under 290. Older messages move up 50 per
		// new one and fade out after 2 seconds.
		Text txt = new Text(0,-290 - (logHolder.getY()-480), resourcesManager.fontNotificationHeadline, msg, 50, vbom);
		txt.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(2.0f), new AlphaModifier(1.0f, 1.0f, 0.0f)));
		logHolder.attachChild(txt);
		logHolder.setY(logHolder.getY()+50);
	}
	
	/* Adds HUD to the scene*/
	public void setHud() {
		// Builds the HUD, creates the camera's chase target and registers a money text refresher.
		gameHUD = new HUD();
		logHolder = new Entity(400,240);
		gameHUD.attachChild(logHolder);
		
		Sprite backpack = new Sprite(800,480, resourcesManager.regionBackpack, vbom) {
			@Override
			public boolean onAreaTouched(final TouchEvent touchEvent,
			final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {
				if(touchEvent.isActionDown()) {
					// Open the window if it isn't already open
					if(menu != null) {
						menu.close();
					}
					menu = new Backpackmenu(400, 240, vbom, gameHUD, dialog, 0, 2, false, true, false, false, false, true);
					menu.setZIndex(99);
					gameHUD.attachChild(menu);
					gameHUD.sortChildren();
				}
				return true;
			}
		};
		
		
		// Pins the backpack's top-right corner to the HUD's top-right corner at (800,480).
		backpack.setAnchorCenter(1, 1);
		
		// Made with zero width, then widened to 70; its negative z index sorts it before the
		// backpack's other children.
		Rectangle fillMeterBack = new Rectangle(7,40,0,22, vbom);
		fillMeterBack.setAnchorCenter(0, 0.5f);
		fillMeterBack.setWidth(70);
		fillMeterBack.setColor(0.25882354f,0.49803922f,0.58431375f);
		backpack.attachChild(fillMeterBack);
		fillMeterBack.setZIndex(-2);
		
		backpack.sortChildren();
		
		cameraChaser = new Entity();
		camera.setChaseEntity(cameraChaser);
		attachChild(cameraChaser);
		// Starts on the main room; the swipe handlers compare against exactly this x of 400.
		cameraChaser.setPosition(400,240);
		
		// Money
		moneyText = new Text(25, 12, resourcesManager.fontHud, "0", 10, vbom);
		moneyText.setAnchorCenter(0,0.5f);
		
		// Repeats every 0.1 seconds; the money text was created with room for 10 characters.
		registerUpdateHandler(new TimerHandler(0.1f, true, new ITimerCallback()
		{
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler)
			{
				moneyText.setText(resourcesManager.dbm.itemGetCount(0)+"");
			}
		}));
		
		
		
		// Bar
		bar = new Bar(800-resourcesManager.regionBar.getWidth()/2, resourcesManager.regionBar.getHeight()/2, resourcesManager.regionBar, vbom, this, gameHUD);
		gameHUD.attachChild(bar);
		bar.fadeIn();
		
		gameHUD.registerTouchArea(backpack);
		gameHUD.attachChild(backpack);
		backpack.attachChild(moneyText);
		gameHUD.setTouchAreaBindingOnActionDownEnabled(true);
		gameHUD.setTouchAreaBindingOnActionMoveEnabled(true);
		// Front-to-back traversal lets the frontmost area claim a touch first, on both the HUD and
		// the scene.
		gameHUD.setOnAreaTouchTraversalFrontToBack();
		
		setOnAreaTouchTraversalFrontToBack();
		camera.setHUD(gameHUD);
	}
	
	/**
	 * Restores the saved customer count as passing customers, at most queueMax, so 3 or 4
	 * depending on the radio; each is sped up and given an immediate tick.
	 */
	public void loadExistingCoustomers() {
		int initCustomers = resourcesManager.dbm.customersGet();
		if(initCustomers>queueMax) {
			initCustomers = queueMax;
		}
		
		for(int i = 0; i < initCustomers; i++) {
			Customer customer = new Customer(engine.getVertexBufferObjectManager(), camera, Customer.Mode.PASSING) {
				
			};
			customers.add(customer);
			customer.speedUp();
			attachChild(customer);
			customer.onTick();
		}
		
		sortChildren();
	}
	
	/* Child manager for splitting logic out of the scene */
	public void setChildManager() {
		// Timer events
		customers.clear();
		// Clears both lists, places the street vehicles off to the side, and registers repeating
		// timers for traffic, customers and rats.
		rats.clear();
		
		car = new TiledSprite( 0, 400, resourcesManager.regionCarInside, vbom);
		buss = new TiledSprite(0,374, resourcesManager.regionBussInside, vbom);
		kebabBro = new Sprite(0, 374, resourcesManager.regioKebabbroInside,vbom);
		
		attachChild(car);
		attachChild(buss);
		attachChild(kebabBro);
		
		car.setZIndex(10);
		car.setAnchorCenterY(0);
		car.setZIndex(10);
		buss.setZIndex(10);
		kebabBro.setZIndex(10);
		
		kebabBro.setAnchorCenterY(0);
		kebabBro.setScale(0.7f);
		
		buss.setAnchorCenterY(0);
		buss.setScale(0.7f);
		
		// Every tick, starting at 7 seconds: a bus 30% of the time if enabled, else a fresh 5%
		// roll for the kebab bro, else a 70% roll for a car; each choice resets the interval to 13
		// or 10 seconds.
		registerUpdateHandler(new TimerHandler(7, true, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				if(bussEnabled && generator.nextInt(100) < 30) {
					pTimerHandler.setTimerSeconds(13);
					
					// Runs in 0.1-second phases: phase 0 drives in over 2.5 seconds to x=250,
					// phase 27 opens the doors and spawns riders, 47 closes them, 49 drives out
					// over 5.5 seconds, and 50 removes the handler. The move keeps running after
					// that because it is a modifier.
					registerUpdateHandler(new TimerHandler(0.1f, true, new ITimerCallback() {
						int phase = -1;
						int timeDoorWait = 2;
						int timeDoorOpen = 20;
						int timeIn = 25;
						int timeOut = 55;
						
						@Override
						public void onTimePassed(final TimerHandler pTimerHandler) {
							phase += 1;
							
							if(phase == 0) {
								buss.setCurrentTileIndex(0);
								buss.registerEntityModifier(new MoveModifier(timeIn*0.1f, 0, buss.getY(), timeIn*10, buss.getY(), EaseSineOut.getInstance()));
							} else if(phase == timeIn+timeDoorWait) {
								buss.setCurrentTileIndex(1);
								spawnFromBuss(timeDoorOpen);
							} else if(phase == timeIn+timeDoorWait+timeDoorOpen) {
								buss.setCurrentTileIndex(0);
							
							} else if(phase == timeIn+timeDoorWait*2+timeDoorOpen) {
								buss.registerEntityModifier(new MoveModifier(timeOut*0.1f, buss.getX(), buss.getY(), 800, buss.getY(), EaseSineIn.getInstance()));
								
							} else if(phase == 50) {
								unregisterUpdateHandler(pTimerHandler);
							}
						}
					}));
					
				} else if(generator.nextInt(100)<5) {
					// Crosses left to right from x=95 to 705 over 6 seconds.
					pTimerHandler.setTimerSeconds(10);
					kebabBro.setY(365);
					kebabBro.setScale(0.7f);
					kebabBro.registerEntityModifier(new MoveModifier(6, 95, kebabBro.getY(), 705, kebabBro.getY()));
					
				} else {
					if(generator.nextInt(100)<70) {
						pTimerHandler.setTimerSeconds(10);
						// Picks one of two car frames and a direction: the far lane at y 404,
						// scale 0.7, going right to left, or the near lane at y 385, full size and
						// flipped, going left to right.
						car.setCurrentTileIndex(generator.nextInt(2));
						if(generator.nextBoolean()) {
							car.setY(404);
							car.setScale(0.7f);
							car.setFlippedHorizontal(false);
							car.registerEntityModifier(new MoveModifier(5, 680, car.getY(), 120, car.getY()));
						} else {
							car.setY(385);
							car.setScale(1);
							car.setFlippedHorizontal(true);
							car.registerEntityModifier(new MoveModifier(5, 120, car.getY(), 680, car.getY()));
						}
					}
				}
			}
		}));
		
		// Customer spawner
		registerUpdateHandler(new TimerHandler(1, true, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				// Once a second, a 50% chance (90% during happy hour) of a new passing customer.
				int roll = generator.nextInt(100);
				int chance;
				
				if(happyhourOn) {
					chance = 90;
				} else {
					chance = 50;
				}
				
				if(roll < chance) {
					Customer customer = new Customer(engine.getVertexBufferObjectManager(), camera, Customer.Mode.PASSING) {
						
					};
					customers.add(customer);
					attachChild(customer);
					customer.onTick();
				}
				
				sortChildren();
				gameHUD.sortChildren();
			}
		}));

		// Rat spawner
		registerUpdateHandler(new TimerHandler(0.1f, true, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				int roll = generator.nextInt(100);
				
				// A 5% roll every 0.1 seconds, about one rat every 2 seconds on average.
				int chance = 5;
				
				if(roll<chance) {
					Rat rat = new Rat(vbom);
					rats.add(rat);
					attachChild(rat);
				}
				
				sortChildren();
				gameHUD.sortChildren();
			}
		}));
	}
	
	/**
	 * For a door-open time of 20 the interval is 0.4 seconds, so five customers appear over 2
	 * seconds, matching the 20 bus phases the doors stay open.
	 */
	private void spawnFromBuss(int totalSpawnTime) {
		registerUpdateHandler(new TimerHandler(totalSpawnTime*0.02f, true, new ITimerCallback() {
			int i = 0;
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				spawnNpcAt(200, 200);
				
				i++;
				if(i>=5) {
					unregisterUpdateHandler(pTimerHandler);
				}
			}
		}));
	}

	protected void spawnNpcAt(int x, int y) {
		// Adds a customer in bus-spawn mode, tracked like the others.
		Customer customer = new Customer(engine.getVertexBufferObjectManager(), camera, Customer.Mode.BUSSPAWN_FADE) {
			
		};
		customers.add(customer);
		attachChild(customer);
		customer.onTick();
	}
	
	/* Loader for puke */
	void loadPuke() {
		// Each saved row is {id, x, y, type}; rows with id 0 are skipped, and the rest are
		// re-added as old puke with their saved id.
		pukeList = new ArrayList<Puke>();
		
		List<int[]> arrayList = new ArrayList<int[]>();
		arrayList = resourcesManager.dbm.pukeGetAll();
		
		for(int i = 0; i< arrayList.size(); i++) {
			int id = arrayList.get(i)[0];
			int x = arrayList.get(i)[1];
			int y = arrayList.get(i)[2];
			int type = arrayList.get(i)[3];
			if(id != 0) {
				addPuke(x, y, type,id,true);
			}
		}
	}
	
	public void addPuke(int x, int y, int type,int id,boolean isOld) {
		Puke puke = new Puke(x,y, vbom, camera, type,isOld) {
			
		};
		pukeList.add(puke);
		puke.setZIndex(157);
		attachChild(puke);
		sortChildren();
		
		
		// Scale shrinks with height up to 380 pixels: y=0 gives 1.0, y=190 gives 0.7, y=380 gives
		// 0.4.
		float maxDist = Math.abs(YOFFSET+250);
		float curDist = Math.abs(y);
		float dist = curDist / maxDist;
		
		puke.setScale(1f - 0.6f*dist);
		
		
		// An id of -1 marks new puke, which is stored in the database, and the returned row id is
		// kept; any other id is reused as is.
		if(id == -1) {
			long newid = resourcesManager.dbm.pukeAdd(x,y, type);
			puke.id = newid;
		} else { 
			puke.id = id;
		}
	}
	
	// Get the first free queue spot behind the spot the customer was at
	public int queueGetFirstFree(int cur) {
		// Finds the highest reserved spot below cur and returns the spot just after it, or 0 if
		// none; for example, with spots 0 and 1 reserved and cur 4 it returns 2.
		for(int spot = cur-1; spot >= 0; spot--) {
			if(queue[spot]) {
				return spot+1;
			}
		}
		return 0;
	}
	
	// Count the amount of populated indexes in the queue
	public int queueCount() {
		// Counts reserved spots over the whole 100-entry array, not just up to the current
		// maximum.
		int n = 0;
		
		for(int i=0; i<100; i++) {
			if(queue[i]==true) {
				n++;
			}
		}
		
		return n;
	}
	
	// Remove customer from main list
	public void removeCustomer(Customer cus) {
		customers.remove(cus);
	}
	
	// Remove rat from main list
	public void removeRat(Rat rat) {
		rats.remove(rat);
	}
	
	// Reserve queue spot
	public void queueReserve(int i) {
		queue[i] = true;
	}
	
	// Unreserve queue spot
	public void queueUnreserve(int i) {
		queue[i] = false;
	}
	
	// Get queue Y
	public int queueGetY(int i) {
		// Spots differ by only one pixel vertically, starting at YOFFSET.
		return i+YOFFSET;
	}
	
	// Get queue X
	public int queueGetX(int i) {
		// Spots step 60 pixels left from x 470: spot 0 at 470, spot 3 at 290.
		return 470-(i*60);
	}
	
	// Get max queue length
	public int queueGetMax() {
		return (happyhourOn) ? 7 : queueMax;
	}
	
	/* Check we have a radio */
	public boolean haveRadio() {
		return radio != null;
	}
	
	/* Remove the radio */
	public void removeRadio() {
		// Removal is posted to the update thread and guarded against a second call; afterwards
		// haveRadio is false, and getxRadio or getyRadio would dereference null.
		ResourcesManager.getInstance().activity.runOnUpdateThread(new Runnable() {
			public void run() {
				if(radio != null) {
					unregisterTouchArea(radio);
					radio.detachSelf();
					radio = null;
				}
			}
		});
	}
	
	/* Get the radio x*/
	public int getxRadio() {
		// Callers are expected to check haveRadio first, since radio is null when not unlocked or
		// after removal.
		return (int) radio.getX();
	}
	
	/* Get the radio y*/
	public int getyRadio() {
		return (int) (radio.getY()-50);
	}
	
	/* Check we have a clock */
	public boolean haveClock() {
		return clock != null;
	}
	
	/* Remove the clock */
	public void removeClock() {
		// Same deferred, guarded removal as the radio; the clock getters need haveClock to be
		// true.
		ResourcesManager.getInstance().activity.runOnUpdateThread(new Runnable() {
			public void run() {
				if(clock != null) {
					unregisterTouchArea(clock);
					detachChild(clock);
					clock = null;
				}
			}
		});
	}
	
	/* Get the clock x*/
	public int getxClock() {
		return (int) clock.getX();
	}
	
	/* Get the clock y*/
	public int getyClock() {
		return (int) (clock.getY()-120);
	}
	
	/* Kebab sell logic */
	public boolean kebabSell(Kebab kebab) {
		// Accepts the kebab only if spot 0 is reserved, no kebab is pending and a customer is
		// ready; the kebab's value is added to item 0 and the return value tells the caller
		// whether the sale took.
		boolean consumed = false;
		if(queue[0] && kebabReady==null && customerReady == true) {
			int money = kebab.value;
			kebabReady = kebab;
			
			if(money!=0) {
				resourcesManager.dbm.itemAddCount(0, money);
			}
			
			resourcesManager.cash.play();
			consumed = true;
		}
		return consumed;
	}
	
	/* Check if we can sell kebab */
	public boolean kebabCanSell(int money, int leftovers, int meat, int salad) {
		// Checks that a customer is ready and that storage items 1, 2 and 3 cover the leftovers,
		// meat and salad needed.
		return customerReady && resourcesManager.dbm.itemStorageGetCount(1) >= leftovers && resourcesManager.dbm.itemStorageGetCount(2)>= meat && resourcesManager.dbm.itemStorageGetCount(3) >= salad;
	}
	
	/**
	 * Returns the scene most recently constructed, shared by objects that need to reach it.
	 */
	public static ResturantScene getInstance() {
		return instance;
	}

	/**
	 * Raises the customer spawn chance to 90% and the queue length to 7 while true.
	 */
	public boolean happyhourOn = false;
	/**
	 * Starts a happy hour of the given length in seconds: flashing lights, balloons under physics,
	 * a sign and music, all removed and the flag cleared when the timer ends.
	 */
	public void happyHour(float happyTimeDuration) {
		ArrayList<PhysicsConnector> balloons;
		
		// Removes any overlay left from an earlier happy hour before building the new one.
		this.detachChild(happyHour);
		happyHour = new Rectangle(400, 240, 800, 480, vbom);
		happyHour.setColor(0.1f, 0.1f, 0.1f, 0.0f);
		// Overlay covers only the 800-pixel main-room view, one z level above the blackout.
		happyHour.setZIndex(5001);
		this.attachChild(happyHour);
		
		AnimatedSprite lightsRed;
		AnimatedSprite lightsCyan;
		AnimatedSprite lightsYellow;
	
		lightsRed = new AnimatedSprite(400, 240, resourcesManager.objRegionHappyHour, vbom);
		lightsCyan = new AnimatedSprite(400, 240, resourcesManager.objRegionHappyHour, vbom);
		lightsYellow = new AnimatedSprite(400, 240, resourcesManager.objRegionHappyHour, vbom);
	
		lightsRed.setScale(2);
		lightsCyan.setScale(2);
		lightsYellow.setScale(2);
		
		// Each light layer flips between frame 0 and its own frame at its own rate, 50, 120 or 140
		// ms, so the colours flash out of step.
		lightsRed.animate(new long[]{50,50}, new int[]{0,3}, true);
		lightsCyan.animate(new long[]{120,120}, new int[]{0,2}, true);
		lightsYellow.animate(new long[]{140,140}, new int[]{0,1}, true);
		
		happyHour.attachChild(lightsRed);
		happyHour.attachChild(lightsCyan);
		happyHour.attachChild(lightsYellow);
		
		// Gravity points down the negative y axis because y grows upward in this scene.
		final PhysicsWorld mPhysicsWorld = new PhysicsWorld(new Vector2(0, -9.80665f), false);
		registerUpdateHandler(mPhysicsWorld);
		
		balloons = new ArrayList<PhysicsConnector>();
		
		// Local random source that shadows the scene's generator within this method and its
		// timers.
		final Random generator = new Random();
		for(int i=0; i<10; i++) {
			TiledSprite balloon = new TiledSprite(generator.nextInt(800), generator.nextInt(480), resourcesManager.objRegionHappyhourBalloon, vbom);
			
			balloon.setCurrentTileIndex(generator.nextInt(5));
			
			happyHour.attachChild(balloon);
			// Each balloon gets a dynamic circle body; the connector copies body position and
			// rotation to the sprite every physics step.
			Body body = PhysicsFactory.createCircleBody(mPhysicsWorld, balloon, BodyDef.BodyType.DynamicBody, PhysicsFactory.createFixtureDef(1.0f, 0.8f, 0.5f));
			PhysicsConnector connector = new PhysicsConnector(balloon, body, true, true);
			mPhysicsWorld.registerPhysicsConnector(connector);
			balloons.add(connector);
			body.setAngularVelocity(generator.nextFloat()*20);
			body.setLinearVelocity(generator.nextInt(40)-20,generator.nextInt(20));
		}
		
		// Once a second, any balloon whose body has fallen below y=0 is put back at the top with a
		// new spin and speed.
		final TimerHandler balloonsBack = new TimerHandler(1f, true, new ITimerCallback(){
			
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				for(PhysicsConnector cur : balloons) {
					if(cur.getBody().getPosition().y < 0) {
						// Integer division picks a whole-metre x from 6 to 18, about 192 to 576
						// pixels at 32 pixels per metre, and y 16 metres, just above the 480-pixel
						// top.
						Vector2 respawnPosition = Vector2Pool.obtain((generator.nextInt(400)+200)/32,16);
						cur.getBody().setTransform(respawnPosition, 0);
						cur.getBody().setAngularVelocity(generator.nextFloat()*5);
						cur.getBody().setLinearVelocity(generator.nextInt(2)-1,generator.nextInt(10));
					}
				}
			}
		});
		registerUpdateHandler(balloonsBack);
		
		// Slides in from below the screen over 0.5 seconds, holds 3 seconds, then slides up off
		// the top.
		Sprite sign = new Sprite(400,240, resourcesManager.objRegionHappyhourSign, vbom);
		sign.registerEntityModifier(new SequenceEntityModifier(
			new MoveModifier(0.5f, 400,-100, 400,240, EaseQuadOut.getInstance()),
			new DelayModifier(3.0f),
			new MoveModifier(0.5f, 400,240, 400, 580, EaseQuadIn.getInstance()))
		);
		happyHour.attachChild(sign);
		
		resourcesManager.flute.play();
		resourcesManager.musicHappy();
		happyhourOn = true;

		// A one-shot timer that stops the physics and the respawn timer, restores normal music,
		// clears the flag and detaches the overlay on the update thread.
		registerUpdateHandler(new TimerHandler(happyTimeDuration, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				unregisterUpdateHandler(pTimerHandler);
				unregisterUpdateHandler(balloonsBack);
				unregisterUpdateHandler(mPhysicsWorld);
				resourcesManager.musicShuffle();
				happyhourOn = false;
				
				ResourcesManager.getInstance().activity.runOnUpdateThread(new Runnable() {
					public void run() {
						detachChild(happyHour);
					}
				});
			}
		}));
		
	}
}
