/*
 * Drives a robot cleaner that wanders the floor while switched on. A one-second timer adds 10 to
 * the scene's cleanliness rating. A 0.05 s tick cleans a nearby puke, turns away from customers
 * and walls, and then either steps forward or starts a timed turn. The shadow sprite carries
 * position, scale and depth, while the animated top shows the heading and the on/off tile.
 * rotating blocks movement until a turn finishes, and touch toggles power.
 */
package com.midetec.kebabpalace.object;

import com.midetec.kebabpalace.manager.ResourcesManager;
import com.midetec.kebabpalace.scene.ResturantScene;

import java.util.Random;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Cleaner extends Sprite{
	AnimatedSprite top;
	MoveModifier mod;
	RotationModifier rotmod;
	Random generator = new Random();
	
	Sprite off;
	float prevx;
	float revy;

	boolean rotating = false;
	boolean power = true;
	/**
	 * Heading in degrees: x moves by its sine and y by its cosine, so 0 heads toward larger y.
	 */
	float rot = 285.0f;
	/**
	 * Walkable bounds; the left wall is slanted and is checked separately.
	 */
	int MAXX = 495;
	int MINX = 50;
	int MAXY = 305;
	int MINY = 38;
	public Cleaner(float pX, float pY, VertexBufferObjectManager vbo, Camera camera) {
		super(pX, pY, ResourcesManager.getInstance().objRegionCleanerShadow, vbo);
		top = new AnimatedSprite(39,50,ResourcesManager.getInstance().objRegionCleaner, vbo);
		attachChild(top);
		
		
		registerUpdateHandler(new TimerHandler(1f, true, new ITimerCallback(){
	         public void onTimePassed(final TimerHandler pTimerHandler){
	        	 if (power)
	        		 ResturantScene.getInstance().rateMyKebab.addClean(10);
	         }
	     }));
		
		
		registerUpdateHandler(new TimerHandler(0.05f, true, new ITimerCallback(){
	         public void onTimePassed(final TimerHandler pTimerHandler){
	        	 
	        	if (rotating || !power){
	       			return;
	       		}
	        	float targetrot = rot;
	       		top.setRotation(rot);
	       		
	       		// Hente pukeList fra ResturantScene
				for(Puke pk:ResturantScene.getInstance().pukeList){
					float dist = (float) Math.hypot(Math.abs(getX()-pk.getX()),Math.abs(getY()-pk.getY()));
					// Only the first puke within 35 px is cleaned on each tick.
					if (dist<35){
						pk.clean(100);
						break;
					}
					
				}
	       			
				for(Customer cus : ResturantScene.getInstance().customers){
					float dist = (float) Math.hypot(Math.abs(getX()-cus.getX()),Math.abs(getY()-(cus.getY()+15)));
					if (dist<(38)*getScaleX()){
						// Adds a turn of 90 to 269 degrees and backs 5 px away along the reverse
						// of the current heading.
						targetrot += generator.nextInt(180)+90;
						int v = 5;
						 float destinationX = (float) (getX() + v * Math.sin(Math.toRadians(rot-180)));
				    	 float destinationY = (float) (getY() + v * Math.cos(Math.toRadians(rot-180)));
				    	 setX(destinationX);
				    	 setY(destinationY);
				    	 break;
					}
				}
	       		
	       		//Z-IDX
	       		setZIndex(480-Math.round(getY()));
	       		
	       		// Størrelse
	       		float maxDist = Math.abs(0-400+20);
				// Scale shrinks with y over 380 px: y 0 gives 1, and y 190 gives 0.7 wide and 0.56
				// tall. Depth is set just above as 480 - y, so lower robots draw in front.
				float curDist = Math.abs(getY()-0);
				float dist = curDist/maxDist;
				setScaleX(1f-(0.6f*dist));
				setScaleY((1f-(0.6f*dist))*0.8f);
	       		
	       		// Kollisjon med vegger
	       		generator = new Random();
	       		// The left wall slants with y, keeping x above about 38*scale + 0.31*y. Each wall
	       		// hit adds 90 to 119 degrees.
	       		if (getX()<38*getScaleX()+getY()*0.31f){
	       			setX(38*getScaleX()+1+getY()/3);
	       			targetrot += generator.nextInt(30)+90;
	       		}
	       		if (getX()>MAXX-38*getScaleX()){
	       			setX(MAXX-38*getScaleX()-1);
	       			targetrot += generator.nextInt(30)+90;
	       		}
	       		if (getY()<MINY){
	       			setY(MINY+1);
	       			targetrot += generator.nextInt(30)+90;
	       		}
	       		if (getY()>MAXY){
	       			setY(MAXY-1);
	       			targetrot += generator.nextInt(30)+90;
	       		}
	        
	       		
	       		// An unchanged heading means nothing was hit, so the robot moves 10 px in 0.1 s.
	       		// Each tick replaces the previous move, so the robot glides without stopping.
	       		if (targetrot==rot){
	       			 // Gå fremover
	       			 
	       			 int v = 10;
	    	    	 float destinationX = (float) (getX() + v * Math.sin(Math.toRadians(rot)));
	    	    	 float destinationY = (float) (getY() + v * Math.cos(Math.toRadians(rot)));
	       			 unregisterEntityModifier(mod);
	       			 registerEntityModifier(mod = new MoveModifier(0.1f,getX(),getY(),destinationX, destinationY));
	       		}else{
	       			// Roter
	       			rotating = true;
	   				unregisterEntityModifier(mod);
	   				// The turn takes 0.5 s, and the 0.7 s timer then reads the final angle back
	   				// into rot and resumes movement.
	   				top.registerEntityModifier(rotmod = new RotationModifier(0.5f,rot,targetrot));
		       		
	   				registerUpdateHandler(new TimerHandler(0.7f, new ITimerCallback(){
			        	 public void onTimePassed(final TimerHandler pTimerHandler){
			        		unregisterUpdateHandler(pTimerHandler);
			        		rot = top.getRotation();
				        	rotating = false;
			        	 }
				     }));
	       		}
	        }
	     }));
		
	}

	// on off
	public void touch(){
		if (power){
			// Skru av
			power = false;
			// Clearing rotating and saving the current angle lets the robot resume from wherever a
			// turn was cut off.
			rotating = false;
			top.setCurrentTileIndex(1);
			rot = top.getRotation();
			unregisterEntityModifier(mod);
			top.unregisterEntityModifier(rotmod);
		}else{
			// Skru på
			power = true;
			top.setCurrentTileIndex(0);
		}
	}

}
