/*
 * Runs the outdoor street map: it attaches the two map layers from the resource manager, restores
 * persisted trash and emptied cans after ageing them by elapsed real time, and builds the
 * joystick, HUD, player and three cars. A repeating 0.1 s handler depth-sorts the player by tile
 * row, picks the action-button icon from the tile the player faces, remembers the last non-road
 * tile, and sends the player back to it when a car comes within 60 px on a road. The action button
 * starts looting: a timer draws random items or spills trash, then stores the counts. Stepping
 * onto a door tile with the joystick loads the matching indoor scene.
 */
package com.midetec.kebabpalace.scene;

import android.opengl.GLES20;

import com.midetec.kebabpalace.base.BaseScene;
import com.midetec.kebabpalace.manager.ResourcesManager;
import com.midetec.kebabpalace.manager.SceneManager;
import com.midetec.kebabpalace.manager.XMLManager;
import com.midetec.kebabpalace.object.Backpackmenu;
import com.midetec.kebabpalace.object.Car;
import com.midetec.kebabpalace.object.Dialog;
import com.midetec.kebabpalace.object.Menu;
import com.midetec.kebabpalace.object.Player;
import com.midetec.kebabpalace.object.Trash;
import com.midetec.kebabpalace.object.Travelmenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.camera.hud.controls.AnalogOnScreenControl;
import org.andengine.engine.camera.hud.controls.BaseOnScreenControl;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.RotationAtModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.FPSLogger;
import org.andengine.extension.tmx.TMXLayer;
import org.andengine.extension.tmx.TMXTile;
import org.andengine.extension.tmx.TMXTileSet;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.color.Color;
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicOut;
import org.andengine.util.modifier.ease.EaseQuadInOut;

public class StreetScene extends BaseScene
{
	XMLManager parser;
	/**
	 * curItems is the summed count of item ids 1 and up, recomputed every 0.1 s by the HUD timer.
	 * maxItems is 200 when unlock 5 is owned and 100 otherwise. The action button only loots while
	 * curItems is below maxItems.
	 */
	float curItems,maxItems;
	Dialog dialog;
	ArrayList<Car> cars;
	AnimatedSprite sky;
	/**
	 * looting is true from lootCan until the search sprite starts fading, and it freezes the
	 * joystick and blocks the backpack. canloot stays false until that fade ends, and the action
	 * button ignores presses while it is false. playerReady gates joystick movement and is false
	 * during spawn, after a car hit and after a door is triggered.
	 */
	boolean looting = false, canloot = true, playerReady= false;
	public TMXLayer tmxLayer, tmxLayer2;
	public Player player;
	public HUD gameHUD;
	Sprite backpack,sign,home;
	TiledSprite action;
	Text moneyText, fullText;
	Rectangle fillMeter;
	/**
	 * Last tile the player stood on whose tileInfo is not road; playerGotHit respawns the player
	 * here.
	 */
	TMXTile safetile;
	/**
	 * Currently open travel or backpack menu, kept so that opening a new one closes the old one
	 * first.
	 */
	Menu menu;
	
	
	/**
	 * Builds the scene in a fixed order, because later steps read state set by earlier ones.
	 */
	@Override
	public void createScene()
	{
		engine.registerUpdateHandler (new FPSLogger());
		
		parser = new XMLManager(activity);
		// Touches reach the front-most entity first.
		this.setOnAreaTouchTraversalFrontToBack();
		this.setBackground(new Background(Color.BLUE));
		// Must come first: every later step reads tmxLayer or tmxLayer2.
		setMap();
		// Ageing runs before the load calls so that records it deletes are never drawn.
		cleanTrash();
		loadTrashCans();
		loadTrash();
		addController();
		setHud();
		setPlayer();
		setCars();
		// Registered last because its tick reads player, action and cars, which the steps above
		// create.
		setChildhandler();
		
		
	}
	
	/**
	 * Per-frame-ish game rules on a repeating 0.1 s timer: depth, action icon, safe tile and car
	 * collisions.
	 */
	private void setChildhandler()
	{
		this.registerUpdateHandler(new TimerHandler(0.1f, true, new ITimerCallback()
		{public void onTimePassed(final TimerHandler pTimerHandler)
		{
			 // Same row*10 scheme as the overlay sprites in setMap, so an overlay on the player's
			 // row with a positive ontopDepth draws over the player.
			 player.setZIndex(player.onTile(1).getTileRow()*10);
			 
			//Action buton indicator
	   		final TMXTile playerOnTile = player.onTile(1);
	   		TMXTile playerFacingTile = player.facingTile2();
			// Reset to icon 0 each tick, then the checks run in order loot (1), sign (3), locked
			// (2); later ones win, so a locked tile that also has loot shows 2.
			action.setCurrentTileIndex(0);
			if(playerFacingTile!=null)
				if(player.canAccsesTile(playerFacingTile))
				{
					if(resourcesManager.tileInfo[playerFacingTile.getTileColumn()][playerFacingTile.getTileRow()].loot>0)action.setCurrentTileIndex(1);
					if(resourcesManager.tileInfo[playerFacingTile.getTileColumn()][playerFacingTile.getTileRow()].sign>0)action.setCurrentTileIndex(3);
					if(resourcesManager.tileInfo[playerFacingTile.getTileColumn()][playerFacingTile.getTileRow()].locked)action.setCurrentTileIndex(2);
				}
			
			//Safe tiles
			if(!resourcesManager.tileInfo[playerOnTile.getTileColumn()][playerOnTile.getTileRow()].road)
			{
				// Only non-road tiles are remembered, so a respawn never lands on a road.
				safetile = playerOnTile;
			}
			
			//Car killing
			for(final Car car:cars)
			{
				car.updateZ();
				// Euclidean distance in scene pixels. A hit needs both the player's own tile to be
				// a road and a car centre closer than 60 px, so a car passing near a pavement does
				// nothing.
				final double dist = Math.hypot(car.getX()-player.getX(), car.getY()-player.getY());
				if(
						resourcesManager.tileInfo[playerOnTile.getTileColumn()][playerOnTile.getTileRow()].road
					&&	dist<60
					)
				{
					playerGotHit();
				}
			}
			
			// Re-sorts so the zIndex changes made this tick take effect.
			sortChildren();
			
		}}));
	}
	
	
	/**
	 * Knocks the player back to safetile, plays the hit sound, flashes the screen white and blocks
	 * the joystick for 0.3 s.
	 */
	protected void playerGotHit()
	{
		player.gotHitByCar();
		// Uses the same +32 offset from the tile origin as every other tile-to-position conversion
		// in this class.
		player.setPosition(tmxLayer.getTileX(safetile.getTileColumn())+32,tmxLayer.getTileY(safetile.getTileRow())+32);
		resourcesManager.carHit.play();
		playerReady = false;
		//Flashbang
		final Rectangle overlayWhite = new Rectangle(400, 240, 800, 480, vbom);
		overlayWhite.setColor(Color.WHITE);
		overlayWhite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		// Fades in over 0.1 s, then out over 2 s with a cubic ease.
		overlayWhite.registerEntityModifier(
				new SequenceEntityModifier(
							new AlphaModifier(0.1f,0,1),
							new AlphaModifier(2,1,0,EaseCubicOut.getInstance())
							)
				);
		
		gameHUD.attachChild(overlayWhite);
		
		// The handler is repeating but unregisters itself on its first tick, so it acts as a
		// single 0.3 s delay before movement is allowed again.
		registerUpdateHandler(new TimerHandler(0.3f,true,new ITimerCallback()
		{
			@Override
			public void onTimePassed(TimerHandler pTimerHandler)
			{
				StreetScene.this.unregisterUpdateHandler(pTimerHandler);
				playerReady = true;
			}
		}));
		
	}
	@Override
	public void startScene()
	{
		// Nested delays: after 0.5 s the player pops in and is enabled, and after another 0.5 s
		// dialog 20 is tried and the joystick is rebuilt.
		registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback()
		{public void onTimePassed(final TimerHandler pTimerHandler)
		{
			registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback()
			{public void onTimePassed(final TimerHandler pTimerHandler)
			{
				dialog.tryDialog(20);
				refreshController();
			}})); 
			startPlayer();
		}}));
		
	}
	/**
	 * Back opens the travel menu instead of leaving the scene.
	 */
	public void onBackKeyPressed() 
	{
		openTravelmenu();
	}
	@Override
	public SceneManager.SceneType getSceneType()
	{
		return SceneManager.SceneType.SCENE_STREET;
	}
	
	/**
	 * Camera and HUD are reset on the calling thread. Entity teardown is posted to the update
	 * thread so it does not run while the scene is being updated.
	 */
	@Override
	public void disposeScene()
	{
		camera.setChaseEntity(null);
		camera.setZoomFactorDirect(1.0f);
		this.gameHUD.clearChildScene();
		this.gameHUD.detachSelf();
		this.camera.setHUD(null);
		camera.setCenterDirect(400, 240);
		
		ResourcesManager.getInstance().activity.runOnUpdateThread(new Runnable() 
		{
			public void run() 
			{
				StreetScene.this.clearEntityModifiers(); 
				StreetScene.this.clearUpdateHandlers();
				mAnalogOnScreenControl.setIgnoreUpdate(true);
				mAnalogOnScreenControl.dispose();
				StreetScene.this.clearChildScene();
				StreetScene.this.detachChildren();
				
				for(Car car:cars)
				{
					car.detachSelf();
					car.dispose();
				}
				cars.clear();
				cars = null;
				// Disposes the map layers and unloads tileset textures, then nulls tiledMap, so
				// the resource manager must load the map again before another createScene calls
				// setMap.
				for(TMXLayer tl:resourcesManager.tiledMap.getTMXLayers())tl.dispose();
				for(TMXTileSet ts:resourcesManager.tiledMap.getTMXTileSets())ts.getTexture().unload();
				resourcesManager.tiledMap = null;
				System.gc();
			}
		});
		
	}
	
	/**
	 * Attaches the two map layers and the per-tile overlay sprites, then limits the camera to the
	 * map.
	 */
	public void setMap()
	{
		//Load map
		tmxLayer = resourcesManager.tiledMap.getTMXLayers().get(0);
		tmxLayer2 = resourcesManager.tiledMap.getTMXLayers().get(1);
		// AndEngine rejects attaching an entity that still has a parent, so the layers are
		// detached from any previous scene first.
		tmxLayer.detachSelf();
		tmxLayer2.detachSelf();
		attachChild(tmxLayer);attachChild(tmxLayer2);
		//Ontop sprites
		for (int i = 0;i<ResourcesManager.mapSize;i++)
			for (int ii = 0;ii<ResourcesManager.mapSize;ii++)
				if(resourcesManager.tileInfo[i][ii].layer3 != null){
					// Each overlay is placed at its tile plus 32 and given zIndex
					// row*10+ontopDepth; for example tile (3,7) with depth 5 gets 75, so it draws
					// over a player on row 7 (70).
					resourcesManager.tileInfo[i][ii].layer3.setPosition(tmxLayer.getTileX(i)+32, tmxLayer.getTileY(ii)+32);
					resourcesManager.tileInfo[i][ii].layer3.setZIndex(ii*10+resourcesManager.tileInfo[i][ii].ontopDepth);
					attachChild(resourcesManager.tileInfo[i][ii].layer3);
				}
		//Camera setup
		camera.setBounds(0, 0,tmxLayer.getWidth(), tmxLayer.getHeight());
		// Bounds equal the layer's pixel size, so the camera stops at the map edges.
		camera.setBoundsEnabled(true);
	}
	

	/**
	 * Positions outside the map count as solid, and the range checks short-circuit before tileInfo
	 * is indexed, so callers can probe neighbours without their own bounds checks.
	 */
	public boolean mapIsSolid(int col, int row)
	{
		if(	
				col<0
			||	row<0
			||	col>tmxLayer.getTileColumns()-1
			||	row>tmxLayer.getTileRows()-1
			||	col>ResourcesManager.mapSize
			||	row>ResourcesManager.mapSize
			||	resourcesManager.tileInfo[col][row].solid
			)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * Solid test for a step from (fromCol,fromRow) to (col,row), honouring one-sided walls. An
	 * east step from (4,5) to (5,5) is blocked by (4,5).solidE or (5,5).solidW. Vertical steps use
	 * only solidS: moving to a smaller row checks the target's solidS, and moving to a larger row
	 * checks the source's solidS. Diagonal steps check only the plain solid flags of both tiles.
	 */
	public boolean mapIsSolidFrom(int col, int row, int fromCol, int fromRow)
	{
		if(	
				col<0
			||	row<0
			||	col>tmxLayer.getTileColumns()-1
			||	row>tmxLayer.getTileRows()-1
			||	col>ResourcesManager.mapSize
			||	row>ResourcesManager.mapSize
			||	(col>fromCol && row==fromRow && (resourcesManager.tileInfo[fromCol][fromRow].solidE || resourcesManager.tileInfo[col][row].solidW))
			||	(col<fromCol && row==fromRow && (resourcesManager.tileInfo[fromCol][fromRow].solidW || resourcesManager.tileInfo[col][row].solidE))
			||	(row<fromRow && col==fromCol && resourcesManager.tileInfo[col][row].solidS)
			||	(row>fromRow && col==fromCol && resourcesManager.tileInfo[fromCol][fromRow].solidS)
			||	resourcesManager.tileInfo[col][row].solid
			||	resourcesManager.tileInfo[fromCol][fromRow].solid
			)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * Pixel x of the tile centre; column 3 with width 64 gives 3*64+32 = 224.
	 */
	public int mapGetX(TMXTile tmxTile)
	{
		return tmxTile.getTileColumn() * tmxTile.getTileWidth() + tmxTile.getTileWidth()/2;
	}
	/**
	 * Rows count down from the top while scene y grows upward, so y is flipped against the layer
	 * height; height 6400, row 2, tile height 64 gives 6400-128-32 = 6240.
	 */
	public int mapGetY(TMXTile tmxTile)
	{
		return (int) (tmxLayer.getHeight() - tmxTile.getTileRow() * tmxTile.getTileHeight() - tmxTile.getTileHeight()/2);
	}
	/**
	 * Joystick shown as a child scene; rebuilt by refreshController and disposed in disposeScene.
	 */
	private AnalogOnScreenControl mAnalogOnScreenControl;
	
	/**
	 * Creates the analog stick at (100,100). Its listener forwards the stick vector to the player
	 * and triggers scene changes on door tiles.
	 */
	public void addController()
	{
		this.mAnalogOnScreenControl = new AnalogOnScreenControl(100, 100, this.camera, resourcesManager.mOnScreenControlBaseTextureRegion, resourcesManager.mOnScreenControlKnobTextureRegion, 0.01f, engine.getVertexBufferObjectManager(), new AnalogOnScreenControl.IAnalogOnScreenControlListener() 
		{
			@Override
			public void onControlChange(final BaseOnScreenControl pBaseOnScreenControl,final float pValueX, final float pValueY) 
			{
				// While looting or a dialog is visible, a zero signal is sent so the player stops
				// instead of keeping the last direction.
				if(looting || dialog.visible){player.signal(0f,0f);}else
				{if(playerReady)
				{
				player.signal(pValueX,pValueY);
				//Move to next scene
				if(player.onTile(1)==resourcesManager.doorTileMain) 
				{
					// Door tiles are matched by object identity with the resource manager's tiles.
					// playerReady is cleared first so further stick events cannot start a second
					// load.
					playerReady=false;
					SceneManager.getInstance().loadResturantScene(engine);
				}
				if(player.onTile(1)==resourcesManager.doorTilePawn) 
				{
					playerReady=false;
					SceneManager.getInstance().loadPawnScene(engine);
				}
				if(player.onTile(1)==resourcesManager.doorTileGroc) 
				{
					playerReady=false;
					SceneManager.getInstance().loadGrocScene(engine);
				}
				}
				}
			}

			public void onControlClick(final AnalogOnScreenControl pAnalogOnScreenControl) 
			{
			}
		});
		// The base is drawn at half alpha and the whole control at 0.8, scaled by 1.2.
		this.mAnalogOnScreenControl.getControlBase().setAlpha(0.5f);
		this.mAnalogOnScreenControl.refreshControlKnobPosition();
		this.mAnalogOnScreenControl.setScale(1.2f);
		this.mAnalogOnScreenControl.setAlpha(0.8f);
		this.setChildScene(mAnalogOnScreenControl);
	}
	/**
	 * Replaces the joystick with a fresh one, which discards any held knob position. This runs on
	 * the update thread because it detaches and disposes entities.
	 */
	private void refreshController()
	{
		ResourcesManager.getInstance().activity.runOnUpdateThread(new Runnable() 
		{
			public void run() 
			{
				mAnalogOnScreenControl.setIgnoreUpdate(true);
				mAnalogOnScreenControl.detachSelf();
				mAnalogOnScreenControl.dispose();
				StreetScene.this.clearChildScene();
				addController();
			}
		});
	}
	
	/**
	 * Spawns three cars, all starting at the centre of tile (99,65); their movement is handled by
	 * Car.
	 */
	public void setCars()
	{
		cars = new ArrayList<Car>();
		for (int i=0;i<3;i++)
		{
			final TMXTile tmxTile = tmxLayer.getTMXTile(99,65);
			final Car car = new Car(mapGetX(tmxTile),mapGetY(tmxTile),engine.getVertexBufferObjectManager(),camera,this){}; 
			cars.add(car);
			attachChild(car);
		}
	}
	
	/**
	 * Spawn point follows the last door used: 0 main, 1 pawn, 2 grocery; any other value leaves
	 * the fallback (500,500).
	 */
	public void setPlayer()
	{
		int x = 500;
		int y = 500;
		if(resourcesManager.dbm.lastDoorGet()==0){
			x = tmxLayer.getTileX(resourcesManager.doorTileMain.getTileColumn())+32;
			y = tmxLayer.getTileY(resourcesManager.doorTileMain.getTileRow())+32;
		}
		if(resourcesManager.dbm.lastDoorGet()==1){
			x = tmxLayer.getTileX(resourcesManager.doorTilePawn.getTileColumn())+32;
			y = tmxLayer.getTileY(resourcesManager.doorTilePawn.getTileRow())+32;
		}
		if(resourcesManager.dbm.lastDoorGet()==2){
			x = tmxLayer.getTileX(resourcesManager.doorTileGroc.getTileColumn())+32;
			y = tmxLayer.getTileY(resourcesManager.doorTileGroc.getTileRow())+32;
		}
		player = new Player(x,y, engine.getVertexBufferObjectManager(),camera,this);
		// Scale 0 hides the player until startPlayer scales it in.
		player.setScale(0.0f);
		attachChild(player);
		sortChildren();
	}
	public void startPlayer()
	{
		ScaleModifier modifier = new ScaleModifier(0.3f,0.5f,1.0f);
		 player.registerEntityModifier(modifier);
		 player.signal(0, -1);
		 // Repeating handler that removes itself on its first tick, so movement is enabled once,
		 // 0.5 s after the scale-in starts.
		 registerUpdateHandler(new TimerHandler(0.5f, true,new ITimerCallback()
			{
				@Override
				public void onTimePassed(TimerHandler pTimerHandler)
				{
					StreetScene.this.unregisterUpdateHandler(pTimerHandler);
					playerReady = true;
				}
			}));
	}
	/**
	 * Builds the HUD: dialog, backpack button with its fill meter and money text, home button and
	 * action button, plus a 0.1 s timer that refreshes the meter.
	 */
	public void setHud()
	{
		gameHUD = new HUD();
		gameHUD.setOnAreaTouchTraversalFrontToBack();
		// Dialog sits at zIndex 1000 so it draws above every other HUD child.
		dialog = new Dialog(400,240,vbom,gameHUD);
		dialog.setZIndex(1000);
		gameHUD.attachChild(dialog);
		gameHUD.sortChildren();
		
		// GameHUD-setup
		//backpack get count for max items
		if(resourcesManager.dbm.haveUnlocked(5))maxItems = 200f;
		else maxItems = 100f;
		
		backpack = new Sprite(800, 480,resourcesManager.regionBackpack, vbom)
		{	@Override
			public boolean onAreaTouched(TouchEvent touchEvent, float X, float Y)
			{
				if(touchEvent.isActionDown()){
					openInventory();
					refreshController();
				}
				return true;
			}        		    
		};
		// Anchored at its top-right corner, so (800,480) pins it to the screen corner.
		backpack.setAnchorCenter(1,1);
		//Map button
		home = new Sprite(50, 440,resourcesManager.mOnScreenBackRegion, vbom)
		{
			@Override
			public boolean onAreaTouched(TouchEvent pAreaTouchEvent, float X, float Y)
			{
				// Press shrinks the button and opens the travel menu; release restores its scale.
				switch(pAreaTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					home.setScale(0.9f);
					resourcesManager.click2.play();
					openTravelmenu();
					break;
				case TouchEvent.ACTION_UP:
					home.setScale(1f);
					break;
				}
				return true;
			}
		};
		home.setAnchorCenter(0.5f,0.5f);
		//Search/action button
		action = new TiledSprite(720, 80,resourcesManager.mOnScreenSearchControlRegion, vbom)
		{	@Override
			public boolean onAreaTouched(TouchEvent pAreaTouchEvent, float X, float Y)
			{
				switch(pAreaTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					action.setScale(0.9f);
					// While a loot is still finishing, presses are not handled.
					if(!canloot)
						return false;
					final TMXTile tmxTile = player.facingTile2();
					// No facing tile: only the click sound plays.
					if(tmxTile==null){resourcesManager.click2.play();break;}
					
					Debug.e("Clicked tile with id: "+tmxTile.getGlobalTileID());
					
					if(tmxTile!=null)
					if(player.canAccsesTile(tmxTile))
					{
						// Loot, sign and lock are checked independently, so a tile carrying
						// several flags triggers each matching action.
						if(resourcesManager.tileInfo[tmxTile.getTileColumn()][tmxTile.getTileRow()].loot>0)
						{
							if(curItems<maxItems) lootCan(tmxTile);
							else 
							{notification(player.getX(),player.getY(), "Backpack full!");}
						}
						if(resourcesManager.tileInfo[tmxTile.getTileColumn()][tmxTile.getTileRow()].sign>0)
							openSign(resourcesManager.tileInfo[tmxTile.getTileColumn()][tmxTile.getTileRow()].sign);
						
						// Locked gates open only when unlock 3 is owned; otherwise a locked sound
						// and note are shown.
						if(resourcesManager.tileInfo[tmxTile.getTileColumn()][tmxTile.getTileRow()].locked)
							if(resourcesManager.dbm.haveUnlocked(3))
							{
								resourcesManager.doorOpen.play();
								notification(player.getX(),player.getY(), "Unlocked!"); unlockGate(tmxTile);
							}
							else
							{
								resourcesManager.doorLocked.play();
								notification(player.getX(),player.getY(), "It's locked!");
								
							}
					}
					break;
				case TouchEvent.ACTION_UP:
					action.setScale(1f);
					break;
				}
				return true;
			}
		};
		action.setCurrentTileIndex(0);
		
		//Texts and meters
		moneyText = new Text(25, 12,resourcesManager.fontHud,"0",10, vbom);
		moneyText.setAnchorCenter(0,0.5f);
		fullText = new Text(40,38,resourcesManager.fontHud,"FULL!", vbom);
		fullText.setVisible(false);
		fillMeter = new Rectangle(7, 40, 0, 22,vbom);
		Rectangle fillMeterBack = new Rectangle(7, 40, 0, 22,vbom);
		fillMeter.setAnchorCenter(0,0.5f);
		fillMeterBack.setAnchorCenter(0,0.5f);
		fillMeter.setColor(Color.GREEN);
		fillMeterBack.setWidth(70);
		fillMeterBack.setColor(0.25882354f,0.49803922f,0.58431375f);
		// Refreshes the meter every 0.1 s. Ids from 1 up count toward capacity, while id 0 is
		// shown as money.
		this.registerUpdateHandler(new TimerHandler(0.1f, true, new ITimerCallback()
		{
			public void onTimePassed(final TimerHandler pTimerHandler)
			{
				curItems=0;
				for(int i = 1;i<parser.ItemGetHighestID()+1;i++)
					curItems+=resourcesManager.dbm.itemGetCount(i);
				// Fill fraction is clamped to 1. With 90 of 100 items it is 0.9: width 63 and red,
				// because it is above both 0.5 and 0.85. FULL! only shows at exactly 1.
				float cap = Math.min(curItems/maxItems,1);
				fillMeter.setWidth(70*cap);
				fillMeter.setColor(Color.GREEN);
				fullText.setVisible(false);
				
				if(cap>0.5f)
					fillMeter.setColor(Color.YELLOW);
				if(cap>0.85f)
					fillMeter.setColor(Color.RED);
				if(cap==1)
					fullText.setVisible(true);
				
				moneyText.setText(""+resourcesManager.dbm.itemGetCount(0));
			}

		}));
		
		
		// Set scene-buttons
		gameHUD.registerTouchArea(action);
		gameHUD.registerTouchArea(home);
		gameHUD.registerTouchArea(backpack);
		gameHUD.attachChild(action);
		gameHUD.attachChild(home);
		gameHUD.attachChild(backpack);
		backpack.attachChild(moneyText);
		backpack.attachChild(fullText);
		backpack.attachChild(fillMeter);
		backpack.attachChild(fillMeterBack);
		// Inside the backpack, the meter back draws at -3, the meter at -2 and the FULL text at
		// -1.
		fillMeter.setZIndex(-2);
		fillMeterBack.setZIndex(-3);
		fullText.setZIndex(-1);
		backpack.sortChildren();
		
		// Binding keeps a touch on the area it started in, so the ACTION_UP that restores a
		// button's scale reaches it even if the finger slides off.
		gameHUD.setTouchAreaBindingOnActionDownEnabled(true);
		gameHUD.setTouchAreaBindingOnActionMoveEnabled(true);
		camera.setHUD(gameHUD);
		gameHUD.sortChildren();
	}

	/**
	 * Pans the camera from its current centre to a door by chasing an invisible entity along a
	 * straight eased path, and returns the pan time in seconds.
	 */
	protected float moveCameraToDoor(int i)
	{
		Entity e = new Entity();
        camera.setChaseEntity(e);
		this.attachChild(e);
		
		float startx = camera.getCenterX();
		float starty = camera.getCenterY();
		float endx = 500;
		float endy = 500;
		// Index mapping here is 0 main, 2 pawn, and any other value grocery.
		if(i==0){
			endx= tmxLayer.getTileX(resourcesManager.doorTileMain.getTileColumn())+32;
			endy= tmxLayer.getTileY(resourcesManager.doorTileMain.getTileRow())+32;
		}
		else if(i==2){
			endx= tmxLayer.getTileX(resourcesManager.doorTilePawn.getTileColumn())+32;
			endy= tmxLayer.getTileY(resourcesManager.doorTilePawn.getTileRow())+32;
		}
		else {
			endx= tmxLayer.getTileX(resourcesManager.doorTileGroc.getTileColumn())+32;
			endy= tmxLayer.getTileY(resourcesManager.doorTileGroc.getTileRow())+32;
		}
		e.setPosition(startx, starty);
		
		 PathModifier.Path path = new PathModifier.Path(2).to(startx, starty).to(endx, endy);
		 // Duration is path length / 1000, so a 1500 px pan takes 1.5 s.
		 PathModifier modifier = new PathModifier(path.getLength()/1000,path, EaseQuadInOut.getInstance());
		 e.registerEntityModifier(modifier);

		 return path.getLength()/1000;
	}

	/**
	 * Opens the travel menu, whose onPressed callback pans the camera to the chosen door and
	 * reports the pan time.
	 */
	protected void openTravelmenu() 
	{
		if(menu!=null)menu.close();
		menu = new Travelmenu(400,240,1,gameHUD,dialog,vbom,engine)
		{
			@Override
			public float onPressed(int i)
			{
				return moveCameraToDoor(i);
			}
		};
		gameHUD.attachChild(menu);
		gameHUD.sortChildren();
	}
	/**
	 * Shows the sign image centred on the HUD; any touch on it removes the image and its touch
	 * area.
	 */
	protected void openSign(int signId)
	{
		sign = new Sprite(400,240,resourcesManager.regionSignMap,vbom)
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				ResourcesManager.getInstance().activity.runOnUpdateThread(new Runnable() 
				{
					public void run() 
					{
						sign.detachSelf();
					}
				});
				
				gameHUD.unregisterTouchArea(sign);
				
				return true;
			}
		};
		gameHUD.attachChild(sign);
        gameHUD.registerTouchArea(sign);
	}
	/**
	 * Pans the camera to the main door at 1000 px per second, then loads the restaurant scene when
	 * the pan ends.
	 */
	void goHome()
	{
		Entity e = new Entity();
        camera.setChaseEntity(e);
		this.attachChild(e);
		
		float startx = camera.getCenterX();
		float starty = camera.getCenterY();
		float endx = tmxLayer.getTileX(resourcesManager.doorTileMain.getTileColumn())+32;
		float endy = tmxLayer.getTileY(resourcesManager.doorTileMain.getTileRow())+32;
		e.setPosition(startx, starty);
		
		 PathModifier.Path path = new PathModifier.Path(2).to(startx, starty).to(endx, endy);
		 PathModifier modifier = new PathModifier(path.getLength()/1000,path, EaseQuadInOut.getInstance())
		 {
				@Override 
				protected void onModifierFinished(IEntity pItem) 
				{
					super.onModifierFinished(pItem);
					SceneManager.getInstance().loadResturantScene(engine);

				}			
		 };
		 e.registerEntityModifier(modifier);

				
				
	}
	/**
	 * Opens a gate tile: swaps its map graphic, clears its locked and south-wall flags, and
	 * rebuilds its overlay from the new tile image.
	 */
	private void unlockGate(final TMXTile tmxTile)
	{
		final int iCol = tmxTile.getTileColumn();
		final int iRow = tmxTile.getTileRow();
		// The new global id is derived from the originalId stored in tileInfo, not from the
		// current id.
		tmxTile.setGlobalTileID(resourcesManager.tiledMap, resourcesManager.tileInfo[iCol][iRow].originalId-90);
		
		final int xPos = tmxLayer.getTileX(iCol)+32;
		final int yPos = tmxLayer.getTileY(iRow)+32;
		
		// Clearing solidS removes the edge that mapIsSolidFrom checks for vertical steps through
		// this tile.
		resourcesManager.tileInfo[iCol][iRow].locked = false;
		resourcesManager.tileInfo[iCol][iRow].solidS = false;
		resourcesManager.tileInfo[iCol][iRow].layer3.setVisible(false);
		// The old overlay is only hidden; a new overlay is created from the updated tile texture
		// and placed with the same position and zIndex rule as in setMap.
		resourcesManager.tileInfo[iCol][iRow].layer3 = new Sprite(0, 0, tmxTile.getTextureRegion(), vbom);
		resourcesManager.tileInfo[iCol][iRow].layer3.setPosition(xPos, yPos);
		resourcesManager.tileInfo[iCol][iRow].layer3.setZIndex(iRow*10+resourcesManager.tileInfo[iCol][iRow].ontopDepth);;
		attachChild(resourcesManager.tileInfo[iCol][iRow].layer3);
	}
	/**
	 * Searches a container tile: shows a searching sprite and then, on a timer, makes one draw per
	 * trash unit, each giving either an item or a spilled trash piece. The found items are stored
	 * and reported when the sprite fades.
	 */
	private void lootCan(final TMXTile tmxTile)
	{
		looting = true;
		canloot = false;
		// Sprite sits midway between the tile centre and the player raised by 30; tile centre
		// (320,640) and player (300,600) give (310,635).
		final float skyX = (tmxLayer.getTileX(tmxTile.getTileColumn())+32 + player.getX())/2;
		final float skyY = (tmxLayer.getTileY(tmxTile.getTileRow())+32 + player.getY()+30)/2;
		sky = new AnimatedSprite(skyX, skyY, resourcesManager.regionSky, vbom);
		sky.animate(new long[] { 120, 120, 120 }, 0, 2, true);
		attachChild(sky);
		sky.setZIndex(player.getZIndex() + 1);
		sortChildren();
		
		
		final int type = resourcesManager.tileInfo[tmxTile.getTileColumn()][tmxTile.getTileRow()].loot;
		int trashAmount = parser.ContainerGetAmount(type);
		// Unlock 12 multiplies the draw count by 1.5 rounded down, so 5 becomes 7.
		if(resourcesManager.dbm.haveUnlocked(12))trashAmount=(int) Math.floor(trashAmount*1.5);
		float totalTime = parser.ContainerGetTime(type);
		
		// A container time of exactly 1 plays the short sound and keeps that total; any other
		// value is replaced by 2.5 s. Each draw waits total/amount, for example 2.5/5 = 0.5 s.
		if(totalTime==1)resourcesManager.searchingShort.play();
		else
		{
			totalTime = 2.5f;
			resourcesManager.searching.play();
		}
		final int trashAmount_f = trashAmount;
		final float time = totalTime/trashAmount;
		// The tile is emptied and recorded straight away, so it cannot be looted twice and
		// loadTrashCans shows it emptied later.
		resourcesManager.tileInfo[tmxTile.getTileColumn()][tmxTile.getTileRow()].loot=0;
		resourcesManager.dbm.trashCanAdd(tmxTile.getTileColumn(), tmxTile.getTileRow());
		
		

		// Advances the tile to the next global id and redraws just that tile into tmxLayer2's
		// vertex buffer at index row*columns+column, then submits it.
		tmxTile.setGlobalTileID(resourcesManager.tiledMap, tmxTile.getGlobalTileID()+1);
		
		final int TileHeight = resourcesManager.tiledMap.getTileHeight();
		final int TileWidth = resourcesManager.tiledMap.getTileWidth();

		tmxLayer2.setIndex(tmxTile.getTileRow() * resourcesManager.tiledMap.getTileColumns() + tmxTile.getTileColumn());
		tmxLayer2.drawWithoutChecks(tmxTile.getTextureRegion(), tmxLayer2.getTileX(tmxTile.getTileColumn()), tmxLayer2.getTileY(tmxTile.getTileRow()), TileHeight, TileWidth, org.andengine.util.adt.color.Color.WHITE_ABGR_PACKED_FLOAT);
		tmxLayer2.submit();
		
		

		// One draw per tick until count reaches trashAmount_f.
		this.registerUpdateHandler(new TimerHandler(time, true, new ITimerCallback()
		{int count = 0;
			// Per-item tally indexed by item id, so every id drawn must be below 20.
			int[] found = new int[20];
			public void onTimePassed(final TimerHandler pTimerHandler)
			{
				count++;
				Random generator = new Random();
				// Chance of an item in percent. Each id is added to the pool as many times as its
				// possibility weight, so weights 3 for id 1 and 1 for id 2 give [1,1,1,2], a 75%
				// chance of id 1. A failed roll spills trash near the player instead.
				if(generator.nextInt(100)<parser.ContainerGetUsefull(type))
				{
					List<Integer> possibilities = new ArrayList<Integer>();
					for(int i = 0;i<parser.ItemGetHighestID()+1;i++)
						for(int ii = 0;ii<parser.ContainerGetItemPossibility(type,i);ii++)
							possibilities.add(i);
					final int result = possibilities.get(generator.nextInt(possibilities.size()));
					found[result]++;
					iconPickup(sky.getX(), sky.getY(),result);
					
					
				}
				else
					addTrash(player.onTile(1));
				
				// After the last draw the handler removes itself and fades the sprite over 0.5 s.
				// The joystick is released when the fade starts; canloot and the stored counts
				// follow when it ends.
				if(count>=trashAmount_f){
					StreetScene.this.unregisterUpdateHandler(pTimerHandler);
					IEntityModifier.IEntityModifierListener listener = new IEntityModifier.IEntityModifierListener()
					{
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {looting = false;}
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
						{
							ResourcesManager.getInstance().activity.runOnUpdateThread(new Runnable() 
							{
								public void run() 
								{
									detachChild(sky);
									canloot = true;
									String str = "Found ";
									int lastitem = 0;
									int differentitems = 0;
									int i;
									for(i = 0;i<parser.ItemGetHighestID()+1;i++){
										if(found[i]>0)
										{
											resourcesManager.dbm.itemAddCount(i, found[i]);
											lastitem = i;
											differentitems++;
										}
									}
									// Builds the report. For two of id 3 and one of id 7 it gives
									// "Found 2 <plural of 3>, and <single of 7>.", with "and "
									// only before the last id when more than one id was found.
									for(i = 0;i<parser.ItemGetHighestID()+1;i++)
									{
										int ammt=found[i];
										if(ammt>0){
											if(i==lastitem && differentitems>1)str+= "and ";
											if(ammt>1)str+=ammt+" ";
											if(ammt>1)str+=parser.ItemGetDescMultiple(i);
											else str+=parser.ItemGetDescSingle(i);
											if(i==lastitem)str+=".";
											else str+=", ";
										}
									}
									if(differentitems==0)
										str= "found nothing of value.";
									notification(player.getX(),player.getY(), str);
									int lootedTotal = resourcesManager.dbm.lootCountGet()+1;
									resourcesManager.dbm.lootCountAdd(1);
									// Loots are counted persistently; from the third loot onward
									// each loot tries dialog 21.
									if(lootedTotal>=3){dialog.tryDialog(21);refreshController();}
								}
							});
						}
					};
					sky.registerEntityModifier(new AlphaModifier(0.5f,1,0,listener));
				}
			}}));
	}
	/**
	 * Re-applies stored emptied cans by bumping each tile's id and redrawing it as lootCan does,
	 * and clears its loot. Entries are read from index 1, so the first row returned is not
	 * applied.
	 */
	void loadTrashCans()
	{
		List<int[]> arrayList = new ArrayList<int[]>();
		arrayList = resourcesManager.dbm.trashCanGetAll();
		for(int i = 1;i<arrayList.size();i++)
		{
			int x = arrayList.get(i)[0];
			int y = arrayList.get(i)[1];
			
			final TMXTile tmxTile = tmxLayer2.getTMXTile(x,y);
			tmxTile.setGlobalTileID(resourcesManager.tiledMap, tmxTile.getGlobalTileID()+1);
			int TileHeight = resourcesManager.tiledMap.getTileHeight();
			int TileWidth = resourcesManager.tiledMap.getTileWidth();

			tmxLayer2.setIndex(tmxTile.getTileRow() * resourcesManager.tiledMap.getTileColumns() + tmxTile.getTileColumn());
			tmxLayer2.drawWithoutChecks(tmxTile.getTextureRegion(), tmxLayer2.getTileX(tmxTile.getTileColumn()), tmxLayer2.getTileY(tmxTile.getTileRow()), TileHeight, TileWidth, org.andengine.util.adt.color.Color.WHITE_ABGR_PACKED_FLOAT);
			tmxLayer2.submit();
			resourcesManager.tileInfo[tmxTile.getTileColumn()][tmxTile.getTileRow()].loot=0;
		}
		
	}
	/**
	 * Recreates each stored trash piece from [x, y, type, rot, flipped], reading from index 1 as
	 * loadTrashCans does.
	 */
	void loadTrash()
	{	
		List<int[]> arrayList = new ArrayList<int[]>();
		arrayList = resourcesManager.dbm.trashGetAll();
		for(int i = 1;i<arrayList.size();i++)
		{
			int x = arrayList.get(i)[0];
			int y = arrayList.get(i)[1];
			int type = arrayList.get(i)[2];
			int rot = arrayList.get(i)[3];
			int flipped = arrayList.get(i)[4];
			final Trash trash = new Trash(x,y,engine.getVertexBufferObjectManager(),camera,type,rot,flipped){};
			attachChild(trash);
		}
		sortChildren();
		
	}
	/**
	 * Ages stored trash by the real seconds since the last stored stamp before the scene loads it.
	 */
	void cleanTrash()
	{
		int oldtime = resourcesManager.dbm.lastStreetTimeGet();
		int newtime = (int) (System.currentTimeMillis() / 1000);
		int timeElapsed = newtime-oldtime;
		int trashleft = resourcesManager.dbm.trashGetCount();
		int trashCanleft = resourcesManager.dbm.trashCanGetCount();
		final int multi = 900;
		int timerTrash = timeElapsed;
		int timerTrashCan = timeElapsed;
		// Trash above 100 pieces is removed unconditionally, each removal still using up 900 s.
		// Below that, one piece goes per full 900 s. For example, 50 pieces after 2000 s lose 2
		// (2000, 1100, 200), leaving 48.
		while((trashleft>100 || trashleft>=1 && timerTrash>=(multi)))
		{

			timerTrash-=multi;			trashleft--;
			resourcesManager.dbm.trashRemoveRandom();
		}
		// One emptied can is restored per full 60 s elapsed.
		while((trashCanleft>=1 && timerTrashCan>=60))
		{

			timerTrashCan-=60;			trashCanleft--;
			resourcesManager.dbm.trashCanRemoveRandom();
			
		}
		// The stamp is only renewed after more than 60 s, or when elapsed is below 1 (no stamp yet
		// or clock moved back), so short gaps add up until they pass a minute.
		if(timeElapsed>60 || timeElapsed<1){ resourcesManager.dbm.lastStreetTimeSet(newtime);}
	}
	/**
	 * Throws one trash piece from the player's tile onto a random trashable tile in the 3x3 block
	 * around it, stores it and animates the throw.
	 */
	protected void addTrash(final TMXTile original)
	{
		int col = original.getTileColumn();
		int row = original.getTileRow();
		List<TMXTile> cand = new ArrayList<TMXTile>();
		for(int x = col-1;x<col+2;x++)
			for(int y = row-1;y<row+2;y++)
			{
				final TMXTile candTile = tmxLayer.getTMXTile(x,y);
				if(candTile!=null)
					if(resourcesManager.tileInfo[x][y].trashable)
						cand.add(candTile);
			}
		if(cand.size()>0)
		{
			Random generator = new Random();
			final TMXTile targetTile = cand.get(generator.nextInt(cand.size()));
			//Position of loot and target
			int startx = mapGetX(original);
			int starty = mapGetY(original);
			// Target point is the target tile's centre shifted by -16..+15 on each axis; type is
			// 0..5, rotation -20..19 and flipped 0 or 1, the same values that loadTrash replays.
			int x = mapGetX(targetTile)-16+generator.nextInt(32);
			int y = mapGetY(targetTile)-16+generator.nextInt(32);
			int type = generator.nextInt(6);
			int rot = generator.nextInt(40)-20;
			int flipped = generator.nextInt(2);
			
			resourcesManager.dbm.trashAdd(x, y, type, rot, flipped);
			final Trash trash = new Trash(x,y,engine.getVertexBufferObjectManager(),camera,type,rot,flipped){};
			trash.anim(startx, starty,x,y);
			attachChild(trash);
			sortChildren();
		}
	}
	/**
	 * Flies an item icon from the search sprite's scene position into the backpack on the HUD,
	 * then glows the backpack.
	 */
	private void iconPickup(float pXLoc, float pYLoc, int index) 
	{
		// Ratio of HUD width to the camera's visible width, used to convert scene offsets to HUD
		// units; a HUD 800 wide over 400 visible units gives 2.
		final float transpose = gameHUD.getWidth()/(camera.getXMax()-camera.getXMin());
		float targetx = pXLoc-camera.getXMin()+44.8f;
		float targety = pYLoc-camera.getYMin();
		final Sprite icn = new Sprite(targetx*transpose,targety*transpose, resourcesManager.regionItem[index], vbom);
		IEntityModifier.IEntityModifierListener listener = new IEntityModifier.IEntityModifierListener()          
		{
			@Override
			public void onModifierStarted(IModifier<IEntity> pEntityModifier, IEntity pEntity) {}
			@Override
			public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity)
			{	
				ResourcesManager.getInstance().activity.runOnUpdateThread(new Runnable() 
				{
					public void run() 
					{
						gameHUD.detachChild(icn);
						flashInventory();
					}
				});
			}
		};       	
		IEntityModifier.IEntityModifierListener listenerPlaysound = new IEntityModifier.IEntityModifierListener()          
		{
			@Override
			public void onModifierStarted(IModifier<IEntity> pEntityModifier, IEntity pEntity) {}
			@Override
			public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity)
			{
				resourcesManager.pickup.play();
			}
		};     
		

    	// Three stages: pop in with rotation, scale and fade (the pickup sound plays when the
    	// rotation ends), fly to (750,450), then shrink and half-fade toward (760,430). The
    	// listener removes the icon and flashes the backpack when the sequence ends.
    	SequenceEntityModifier entityModifier = new
    		    SequenceEntityModifier(listener,
    		    		new ParallelEntityModifier(
	    		    			new RotationAtModifier(0.2f, -150, -310, -0.75f*transpose, 0.5f,listenerPlaysound),
	    		    			new ScaleModifier(0.1f*transpose, 0, 1*transpose),
	    		    			new AlphaModifier(0.1f, 0, 1)
    		    		),
    		    		new ParallelEntityModifier(
    		    				new PathModifier(0.4f, new PathModifier.Path(2).to(icn.getX(), icn.getY()).to(750, 450)),
	    		    			new ScaleModifier(0.4f, 1*transpose, 1.2f),
	    		    			new AlphaModifier(0.4f, 1, 1)
    		    		),
    		    		new ParallelEntityModifier(
	    		    			new PathModifier(0.1f, new PathModifier.Path(2).to(750, 450).to(760, 430)),
	    		    			new ScaleModifier(0.1f, 1.2f,0.5f),
	    		    			new AlphaModifier(0.1f, 1, 0.5f)
			    		)
						);
    	icn.registerEntityModifier(entityModifier);
    	gameHUD.attachChild(icn);
    	icn.setZIndex(1);
    	gameHUD.sortChildren();
    	icn.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
	}
	/**
	 * Floating scene text that rises 0.5 px and loses 0.004 alpha per update, then removes and
	 * disposes itself once alpha drops below 0.1; from alpha 1 that takes about 225 updates.
	 */
	private void notification(float pXLoc, float pYLoc, final String pText) 
	{
		// Built with a long initial string and a 1000-character capacity; setText then replaces
		// the content.
		final Text notification = new Text(pXLoc, pYLoc,resourcesManager.fontNotification,"1234567890 points for abcdefghijklmnopqrstuvywxyz", 1000, vbom)
		{
            @Override
            protected void onManagedUpdate(float pSecondsElapsed) 
            {
                if(getAlpha()<0.1f)
                {
                	ResourcesManager.getInstance().activity.runOnUpdateThread(new Runnable() 
        			{
        				public void run() 
        				{
        					detachSelf();
        					dispose();                    
        				}
        			});
                }
                else
                {
                	setPosition(getX(), getY()+0.5f);
                	setAlpha(getAlpha()-0.004f);
                }
            }
			
        };
		
		notification.setText(pText);
		notification.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		notification.setZIndex(player.getZIndex()+1);
		this.attachChild(notification);
		
	}
	/**
	 * Adds a glow centred on the backpack that fades over 0.5 s and is then detached on the update
	 * thread.
	 */
	void flashInventory()
	{
		final Sprite back = new Sprite(backpack.getWidth()/2,backpack.getHeight()/2, resourcesManager.regionBackpackGlow, vbom);
		IEntityModifier.IEntityModifierListener listener = new IEntityModifier.IEntityModifierListener()          
		{
			@Override
			public void onModifierStarted(IModifier<IEntity> pEntityModifier, IEntity pEntity) {}
			@Override
			public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity)
			{	
				ResourcesManager.getInstance().activity.runOnUpdateThread(new Runnable() 
				{
					public void run() 
					{
						backpack.detachChild(back);
					}
				});
			}
		};
		back.registerEntityModifier(new AlphaModifier(0.5f,1,0,listener));
		back.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		backpack.attachChild(back);
	}
	/**
	 * Opens the backpack menu, replacing any open menu, but only when no loot is running.
	 */
	void openInventory()
	{
		if(!looting){
			
			if(menu!=null)menu.close();
			
			menu = new Backpackmenu(400,240,vbom,gameHUD,dialog,0,1,true,true,true,true,false,false);
			gameHUD.attachChild(menu);
			gameHUD.sortChildren();
			resourcesManager.zipper.play();
		}
	}
}
