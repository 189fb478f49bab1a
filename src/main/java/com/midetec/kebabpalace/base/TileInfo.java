package com.midetec.kebabpalace.base;

import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.tmx.TMXTile;

/**
 * Per-tile map state: layers, blocking and vehicle access per side, and driving flags.
 */
public class TileInfo 
{
	public TMXTile layer1;
	public TMXTile layer2;
	public int loot;													// ID
	public int ontopDepth;
	public boolean solid;
	public boolean solidN;
	public boolean solidS;
	public boolean solidE;
	public boolean solidW;
	
	public boolean acc;		//vehicle access
	public boolean accN;
	public boolean accS;
	public boolean accE;
	public boolean accW;
	
	public boolean road;
	
	public boolean trashable;				//Can you throw trash here
	public boolean locked;
	public boolean driveI;
	public boolean driveN;
	public boolean driveS;
	public boolean driveE;	
	public boolean driveW;
	public boolean driveCrossing=false;	//for crossing lights.
	public boolean driveNo ;				//No outgoing cars from this tile (Except from other crossing tiles)
	
	public int sign;
	public int originalId;
	public Sprite layer3;
	
	/**
	 * Only solid is set here; every other field keeps its Java default of false, 0 or null.
	 */
	public TileInfo() 
	{
		solid = false;
	}	
}
