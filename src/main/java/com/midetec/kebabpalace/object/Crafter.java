/*
 * Builds a layered food item on screen with its own Box2D world: bread and fillings are dropped as
 * physics bodies that fall onto an invisible static ground and pile up. The entity registers the
 * world as its own update handler, so the simulation advances only while the Crafter is updated.
 * Every dropped piece's PhysicsConnector goes into parts, which highesty() reads to place new
 * drops above the pile and clear() empties. A ready flag, set false by setBusy() for the length of
 * each animation, lets callers wait between actions. discard() plays a trash-can animation, then
 * wipes the pile and rebuilds the ground.
 */
package com.midetec.kebabpalace.object;

import static org.andengine.extension.physics.box2d.util.constants.PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.midetec.kebabpalace.manager.ResourcesManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.physics.box2d.util.triangulation.EarClippingTriangulator;
import org.andengine.extension.physics.box2d.util.triangulation.ITriangulationAlgoritm;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Crafter extends Entity {
	/**
	 * Connectors of every piece currently in the pile; each entry owns a body in mPhysicsWorld and
	 * an attached child entity, and clear() removes all three together.
	 */
	ArrayList<PhysicsConnector> parts = new ArrayList<PhysicsConnector>();
	
	/**
	 * Arguments are density, elasticity and friction; the ground has zero density because it is
	 * static, and none of the definitions bounce.
	 */
	FixtureDef FIXTURE_DEF_WALL = PhysicsFactory.createFixtureDef(0.0F, 0F, 0.9F);
    FixtureDef FIXTURE_DEF_BUN = PhysicsFactory.createFixtureDef(1.0F, 0F, 0.9F);
    FixtureDef FIXTURE_DEF_MEAT = PhysicsFactory.createFixtureDef(1.0F, 0F, 0.9F);
    FixtureDef FIXTURE_DEF_SALAD = PhysicsFactory.createFixtureDef(1.0F, 0F, 0.9F);
    FixtureDef FIXTURE_DEF_TOMATO = PhysicsFactory.createFixtureDef(1.0F, 0F, 0.9F);
    /**
     * Sauce gets much lower friction (0.2 instead of 0.9) so its drops slide over the pile instead
     * of sticking where they land.
     */
    FixtureDef FIXTURE_DEF_DRESSING = PhysicsFactory.createFixtureDef(1.0F, 0F, 0.2F);

    VertexBufferObjectManager vbom;
	PhysicsWorld mPhysicsWorld;
	Random generator;
	
	boolean ready;
	Body bodyGround;
	
	public Crafter(float xPos, float yPos, VertexBufferObjectManager vbo) {
		super(xPos, yPos);
		
		vbom = vbo;
		// Gravity points along negative y, so larger y values are higher on screen; highesty() and
		// the drop heights rely on this.
		mPhysicsWorld = new PhysicsWorld(new Vector2(0, -9.80665f), false);
		generator = new Random();
		ready = true;
		
	    // The ground is a 500 by 10 box at y = 50; that y is also the floor value highesty()
	    // returns when the pile is empty.
	    Rectangle ground = new Rectangle(0f, 50f, 500f, 10f, vbom);    
	    bodyGround = PhysicsFactory.createBoxBody(mPhysicsWorld, ground, BodyType.StaticBody, FIXTURE_DEF_WALL);
	    
	    ground.setAlpha(0.0f); //raise alpha to show debug ground
	    attachChild(ground);
		
		// Without this registration the world would never step and dropped pieces would hang in
		// the air.
		registerUpdateHandler(mPhysicsWorld);
	  }
	  
	public boolean isReady() {
	    return(ready);
	}
	  
	/**
	 * Each call starts its own timer, so overlapping calls do not extend each other: the first
	 * timer to expire sets ready back to true even if a longer one is still pending.
	 */
	public void setBusy(float time) {
		ready = false;
		registerUpdateHandler(new TimerHandler(time, new ITimerCallback() {
			@Override
		    public void onTimePassed(TimerHandler outerHandler) {
				// The handler removes itself so it fires once rather than being left registered on
				// this entity.
				unregisterUpdateHandler(outerHandler);
				ready = true;
		    }
		  }));
	}
	  
	/**
	 * Removes the given entities after a delay, used to drop animated props once their modifiers
	 * have finished.
	 */
	private void detachAfter(float time, final IEntity... entities) {
		registerUpdateHandler(new TimerHandler(time, new ITimerCallback() {
			@Override
		    public void onTimePassed(TimerHandler outerHandler) {
				unregisterUpdateHandler(outerHandler);
				for (IEntity entity : entities) {
					detachChild(entity);
				}
		    }
		}));
	}

	public void clear() {
		// Destroying Box2D bodies while the world is stepping is not allowed, so the teardown is
		// deferred to the update thread.
		ResourcesManager.getInstance().activity.runOnUpdateThread(new Runnable() {
	        @Override
	        public void run() {
	        	// Goes through an explicit Iterator so entries can be removed during the loop
	        	// without a ConcurrentModificationException.
	        	Iterator<PhysicsConnector> it = parts.iterator();
	        	while (it.hasNext()) {
	        		final PhysicsConnector cur = it.next();
	        		// Body, connector and entity are removed together so no orphaned body keeps
	        		// colliding and no connector keeps moving a detached sprite.
	        		mPhysicsWorld.destroyBody(cur.getBody());
	        		mPhysicsWorld.unregisterPhysicsConnector(cur);
	        		detachChild(cur.getEntity());
	        		it.remove();
	        	}
	        }
	    });
	}
	
	public void discard() {
		ResourcesManager.getInstance().activity.runOnUpdateThread(new Runnable() {
	        @Override
	        public void run() {
	    	    // Removing the ground lets the whole pile fall out of view while the trash can is
	    	    // shown.
	    	    mPhysicsWorld.destroyBody(bodyGround);
	        }
	    });
		// Busy for 1.7 s, slightly longer than the 1.6 s timer below, so ready only returns once
		// the pile has been cleared and the ground rebuilt.
		setBusy(1.7f);
		registerUpdateHandler(new TimerHandler(1.6f, new ITimerCallback() {
			@Override
		    public void onTimePassed(TimerHandler outerHandler) {
				unregisterUpdateHandler(outerHandler);
				clear();
				
			    Rectangle ground = new Rectangle(0f, 50f, 500f, 10f, vbom);    
			    // A fresh static body is created at the original position, so later drops land on
			    // the same floor height of 50.
			    bodyGround = PhysicsFactory.createBoxBody(mPhysicsWorld, ground, BodyType.StaticBody, FIXTURE_DEF_WALL);
		    }
		}));
	    
		// The can rises from (-20, -50) to (0, 50), the ground height, waits, then sinks back: 0.3
		// + 1 + 0.3 = 1.6 s, matching the detach and clear delays.
		float startx = -20;
		float starty = -50;
		float targetx = 0;
		float targety = 50;
		
	    Sprite trashcanBack = new Sprite(0, 0, ResourcesManager.getInstance().regionCraftingTrashcanBack, vbom);
	    trashcanBack.setAnchorCenter(0.5f,1.0f);
	    // The back half is sorted behind the pile and the front half in front of it, so falling
	    // pieces appear to drop into the can.
	    trashcanBack.setZIndex(-100);
	    
	    final Sprite trashcan = new Sprite(0, 0, ResourcesManager.getInstance().regionCraftingTrashcan, vbom);
	    trashcan.setAnchorCenter(0.5f,1.0f);
	    trashcan.setZIndex(1);
	    
	    attachChild(trashcanBack);
	    attachChild(trashcan);
	    sortChildren();
	    
	    // Two separate modifier instances are built because each entity needs its own modifier
	    // state; one instance cannot drive both sprites.
	    SequenceEntityModifier entityModifier1 = new SequenceEntityModifier(new MoveModifier(0.3f, startx, starty, targetx, targety), new DelayModifier(1f), new MoveModifier(0.3f, targetx, targety, startx, starty));
	    SequenceEntityModifier entityModifier2 = new SequenceEntityModifier(new MoveModifier(0.3f, startx, starty, targetx, targety), new DelayModifier(1f), new MoveModifier(0.3f, targetx, targety, startx, starty));
	    
	    trashcan.registerEntityModifier(entityModifier1);
	    trashcanBack.registerEntityModifier(entityModifier2);
	    detachAfter(1.6f, trashcan, trashcanBack);
	}
	
	/**
	 * Returns the largest y among all pieces, never below the ground's y of 50; for pieces at 60,
	 * 120 and 95 it returns 120, and with an empty pile it returns 50.
	 */
	public float highesty() {
		float highersty = 50;
    	Iterator<PhysicsConnector> it = parts.iterator();
    	while (it.hasNext()) {
    		PhysicsConnector cur = it.next();
    		if (cur.getEntity().getY() > highersty) {
    			highersty = cur.getEntity().getY();
    		}
    	}
		return highersty;
	}
	  
	//0 - cardboard
	//otherwise - tortilla
	public void addBread(int type) {
	    setBusy(0.2f);
    	// The bread spawns 50 units above the current top of the pile, so it falls onto whatever
    	// is already there.
    	float targety = highesty()+50;

	    Rectangle face = new Rectangle(0f, targety, 250f, 5f, vbom);    
	    // The invisible 250 by 5 rectangle carries the physics shape; the bun sprite attached to
	    // it only provides the image and moves with it.
	    Body body = PhysicsFactory.createBoxBody(mPhysicsWorld, face, BodyType.DynamicBody, FIXTURE_DEF_BUN);
	    attachChild(face);
	    
	    face.setAlpha(0.0f); //raise alpha to show debug boxes
    	
	    Sprite bun;
    	if (type == 0) {
    		// Placed at half the rectangle's width so the bun is centred horizontally on its
    		// carrier box.
    		bun = new Sprite(face.getWidth()/2,0, ResourcesManager.getInstance().regionCraftingCardboard, vbom);
    	}
    	else {
    		bun = new Sprite(face.getWidth()/2,0, ResourcesManager.getInstance().regionCraftingTortilla, vbom);
    	}
		bun.registerEntityModifier(new AlphaModifier(0.3f, 0.0f, 1.0f));
    	face.attachChild(bun);
	    
    	// Both position and rotation are synced, so the bread visibly tilts when it lands
    	// unevenly.
    	PhysicsConnector connector = new PhysicsConnector(face, body, true, true);
        mPhysicsWorld.registerPhysicsConnector(connector);
        parts.add(connector);    
	}

	//0 - meat
	//1 - salad
	//2 - tomato
	//3 - corn
	//4 - jalapeno
	//5 - garlic sauce
	//6 - hot sauce
	public void add(final int type) {
		final int particles;
		final int dropheight;
		final ITiledTextureRegion handTexture;
		switch (type) {
		case 0:
			particles = 15;
			dropheight = 30;
			handTexture = ResourcesManager.getInstance().regionCraftingHand;
			break;
		case 1:
			particles = 5;
			dropheight = 30;
			handTexture = ResourcesManager.getInstance().regionCraftingHand;
			break;
		case 2:
			particles = 7;
			dropheight = 30;
			handTexture = ResourcesManager.getInstance().regionCraftingHand;
			break;
		case 3:
			particles = 20;
			dropheight = 30;
			handTexture = ResourcesManager.getInstance().regionCraftingHand;
			break;
		case 4:
			particles = 4;
			dropheight = 30;
			handTexture = ResourcesManager.getInstance().regionCraftingHand;
			break;
		case 5:
			particles = 20;
			dropheight = 100;
			handTexture = ResourcesManager.getInstance().regionCraftingHandTube;
			break;
		case 6:
			particles = 20;
			dropheight = 100;
			handTexture = ResourcesManager.getInstance().regionCraftingHandTube;
			break;
		default:
			particles = 1;
			dropheight = 1;
			handTexture = ResourcesManager.getInstance().regionCraftingHand;
		}
    	
    	float targety = highesty()+dropheight;
		float handxstart = -500;
		float handystart = 50;
	    float targetxstart = -100;
	    float targetxend = 100;
	    final int finalpart = particles;
	    float filltime = 0.3f;
	    float movetime = 0.2f;
	    
	    // The whole hand trip (in, sweep, out) takes 0.2 + 0.3 + 0.2 = 0.7 s, and the crafter
	    // stays busy for exactly that long.
	    setBusy(filltime + 2*movetime);
	    // Spacing between drops that spreads them over the sweep; for meat, 0.3 / (15 - 1) ≈
	    // 0.0214 s.
	    final float timeper = filltime / (particles - 1);

	    final TiledSprite hand = new TiledSprite(0,0, handTexture, vbom);
	    hand.setAnchorCenter(0.5f, 0.2f);
	    hand.setCurrentTileIndex(1);
	    attachChild(hand);

	    // The hand flies in from (-500, 50) to the left end above the pile, sweeps to x = 100 at
	    // the same height while dropping, then returns to where it started.
	    SequenceEntityModifier entityModifier = new SequenceEntityModifier(new MoveModifier(movetime, handxstart, handystart, targetxstart, targety), new MoveModifier(filltime, targetxstart, targety, targetxend, targety), new MoveModifier(movetime, targetxend, targety, handxstart, handystart));
	    
	    hand.registerEntityModifier(entityModifier);
	    detachAfter(filltime + 2*movetime, hand);
	    
	    // once the hand arrives, drop one particle every timeper seconds until finalpart are dropped
	    registerUpdateHandler(new TimerHandler(movetime - timeper, new ITimerCallback() {
			@Override
		    public void onTimePassed(TimerHandler outerHandler) {
				unregisterUpdateHandler(outerHandler);
				registerUpdateHandler(new TimerHandler(timeper, true, new ITimerCallback() {
				    // Counter lives in the anonymous callback, so each add() call tracks its own
				    // drops independently.
				    int count = 0;

					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						count++;
						// Tile 1 is shown while the hand travels in; switching to tile 0 on the
						// first drop marks the pouring frame.
						hand.setCurrentTileIndex(0);
			    		switch (type) {
			    		case 0:
			    			// Pieces spawn at the hand's current position, so they fall along the
			    			// line of the sweep.
			    			final TiledSprite face = new TiledSprite(hand.getX(),hand.getY(), ResourcesManager.getInstance().regionCraftingMeat, vbom);
			    			face.setCurrentTileIndex(generator.nextInt(3));
			    			// The body is built while the sprite is shrunk and the scale is then
			    			// restored, so the collision box is smaller than the drawn meat and
			    			// pieces overlap visually in the pile.
			    			face.setScale(0.5f);
			    			Body body = PhysicsFactory.createBoxBody(mPhysicsWorld, face, BodyType.DynamicBody, FIXTURE_DEF_MEAT);
			    			face.setScale(1f);
			    			attachChild(face);
			    			
			    	        PhysicsConnector connector = new PhysicsConnector(face, body, true, true);
			    	        mPhysicsWorld.registerPhysicsConnector(connector);
			    	        // A random spin between 0 and 8 rad/s makes the pieces tumble and land
			    	        // at varied angles.
			    	        body.setAngularVelocity(generator.nextFloat()*8f);
			    	        parts.add(connector);    
			    			break;
			    			
			    		case 1:
			    			TiledSprite faceT = new TiledSprite(hand.getX(),hand.getY(), ResourcesManager.getInstance().regionCraftingSalad, vbom);
			    			faceT.setCurrentTileIndex(generator.nextInt(3));
			    			// A wide but very flat collision box makes salad leaves settle flat
			    			// instead of standing on edge.
			    			faceT.setScaleX(0.8f);
			    			faceT.setScaleY(0.2f);
			    			body = PhysicsFactory.createBoxBody(mPhysicsWorld, faceT, BodyType.DynamicBody, FIXTURE_DEF_SALAD);
			    			faceT.setScale(1f);
			    			attachChild(faceT);

			    	        PhysicsConnector connectorT = new PhysicsConnector(faceT, body, true, true);
			    	        mPhysicsWorld.registerPhysicsConnector(connectorT);
			    	        parts.add(connectorT);    
			    			break;

			    		case 2:
			    			TiledSprite faceM = new TiledSprite(hand.getX(),hand.getY(), ResourcesManager.getInstance().regionCraftingTomato, vbom);
			    			faceM.setCurrentTileIndex(generator.nextInt(3));
			    			faceM.setScale(0.9f);
			    			// Tomatoes get a circle body, so slices can roll across the pile.
			    			body = PhysicsFactory.createCircleBody(mPhysicsWorld, faceM, BodyType.DynamicBody, FIXTURE_DEF_TOMATO);
			    			faceM.setScale(1f);
			    			attachChild(faceM);

			    	        PhysicsConnector connectorM = new PhysicsConnector(faceM, body, true, true);
			    	        mPhysicsWorld.registerPhysicsConnector(connectorM);
			    	        body.setAngularVelocity(generator.nextFloat()*8f);
			    	        parts.add(connectorM);    
			    			break;

			    		case 3:
			    			Sprite faceS = new Sprite(hand.getX(),hand.getY(), ResourcesManager.getInstance().regionCraftingCorn, vbom);
			    			faceS.setScale(0.9f);
			    			// Corn and jalapeno reuse the tomato fixture definition and circle
			    			// shape.
			    			body = PhysicsFactory.createCircleBody(mPhysicsWorld, faceS, BodyType.DynamicBody, FIXTURE_DEF_TOMATO);
			    			faceS.setScale(1f);
			    			attachChild(faceS);

			    	        PhysicsConnector connectorS = new PhysicsConnector(faceS, body, true, true);
			    	        mPhysicsWorld.registerPhysicsConnector(connectorS);
			    	        body.setAngularVelocity(generator.nextFloat()*8f);
			    	        parts.add(connectorS);    
			    			break;
			    			
			    		case 4:
			    			faceS = new Sprite(hand.getX(),hand.getY(), ResourcesManager.getInstance().regionCraftingJalapeno, vbom);
			    			faceS.setScale(0.9f);
			    			body = PhysicsFactory.createCircleBody(mPhysicsWorld, faceS, BodyType.DynamicBody, FIXTURE_DEF_TOMATO);
			    			faceS.setScale(1f);
			    			attachChild(faceS);

			    	        connectorS = new PhysicsConnector(faceS, body, true, true);
			    	        mPhysicsWorld.registerPhysicsConnector(connectorS);
			    	        body.setAngularVelocity(generator.nextFloat()*8f);
			    	        parts.add(connectorS);    
			    			break;
			    			
			    		case 5:
			    			TiledSprite faceD = new TiledSprite(hand.getX(),hand.getY(), ResourcesManager.getInstance().regionCraftingSauceGarlic, vbom);
			    			faceD.setCurrentTileIndex(generator.nextInt(3));
			    			faceD.setScale(0.2f);
			    			
			    	        // Half extents are converted from pixels to physics units because the
			    	        // triangle vertices below are given in body space, not screen space.
			    	        float halfWidth = faceD.getWidth() * faceD.getScaleX() * 0.5f / PIXEL_TO_METER_RATIO_DEFAULT;
			    	        float halfHeight = faceD.getHeight() * faceD.getScaleY() * 0.5f / PIXEL_TO_METER_RATIO_DEFAULT;
			    	        
			    	        float top = halfHeight;
			    	        float bottom = -halfHeight;
			    	        float left = -halfWidth;
			    	        float right = halfWidth;
			    	        
			    	        
			    	        List<Vector2> mVertices = new ArrayList<Vector2>();
			    	        
			    	        // The triangle has its apex at the top centre and a flat base, so each
			    	        // sauce drop comes to rest on its wide side.
			    	        mVertices.add(new Vector2(0, top));
			    	        mVertices.add(new Vector2(right, bottom));
			    	        mVertices.add(new Vector2(left, bottom));
			    	        
			    	        final ITriangulationAlgoritm triangulationAlgoritm = new EarClippingTriangulator();

			    	        final List<Vector2> triangles = triangulationAlgoritm.computeTriangles(mVertices);
			    	        
			    	        body = PhysicsFactory.createTrianglulatedBody(mPhysicsWorld, faceD, triangles,
			    	                    BodyType.DynamicBody, FIXTURE_DEF_DRESSING);

			    	        // The scale is reset only after the body is created, so the 0.2 scale
			    	        // used for the vertices is what determines the drop's physical size.
			    	        attachChild(faceD);
			    			faceD.setScale(1f);

			    	        PhysicsConnector connectorD = new PhysicsConnector(faceD, body, true, true);
			    	        mPhysicsWorld.registerPhysicsConnector(connectorD);
			    	        // An initial downward velocity of 10 makes sauce shoot out of the tube
			    	        // instead of simply starting to fall.
			    	        body.setLinearVelocity(0,-10f);
			    	        parts.add(connectorD);    
			    			break;

			    		case 6:
			    			faceD = new TiledSprite(hand.getX(),hand.getY(), ResourcesManager.getInstance().regionCraftingSauceHot, vbom);
			    			faceD.setCurrentTileIndex(generator.nextInt(3));
			    			faceD.setScale(0.2f);
			    			
			    	        // Same triangle construction as the garlic sauce, repeated with the
			    	        // hot sauce texture.
			    	        halfWidth = faceD.getWidth() * faceD.getScaleX() * 0.5f / PIXEL_TO_METER_RATIO_DEFAULT;
			    	        halfHeight = faceD.getHeight() * faceD.getScaleY() * 0.5f / PIXEL_TO_METER_RATIO_DEFAULT;
			    	        
			    	        top = halfHeight;
			    	        bottom = -halfHeight;
			    	        left = -halfWidth;
			    	        right = halfWidth;
			    	        
			    	        
			    	        mVertices = new ArrayList<Vector2>();
			    	        
			    	        mVertices.add(new Vector2(0, top));
			    	        mVertices.add(new Vector2(right, bottom));
			    	        mVertices.add(new Vector2(left, bottom));
			    	        
			    	        final ITriangulationAlgoritm triangulationAlgoritmD = new EarClippingTriangulator();

			    	        final List<Vector2> trianglesD = triangulationAlgoritmD.computeTriangles(mVertices);
			    	        
			    	        body = PhysicsFactory.createTrianglulatedBody(mPhysicsWorld, faceD, trianglesD,
			    	                    BodyType.DynamicBody, FIXTURE_DEF_DRESSING);

			    	        attachChild(faceD);
			    			faceD.setScale(1f);

			    	        PhysicsConnector connectorDH = new PhysicsConnector(faceD, body, true, true);
			    	        mPhysicsWorld.registerPhysicsConnector(connectorDH);
			    	        body.setLinearVelocity(0,-10f);
			    	        parts.add(connectorDH);    
			    			break;
			    		}
			    		
			    		// Once the required number of pieces has fallen, the repeating timer
			    		// removes itself so no extra pieces spawn.
			    		if (count >= finalpart) {
			    			unregisterUpdateHandler(pTimerHandler);
			    			hand.setCurrentTileIndex(0);
			    		}
					}
		    	}));
		    }
		}));
	}
	
	/**
	 * Each of these wrappers calls add() with the matching type code, so callers do not need the
	 * numeric codes.
	 */
	public void addMeat() {
		add(0);
	}
	
	public void addSalad() {
		add(1);
	}
	
	public void addTomato() {
		add(2);
	}
	
	public void addCorn() {
		add(3);
	}
	
	public void addJalapeno() {
		add(4);
	}
	
	public void addDressingWhite() {
		add(5);
	}
	
	public void addDressingHot() {
		add(6);
	}
}
