/*
 * Moves a tile-locked player sprite across a TMX street map from a two-axis input and picks its
 * sprite frames. signal reduces the input to one of eight directions or NONE. move runs solidCheck
 * to turn blocked diagonals into straight steps, then starts a PathModifier to the neighbouring
 * tile; the path's listener sets walking and facing and starts the walk loop. The fields walking,
 * facing and anim are shared by move, that listener and gotHitByCar, and facingTile2 and
 * canAccsesTile read facing to inspect the tile ahead. In this code north is one tile size higher
 * in y and one row lower.
 */
package com.midetec.kebabpalace.object;

import com.midetec.kebabpalace.manager.ResourcesManager;
import com.midetec.kebabpalace.scene.StreetScene;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.tmx.TMXTile;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Player extends AnimatedSprite {

	/**
	 * True from the start of a step's path until it finishes; move lets a step in a new direction
	 * begin only while this is false.
	 */
	public boolean walking = false;
	boolean alternator = false;
	ResourcesManager resourcesManager = ResourcesManager.getInstance();
	/**
	 * Direction whose walk loop is running, or NONE once stopped; it is compared so that a loop is
	 * not restarted on every step in the same direction.
	 */
	Compass anim;
	/**
	 * Last direction taken or turned to. Idle turns store only NORTH, EAST, SOUTH or WEST, but a
	 * diagonal step stores its diagonal when its path starts.
	 */
	Compass facing;
	/**
	 * Path of the step in progress; it is unregistered before each new one so that only one path
	 * moves the sprite.
	 */
	PathModifier modifierPath;
	StreetScene streetScene;
	/**
	 * Travel speed in scene units per second. As speed/50 in integer division, it also sets how
	 * close to a tile point a new step may start.
	 */
	int speed;
	/**
	 * Milliseconds per walk-animation frame.
	 */
	long fspeed;
	/**
	 * Six equal frame durations, one for each frame of a six-frame walk loop.
	 */
	long[] ANIM_SPEED_7;
	long[] ANIM_SPEED_8;
	PathModifier.Path path;
	
	public Player(float pX, float pY, VertexBufferObjectManager vbo, Camera camera, StreetScene sc) {
		super(pX, pY, ResourcesManager.getInstance().mPlayerTextureRegion, vbo);
		// The camera follows the sprite from construction on.
		camera.setChaseEntity(this);
		// The anchor sits a fifth of the way up the sprite, so getX/getY, and every tile lookup
		// based on them, use that low point.
		this.setAnchorCenter(0.5f, 0.2f);
		anim = Compass.NONE;
		facing = Compass.SOUTH;
		modifierPath = null;
		streetScene = sc;

		// With unlock 11 held, the player walks at 300 and changes frames every 100 ms; otherwise
		// it walks at 200 with 120 ms frames.
		if(resourcesManager.dbm.haveUnlocked(11)) {
			speed = 300;
			fspeed = 100;
		} else {
			speed = 200;
			fspeed = 120;
		}
		
		ANIM_SPEED_7 = new long[]{ fspeed, fspeed, fspeed, fspeed, fspeed, fspeed };
		ANIM_SPEED_8 = new long[]{ fspeed, fspeed, fspeed, fspeed, fspeed, fspeed, fspeed };
		
	}
	
	/**
	 * Returns the tile under the anchor: index 1 reads tmxLayer, and any other index reads
	 * tmxLayer2.
	 */
	public TMXTile onTile(int layerIndex) {
		if(layerIndex==1) {
			return streetScene.tmxLayer.getTMXTileAt(this.getX(), this.getY());
		} else {
			return streetScene.tmxLayer2.getTMXTileAt(this.getX(), this.getY());
		}
	}
	
	/**
	 * Picks the faced tile on the second layer. If tileInfo for the current tile marks the faced
	 * side solid, the current tile itself is returned. Otherwise the neighbour one tile size away
	 * is returned, with SOUTH at lower y and NORTH at higher y. Any facing other than the four
	 * cardinals leaves the result null.
	 */
	public TMXTile facingTile2() {
		// The lookup point is the sprite's local (0,0) converted to scene coordinates, not the
		// anchor.
		float[] playerFootCordinates = convertLocalCoordinatesToSceneCoordinates(0, 0);
	    TMXTile facingTile = null;
	    TMXTile onTile2 = onTile(2);
	    if( (facing == Compass.SOUTH && resourcesManager.tileInfo[onTile2.getTileColumn()][onTile2.getTileRow()].solidS) ||
	        (facing == Compass.NORTH && resourcesManager.tileInfo[onTile2.getTileColumn()][onTile2.getTileRow()].solidN) ||
	        (facing == Compass.EAST && resourcesManager.tileInfo[onTile2.getTileColumn()][onTile2.getTileRow()].solidE) ||
	        (facing == Compass.WEST && resourcesManager.tileInfo[onTile2.getTileColumn()][onTile2.getTileRow()].solidW) )
	        return onTile2;
	    else {
	        if (facing == Compass.SOUTH)
	            facingTile = streetScene.tmxLayer2.getTMXTileAt(playerFootCordinates[0], playerFootCordinates[1] - ResourcesManager.mapTilesize);
	        else if (facing == Compass.EAST)
	            facingTile = streetScene.tmxLayer2.getTMXTileAt(playerFootCordinates[0] + ResourcesManager.mapTilesize, playerFootCordinates[1]);
	        else if (facing == Compass.NORTH)
	            facingTile = streetScene.tmxLayer2.getTMXTileAt(playerFootCordinates[0], playerFootCordinates[1] + ResourcesManager.mapTilesize);
	        else if (facing == Compass.WEST)
	            facingTile = streetScene.tmxLayer2.getTMXTileAt(playerFootCordinates[0] - ResourcesManager.mapTilesize, playerFootCordinates[1]);
	    }
	    return facingTile;
	}
	
	/**
	 * True when the tile's acc flag is false, or when the flag for the side facing the player is
	 * set: accN while facing SOUTH, accE while facing WEST, accW while facing EAST, accS while
	 * facing NORTH. For example, a tile with acc true and only accN set gives true only to a
	 * player facing south.
	 */
	public boolean canAccsesTile(TMXTile tile) {
		if(resourcesManager.tileInfo[tile.getTileColumn()][tile.getTileRow()].acc==false ||
			(resourcesManager.tileInfo[tile.getTileColumn()][tile.getTileRow()].accN==true && facing==Compass.SOUTH) ||
			(resourcesManager.tileInfo[tile.getTileColumn()][tile.getTileRow()].accE==true && facing==Compass.WEST) ||
			(resourcesManager.tileInfo[tile.getTileColumn()][tile.getTileRow()].accW==true && facing==Compass.EAST) ||
			(resourcesManager.tileInfo[tile.getTileColumn()][tile.getTileRow()].accS==true && facing==Compass.NORTH))
				return true;
		return false;
	}
	
	/**
	 * Maps a two-axis input, with positive x east and positive y north, to exactly one move call.
	 */
	public void signal(float pValueX, float pValueY) {
		
		boolean diag = false;
		
		// Both axes beyond 0.5 in magnitude make a diagonal, and exactly one of the four checks
		// below then matches; for example (0.6, -0.7) moves SOUTHEAST.
		if ((pValueX > 0.5 && pValueY > 0.5) || (pValueX < -0.5 && pValueY < -0.5) || (pValueX > 0.5 && pValueY < -0.5) || (pValueX < -0.5 && pValueY > 0.5)) {
		    
			diag = true;
			
			if(pValueX > 0.5 && pValueY > 0.5) {
				move(Compass.NORTHEAST);
			}
			
			if(pValueX > 0.5 && pValueY < -0.5) {
				move(Compass.SOUTHEAST);
			}
			
			if(pValueX < -0.5 && pValueY > 0.5) {
				move(Compass.NORTHWEST);
			}
			
			if(pValueX < -0.5 && pValueY < -0.5) {
				move(Compass.SOUTHWEST);
			}

		}
		
		// Otherwise the larger axis picks a straight direction if it exceeds 0.2, and the other
		// axis is zeroed; equal magnitudes favour y. For example, (0.7, 0.3) becomes (1, 0) and
		// moves EAST, while (0.15, -0.1) becomes (0, 0) and moves NONE.
		if(diag == false) {
		
			if(Math.max(Math.abs(pValueX), Math.abs(pValueY)) > 0.2) {
				if(Math.abs(pValueX) > Math.abs(pValueY)) {
					if(pValueX > 0.2f)
						pValueX = 1;
					if(pValueX < -0.2f)
						pValueX = -1;
					pValueY = 0;
				} else {
					if(pValueY > 0.2f)
						pValueY = 1;
					if(pValueY < -0.2f)
						pValueY = -1;
					pValueX = 0;
				}
			} else {
				pValueX = 0;
				pValueY = 0;
			}
			
			// Only 1, -1 or 0 remain here, so the casts lose nothing and at most one of xvel and
			// yvel is nonzero.
			int xvel = (int)pValueX;
			int yvel = (int)pValueY;
		
			if(yvel < 0)
				move(Compass.SOUTH);
			else if(xvel > 0)
				move(Compass.EAST);
			else if(yvel > 0)
				move(Compass.NORTH);
			else if(xvel < 0)
				move(Compass.WEST);
			else
				move(Compass.NONE);
		
		}
		
	}
	
	// Turns a diagonal step into a straight one (or NONE) when walls block the diagonal
	private Compass solidCheck(TMXTile currentTile, Compass dir) {
		
		// Each diagonal first tests its two straight neighbours with mapIsSolidFrom(neighbour,
		// current tile). If both are solid the step is cancelled; if one is solid, the other
		// straight component is kept. If both are open, the corner tile is tested from each of
		// those neighbours, and a solid result from either gives the vertical component. Straight
		// directions and NONE fall through unchanged.
		switch (dir) {
			case NORTHWEST:
				boolean west = false;
				boolean north = false;
				
				if(streetScene.mapIsSolidFrom(currentTile.getTileColumn()-1, currentTile.getTileRow(), currentTile.getTileColumn(), currentTile.getTileRow())) {
					west = true;
				}
				
				if(streetScene.mapIsSolidFrom(currentTile.getTileColumn(), currentTile.getTileRow()-1, currentTile.getTileColumn(), currentTile.getTileRow())) {
					north = true;
				}
				
				if(west && north) {
					dir = Compass.NONE;
				} else if(west) {
					dir = Compass.NORTH;
				} else if(north) {
					dir = Compass.WEST;
				} else {
					
					// Example: moving NORTHWEST from column 5, row 8 with both sides open, a wall
					// between (4,7) and (4,8), or between (4,7) and (5,7), turns the step into
					// NORTH.
					if(streetScene.mapIsSolidFrom(currentTile.getTileColumn()-1, currentTile.getTileRow()-1, currentTile.getTileColumn()-1, currentTile.getTileRow())) {
						dir = Compass.NORTH;
					} else {
						if(streetScene.mapIsSolidFrom(currentTile.getTileColumn()-1, currentTile.getTileRow()-1, currentTile.getTileColumn(), currentTile.getTileRow()-1)) {
							dir = Compass.NORTH;
						}
					}
					
				}
				break;
			case NORTHEAST:
				boolean east = false;
				boolean north2 = false;
				
				if(streetScene.mapIsSolidFrom(currentTile.getTileColumn()+1, currentTile.getTileRow(), currentTile.getTileColumn(), currentTile.getTileRow())) {
					east = true;
				}
				
				if(streetScene.mapIsSolidFrom(currentTile.getTileColumn(), currentTile.getTileRow()-1, currentTile.getTileColumn(), currentTile.getTileRow())) {
					north2 = true;
				}
				
				if(east && north2) {
					dir = Compass.NONE;
				} else if(east) {
					dir = Compass.NORTH;
				} else if(north2) {
					dir = Compass.EAST;
				} else {
					
					if(streetScene.mapIsSolidFrom(currentTile.getTileColumn()+1, currentTile.getTileRow()-1, currentTile.getTileColumn(), currentTile.getTileRow()-1)) {
						dir = Compass.NORTH;
					} else {
						if(streetScene.mapIsSolidFrom(currentTile.getTileColumn()+1, currentTile.getTileRow()-1, currentTile.getTileColumn()+1, currentTile.getTileRow())) {
							dir = Compass.NORTH;
						}
					}
					
				}
				break;
			case SOUTHWEST:
				boolean south = false;
				boolean west2 = false;
				
				if(streetScene.mapIsSolidFrom(currentTile.getTileColumn(), currentTile.getTileRow()+1, currentTile.getTileColumn(), currentTile.getTileRow())) {
					south = true;
				}
				
				if(streetScene.mapIsSolidFrom(currentTile.getTileColumn()-1, currentTile.getTileRow(), currentTile.getTileColumn(), currentTile.getTileRow())) {
					west2 = true;
				}
				
				if(west2 && south) {
					dir = Compass.NONE;
				} else if(west2) {
					dir = Compass.SOUTH;
				} else if(south) {
					dir = Compass.WEST;
				} else {
					
					if(streetScene.mapIsSolidFrom(currentTile.getTileColumn()-1, currentTile.getTileRow()+1, currentTile.getTileColumn()-1, currentTile.getTileRow())) {
						dir = Compass.SOUTH;
					} else {
						if(streetScene.mapIsSolidFrom(currentTile.getTileColumn()-1, currentTile.getTileRow()+1, currentTile.getTileColumn(), currentTile.getTileRow()+1)) {
							dir = Compass.SOUTH;
						}
					}
					
				}
				break;
			case SOUTHEAST:
				boolean south2 = false;
				boolean east2 = false;
				
				if(streetScene.mapIsSolidFrom(currentTile.getTileColumn(), currentTile.getTileRow()+1, currentTile.getTileColumn(), currentTile.getTileRow())) {
					south2 = true;
				}
				
				if(streetScene.mapIsSolidFrom(currentTile.getTileColumn()+1, currentTile.getTileRow(), currentTile.getTileColumn(), currentTile.getTileRow())) {
					east2 = true;
				}
				
				if(south2 && east2) {
					dir = Compass.NONE;
				} else if(south2) {
					dir = Compass.EAST;
				} else if(east2) {
					dir = Compass.SOUTH;
				} else {
					
					if(streetScene.mapIsSolidFrom(currentTile.getTileColumn()+1, currentTile.getTileRow()+1, currentTile.getTileColumn()+1, currentTile.getTileRow())) {
						dir = Compass.SOUTH;
					} else {
						if(streetScene.mapIsSolidFrom(currentTile.getTileColumn()+1, currentTile.getTileRow()+1, currentTile.getTileColumn(), currentTile.getTileRow()+1)) {
							dir = Compass.SOUTH;
						}
					}
					
				}
				break;
			default:
					
		}
		
		return dir;
		
	}
	
	private void move(final Compass directionInput) {
		
		// Tiles are looked up on tmxLayer here, unlike facingTile2, which uses tmxLayer2.
		TMXTile currentTile = streetScene.tmxLayer.getTMXTileAt(this.getX(), this.getY());
		TMXTile targetTile = null;
		
		final Compass direction = solidCheck(currentTile, directionInput);
		
		// A straight step needs the edge to its neighbour to be open. Diagonals were already
		// vetted by solidCheck and are taken as they are. A null targetTile, as with NONE or a
		// blocked edge, means no step.
		switch (direction) {
			case NORTH:
				if(!streetScene.mapIsSolidFrom(currentTile.getTileColumn(), currentTile.getTileRow()-1, currentTile.getTileColumn(), currentTile.getTileRow())) {
					targetTile = streetScene.tmxLayer.getTMXTileAt(streetScene.mapGetX(currentTile), streetScene.mapGetY(currentTile)+ResourcesManager.mapTilesize);
				}
				break;
			case NORTHWEST:
				targetTile = streetScene.tmxLayer.getTMXTileAt(streetScene.mapGetX(currentTile)-ResourcesManager.mapTilesize, streetScene.mapGetY(currentTile)+ResourcesManager.mapTilesize);
				break;
			case NORTHEAST:
				targetTile = streetScene.tmxLayer.getTMXTileAt(streetScene.mapGetX(currentTile)+ResourcesManager.mapTilesize, streetScene.mapGetY(currentTile)+ResourcesManager.mapTilesize);
				break;
			case EAST:
				if(!streetScene.mapIsSolidFrom(currentTile.getTileColumn()+1, currentTile.getTileRow(), currentTile.getTileColumn(), currentTile.getTileRow())) {
					targetTile = streetScene.tmxLayer.getTMXTileAt(streetScene.mapGetX(currentTile)+ResourcesManager.mapTilesize, streetScene.mapGetY(currentTile));
				}
				break;
			case WEST:
				if(!streetScene.mapIsSolidFrom(currentTile.getTileColumn()-1, currentTile.getTileRow(), currentTile.getTileColumn(), currentTile.getTileRow())) {
					targetTile = streetScene.tmxLayer.getTMXTileAt(streetScene.mapGetX(currentTile)-ResourcesManager.mapTilesize, streetScene.mapGetY(currentTile));
				}
				break;
			case SOUTH:
				if(!streetScene.mapIsSolidFrom(currentTile.getTileColumn(), currentTile.getTileRow()+1, currentTile.getTileColumn(), currentTile.getTileRow())) {
					targetTile = streetScene.tmxLayer.getTMXTileAt(streetScene.mapGetX(currentTile), streetScene.mapGetY(currentTile)-ResourcesManager.mapTilesize);
				}
				break;
			case SOUTHWEST:
				targetTile = streetScene.tmxLayer.getTMXTileAt(streetScene.mapGetX(currentTile)-ResourcesManager.mapTilesize, streetScene.mapGetY(currentTile)-ResourcesManager.mapTilesize);
				break;
			case SOUTHEAST:
				targetTile = streetScene.tmxLayer.getTMXTileAt(streetScene.mapGetX(currentTile)+ResourcesManager.mapTilesize, streetScene.mapGetY(currentTile)-ResourcesManager.mapTilesize);
				break;
			default:
				break;
		}
		
		// Distance from the anchor to the current tile's point; 0 means the sprite rests exactly
		// on it.
		double dist = Math.hypot(streetScene.mapGetX(currentTile) - this.getX(), streetScene.mapGetY(currentTile) - this.getY());
		
		// Turning within 10 units of a tile point while walking cancels the path and slides the
		// sprite onto the point over 0.05 s, so the new direction starts from the tile point.
		if(dist!=0 && dist<10 && walking && facing!=direction) {
			this.unregisterEntityModifier(modifierPath);
			walking = false;
			this.registerEntityModifier(new MoveModifier(0.05f, this.getX(), this.getY(), streetScene.mapGetX(currentTile), streetScene.mapGetY(currentTile)));
		}
		
		// Resting on a tile point with nowhere to go shows the idle frame for the direction and
		// stops any loop. Idle frames are 0 for north, 7 for east, 14 for south and 21 for west.
		// Diagonals use the east or west frame and set facing to that cardinal, while NONE keeps
		// the current facing.
		if(dist==0 && targetTile==null) {
			
			switch (direction) {
				case NORTH:
					this.setCurrentTileIndex(0);
					facing = Compass.NORTH;
					break;
				case NORTHWEST:
					this.setCurrentTileIndex(21);
					facing = Compass.WEST;
					break;
				case NORTHEAST:
					this.setCurrentTileIndex(7);
					facing = Compass.EAST;
					break;
				case EAST:
					this.setCurrentTileIndex(7);
					facing = Compass.EAST;
					break;
				case WEST:
					this.setCurrentTileIndex(21);
					facing = Compass.WEST;
					break;
				case SOUTH:
					this.setCurrentTileIndex(14);
					facing = Compass.SOUTH;
					break;
				case SOUTHWEST:
					this.setCurrentTileIndex(21);
					facing = Compass.WEST;
					break;
				case SOUTHEAST:
					this.setCurrentTileIndex(7);
					facing = Compass.EAST;
					break;
				case NONE:
					if(facing == Compass.SOUTH || facing == Compass.SOUTHWEST) {
						this.setCurrentTileIndex(14);
					}
					if(facing == Compass.EAST || facing == Compass.SOUTHEAST) {
						this.setCurrentTileIndex(7);
					}
					if(facing == Compass.NORTH || facing == Compass.NORTHEAST) {
						this.setCurrentTileIndex(0);
					}
					if(facing == Compass.WEST || facing == Compass.NORTHWEST) {
						this.setCurrentTileIndex(21);
					}
					break;
				default:
					break;
			}
			
			// Clearing anim lets the next step restart its walk loop, even in the same direction.
			anim = Compass.NONE;
			
			this.stopAnimation();
			
		}

		// A new step starts when the sprite is idle, or while it keeps walking in the same
		// direction.
		if(!walking || facing==direction) {
			if(targetTile != null) {
				// speed/50 is integer division, giving 4 at speed 200 and 6 at 300. A step may
				// begin only within that distance of the current tile point, which lets a
				// continued walk chain the next tile just before arrival.
				if(dist < speed/50) {
					// The two-point path starts from the present position, not the tile point, so
					// a chained step carries on without a jump. Its duration is length divided by
					// speed, so a 32-unit step at speed 200 lasts 0.16 s.
					path = new PathModifier.Path(2).to(getX(), getY()).to(streetScene.mapGetX(targetTile), streetScene.mapGetY(targetTile));
					this.unregisterEntityModifier(modifierPath);
					this.registerEntityModifier(modifierPath = new PathModifier(path.getLength() / speed, path, null, new PathModifier.IPathModifierListener() {

						@Override
						public void onPathStarted(PathModifier pathModifier, IEntity entity) {
							// walking and facing change only once the path actually starts, and
							// the facing==direction checks in move depend on that.
							walking = true;
							facing = direction;
						}

						@Override
						public void onPathWaypointStarted(PathModifier pathModifier, IEntity entity, int waypointIndex) {
							
							// Walk loops use frames 1–6 for north, 8–13 for east, 15–20 for south
							// and 22–27 for west, with diagonals borrowing east or west. A loop
							// restarts only when anim names a different direction, so chained
							// steps in one direction keep one continuous loop.
							switch (facing) {
								case NORTH:
									if(anim != Compass.NORTH) {
										animate(ANIM_SPEED_7,1,6,true);
									}
									anim = Compass.NORTH;
									break;
								case NORTHWEST:
									if(anim != Compass.NORTHWEST) {
										animate(ANIM_SPEED_7,22,27,true);
									}
									anim = Compass.NORTHWEST;
									break;
								case NORTHEAST:
									if(anim != Compass.NORTHEAST) {
										animate(ANIM_SPEED_7,8,13,true);
									}
									anim = Compass.NORTHEAST;
									break;
								case EAST:
									if(anim != Compass.EAST) {
										animate(ANIM_SPEED_7,8,13,true);
									}
									anim = Compass.EAST;
									break;
								case WEST:
									if(anim != Compass.WEST) {
										animate(ANIM_SPEED_7,22,27,true);
									}
									anim = Compass.WEST;
									break;
								case SOUTH:
									if(anim != Compass.SOUTH) {
										animate(ANIM_SPEED_7,15,20,true);
									}
									anim = Compass.SOUTH;
									break;
								case SOUTHWEST:
									if(anim != Compass.SOUTHWEST) {
										animate(ANIM_SPEED_7,22,27,true);
									}
									anim = Compass.SOUTHWEST;
									break;
								case SOUTHEAST:
									if(anim != Compass.SOUTHEAST) {
										animate(ANIM_SPEED_7,8,13,true);
									}
									anim = Compass.SOUTHEAST;
									break;
								default:
									break;
							}
							
						}

						@Override
						public void onPathWaypointFinished(PathModifier pathModifier, IEntity entity, int waypointIndex) {

						}

						@Override
						public void onPathFinished(PathModifier pathModifier, IEntity entity) {
							// Marks the step as done so that move accepts a turn again.
							walking = false;
						}
					}));
				}
			}
		}
	}
	
	/**
	 * Drops any path or snap modifier and shows the south-facing idle frame where the sprite
	 * stands. walking and anim are reset here so that the next input starts a fresh step and loop.
	 */
	public void gotHitByCar() {
		this.stopAnimation();
		this.clearEntityModifiers();
		walking = false;
		this.setCurrentTileIndex(14);
		anim = Compass.NONE;
		facing = Compass.SOUTH;
	}
	
	/**
	 * Eight directions, plus NONE for no input or no step.
	 */
	public enum Compass {
		NORTH, NORTHWEST, NORTHEAST, EAST, WEST, SOUTH, SOUTHWEST, SOUTHEAST, NONE;
	};
	
}
