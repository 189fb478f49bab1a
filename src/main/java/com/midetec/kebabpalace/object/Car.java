/*
 * Simulates one computer-driven car moving over the street scene's TMX tile map, one decision at a
 * time. tick reads the tile under the car, picks at random among the moves that are open, reserves
 * the tiles that move crosses, and starts the move; when the move completes it calls tick again.
 * Reservations are kept in the car's own list and in the static shared list that every car sees,
 * and the look-ahead checks refuse tiles held in the shared list, so cars queue instead of
 * overlapping. On intersection tiles (driveI) a car may turn left, go straight or turn right; on
 * other tiles it follows the tile's direction flags and speeds up or brakes according to the free
 * distance ahead. Cars far from the camera centre jump from tile to tile instead of animating, and
 * a car whose next step reaches the end of a road respawns at a random spawn tile.
 */
package com.midetec.kebabpalace.object;

import com.midetec.kebabpalace.manager.ResourcesManager;
import com.midetec.kebabpalace.scene.StreetScene;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.tmx.TMXTile;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.IModifier;

/**
 * An Entity that holds a single animated sprite child at 0,0, so moving the entity moves the car
 * and every tile lookup by getX/getY follows it.
 */
public class Car extends Entity  {
	/**
	 * Replaced by recreate on every respawn; its frame index is type*4 plus 0 for E, 1 for N, 2
	 * for W and 3 for S.
	 */
	AnimatedSprite car;
	
	/**
	 * Speed model in the units of currentSpeed: each forced step raises or lowers currentSpeed by
	 * one of these steps, clamped to minSpeed..maxSpeed (0.5 to 1.7 as set in recreate).
	 */
	float acceleration;
	float deacceleration;
	float maxSpeed;
	float minSpeed;
	
	/**
	 * Ticks left before a left turn from a plain road tile is allowed; tick decrements it every
	 * step and any left turn sets it back to 5.
	 */
	int leftcountdown;
	
	/**
	 * Instant moves still allowed to call tick directly before one is deferred through a timer;
	 * goForcedInstant and goPathInstant share this count.
	 */
	int instantcountdown;
	
	/**
	 * Speed factor that divides move durations: one tile takes speed/currentSpeed seconds, so
	 * 0.2/0.5 = 0.4 s at the minimum and about 0.12 s at 1.7.
	 */
	float currentSpeed;
	
	float startX;
	float startY;
	
	/**
	 * Sprite variant, 0 to 2 once recreate has folded the service types 3 to 5 down by 3.
	 */
	int type;
	
	/**
	 * Tiles this car holds, each also added to shared.reservedList; isReservedByOther skips these,
	 * so a car is not blocked by its own reservations there.
	 */
	ArrayList<TMXTile> reservedListMy = new ArrayList<TMXTile>();
	
	ResourcesManager resourcesManager;
	VertexBufferObjectManager vbom;
	Camera camera;
	StreetScene streetScene;
	

	/**
	 * Moves that tick chooses from: left, straight and right on intersection tiles; straightleft
	 * (an immediate sideways turn) and forced (follow the tile flags) on other tiles.
	 */
	public static enum Poss {
		left,
		right,
		straight,
		straightleft,
		forced,
		none
	}
	
	/**
	 * Seconds per tile at a currentSpeed of 1; every move duration divides it by currentSpeed.
	 */
	float speed;
	/**
	 * Delay used by waitBeforeTick, set by tick: 0.5 s near the camera and 0.05 s when the car is
	 * outside the camera range.
	 */
	float waitTime;
	
	Random randomGenerator;
	
	/**
	 * Direction of travel used by the look-ahead checks; N is increasing scene y, which
	 * getNextTile maps to the tile row above (row - 1).
	 */
	Dir facing; //North, South, West, East
	Poss decided;
	public enum Dir {
		N,
		S,
		W,
		E,
	}
	
	/**
	 * Stores the scene references and calls recreate, which runs the first tick at once.
	 * streetScene.tmxLayer, streetScene.player and the ResourcesManager tile tables must therefore
	 * already be set up when a car is built.
	 */
	public Car(float pX, float pY, VertexBufferObjectManager vbo, Camera cameraOriginal, StreetScene sc) {
		super(pX, pY);
		
		this.setX(pX);
		this.setY(pY);
		
		resourcesManager = ResourcesManager.getInstance();
		camera = cameraOriginal;
		streetScene = sc;
		vbom = vbo;
		
		randomGenerator = new Random();
		
		recreate();
	}
	
	/**
	 * Releases every reservation except the current tile and its next and previous tiles in the
	 * flow, and keeps those three only if this car already held them. Example: a car holding A, B,
	 * C and D while standing on B, with prev A and next C, keeps A, B and C in reservedListMy, and
	 * D is removed from the shared list. removeAll drops every copy of each released tile from the
	 * shared list.
	 */
	void clearReservedTiles(TMXTile currentTile) {
		//Clear reservation
		ArrayList<TMXTile> allbutcurrent = new ArrayList<TMXTile>();
		ArrayList<TMXTile> readd = new ArrayList<TMXTile>();
		allbutcurrent.addAll(reservedListMy);
		
		if (reservedListMy.contains(currentTile)) {
			allbutcurrent.remove(currentTile);
			readd.add(currentTile);
		}
		if (reservedListMy.contains(getNextTile(currentTile))) {
			allbutcurrent.remove(getNextTile(currentTile));
			readd.add(getNextTile(currentTile));
		}
		if (reservedListMy.contains(getPrevTile(currentTile))) {
			allbutcurrent.remove(getPrevTile(currentTile));
			readd.add(getPrevTile(currentTile));
		}
		

		
		reservedListMy.clear();
		reservedListMy.addAll(readd);
		shared.reservedList.removeAll(allbutcurrent);
	}
	
	/**
	 * One decision step. Every branch either starts a move whose end calls tick, schedules tick
	 * through a timer, or calls tick directly for instant moves. The one exception is goForced or
	 * goForcedInstant meeting a tile with no direction flag, where the car logs an error and stops
	 * ticking.
	 */
	void tick() {
		leftcountdown--;
		//Cars outside the camera move instantly
		boolean instant = false;
		// Off-screen cars teleport instead of animating, and retry after 0.05 s instead of 0.5 s
		// when blocked.
		if (isOutsideCamera()) {
			instant = true;
			waitTime = 0.05f;
		}
		else
			waitTime = 0.5f;
		
		TMXTile currentTile = streetScene.tmxLayer.getTMXTileAt(getX(), getY());
		// Runs before any look-ahead, so tiles left behind are free again for this car and for
		// other cars.
		clearReservedTiles(currentTile);
		// Intersection tile: left, straight and right are each added when open.
		if (resourcesManager.tileInfo[currentTile.getTileColumn()][currentTile.getTileRow()].driveI) {
			ArrayList<TMXTile> targetLeft = canGoLeft();
			ArrayList<TMXTile> targetStraight = CanGoStraight();
			
			ArrayList<Poss> possList = new ArrayList<Poss>();
			if (targetLeft != null) {
				possList.add(Poss.left);
			}
			if (targetStraight != null) {
				possList.add(Poss.straight);
			}
			if (canGoRight()) {
				possList.add(Poss.right);
			}
			
			if (possList.size() == 0) {
				waitBeforeTick();
			} else {
				// The choice is uniform over the open options; for example, with only left and
				// straight open, each has a chance of 1/2.
				int index = randomGenerator.nextInt(possList.size());
				Poss poss = possList.get(index);
				switch(poss) {
					case left:
						// Turns run at minSpeed, and a left turn also restarts the left-turn
						// cooldown.
						leftcountdown = 5;
						currentSpeed = minSpeed;
						
						// The whole turn path is reserved in both lists up front; goPath releases
						// tiles behind the car as it reaches waypoints.
						reservedListMy.addAll(targetLeft);
						shared.reservedList.addAll(targetLeft);
						if (instant) {
							goPathInstant(currentTile, targetLeft);
						} else {
							goPath(currentTile, targetLeft);
						}
						break;
					case straight:
						reservedListMy.addAll(targetStraight);
						shared.reservedList.addAll(targetStraight);
						if (instant) {
							goPathInstant(currentTile, targetStraight);
						} else {
							goPath(currentTile, targetStraight);
						}
						break;
					// Right turns reserve nothing here and move one tile through goForced, which
					// picks from the current tile's own direction flags and reserves tiles as it
					// goes.
					case right:
						currentSpeed = minSpeed;
						if (instant) {
							goForcedInstant(currentTile);
						}
						else
							goForced(currentTile);
						break;
					default:
						break;
				}
			}
		} else {
			
			// Plain road tile: forced is listed twice, so when a left turn is found and the
			// cooldown is over it is taken with chance 1/3; otherwise the car always follows the
			// flags.
			ArrayList<TMXTile> targetStraightLeft = canGoStraightLeft();
			
			ArrayList<Poss> possList = new ArrayList<Poss>();
			if (targetStraightLeft != null && leftcountdown <= 0) {
				possList.add(Poss.straightleft);
			}
			
			possList.add(Poss.forced);
			possList.add(Poss.forced);

			
			int index = randomGenerator.nextInt(possList.size());
			Poss poss = possList.get(index);

			switch(poss) {
				case straightleft:
					leftcountdown = 5;

					currentSpeed = minSpeed;
					
					reservedListMy.addAll(targetStraightLeft);
					shared.reservedList.addAll(targetStraightLeft);
					if (instant) {
						goPathInstant(currentTile, targetStraightLeft);
					} else {
						goPath(currentTile, targetStraightLeft);
					}
					break;
				case forced:


					// Free straight run ahead, measured in tiles, compared below with the number
					// of tiles needed to slow to minSpeed at one deacceleration step per tile.
					int distance = getIntercetionDistance(currentTile);
					float deltaspeed = currentSpeed - minSpeed;
					int tilesToBreak = (int) Math.ceil(deltaspeed / deacceleration);
					
					
					// Example: currentSpeed 1.0 gives (1.0 - 0.5) / 0.2 = 2.5, which ceil raises
					// to 3. With a distance of 3 the car brakes to 0.8; with a distance of 4 it
					// speeds up to 1.1.
					if (tilesToBreak < distance) {
						if (currentSpeed < maxSpeed) 
							currentSpeed += acceleration;
						if (currentSpeed > maxSpeed)
							currentSpeed = maxSpeed;
					} else {
						if (currentSpeed > minSpeed) 
							currentSpeed -= deacceleration;
						if (currentSpeed < minSpeed)
							currentSpeed = minSpeed;
					}
					
					if (instant) {
						goForcedInstant(currentTile);
					} else {
						goForced(currentTile);
					}
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Gives the car a fresh random look and default speed state at its current position, then
	 * starts ticking; a respawn calls findSpawnPoint first to move it. Old reservations are not
	 * cleared here; the tick's clearReservedTiles releases those that are not around the new tile.
	 */
	void recreate() {
		detachChildren();
		// Types 0 to 2 use objRegionCar and types 3 to 5 use obRegionCarService; after the fold
		// below, types 3, 4 and 5 become frame rows 0, 1 and 2.
		type = randomGenerator.nextInt(6); //0-5
		

		if (0 <= type && type < 3) {
			car = new AnimatedSprite(0f, 0f, ResourcesManager.getInstance().objRegionCar,
						vbom);
		}
		
		if (3 <= type && type < 5) {
			car = new AnimatedSprite(0f, 0f, ResourcesManager.getInstance().obRegionCarService,
					vbom);
		}
		
		if (type == 5) {
			car = new AnimatedSprite(0f, 0f, ResourcesManager.getInstance().obRegionCarService,
					vbom);
		}
		

		
		
		attachChild(car);
		
		if (type >= 3)
			type -= 3;


		
		// Every car starts facing east, on frame type*4+0, which matches the E frame used in
		// goForced.
		facing = Dir.E;
		decided = Poss.none;
		car.setCurrentTileIndex(type*4+0);
		
		speed = 0.2f;
		waitTime = 0.5f;
		
		minSpeed = 0.5f;
		maxSpeed = 1.7f;
		acceleration = 0.1f;
		deacceleration = 0.2f;
		currentSpeed = minSpeed;
		leftcountdown = 5;
		
		instantcountdown = 5;
		

		// Stops any move still in progress before the new tick starts another one.
		this.unregisterEntityModifier(modifierPath);
		this.unregisterEntityModifier(modifierMove);
		modifierPath = null;
		modifierMove = null;

		tick();
	}
	
	/**
	 * Resets to minSpeed and runs tick once after waitTime; the handler unregisters itself, so it
	 * fires only once.
	 */
	void waitBeforeTick() {
		currentSpeed = minSpeed;
	    registerUpdateHandler(new TimerHandler(waitTime, new ITimerCallback() {
	          @Override
	          public void onTimePassed(final TimerHandler pTimerHandler) {
	        	  Car.this.unregisterUpdateHandler(pTimerHandler);
	        	  tick();
	          }
	    }));
	}
	
	PathModifier modifierPath;
	MoveModifier modifierMove;
	
	/**
	 * Moves the car to a random entry of driveSpawn; an empty list makes nextInt throw.
	 */
	void findSpawnPoint() {
		int ran = randomGenerator.nextInt(resourcesManager.driveSpawn.size());
		TMXTile tile = resourcesManager.driveSpawn.get(ran);
		this.setX(streetScene.mapGetX(tile));
		this.setY(streetScene.mapGetY(tile));
	}
	
	/**
	 * True only for a non-null tile flagged driveI.
	 */
	boolean isIntercetion(TMXTile targetTile) {
		return (targetTile != null && resourcesManager.tileInfo[targetTile.getTileColumn()][targetTile.getTileRow()].driveI);
	}
	
	/**
	 * Returns the tile's flow direction. It checks E, W, N and S in that order, so a tile with
	 * several flags reports the first one set. Returns null for a null tile or a tile with no
	 * flags.
	 */
	Dir getForcedDirection(TMXTile tile) {
		Dir dir = null;
		if (tile != null) {
			if (resourcesManager.tileInfo[tile.getTileColumn()][tile.getTileRow()].driveE)
				dir = Dir.E;
			else if (resourcesManager.tileInfo[tile.getTileColumn()][tile.getTileRow()].driveW)
				dir = Dir.W;
			else if (resourcesManager.tileInfo[tile.getTileColumn()][tile.getTileRow()].driveN)
				dir = Dir.N;
			else if (resourcesManager.tileInfo[tile.getTileColumn()][tile.getTileRow()].driveS)
				dir = Dir.S;
		}
		return dir; 
	}
	
	/**
	 * Neighbour one tile along the input tile's flow direction; null if the tile has no direction
	 * or the layer returns no tile there. Rows grow downward, so N is row - 1.
	 */
	TMXTile getNextTile(TMXTile inputTile) {
		TMXTile tile;
		Dir dir = getForcedDirection(inputTile);
		if (dir == null) {
			tile = null;
		} else {
			tile = null;
			switch(dir) {
			 case N:
				 tile = streetScene.tmxLayer.getTMXTile(inputTile.getTileColumn(), inputTile.getTileRow() - 1);
				 break;
			 case S:
				 tile = streetScene.tmxLayer.getTMXTile(inputTile.getTileColumn(), inputTile.getTileRow() + 1);
				 break;
			 case W:
				 tile = streetScene.tmxLayer.getTMXTile(inputTile.getTileColumn() - 1, inputTile.getTileRow());
				 break;
			 case E:
				 tile = streetScene.tmxLayer.getTMXTile(inputTile.getTileColumn() + 1, inputTile.getTileRow());
				 break;
			}
		}
		return tile;
	}
	
	/**
	 * Finds a neighbour whose flow points into this tile. It tries the tile to the west (flowing
	 * E), below (flowing N), above (flowing S), then east (flowing W); the first match wins, and
	 * null means no neighbour feeds this tile.
	 */
	TMXTile getPrevTile(TMXTile inputTile) {
		if (inputTile == null) {
			return null;
		} else {
			
			TMXTile outputTile;	//E		(W)
			outputTile = streetScene.tmxLayer.getTMXTile(inputTile.getTileColumn()-1, inputTile.getTileRow());
			if (getForcedDirection(outputTile) != Dir.E) {
				outputTile = streetScene.tmxLayer.getTMXTile(inputTile.getTileColumn(), inputTile.getTileRow()+1);
				if (getForcedDirection(outputTile) != Dir.N) {
					outputTile = streetScene.tmxLayer.getTMXTile(inputTile.getTileColumn(), inputTile.getTileRow()-1);
					if (getForcedDirection(outputTile) != Dir.S) {
						outputTile = streetScene.tmxLayer.getTMXTile(inputTile.getTileColumn()+1, inputTile.getTileRow());
						if (getForcedDirection(outputTile) != Dir.W) {
							outputTile = null;
						}
					}
				}
			}
			
			return outputTile;
		}
	}
	
	//Interception or intersection
	int getIntercetionDistance(TMXTile inputTile) {
		int distance = 0;
		TMXTile oldTile = inputTile;
		TMXTile newTile;
		Dir newDir;
		Dir oldDir = getForcedDirection(inputTile);
		
		while (true) {
			newTile = getNextTile(oldTile);
			
			if (newTile == null || isReservedByOther(newTile)) {
				break;
			}
			
			newDir = getForcedDirection(newTile);
			
			
			if (newDir != null && newDir == oldDir) {
				oldDir = newDir;
				oldTile = newTile;
				distance += 1;
			} else {
				break;
			}
		}
		return distance;
	}
	
	/**
	 * Takes one step in a random direction allowed by the current tile. If the target tile has no
	 * onward tile the car respawns; if the move is blocked it waits. Otherwise it reserves the
	 * target, the previous tile and (away from intersections) the next tile, animates the step,
	 * and ticks on arrival.
	 */
	void goForced(final TMXTile currentTile) {

		ArrayList<Dir> canDriveList = new ArrayList<Dir>();
		if (resourcesManager.tileInfo[currentTile.getTileColumn()][currentTile.getTileRow()].driveE)
			canDriveList.add(Dir.E);
		if (resourcesManager.tileInfo[currentTile.getTileColumn()][currentTile.getTileRow()].driveW)
			canDriveList.add(Dir.W);
		if (resourcesManager.tileInfo[currentTile.getTileColumn()][currentTile.getTileRow()].driveN)
			canDriveList.add(Dir.N);
		if (resourcesManager.tileInfo[currentTile.getTileColumn()][currentTile.getTileRow()].driveS)
			canDriveList.add(Dir.S);

		
		if (canDriveList.size() == 0) { 
			Debug.e("Car is stuck! Not on valid road");
		} else {
			int index = randomGenerator.nextInt(canDriveList.size());
			Dir targetDir = canDriveList.get(index);
			
			TMXTile targetTile;
			
			switch(targetDir) {
			 case N:
            	 // N is +y in scene space, which matches row - 1 in getNextTile.
            	 targetTile = streetScene.tmxLayer.getTMXTileAt(this.getX(), this.getY()+ResourcesManager.mapTilesize);
            	 car.setCurrentTileIndex(type*4+1);
            	 break;
             case S:
            	 targetTile = streetScene.tmxLayer.getTMXTileAt(this.getX(), this.getY()-ResourcesManager.mapTilesize);
            	 car.setCurrentTileIndex(type*4+3);
            	 break;
             case W:
            	 targetTile = streetScene.tmxLayer.getTMXTileAt(this.getX()-ResourcesManager.mapTilesize, this.getY());
            	 car.setCurrentTileIndex(type*4+2);
            	 break;
             case E:
            	 targetTile = streetScene.tmxLayer.getTMXTileAt(this.getX()+ResourcesManager.mapTilesize, this.getY());
            	 car.setCurrentTileIndex(type*4+0);
            	 break;
            default:
           	 targetTile = streetScene.tmxLayer.getTMXTileAt(this.getX(), this.getY());
           	 Debug.e("Shouldent be here!");
    	 }
			
			// A target with no onward flow ends the road, so the car respawns instead of moving
			// onto it.
			if (getNextTile(targetTile) == null) {
				findSpawnPoint();
				recreate();
			} else {
				// A true result from canGoForced means the move is blocked.
				if (canGoForced(targetTile)) {
					waitBeforeTick();
				} else {
					//Reserve
					reserveTile(targetTile);
					// The next tile is not reserved when the target is an intersection.
					if (!isIntercetion(targetTile))
						reserveTile(getNextTile(targetTile));
					reserveTile(getPrevTile(targetTile));
		    		
		    		facing = targetDir;
		    		int targetx = streetScene.mapGetX(targetTile);
	                int targety = streetScene.mapGetY(targetTile);
	                // The duration is speed/currentSpeed for one tile, for example 0.2/0.5 = 0.4
	                // s.
	                modifierMove = new MoveModifier(speed/currentSpeed, this.getX(), this.getY(), targetx, targety,
	                		new IEntityModifier.IEntityModifierListener() {
			            @Override
			            public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) { }
			
			            @Override
			            public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
			                modifierMove = null;
			                tick();
			            }
	                });
	                
	                registerEntityModifier(modifierMove);
				}
			}
		}
	}
	
	/**
	 * Same direction choice, respawn and reservation rules as goForced, but the car is placed on
	 * the target tile at once.
	 */
	void goForcedInstant(final TMXTile currentTile) {

		ArrayList<Dir> canDriveList = new ArrayList<Dir>();
		if (resourcesManager.tileInfo[currentTile.getTileColumn()][currentTile.getTileRow()].driveE)
			canDriveList.add(Dir.E);
		if (resourcesManager.tileInfo[currentTile.getTileColumn()][currentTile.getTileRow()].driveW)
			canDriveList.add(Dir.W);
		if (resourcesManager.tileInfo[currentTile.getTileColumn()][currentTile.getTileRow()].driveN)
			canDriveList.add(Dir.N);
		if (resourcesManager.tileInfo[currentTile.getTileColumn()][currentTile.getTileRow()].driveS)
			canDriveList.add(Dir.S);

		
		if (canDriveList.size() == 0) { 
			Debug.e("Car is stuck! Not on valid road");
		} else {
			int index = randomGenerator.nextInt(canDriveList.size());
			Dir targetDir = canDriveList.get(index);
			

			TMXTile targetTile;
			
            switch(targetDir) {
            	 case N:
            		 targetTile = streetScene.tmxLayer.getTMXTileAt(this.getX(), this.getY()+ResourcesManager.mapTilesize);
            		 car.setCurrentTileIndex(type*4+1);
                	 break;
                 case S:
                	 targetTile = streetScene.tmxLayer.getTMXTileAt(this.getX(), this.getY()-ResourcesManager.mapTilesize);
                	 car.setCurrentTileIndex(type*4+3);
                	 break;
                 case W:
                	 targetTile = streetScene.tmxLayer.getTMXTileAt(this.getX()-ResourcesManager.mapTilesize, this.getY());
                	 car.setCurrentTileIndex(type*4+2);
                	 break;
                 case E:
                	 targetTile = streetScene.tmxLayer.getTMXTileAt(this.getX()+ResourcesManager.mapTilesize, this.getY());
                	 car.setCurrentTileIndex(type*4+0);
                	 break;
                default:
               	 targetTile = streetScene.tmxLayer.getTMXTileAt(this.getX(), this.getY());
               	 Debug.e("Shouldent be here!");
        	 }
			
			if (getNextTile(targetTile) == null) {
				findSpawnPoint();
				recreate();
			} else {
				if (canGoForced(targetTile)) {
					waitBeforeTick();
				} else {
		    		reserveTile(targetTile);
		    		if (!isIntercetion(targetTile))
						reserveTile(getNextTile(targetTile));
		    		reserveTile(getPrevTile(targetTile));
		    		
		    		facing = targetDir;
		    		float x = streetScene.mapGetX(targetTile);
	                float y = streetScene.mapGetY(targetTile);
	                
	                setX(x);
	                setY(y);
	                // Six moves in a row call tick directly (the count goes from 5 down to 0, then
	                // -1). The seventh goes through a 0.001 s timer and resets the count to 5,
	                // which keeps chains of nested tick calls short.
	                if (instantcountdown < 0) {
	                	instantcountdown = 5;
	                	registerUpdateHandler(new TimerHandler(0.001f, new ITimerCallback() {
	                		@Override
	                		public void onTimePassed(final TimerHandler pTimerHandler) {
	                			Car.this.unregisterUpdateHandler(pTimerHandler);
	                			tick();
	                		}
	                	}));
	                } else {
	                	instantcountdown--;
	                	tick();
	                }
				}
			}
		}
	}
	
	/**
	 * Returns true when the step is blocked: the previous tile, the target, or (unless the target
	 * is an intersection) the next tile is held by another car or is a crossing near the player.
	 */
	boolean canGoForced(TMXTile targetTile) { 
		if (
				   !isReservedByOther(getPrevTile(targetTile))
				&& !isReservedByOther(targetTile)
				&& (isIntercetion(targetTile) || !isReservedByOther(getNextTile(targetTile)))
		){
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Adds the tile to each list only if that list does not already hold it.
	 */
	void reserveTile(TMXTile targetTile) {
		if (!reservedListMy.contains(targetTile))
			reservedListMy.add(targetTile);
		if (!shared.reservedList.contains(targetTile))
			shared.reservedList.add(targetTile);
	}
	
	/**
	 * Compares integer-truncated positions with the camera centre; more than 576 units
	 * horizontally or 384 units vertically counts as outside.
	 */
	boolean isOutsideCamera() {
	    int cameraX = (int) camera.getCenterX();
	    int cameraY = (int) camera.getCenterY();
	    
	    int x = (int) getX();
	    int y = (int) getY();
	    
	    
	    float distX = Math.abs(x-cameraX);
	    float distY = Math.abs(y-cameraY);
        
		return distX > 576.0f || distY > 384.0f;
	}
	
	/**
	 * Null tiles and this car's own tiles never block. A crossing tile near the player blocks even
	 * when nobody has reserved it; otherwise the shared list decides.
	 */
	boolean isReservedByOther(TMXTile targetTile) {
		if (targetTile == null)
			return false;
		else if (reservedListMy.contains(targetTile))
			return false;
		else if (isCrossing(targetTile)) {
			return true;
		}
		else if (shared.reservedList.contains(targetTile))
			return true;
		else
			return false;
	}
	
	/**
	 * True if the tile is a crossing and any crossing tile in the 7x7 block around it (three tiles
	 * each way) has its map position less than 70 units from the player. The curTile null check
	 * runs before the tileInfo lookup.
	 */
	boolean isCrossing(TMXTile targetTile) {
		if (targetTile == null)
			return false;
		else {
			if (resourcesManager.tileInfo[targetTile.getTileColumn()][targetTile.getTileRow()].driveCrossing) {
				int playerX = (int) streetScene.player.getX();
				int playerY = (int) streetScene.player.getY();
				int col = targetTile.getTileColumn();
				int row = targetTile.getTileRow();
				for (int x = col-3; x < col+4; x++) {
					for (int y = row-3; y < row+4; y++) {
						TMXTile curTile = streetScene.tmxLayer.getTMXTile(x, y);
						
						if (curTile != null && resourcesManager.tileInfo[x][y].driveCrossing) {
							int tileX = streetScene.mapGetX(curTile);
							int tileY = streetScene.mapGetY(curTile);
							
							float dist = (float) Math.hypot(Math.abs(tileX-playerX), Math.abs(tileY-playerY));
							if (dist < 70) {
								return true;
							}
						}
					}
				}
			}
			return false;
		}
	}
	
	/**
	 * Animates along the tile list from the current position, with one waypoint per tile. The
	 * duration is the path length in tiles times speed/currentSpeed, so each tile takes as long as
	 * a forced step at the same speed.
	 */
	void goPath(final TMXTile currentTile, final ArrayList<TMXTile> targetsLeft) {
        // Create path
        final PathModifier.Path path = new PathModifier.Path(targetsLeft.size()+1);
        
        path.to(getX(), getY());
        float x;
        float y;
        for (int i = 0; i < targetsLeft.size(); i++) {
        	x = streetScene.mapGetX(targetsLeft.get(i));
        	y = streetScene.mapGetY(targetsLeft.get(i));
        	
        	path.to(x, y);
        }
        modifierPath = new PathModifier(path.getLength() / ResourcesManager.mapTilesize * (speed/currentSpeed), path, null,
                new PathModifier.IPathModifierListener() {
                    @Override
                    public void onPathStarted(final PathModifier pPathModifier, final IEntity pEntity) { }

                    @Override
                    public void onPathWaypointStarted(final PathModifier pPathModifier, final IEntity pEntity, final int pWaypointIndex) {
						// The sprite frame follows the segment that starts now; when |dx| and |dy|
						// are equal, the vertical branch is used.
						float deltaX = path.getCoordinatesX()[pWaypointIndex+1] - path.getCoordinatesX()[pWaypointIndex];
						float deltaY = path.getCoordinatesY()[pWaypointIndex+1] - path.getCoordinatesY()[pWaypointIndex];

						if (Math.abs(deltaX) > Math.abs(deltaY)) {
							if (deltaX > 0) {
								facing = Dir.E;
								car.setCurrentTileIndex(type*4+0);
							}
							if (deltaX < 0) {
								facing = Dir.W;
								car.setCurrentTileIndex(type*4+2);
							}
						} else {
							if (deltaY > 0) {
								facing = Dir.N;
								car.setCurrentTileIndex(type*4+1);
							}
							if (deltaY < 0) {
								facing = Dir.S;
								car.setCurrentTileIndex(type*4+3);
							}
						}
						
						// Releases tiles behind the car as it advances. With targets A, B, C and D
						// the path points are start, A, B, C, D: waypoint 1 (at A) releases the
						// start tile's predecessor, waypoint 2 (at B) the start tile, and waypoint
						// 3 (at C) releases B. Anything still held is released by
						// clearReservedTiles in the next tick.
						if (pWaypointIndex == 1) {
							reservedListMy.remove(getPrevTile(currentTile));
        					shared.reservedList.remove(getPrevTile(currentTile));
						}
						if (pWaypointIndex == 2) {
							reservedListMy.remove(currentTile);
        					shared.reservedList.remove(currentTile);
						}
						if (pWaypointIndex > 2) {
							reservedListMy.remove(targetsLeft.get(pWaypointIndex-2));
        					shared.reservedList.remove(targetsLeft.get(pWaypointIndex-2));
						}
                    }

                    @Override
                    public void onPathWaypointFinished(final PathModifier pPathModifier, final IEntity pEntity, final int pWaypointIndex) { }

                    @Override
                    public void onPathFinished(final PathModifier pPathModifier, final IEntity pEntity) {
                    	modifierPath = null;
                    	
                    	tick();
                    	
                    }
                });
        registerEntityModifier(modifierPath);
    }
	
	/**
	 * Instant version of goPath that jumps straight to the last tile in the list. On the direct
	 * branch the path tiles stay reserved until the next tick's clearReservedTiles; on the
	 * deferred branch they are released explicitly before tick.
	 */
	void goPathInstant(final TMXTile currentTile, final ArrayList<TMXTile> targetsLeft) {
		float x = streetScene.mapGetX(targetsLeft.get(targetsLeft.size()-1));
    	float y = streetScene.mapGetY(targetsLeft.get(targetsLeft.size()-1));
    	
    	this.setX(x);
    	this.setY(y);
        
        // Uses the same count as goForcedInstant: six direct tick calls, then one deferred through
        // a timer.
        if (instantcountdown < 0) {
        	instantcountdown = 5;
        	registerUpdateHandler(new TimerHandler(0.001f, new ITimerCallback() {
        		@Override
        		public void onTimePassed(final TimerHandler pTimerHandler) {
        			Car.this.unregisterUpdateHandler(pTimerHandler);

					reservedListMy.remove(getPrevTile(currentTile));
					shared.reservedList.remove(getPrevTile(currentTile));
					reservedListMy.remove(currentTile);
					shared.reservedList.remove(currentTile);
					reservedListMy.removeAll(targetsLeft);
					shared.reservedList.removeAll(targetsLeft);
					
        			tick();
        		}
        	}));
        } else {
        	instantcountdown--;
        	tick();
        }
	}
		
	/**
	 * Searches for a left turn from an intersection: up to four tiles straight ahead, and from
	 * each of them up to four tiles to the left, until a left-side tile flows in the left
	 * direction and is not an intersection. Returns the straight tiles followed by the sideways
	 * tiles. Returns null if a checked tile is missing, is in the shared list or is driveNo, or if
	 * no match is found.
	 */
	ArrayList<TMXTile> canGoLeft() {
		ArrayList<TMXTile> returnList = new ArrayList<TMXTile>();
		ArrayList<TMXTile> xTiles = new ArrayList<TMXTile>();
		ArrayList<TMXTile> yTiles = new ArrayList<TMXTile>();
		TMXTile targetTile;
		
		// Facing E, left is N (+y); the other branches rotate the same way: W turns to S, N turns
		// to W and S turns to E.
		if (facing == Dir.E) {
			for (int x = 1; x < 5; x++) {
				// The sideways list restarts for each tile ahead while the straight list keeps
				// growing. Example: a match at the second tile ahead, first tile to the left,
				// returns [ahead1, ahead2, left1].
				yTiles.clear();
				xTiles.add(streetScene.tmxLayer.getTMXTileAt(this.getX()+(x*ResourcesManager.mapTilesize), this.getY()));
				
				// These checks read shared.reservedList directly, so tiles this car itself holds
				// also count as taken.
				if (shared.reservedList.contains(xTiles.get(xTiles.size()-1))) {
					return null;
				}
				
				for (int y = 1; y < 5; y++) {
					targetTile = streetScene.tmxLayer.getTMXTileAt(this.getX()+(x*ResourcesManager.mapTilesize), this.getY()+(y*ResourcesManager.mapTilesize));
					yTiles.add(targetTile);
					if (targetTile == null)
						return null;
					if (shared.reservedList.contains(targetTile)) {
						return null;
					}
					if (resourcesManager.tileInfo[targetTile.getTileColumn()][targetTile.getTileRow()].driveNo) {
						return null;
					}
					if (resourcesManager.tileInfo[targetTile.getTileColumn()][targetTile.getTileRow()].driveN && 
							!resourcesManager.tileInfo[targetTile.getTileColumn()][targetTile.getTileRow()].driveI) {
						returnList.addAll(xTiles);
						returnList.addAll(yTiles);
						return returnList;
					}
				}
			}
		}
		
		if (facing == Dir.W) {
			for (int x = -1; x > -5; x--) {
				yTiles.clear();
				xTiles.add(streetScene.tmxLayer.getTMXTileAt(this.getX()+(x*ResourcesManager.mapTilesize), this.getY()));
				
				if (shared.reservedList.contains(xTiles.get(xTiles.size()-1))) {
					return null;
				}
				
				for (int y = -1; y > -5; y--) {
					targetTile = streetScene.tmxLayer.getTMXTileAt(this.getX()+(x*ResourcesManager.mapTilesize), this.getY()+(y*ResourcesManager.mapTilesize));
					yTiles.add(targetTile);
					if (targetTile == null)
						return null;
					if (shared.reservedList.contains(targetTile)) {
						return null;
					}
					if (resourcesManager.tileInfo[targetTile.getTileColumn()][targetTile.getTileRow()].driveNo) {
						return null;
					}
					if (resourcesManager.tileInfo[targetTile.getTileColumn()][targetTile.getTileRow()].driveS && 
							!resourcesManager.tileInfo[targetTile.getTileColumn()][targetTile.getTileRow()].driveI) {
						returnList.addAll(xTiles);
						returnList.addAll(yTiles);
						return returnList;
					}
				}
			}
		}
		
		if (facing == Dir.N) {
			for (int y = 1; y < 5; y++) {
				xTiles.clear();
				yTiles.add(streetScene.tmxLayer.getTMXTileAt(this.getX(), this.getY()+(y*ResourcesManager.mapTilesize)));
				
				if (shared.reservedList.contains(yTiles.get(yTiles.size()-1))) {
					return null;
				}
				
				for (int x = -1; x > -5; x--) {
					targetTile = streetScene.tmxLayer.getTMXTileAt(this.getX()+(x*ResourcesManager.mapTilesize), this.getY()+(y*ResourcesManager.mapTilesize));
					xTiles.add(targetTile);
					if (targetTile == null)
						return null;
					if (shared.reservedList.contains(targetTile)) {
						return null;
					}
					if (resourcesManager.tileInfo[targetTile.getTileColumn()][targetTile.getTileRow()].driveNo) {
						return null;
					}
					if (resourcesManager.tileInfo[targetTile.getTileColumn()][targetTile.getTileRow()].driveW && 
							!resourcesManager.tileInfo[targetTile.getTileColumn()][targetTile.getTileRow()].driveI) {
						returnList.addAll(yTiles);
						returnList.addAll(xTiles);
						return returnList;
					}
				}
			}
		}
		
		if (facing == Dir.S) {
			for (int y = -1; y > -5; y--) {
				xTiles.clear();
				yTiles.add(streetScene.tmxLayer.getTMXTileAt(this.getX(), this.getY()+(y*ResourcesManager.mapTilesize)));
				
				if (shared.reservedList.contains(yTiles.get(yTiles.size()-1))) {
					return null;
				}
				
				for (int x = 1; x < 5; x++) {
					targetTile = streetScene.tmxLayer.getTMXTileAt(this.getX()+(x*ResourcesManager.mapTilesize), this.getY()+(y*ResourcesManager.mapTilesize));
					xTiles.add(targetTile);
					if (targetTile == null)
						return null;
					if (shared.reservedList.contains(targetTile)) {
						return null;
					}
					if (resourcesManager.tileInfo[targetTile.getTileColumn()][targetTile.getTileRow()].driveNo) {
						return null;
					}
					if (resourcesManager.tileInfo[targetTile.getTileColumn()][targetTile.getTileRow()].driveE && 
							!resourcesManager.tileInfo[targetTile.getTileColumn()][targetTile.getTileRow()].driveI) {
						returnList.addAll(yTiles);
						returnList.addAll(xTiles);
						return returnList;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Left turn from a plain road tile. Returns the current tile followed by up to four tiles
	 * stepping straight to the left, ending at the first one that flows left and is not an
	 * intersection. Returns null if a tile is missing, reserved, not road or driveNo, or if none
	 * matches within four tiles.
	 */
	ArrayList<TMXTile> canGoStraightLeft() {
		ArrayList<TMXTile> returnList = new ArrayList<TMXTile>();
		ArrayList<TMXTile> xTiles = new ArrayList<TMXTile>();
		ArrayList<TMXTile> yTiles = new ArrayList<TMXTile>();
		TMXTile targetTile;
		
		if (facing == Dir.E) {
			xTiles.add(streetScene.tmxLayer.getTMXTileAt(this.getX(), this.getY()));
			
				for (int y = 1; y < 5; y++) {
					targetTile = streetScene.tmxLayer.getTMXTileAt(this.getX(), this.getY()+(y*ResourcesManager.mapTilesize));
					if (targetTile == null)
						return null;
					if (shared.reservedList.contains(targetTile)) {
						return null;
					}
					
					yTiles.add(targetTile);
					
					if (!resourcesManager.tileInfo[targetTile.getTileColumn()][targetTile.getTileRow()].road)
						return null;
					if (resourcesManager.tileInfo[targetTile.getTileColumn()][targetTile.getTileRow()].driveNo)
						return null;
					
					if (resourcesManager.tileInfo[targetTile.getTileColumn()][targetTile.getTileRow()].driveN && 
							!resourcesManager.tileInfo[targetTile.getTileColumn()][targetTile.getTileRow()].driveI) {
						returnList.addAll(xTiles);
						returnList.addAll(yTiles);
						return returnList;
					}
				}
		}
		
		if (facing == Dir.W) {
			xTiles.add(streetScene.tmxLayer.getTMXTileAt(this.getX(), this.getY()));
			
				for (int y = -1; y > -5; y--) {
					targetTile = streetScene.tmxLayer.getTMXTileAt(this.getX(), this.getY()+(y*ResourcesManager.mapTilesize));
					if (targetTile == null)
						return null;
					if (shared.reservedList.contains(targetTile)) {
						return null;
					}
					yTiles.add(targetTile);
					
					if (!resourcesManager.tileInfo[targetTile.getTileColumn()][targetTile.getTileRow()].road)
						return null;
					if (resourcesManager.tileInfo[targetTile.getTileColumn()][targetTile.getTileRow()].driveNo)
						return null;
					
					if (resourcesManager.tileInfo[targetTile.getTileColumn()][targetTile.getTileRow()].driveS && 
							!resourcesManager.tileInfo[targetTile.getTileColumn()][targetTile.getTileRow()].driveI) {
						returnList.addAll(xTiles);
						returnList.addAll(yTiles);
						return returnList;
					}
				}
		}
		
		if (facing == Dir.N) {
			yTiles.add(streetScene.tmxLayer.getTMXTileAt(this.getX(), this.getY()));
			
				for (int x = -1; x > -5; x--) {
					targetTile = streetScene.tmxLayer.getTMXTileAt(this.getX()+(x*ResourcesManager.mapTilesize), this.getY());
					if (targetTile == null)
						return null;
					if (shared.reservedList.contains(targetTile)) {
						return null;
					}
					xTiles.add(targetTile);
					
					if (!resourcesManager.tileInfo[targetTile.getTileColumn()][targetTile.getTileRow()].road)
						return null;
					if (resourcesManager.tileInfo[targetTile.getTileColumn()][targetTile.getTileRow()].driveNo)
						return null;
					
					if (resourcesManager.tileInfo[targetTile.getTileColumn()][targetTile.getTileRow()].driveW && 
							!resourcesManager.tileInfo[targetTile.getTileColumn()][targetTile.getTileRow()].driveI) {
						returnList.addAll(yTiles);
						returnList.addAll(xTiles);
						return returnList;
					}
				}
		}
		
		if (facing == Dir.S) {
			yTiles.add(streetScene.tmxLayer.getTMXTileAt(this.getX(), this.getY()));
			
				for (int x = 1; x < 5; x++) {
					targetTile = streetScene.tmxLayer.getTMXTileAt(this.getX()+(x*ResourcesManager.mapTilesize), this.getY());
					if (targetTile == null)
						return null;
					if (shared.reservedList.contains(targetTile)) {
						return null;
					}
					
					xTiles.add(targetTile);
					
					if (!resourcesManager.tileInfo[targetTile.getTileColumn()][targetTile.getTileRow()].road)
						return null;
					if (resourcesManager.tileInfo[targetTile.getTileColumn()][targetTile.getTileRow()].driveNo)
						return null;
					
					if (resourcesManager.tileInfo[targetTile.getTileColumn()][targetTile.getTileRow()].driveE && 
							!resourcesManager.tileInfo[targetTile.getTileColumn()][targetTile.getTileRow()].driveI) {
						returnList.addAll(yTiles);
						returnList.addAll(xTiles);
						return returnList;
					}
				}
		}
		return null;
	}
	
	/**
	 * True only when the single tile to the right exists, is not reserved or driveNo, and flows to
	 * the right. For example, facing E it checks the tile at -y for driveS.
	 */
	boolean canGoRight() {
		boolean result = false;
		TMXTile targetTile;
		
		if (facing == Dir.E) {
			targetTile = streetScene.tmxLayer.getTMXTileAt(this.getX(), this.getY()-ResourcesManager.mapTilesize);

			if (targetTile == null)
				return result;
			if (shared.reservedList.contains(targetTile)) {
				return result;
			}
			if (resourcesManager.tileInfo[targetTile.getTileColumn()][targetTile.getTileRow()].driveNo) {
				return result;
			}
			if (resourcesManager.tileInfo[targetTile.getTileColumn()][targetTile.getTileRow()].driveS) {
				return true;
			}
		}
		
		if (facing == Dir.W) {
			targetTile = streetScene.tmxLayer.getTMXTileAt(this.getX(), this.getY()+ResourcesManager.mapTilesize);
			if (targetTile == null)
				return result;
			if (shared.reservedList.contains(targetTile)) {
				return result;
			}
			if (resourcesManager.tileInfo[targetTile.getTileColumn()][targetTile.getTileRow()].driveNo) {
				return result;
			}
			if (resourcesManager.tileInfo[targetTile.getTileColumn()][targetTile.getTileRow()].driveN) {
				return true;
			}
		}
		if (facing == Dir.N) {
			targetTile = streetScene.tmxLayer.getTMXTileAt(this.getX()+ResourcesManager.mapTilesize, this.getY());
			if (targetTile == null)
				return result;
			if (shared.reservedList.contains(targetTile)) {
				return result;
			}
			if (resourcesManager.tileInfo[targetTile.getTileColumn()][targetTile.getTileRow()].driveNo) {
				return result;
			}
			if (resourcesManager.tileInfo[targetTile.getTileColumn()][targetTile.getTileRow()].driveE) {
				return true;
			}
		}
		
		if (facing == Dir.S) {
			targetTile = streetScene.tmxLayer.getTMXTileAt(this.getX()-ResourcesManager.mapTilesize, this.getY());
			if (targetTile == null)
				return result;
			if (shared.reservedList.contains(targetTile))
				return result;
			if (resourcesManager.tileInfo[targetTile.getTileColumn()][targetTile.getTileRow()].driveNo)
				return result;
			if (resourcesManager.tileInfo[targetTile.getTileColumn()][targetTile.getTileRow()].driveW)
				return true;
		}
		return result;
	}
	
	/**
	 * Collects up to four tiles straight ahead and returns them once a tile flows in the facing
	 * direction and is not an intersection. Returns null on a driveNo or reserved tile, or if no
	 * such tile is found.
	 */
	ArrayList<TMXTile> CanGoStraight() {
	    ArrayList<TMXTile> returnList = new ArrayList<TMXTile>();
	    TMXTile iTile;
	    
		if (facing == Dir.E) {
			for (int x = 1; x < 5; x++) {
				
				iTile = streetScene.tmxLayer.getTMXTileAt(this.getX()+(x*ResourcesManager.mapTilesize), this.getY());
				
				returnList.add(iTile);
			      
				if (resourcesManager.tileInfo[iTile.getTileColumn()][iTile.getTileRow()].driveNo)
					return null;
			      
				if (shared.reservedList.contains(iTile))
					return null;

			    if (resourcesManager.tileInfo[iTile.getTileColumn()][iTile.getTileRow()].driveE && 
			    		!resourcesManager.tileInfo[iTile.getTileColumn()][iTile.getTileRow()].driveI) {
			    	return returnList;
			    }
			}
		}
	    
		if (facing == Dir.W) {
			for (int x = -1; x > -5; x--) {
				
				returnList.add(streetScene.tmxLayer.getTMXTileAt(this.getX()+(x*ResourcesManager.mapTilesize), this.getY()));
			      
				if (resourcesManager.tileInfo[returnList.get(returnList.size()-1).getTileColumn()][returnList.get(returnList.size()-1).getTileRow()].driveNo)
					return null;
			      
				if (shared.reservedList.contains(returnList.get(returnList.size()-1)))
					return null;

			    if (resourcesManager.tileInfo[returnList.get(returnList.size()-1).getTileColumn()][returnList.get(returnList.size()-1).getTileRow()].driveW && 
			    		!resourcesManager.tileInfo[returnList.get(returnList.size()-1).getTileColumn()][returnList.get(returnList.size()-1).getTileRow()].driveI) {
			    	return returnList;
			    }
			}
		}
	    
		if (facing == Dir.N) {
			for (int y = 1; y < 5; y++) {
				
				returnList.add(streetScene.tmxLayer.getTMXTileAt(this.getX(), this.getY()+(y*ResourcesManager.mapTilesize)));
			      
				if (resourcesManager.tileInfo[returnList.get(returnList.size()-1).getTileColumn()][returnList.get(returnList.size()-1).getTileRow()].driveNo)
					return null;
			      
				if (shared.reservedList.contains(returnList.get(returnList.size()-1)))
					return null;

			    if (resourcesManager.tileInfo[returnList.get(returnList.size()-1).getTileColumn()][returnList.get(returnList.size()-1).getTileRow()].driveN && 
			    		!resourcesManager.tileInfo[returnList.get(returnList.size()-1).getTileColumn()][returnList.get(returnList.size()-1).getTileRow()].driveI) {
			    	return returnList;
			    }
			}
		}
	    
		if (facing == Dir.S) {
			for (int y = -1; y > -5; y--) {
				
				returnList.add(streetScene.tmxLayer.getTMXTileAt(this.getX(), this.getY()+(y*ResourcesManager.mapTilesize)));
			      
				if (resourcesManager.tileInfo[returnList.get(returnList.size()-1).getTileColumn()][returnList.get(returnList.size()-1).getTileRow()].driveNo)
					return null;
			      
				if (shared.reservedList.contains(returnList.get(returnList.size()-1)))
					return null;

			    if (resourcesManager.tileInfo[returnList.get(returnList.size()-1).getTileColumn()][returnList.get(returnList.size()-1).getTileRow()].driveS && 
			    		!resourcesManager.tileInfo[returnList.get(returnList.size()-1).getTileColumn()][returnList.get(returnList.size()-1).getTileRow()].driveI) {
			    	return returnList;
			    }
			}
		}
	    return null;
	  }
	
	
	  /**
	   * Static holder, so one reservation list is shared by all cars; recreate does not reset it.
	   */
	  static class shared {
	      static ArrayList<TMXTile> reservedList = new ArrayList<TMXTile>();
	  }
	  
	  // Z index is based on the tile row
	  public void updateZ() {
			TMXTile currentTile = streetScene.tmxLayer.getTMXTileAt(this.getX() , this.getY());
		  	int currentTileY = currentTile.getTileRow();
		  	// Example: row 7 gives a z index of 71, so a car on a higher row number gets a larger
		  	// z index.
		  	this.setZIndex(currentTileY*10+1);
		}
}
