/*
 * Runs the bar panel, where a microwave turns stored kebabs into sellable items. Touching the
 * microwave starts a timed heat cycle that builds one kebab from a stored row, slides it into a
 * ten-slot queue, and restarts itself while stock and room remain. Touching a queued kebab asks
 * the scene to sell it, updates the sold counter and dialogs, removes its stored row and repacks
 * the queue. A half-second timer drives the happy-hour button from a saved start time, and happy
 * hour shortens heating. fadeIn and fadeOut slide the panel and set isShown, which every touch
 * handler checks first.
 */
package com.midetec.kebabpalace.object;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;

import com.midetec.kebabpalace.manager.AchievementManager;
import com.midetec.kebabpalace.manager.ResourcesManager;
import com.midetec.kebabpalace.scene.ResturantScene;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.ease.EaseQuadInOut;

public class Bar extends Sprite {
	/**
	 * Slots in selling order, kept packed from index 0 by queueMove; each Kebab stores its own
	 * index in pos so it can clear its slot when sold.
	 */
	public Kebab[] queue = new Kebab[10];
	/**
	 * Slot n sits at x = 150 + 90*n in bar coordinates, e.g. slot 2 at 330.
	 */
	int queueFirstX = 150; 
	int queueSpacingX = 90;
	Sprite happyHour;
	Rectangle happyHourOverlay;
	/**
	 * Both are seconds counted from oldtime: happy hour covers the first 30, and the button
	 * becomes usable again once 330 have passed.
	 */
	float happyTimeDuration = 30;
	float happyTimeCooldown = 330;
	boolean isHappyhour;
	MoveModifier fader;
	boolean isShown;
	TiledSprite micro;
	public Bar(float pX, float pY, ITextureRegion tiledTextureRegion,VertexBufferObjectManager pVertexBufferObjectManager, ResturantScene scene, HUD hud) {
		super(pX, pY, tiledTextureRegion,pVertexBufferObjectManager);
		resturantScene = scene;
		vbom = pVertexBufferObjectManager;
		gameHUD = hud;
		power = false;
		int microXmove;
		// Unlock 7 moves the bar less far to the right and raises maxKebabs from 2 to 4.
		if (resourcesManager.dbm.haveUnlocked(7)){
			microXmove = 50;
			setX(getX()+microXmove);
			maxKebabs = 4;
		}else{
			microXmove = 230;
			setX(getX()+microXmove);
			maxKebabs = 2;
		}
		generator = new Random();
		// Whole seconds since the epoch, read from storage, so the happy-hour countdown carries
		// across sessions.
		oldtime = resourcesManager.dbm.lastHappyTimeGet();
		startX = getX();
		startY = getY();
		
		// Subtracting the same shift that moved the bar keeps the microwave at bar x + width - 150
		// in the scene in both cases.
		microX = (int) (getWidth()-150-microXmove);
		microY = 90;
		micro = new TiledSprite(microX ,microY,resourcesManager.regionBarMicro, vbom){
			@Override
			public boolean onAreaTouched(	final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY){
				// Only the right part of the microwave, from local x 100 upward, reacts to touch.
				if (pTouchAreaLocalX<100 || !isShown){
					return false;
				}
				
				switch (pSceneTouchEvent.getAction()){ 
	             case MotionEvent.ACTION_DOWN: 
	            	 // A touch while the microwave is running switches it off instead of starting
	            	 // another cycle.
	            	 if (power){
	            		 togglePower(false);
	            		 break;
	            	 }
	            	 // Stored kebabs that are not yet in the queue must exist, or makeRandomKebab
	            	 // would have no row to pick.
	            	 if ((resourcesManager.dbm.kebabGetCount()-queueCount())>0){
		            	// Because the queue is packed, a filled slot at maxKebabs means
		            	// maxKebabs+1 kebabs are already waiting, e.g. three without unlock 7.
		            	int freeslot = queue[maxKebabs]==null?10:0;
		            	if (freeslot==0){
		            		resturantScene.logMsg("No more room for Kebab's!");
		            		return true;
		            	}
		            	togglePower(true);
	            	 }else{
	            		 resturantScene.logMsg("No more Kebab's to heat. Make some more!");
	            		 return true;
	            	}
	             default: 
                 break;
				}
				return true;
			} 
		};
		attachChild(micro);
		micro.setCurrentTileIndex(1);
		gameHUD.registerTouchArea(micro);
		
		happyHour = new Sprite(67,44,resourcesManager.regionBarHappyhour, vbom){
			@Override
			public boolean onAreaTouched(	final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY){
				if (!isShown){
					return false;
				}
				switch (pSceneTouchEvent.getAction()){ 
	             case MotionEvent.ACTION_DOWN:
	            	// The timer sets alpha 1 only after the cooldown has passed, so this acts as
	            	// the ready check.
	            	if (happyHour.getAlpha()==1 ){
	            		AchievementManager.unlock(AchievementManager.FIRST_HAPPY_HOUR);
	            		resturantScene.happyHour(happyTimeDuration);
	            		isHappyhour = true;
	            		// Saving the start both in storage and in oldtime restarts the timer's
	            		// countdown from zero.
	            		int newtime = (int)(System.currentTimeMillis() / 1000);
	            		resourcesManager.dbm.lastHappyTimeSet(newtime);
	            		oldtime  =newtime;
	            	}
                	break;
	             default:
	                 break;
				}
				return true;
			} 
		};
		attachChild(happyHour);
		gameHUD.registerTouchArea(happyHour);
		
		happyHourOverlay = new Rectangle(happyHour.getWidth()/2,0,70,0,vbom);
		happyHourOverlay.setAnchorCenter(0.5f, 0);
		happyHourOverlay.setColor(0, 0, 0, 0.5f);
		happyHour.attachChild(happyHourOverlay);
		
		 // Every half second this recomputes the elapsed seconds and sizes the dark overlay.
		 // During happy hour it grows from 0 to 70 px, then it shrinks back over the cooldown;
		 // e.g. 180 s elapsed gives 70 - (150/300)*70 = 35.
		 registerUpdateHandler(new TimerHandler(0.5f, true, new ITimerCallback(){
	         public void onTimePassed(final TimerHandler pTimerHandler){
	        	 	if (getAlpha()==1){ // Only update while the bar is fully visible
	        	 		int newtime = (int)(System.currentTimeMillis() / 1000);
	        	 		int timeElapsed = newtime-oldtime;
	        	 		// isHappyhour is derived here, so togglePower picks the fast cycle only
	        	 		// while fewer than 30 s have passed.
	        	 		isHappyhour = timeElapsed<happyTimeDuration;
	        	 		if (timeElapsed>=happyTimeCooldown){
	        	 			happyHour.setAlpha(1);
	        	 			happyHourOverlay.setHeight(0);
	        	 		}
	        	 		if (timeElapsed<happyTimeCooldown && timeElapsed>=happyTimeDuration){
	        	 			happyHourOverlay.setHeight(70-(((timeElapsed-happyTimeDuration)/(happyTimeCooldown-happyTimeDuration))*70));
	        	 			happyHour.setAlpha(0.7f);
	        	 		}
	        	 		if (timeElapsed<happyTimeDuration){
	        	 			happyHourOverlay.setHeight((timeElapsed/happyTimeDuration)*70);
	        	 			happyHour.setAlpha(0.9f);
	        	 		}

	        	 	}
	         }
	     }));
		
	}
	
	/**
	 * Precondition: at least one stored kebab must be missing from the queue, since nextInt(0)
	 * throws; togglePower checks stock against queueCount before this is reached.
	 */
	protected void makeRandomKebab() {
		if (resturantScene.dialog != null){
			resturantScene.dialog.tryDialog(1);
		}
		final List<int[]> list = new ArrayList<int[]>();
		// List of all kebabs
		List<int[]> arrayList = resourcesManager.dbm.kebabGetAll();
		
		// Remove kebabs that is already in the queue
		for (int i = 0; i<10; i++){
			if (queue[i]!=null)
			if (queue[i].id!=-1)
			for (int ii = arrayList.size()-1;ii>-1;ii--){
				// Walking ii downward keeps remove(ii) from shifting rows that have not been
				// checked yet.
				if (arrayList.get(ii)[0]==queue[i].id)
					arrayList.remove(ii);
			}
		}
		
		int i = generator.nextInt(arrayList.size());
		final int posNew = queueGetFirstFree(9);
		// Row layout is id, value, size, quality, hot and garlic, then 1/0 flags for meat, salad,
		// sauce and tomato at indexes 6 to 9.
		int id = arrayList.get(i)[0];
		int value = arrayList.get(i)[1];
		int size = arrayList.get(i)[2];
		int quality = arrayList.get(i)[3];
		int hot = arrayList.get(i)[4];
		int garlic = arrayList.get(i)[5];
		// The kebab spawns just above the microwave and then slides left into its slot.
		final Kebab kebab = new Kebab(microX, microY-20,vbom){
			@Override
			public boolean onAreaTouched(	final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY){
				if (!isShown){
					return false;
				}
				switch (pSceneTouchEvent.getAction()){ 
	             case MotionEvent.ACTION_DOWN: 
	            	 if (resturantScene.kebabSell(this)){
				      	// Read before adding, so this equals the stored total including this sale.
				      	int kebabSold = resourcesManager.dbm.kebabSoldGet()+1;
				      	resourcesManager.dbm.kebabSoldAdd(1);
				      	
				      	boolean saidSomething = false;
				      	// At most one of these dialogs appears per sale: the first whose threshold
				      	// is reached and that tryDialog accepts.
				      	if (kebabSold >= 3 && !saidSomething && resturantScene.dialog.tryDialog(2)){
				      		saidSomething = true;
				      	}
				      	
				      	if (kebabSold >= 5 && !saidSomething && resturantScene.dialog.tryDialog(9)){
				      		saidSomething = true;
				      	}
				      	
				      	if (kebabSold >= 10 && resturantScene.pukeList.size()>=3 && !saidSomething && resturantScene.dialog.tryDialog(10)){
				      		saidSomething = true;
				      	}
				      	
				      	if (kebabSold >= 20 && !saidSomething && resturantScene.dialog.tryDialog(11)){
				      		saidSomething = true;
				      	}
				      	
				      	// The exact match shows the rating prompt only on the fortieth sale, and
				      	// only if no dialog was shown; Android dialogs are built and shown on the
				      	// UI thread.
				      	if (kebabSold == 40 && !saidSomething){
				      		// Rate my app!
				  		 ResourcesManager.getInstance().activity.runOnUiThread(new Runnable() {
				  			// Display dialog (OK / Cancel)
				  		   public void run() {
				  			 AlertDialog.Builder mBuildDialog = new AlertDialog.Builder(ResourcesManager.getInstance().activity);
				  				mBuildDialog.setTitle("Enjoying Kebab Palace? ")
				  				.setMessage("Why don't you tell us what you think? \n\n")
				  				.setCancelable(true)
				  				.setPositiveButton("OK",new DialogInterface.OnClickListener() {
				  				    public void onClick(DialogInterface dialog,int id) {
			  							try {
										    // If no app can handle the market link,
										    // ActivityNotFoundException is swallowed and the
										    // prompt simply closes.
										    Intent intent = new Intent(Intent.ACTION_VIEW, 
										    Uri.parse("market://details?id=com.midetec.kebabpalace"));
										    ResourcesManager.getInstance().activity.startActivity(intent);
			  							} catch (ActivityNotFoundException anfe) {
			  							}
				  				    }
				  				})
				  				.setNegativeButton("CANCEL",
				  				  new DialogInterface.OnClickListener() {
				  				    public void onClick(DialogInterface dialog,int id) {
				  					dialog.cancel();
				  				    }
				  				});
	
				  			AlertDialog myDialog = mBuildDialog.create();
				  			myDialog.show();
				  		  }
				  	    });
	
	
				      	}
				      	
				      	if (kebabSold >= 100){
				      		AchievementManager.unlock(AchievementManager.SOLD_100_KEBABS);
				      	}
				      	
				      	// size is captured from the row used to build this kebab.
				      	if (size >= 250){
				      		AchievementManager.unlock(AchievementManager.BIG_KEBAB);
				      	}
           			// Removing the stored row keeps the stock count in step with what was sold.
           			resourcesManager.dbm.kebabRemove(id);
           			gameHUD.unregisterTouchArea(this);
           			// Clearing the slot, repacking the queue and detaching run on the engine
           			// update thread rather than inside touch handling.
           			resourcesManager.activity.runOnUpdateThread(new Runnable() { 
	         			  public void run() {	
	         				  queue[pos] = null;
	         				queueMove();
				           	detachSelf();
	         			  }
	            	  });
            	}
             default: 
                 break;
			}
			return true;
		} 
		};
		
		kebab.setID(id);
		kebab.addValue(value);
		kebab.addSize(size);
		kebab.addHot(hot);
		kebab.addGarlic(garlic);
		kebab.setQuality(quality);
		if (arrayList.get(i)[6]==1){
			kebab.setMeat();
		}
		if (arrayList.get(i)[7]==1){
			kebab.setSalad();
		}
		if (arrayList.get(i)[8]==1){
			kebab.setSauce();
		}
		if (arrayList.get(i)[9]==1){
			kebab.setTomatoe();
		}
		attachChild(kebab);
		gameHUD.registerTouchArea(kebab);
		
		// The slide takes 0.01 s per pixel, e.g. a 300 px distance takes 3 s.
		int targetx = queueFirstX+(queueSpacingX*posNew);
		int distance = (int) Math.abs(targetx-kebab.getX());
		kebab.registerEntityModifier(new MoveModifier(distance*0.01f,kebab.getX(),kebab.getY(),targetx,kebab.getY()));
		
		// togglePower's room check keeps posNew below 10, the value queueGetFirstFree returns when
		// full.
		queue[posNew]= kebab;
		kebab.pos = posNew;
	}

	float startX;
	float startY;
	int microX;
	int microY;
	/**
	 * Slides down 200 px into startY over 0.2 s; replacing fader stops a slide that is still
	 * running.
	 */
	public void fadeIn(){
		isShown = true;
		unregisterEntityModifier(fader);
		fader = new MoveModifier(0.2f, startX,startY-200,startX,startY,EaseQuadInOut.getInstance());
		registerEntityModifier(fader);
	}
	
	/**
	 * Slides back up 200 px; clearing isShown makes every touch handler on the panel ignore input.
	 */
	public void fadeOut(){
		isShown = false;
		unregisterEntityModifier(fader);
		fader = new MoveModifier(0.2f,startX,startY, startX,startY-200,EaseQuadInOut.getInstance());
		registerEntityModifier(fader);
	}
	
	
	boolean power;
	ResourcesManager resourcesManager = ResourcesManager.getInstance();
	ResturantScene resturantScene;
	VertexBufferObjectManager vbom;
	HUD gameHUD;
	TimerHandler soundHandler;
	int maxKebabs;
	/**
	 * Switching off restores tile 1 and the unshaken position. Switching on stops again at once
	 * when stock or room has run out; otherwise it starts one heat cycle that ends by building a
	 * kebab and calling togglePower(true) after a pause, so cooking repeats until a limit is hit
	 * or the power is switched off.
	 */
	protected void togglePower(boolean on){
		if (!on){
			micro.setCurrentTileIndex(1);
			power = false;
			unregisterUpdateHandler(soundHandler);
			micro.clearEntityModifiers();
			micro.clearUpdateHandlers();
			micro.setX(microX); // Reset position in case the shake modifier was in progress
			micro.setY(microY);
		}else{
			if ((resourcesManager.dbm.kebabGetCount()-queueCount())>0 ){
            	int freeslot = queue[maxKebabs]==null?10:0;
            	if (freeslot==0){
            		micro.setCurrentTileIndex(1);
            		power = false;
            		unregisterUpdateHandler(soundHandler);
            		return;
            	}
			}else{
				micro.setCurrentTileIndex(1);
				power = false;
				unregisterUpdateHandler(soundHandler);
				return;
			}
			micro.setCurrentTileIndex(2);
			 power = true;
			 if (isHappyhour){
				 // The shake step is 0.05 s in happy hour, 0.08 s with unlock 8, and 0.1 s
				 // otherwise.
				 micro.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new MoveModifier(0.05f, microX-2,microY,microX,microY+1),new MoveModifier(0.05f, microX,microY+1,microX+2,microY),new MoveModifier(0.05f, microX+2,microY,microX,microY-1),new MoveModifier(0.05f, microX,microY-1,microX-2,microY))));
			 }else if (resourcesManager.dbm.haveUnlocked(8)){
				 micro.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new MoveModifier(0.08f, microX-2,microY,microX,microY+1),new MoveModifier(0.08f, microX,microY+1,microX+2,microY),new MoveModifier(0.08f, microX+2,microY,microX,microY-1),new MoveModifier(0.08f, microX,microY-1,microX-2,microY))));
			 }else{
				 micro.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new MoveModifier(0.1f, microX-2,microY,microX,microY+1),new MoveModifier(0.1f, microX,microY+1,microX+2,microY),new MoveModifier(0.1f, microX+2,microY,microX,microY-1),new MoveModifier(0.1f, microX,microY-1,microX-2,microY))));
			 }
			
				final float sounds_final;
				final float restarttime_final;
		         float sounds;
		         float restarttime;
		         // Heat time is 0.08 + 0.45*sounds: 1.88 s in happy hour, 2.33 s with unlock 8,
		         // 3.23 s otherwise. restarttime is the pause before the next cycle.
		         if (isHappyhour){
		        	 sounds = 4;
		        	 restarttime = 0.2f;
		         }else if (resourcesManager.dbm.haveUnlocked(8)){
			        	 sounds = 5;
			        	 restarttime = 0.3f;
		         }else{
		        			sounds = 7;
			        		restarttime = 0.5f;
		         }
		         sounds_final = sounds;
		         restarttime_final = restarttime;
		         
		         // One-shot timer: it stops the shake, shows tile 0, builds the kebab, then waits
		         // restarttime before the limits are checked again.
		         micro.registerUpdateHandler(new TimerHandler(0.08f+(0.45f*sounds), false, new ITimerCallback(){
			         public void onTimePassed(final TimerHandler pTimerHandler){
			        	 micro.unregisterUpdateHandler(pTimerHandler);
			        	   	micro.clearEntityModifiers();
			        	   	micro.setCurrentTileIndex(0);
			        	    
			        	    makeRandomKebab();
			        	    micro.registerUpdateHandler(new TimerHandler(restarttime_final, false, new ITimerCallback(){
						         public void onTimePassed(final TimerHandler pTimerHandler){
						        	 micro.unregisterUpdateHandler(pTimerHandler);
						        	 togglePower(true);
						         }
						     }));
			         }
			     }));
		         
		         resourcesManager.microStart.play();
		         // Fires first after 0.08 s and then every 0.45 s, playing the loop sound sounds
		         // times. On the next tick it plays the end sound and removes itself, which lands
		         // at the same moment the heat timer ends.
		         TimerHandler randomSound = new TimerHandler(0.08f, true, new ITimerCallback(){
			    	 int curSound = 0;
			         public void onTimePassed(final TimerHandler pTimerHandler){
				        	if (curSound < sounds_final){
				        		resourcesManager.microLoop.play();
				        		pTimerHandler.setTimerSeconds(0.45f);
				        	}
				        	if (curSound==sounds_final){
				        		resourcesManager.microEnd.play();
					        	micro.unregisterUpdateHandler(pTimerHandler);
				        	}
				        	curSound++;
			         }
			     });
		         
		         micro.registerUpdateHandler(soundHandler = randomSound);
		}
	}
	
	int oldtime;
	Random generator;
	/**
	 * Returns the lowest empty slot index, or 10 when every slot is filled.
	 */
	public int queueGetFirstFree(int cur){
		for (int i = 0; i<10; i++){
			if (queue[i] == null){
				return i;
			}
		}
		return 10;
	}
	
	public int queueCount(){
		int count = 0;
		for (int i = 0; i<10; i++){
			if (queue[i] != null){
				count++;
			}
		}
		return count;
	}
	
	/**
	 * Scanning left to right, each kebab moves into the lowest gap below it, so the queue ends
	 * packed from 0; e.g. kebabs at 1 and 3 end at 0 and 1. Each moved kebab restarts its slide at
	 * 0.01 s per pixel.
	 */
	public void queueMove(){
		for (int i = 0; i<10; i++){
			if (queue[i] != null){
				int oldpos = i;
				int newpos = queueGetFirstFree(oldpos);
				if (newpos<oldpos){
					queue[newpos] = queue[i];
					queue[oldpos] = null;
					int targetx = queueFirstX+(queueSpacingX*newpos);
					int distance = (int) Math.abs(targetx-queue[newpos].getX());
					queue[newpos].pos = newpos;
					queue[newpos].clearEntityModifiers();
					queue[newpos].registerEntityModifier(new MoveModifier(distance*0.01f,queue[newpos].getX(),queue[newpos].getY(),targetx,queue[newpos].getY()));
				}
			}
		}
	}
	

	/**
	 * Pushes the same alpha to every direct child so the whole panel fades together.
	 */
	@Override
	public void setAlpha(float pAlpha) {
		super.setAlpha(pAlpha);
		for (int i = 0; i< getChildCount(); i++){
			getChildByIndex(i).setAlpha(pAlpha);
		}
	}
	
	/**
	 * New children take the bar's current alpha so they match a panel that is already faded.
	 */
	@Override
	public void attachChild(IEntity pEntity) throws IllegalStateException {
		super.attachChild(pEntity);
		pEntity.setAlpha(getAlpha());
	}
}
