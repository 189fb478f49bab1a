/*
 * Builds the main menu scene: two full-screen background layers, a sliding menu child scene with a
 * main page and an options page, optional sign-in buttons, and two invisible touch rectangles that
 * open a hidden cheat dialog after a tap sequence. Menu clicks arrive in onMenuItemClicked, which
 * slides the menu between pages, starts play, changes scene or posts Android dialogs to the UI
 * thread. The background sprites and the menu share one horizontal offset scheme: animate slides
 * them in from their offsets to x 400, and play slides them out past the opposite offsets before
 * loading the last saved room.
 */
package com.midetec.kebabpalace.scene;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.midetec.kebabpalace.GameActivity;
import com.midetec.kebabpalace.base.BaseScene;
import com.midetec.kebabpalace.base.DeviceName;
import com.midetec.kebabpalace.clickable.SpriteButtonScaleAlpha;
import com.midetec.kebabpalace.manager.DatabaseManager;
import com.midetec.kebabpalace.manager.ResourcesManager;
import com.midetec.kebabpalace.manager.SceneManager;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.ease.EaseQuadIn;
import org.andengine.util.modifier.ease.EaseQuadInOut;
import org.andengine.util.modifier.ease.EaseQuadOut;

public class MainMenuScene extends BaseScene implements MenuScene.IOnMenuItemClickListener 
{
	/**
	 * Holds every menu item and, when sign-in is available, the sign-in buttons. Moving it
	 * vertically by 480 switches between the main page and the options page, and moving it
	 * horizontally is part of the enter and exit animations.
	 */
	private MenuScene menuChildScene;

 	/**
 	 * These stay null unless the game helper reports isWorking, so every use is guarded by that
 	 * same check.
 	 */
 	SpriteButtonScaleAlpha googleLogin;
	SpriteButtonScaleAlpha googleLogout;
	
	/**
	 * background_back and background_front use different offsets in animate and play, so the two
	 * layers travel different distances.
	 */
	Sprite background_front;
	Sprite background_back;

	/**
	 * IDs passed to each SpriteMenuItem and matched by the switch in onMenuItemClicked; each must
	 * be unique.
	 */
	private final int MENU_PLAY = 0;
	private final int MENU_OPTIONS = 1;
	private final int MENU_QUIT = 2;
	private final int MENU_BACK = 3;
	private final int MENU_RESET = 4;
	private final int MENU_CREDITS = 5;
	private final int MENU_RATE = 6;
	private final int MENU_CONTACT = 7;
	
	/**
	 * Horizontal offsets from x 400. In animate a layer starts at 400 plus its offset and ends at
	 * 400. In play it goes from 400 to 400 minus its offset, so the back layer ends at 500, the
	 * front at 256 and the menu at -300.
	 */
	private final int ANIM_BACK_OFFSETT = -100;
	private final int ANIM_FRONT_OFFSETT = 144;
	private final int ANIM_MENU_OFFSETT = 700;
	private final float ANIM_TIME = 0.5f;
	
	
	/**
	 * Progress through canCheat, shared by both invisible rectangles. It is reset to 0 on any
	 * wrong tap and after the full sequence, so it never reaches canCheat.length when used as an
	 * index.
	 */
	private int canCount = 0;
	
	/**
	 * A nonzero loading status is reported as an analytics event with the status code as action
	 * and the device name as label. It is then cleared to 0 so the next visit does not report it
	 * again.
	 */
	@Override
	public void createScene()
	{
		createBackground();
		createMenuChildScene();	
		
		// Must follow createMenuChildScene, because the timer dereferences googleLogin and
		// googleLogout.
		createGoogleButtonListener();
		
		//Check if there has been some loading erros
		if(resourcesManager.dbm.loadingStatusGet() != 0)
		{
			Tracker t = ResourcesManager.getInstance().activity.getTracker(GameActivity.TrackerName.APP_TRACKER);
			t.send(new HitBuilders.EventBuilder()
			    .setCategory("FailedLoading")
			    .setAction(String.valueOf(resourcesManager.dbm.loadingStatusGet()))
			    .setLabel(DeviceName.getName())
			    .build());
			
			ResourcesManager.getInstance().dbm.loadingStatusSet(0);
		}
	}
	
	/**
	 * Polls every 0.2 seconds for the life of the scene and shows one of the two buttons: sign-out
	 * while the API client is connected, sign-in otherwise. The isWorking check matches the one in
	 * createMenuChildScene, so the timer only runs when both buttons exist.
	 */
	private void createGoogleButtonListener()
	{
		if(resourcesManager.activity.getGameHelper().isWorking)
		{
			registerUpdateHandler(new TimerHandler(0.2f, true, new ITimerCallback() 
			{                   
			    public void onTimePassed(final TimerHandler pTimerHandler) 
			    {
			    	boolean connected = resourcesManager.activity.getGameHelper().getApiClient().isConnected();
			    	resourcesManager.activity.getGameHelper().isSignedIn();
			    	
			    	if(connected)
			    	{
						googleLogin.setVisible(false);
						googleLogout.setVisible(true);						
			    	}
			    	else
			    	{
						googleLogin.setVisible(true);
						googleLogout.setVisible(false);
			    	}
			    }
			}));
		}
	}
	
	/**
	 * The back key on the main menu quits the game instead of moving to another scene.
	 */
	@Override
	public void onBackKeyPressed()
	{
		ResourcesManager.getInstance().activity.quitGame();
	}

	@Override
	public SceneManager.SceneType getSceneType()
	{
		return SceneManager.SceneType.SCENE_MENU;
	}

	@Override
	public void disposeScene()
	{
		
	}

	 /**
	  * Plays the click sound for every item, even an unknown ID, then handles the item by ID. True
	  * marks the click as consumed; false is returned only for unlisted IDs.
	  */
	 @Override
	 public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) 
	 {
		//Play click sound
		resourcesManager.click1.play();
		
		 switch(pMenuItem.getID())
		 {
			 case MENU_PLAY:
				 play();
			 	return true;
			 	
			 case MENU_OPTIONS:
				 // Slides the menu from y 240 to -240 over ANIM_TIME. Items at local y 330 then
				 // sit at world y 90, the play row at local -120 drops to -360, and the sign-in
				 // buttons at local 680 come down to 440.
				 menuChildScene.registerEntityModifier(new MoveModifier(ANIM_TIME, 400, 240, 400, -240, EaseQuadInOut.getInstance()));
				 return true;
				 
			 case MENU_QUIT:
				 ResourcesManager.getInstance().activity.quitGame();
			 	return true;
			 	
			 case MENU_BACK:
				 // Reverses the options slide, returning the menu from y -240 to 240.
				 menuChildScene.registerEntityModifier(new MoveModifier(ANIM_TIME, 400, -240, 400, 240, EaseQuadInOut.getInstance()));
				 return true;
				 
			 case MENU_RESET:
					// Android dialogs must be created on the UI thread, and menu clicks arrive on
					// the engine thread, so the dialog is posted with runOnUiThread.
					activity.runOnUiThread(new Runnable() 
					{
						
						@Override
						public void run() 
						{
							
							 AlertDialog.Builder builder = new AlertDialog.Builder(activity);
							 
							 builder.setTitle("Reset game data");
							 builder.setMessage("Do you really want to start all over again??");

							 builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
							 {
							      @Override
							      public void onClick(DialogInterface dialog, int which) 
							      {
							    	  // Opens its own DatabaseManager for the reset and closes it
							    	  // right after recreate instead of using
							    	  // resourcesManager.dbm.
							    	  DatabaseManager myDB = new DatabaseManager(activity);
							    	  myDB.recreate();
							    	  myDB.close();
							      }
							 });

							 builder.setNegativeButton("No", new DialogInterface.OnClickListener() 
							 {
							      @Override
							      public void onClick(DialogInterface dialog, int which) 
							      {
									//cancel
							      }
							 });

							 AlertDialog alert = builder.create();
							 alert.show();
						}
					});
					return true;
				 
			 case MENU_CREDITS:
				 SceneManager.getInstance().loadCreditScene(engine);
				 return true;
				 
			 case MENU_RATE:
					activity.runOnUiThread(new Runnable() {
						  public void run() {
							 
							  AlertDialog.Builder mBuildDialog = new AlertDialog.Builder(activity);
							  mBuildDialog.setTitle("Rate Kebab Palace!")
							  .setMessage("Rate the game on google play! \n\n")
							  .setCancelable(true)
							  .setPositiveButton("OK",new DialogInterface.OnClickListener() 
							  {
								   public void onClick(DialogInterface dialog,int id) 
								   {
								    try
								    {
								     // If no app handles the market URI, the exception is caught
								     // and the dialog simply closes.
								     activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.midetec.kebabpalace")));
									} 
									catch (ActivityNotFoundException anfe) 
									{
									   
									}
							   }
							  }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() 
							  {
							   public void onClick(DialogInterface dialog, int id) 
							   {
							    dialog.cancel();
							   }
							  });

							  AlertDialog myDialog = mBuildDialog.create();
							  myDialog.show();
						  }
					});
					return true;
					
			 case MENU_CONTACT:
					activity.runOnUiThread(new Runnable() {
						  public void run() {
							 
							  AlertDialog.Builder mBuildDialog = new AlertDialog.Builder(activity);
							  mBuildDialog.setTitle("Contact us!")
							  .setMessage("Send us an email if you are experiencing a problem, or have a suggestion! \n\n")
							  .setCancelable(true)
							  .setPositiveButton("OK",new DialogInterface.OnClickListener() 
							  {
								   public void onClick(DialogInterface dialog,int id) 
								   {
								    // ACTION_SEND with type text/plain pre-fills the recipient and
								    // subject. The chooser lets the user pick an app, and a
								    // missing handler is ignored as in the rate dialog.
								    Intent myIntent1 = new Intent(Intent.ACTION_SEND);
								    myIntent1.putExtra(Intent.EXTRA_EMAIL, new String[] {"support@kebab-palace.example"});
									myIntent1.putExtra(Intent.EXTRA_SUBJECT, "Kebab Palace Support");
									myIntent1.setType("text/plain");
									try 
									{
										//Try to send message
										activity.startActivity(Intent.createChooser(myIntent1, "Send email to Maplewood Studio"));
									} 
									catch (ActivityNotFoundException anfe) 
									{
									   
									}
							   }
							  }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() 
							  {
							   public void onClick(DialogInterface dialog, int id) 
							   {
							    dialog.cancel();
							   }
							  });

							  AlertDialog myDialog = mBuildDialog.create();
							  myDialog.show();
						  }
					});
					return true;
			 default:
				 return false;
		 }
	 }
	 
		/**
		 * Places each layer at its start offset (back 300, front 544, menu 1100), then polls every
		 * 0.05 seconds until the menu texture atlas is loaded to hardware, so the slide-in does
		 * not begin before its textures are ready. A one-shot 0.1 second timer then starts the
		 * three MoveModifiers that bring each layer to x 400.
		 */
		public void animate()
		{
			background_back.setX(300);
			background_front.setX(400 + ANIM_FRONT_OFFSETT);
			menuChildScene.setX(400 + ANIM_MENU_OFFSETT);
			
			engine.registerUpdateHandler(new TimerHandler(0.05f, new ITimerCallback() 
			{
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) 
				{
					// reset re-arms this one-shot handler so polling continues until the atlas is
					// loaded, when it is unregistered.
					pTimerHandler.reset();

					if(resourcesManager.menuTextureAtlas.isLoadedToHardware())
					{
						engine.unregisterUpdateHandler(pTimerHandler);
						engine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() 
						{
							@Override
							public void onTimePassed(TimerHandler pTimerHandler) 
							{
								//Do animation
								background_back.registerEntityModifier(new MoveModifier(ANIM_TIME, 400 + ANIM_BACK_OFFSETT, 240, 400, 240, EaseQuadOut.getInstance()));
								background_front.registerEntityModifier(new MoveModifier(ANIM_TIME, 400 + ANIM_FRONT_OFFSETT, 240, 400, 240, EaseQuadOut.getInstance()));
								menuChildScene.registerEntityModifier(new MoveModifier(ANIM_TIME, 400 + ANIM_MENU_OFFSETT, 240, 400, 240, EaseQuadOut.getInstance()));
							}
						}));
					}
				}
			}));
		}
		
		/**
		 * Starts the exit slide and, alongside it, a timer of the same ANIM_TIME, so the next
		 * scene loads as the slide finishes. The saved last room picks the scene. 100 is the debug
		 * room set from the cheat menu, and any other unknown value is logged and falls back to
		 * the restaurant, as room 0 does.
		 */
		public void play()
		{	
			//Load the last room once the animation is done
			engine.registerUpdateHandler(new TimerHandler(ANIM_TIME, new ITimerCallback() 
			{
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) 
				{
					engine.unregisterUpdateHandler(pTimerHandler);
					
					switch(resourcesManager.dbm.lastRoomGet())
					{
						case 0:
							SceneManager.getInstance().loadResturantScene(engine);
							break;
						case 1:
							SceneManager.getInstance().loadStreetScene(engine);
							break;
						case 2:
							SceneManager.getInstance().loadPawnScene(engine);
							break;
						case 3:
							SceneManager.getInstance().loadGrocScene(engine);
							break;
						case 100:
							SceneManager.getInstance().loadDebugScene(engine);
							break;
						default:
							Debug.e("Cant find this room: " + resourcesManager.dbm.lastRoomGet());
							SceneManager.getInstance().loadResturantScene(engine);
							break;
					}
				}
			}));
			
			//Do animation
			background_back.registerEntityModifier(new MoveModifier(ANIM_TIME, 400, 240, 400 - ANIM_BACK_OFFSETT, 240, EaseQuadIn.getInstance()));
			background_front.registerEntityModifier(new MoveModifier(ANIM_TIME, 400, 240, 400 - ANIM_FRONT_OFFSETT, 240, EaseQuadIn.getInstance()));
			menuChildScene.registerEntityModifier(new MoveModifier(ANIM_TIME, 400, 240, 400 - ANIM_MENU_OFFSETT, 240, EaseQuadIn.getInstance()));
		}
		
		/**
		 * Both background sprites sit centred at 400,240 and enable dithering before drawing. Two
		 * invisible rectangles side by side at x 585 and 685 then count taps for the cheat
		 * sequence.
		 */
		private void createBackground()
		{
			attachChild(background_back = new Sprite(400, 240, resourcesManager.menu_background_back, vbom)
			{
				@Override
				protected void preDraw(GLState pGLState, Camera pCamera) 
				{
				   super.preDraw(pGLState, pCamera);
				   pGLState.enableDither();
				}
			});
			
			attachChild(background_front = new Sprite(400, 240, resourcesManager.menu_background_top, vbom)
			{
				@Override
				protected void preDraw(GLState pGLState, Camera pCamera) 
				{
				   super.preDraw(pGLState, pCamera);
				   pGLState.enableDither();
				}
			});
			
			// Expected tap order: 1 means the rectangle at x 585 and 2 the one at x 685. The 13
			// entries ask for right, left, ten rights, then left.
			final int canCheat[] = new int[] { 2, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2 ,2 ,1};
			
			Rectangle cheatCan1 = new Rectangle(585, 225, 95, 80, vbom)
			{
				@Override
				public boolean onAreaTouched(TouchEvent touchEvent, float X, float Y)
				 {
			        if (touchEvent.isActionDown())
			        {
			        	// A matching tap advances. A wrong tap resets to 0 without counting
			        	// itself, so tapping the left area at the first step leaves canCount at 0,
			        	// and the next tap must again be on the right area.
			        	if(canCheat[canCount] == 1)
			        		canCount++;
			        	else
			        		canCount = 0;
			        	
			           	// After the 13th matching tap canCount equals the length. It is zeroed
			           	// before the dialog opens, so the next tap starts a fresh sequence and the
			           	// array is never indexed out of range.
			           	if(canCount == canCheat.length)
			           	{
			           		canCount = 0;
			           		cheatMenu();
			           	}
					}
			        return true;
			    }
			};
			// Alpha 0 hides the rectangle while its registered touch area still receives touches.
			// Returning true consumes every touch on it.
			cheatCan1.setAlpha(0);
			
			registerTouchArea(cheatCan1);
			this.attachChild(cheatCan1);
			
			Rectangle cheatCan2 = new Rectangle(685, 225, 95, 80, vbom)
			{
				@Override
				public boolean onAreaTouched(TouchEvent touchEvent, float X, float Y) 
				{
				    if (touchEvent.isActionDown()) 
				    {
				    	// Same rule as the other area, but it matches entries equal to 2.
				    	if(canCheat[canCount] == 2)
				        		canCount++;
				        	else
				        		canCount = 0;
				        	
				        if(canCount == canCheat.length)
				        {
				        	canCount = 0;
				        	cheatMenu();
				        }
				    }
				    return true;
				}
			};
			cheatCan2.setAlpha(0);
			
			registerTouchArea(cheatCan2);
			this.attachChild(cheatCan2);
			
		}
		
		/**
		 * Shows a multi-choice dialog on the UI thread. The first three options start checked, and
		 * Debugroom starts checked when the saved last room is already 100.
		 */
		private void cheatMenu()
		{
			activity.runOnUiThread(new Runnable() 
			{
				
				@Override
				public void run() 
				{
					CharSequence[] items =  	{ "1000 cash", "1000 indegridients", "100 bad kebabs", "100 good kebabs", "Unlock shops", "Debugroom" };
					// AlertDialog updates this array as items are toggled. The Ok handler reads
					// the user's choices from it, so the item listener can stay empty.
					final boolean[] selected = 		{ true,        true,                 true,             false,              false,            resourcesManager.dbm.lastRoomGet() == 100 };
					
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					 
					builder.setTitle("Cheatmenu");
					builder.setMultiChoiceItems(items, selected, new DialogInterface.OnMultiChoiceClickListener() 
					{
						
						@Override
						public void onClick(DialogInterface dialogInterface, int item, boolean selected)
						{
													
						}
					   });
					
					 builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
					 {
					      @Override
					      public void onClick(DialogInterface dialog, int which) 
					      {
					    	  // Index 0 gets 1000 through itemAddCount. The second option adds
					    	  // 1000 to each index from 1 through 19, which is 19 calls.
					    	  if(selected[0] == true)
					    		  resourcesManager.dbm.itemAddCount(0, 1000);					    	  
					    	  if(selected[1] == true)
					    		  for(int i = 1; i < 20; i++)
					    			  resourcesManager.dbm.itemAddCount(i, 1000);
					    	  if(selected[2] == true)
					    		  for(int i = 1; i <= 100; i++)
					    			  resourcesManager.dbm.kebabAdd(2, 15, 0, 0, 0, true, true, false, false);
					    	  if(selected[3] == true)
					    		  for(int i = 1; i <= 100; i++)
					    			  resourcesManager.dbm.kebabAdd(20, 30, 100, 0, 0, true, true, true, true);
					    	  if(selected[4])
					    	  {
					    		  resourcesManager.dbm.setTuckerVisited(1);
					    		  resourcesManager.dbm.setVegzVisited(1);
					    	  }
					    	  // Checking Debugroom makes the next play load the debug scene.
					    	  // Unchecking it while the saved room is 100 resets the room to 0, so
					    	  // play loads the restaurant.
					    	  if(selected[5])
					    	  {
					    		  resourcesManager.dbm.lastRoomSet(100);
					    	  }
					    	  else if(resourcesManager.dbm.lastRoomGet() == 100)
						    	  resourcesManager.dbm.lastRoomSet(0);
					    	  else
					    		  resourcesManager.dbm.lastRoomSet(resourcesManager.dbm.lastRoomGet());
					    	  
					    	  
					    	  resourcesManager.cash.play(); //Play cash sound
					      }
					 });

					 builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
					 {
					      @Override
					      public void onClick(DialogInterface dialog, int which) 
					      {
					    	  
					      }
					 });

					 builder.create().show();
				}
			});
		}
		
		/**
		 * Creates the menu at 400,240 with eight sprite items that scale to 0.9 when selected.
		 * Play, options and quit form the main page. A row of five at local y 330 forms the
		 * options page, which the vertical slide brings into view.
		 */
		private void createMenuChildScene()
		{
			menuChildScene = new MenuScene(camera);
			menuChildScene.setPosition(400, 240);
			
			//Create the menu items
			final IMenuItem playMenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_PLAY, resourcesManager.menuPlay, vbom), 0.90f, 1.0f);
			final IMenuItem optionsMenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_OPTIONS, resourcesManager.menuOptions, vbom), 0.90f, 1.0f);
			final IMenuItem quitMenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_QUIT, resourcesManager.menuQuit, vbom), 0.90f, 1.0f);
			final IMenuItem backMenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_BACK, resourcesManager.menuBack, vbom), 0.90f, 1.0f);
			final IMenuItem resetMenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_RESET, resourcesManager.menuReset, vbom), 0.90f, 1.0f);
			final IMenuItem creditsMenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_CREDITS, resourcesManager.menuCredits, vbom), 0.90f, 1.0f);
			final IMenuItem rateMenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_RATE, resourcesManager.menuRate, vbom), 0.90f, 1.0f);
			final IMenuItem contactMenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_CONTACT, resourcesManager.menuContact, vbom), 0.90f, 1.0f);
			
			//Add menu items
			menuChildScene.addMenuItem(playMenuItem);
			menuChildScene.addMenuItem(optionsMenuItem);
			menuChildScene.addMenuItem(quitMenuItem);
			menuChildScene.addMenuItem(backMenuItem);
			menuChildScene.addMenuItem(resetMenuItem);
			menuChildScene.addMenuItem(creditsMenuItem);
			menuChildScene.addMenuItem(rateMenuItem);
			menuChildScene.addMenuItem(contactMenuItem);
			
			// A lower z-index draws options and quit behind play where the sprites overlap.
			// sortChildren applies the new order.
			optionsMenuItem.setZIndex(-10);
			quitMenuItem.setZIndex(-10);
			menuChildScene.sortChildren();
			
			// Positions are set after buildAnimations, so these coordinates are the ones that
			// hold.
			menuChildScene.buildAnimations();
			
			// Disabling the background lets the parent scene's background sprites show through the
			// menu.
			menuChildScene.setBackgroundEnabled(false);
			
			playMenuItem.setPosition(0, -120);
			// Anchors of 0.77 and 0.23 put most of each sprite outward of x -94 and 94. Their
			// inner parts reach toward the centre, under the play button.
			optionsMenuItem.setAnchorCenter(0.77f, 0.5f);
			quitMenuItem.setAnchorCenter(0.23f, 0.5f);
			optionsMenuItem.setPosition(-94, playMenuItem.getY());
			quitMenuItem.setPosition(94, playMenuItem.getY());
			
			backMenuItem.setAnchorCenter(0.5f, 0.5f);	
			resetMenuItem.setAnchorCenter(0.5f, 0.5f);
			creditsMenuItem.setAnchorCenter(0.5f, 0.5f);
			int optY = 330;
			backMenuItem.setPosition(-300, optY);
			resetMenuItem.setPosition(-150, optY);
			creditsMenuItem.setPosition(0, optY);
			rateMenuItem.setPosition(150, optY);
			contactMenuItem.setPosition(300, optY);
			
			// Same isWorking guard as createGoogleButtonListener; without it the buttons stay
			// null.
			if(resourcesManager.activity.getGameHelper().isWorking)
			{
				// Each button acts only when the client state matches. Sign-in starts a
				// user-initiated sign-in only when disconnected, and sign-out signs out only when
				// connected.
				googleLogin = new SpriteButtonScaleAlpha(0, 680, resourcesManager.googleWhite, vbom)
				{			
					@Override
					public void onActivated() 
					{
						 if( !resourcesManager.activity.getGameHelper().getApiClient().isConnected() )
						 {
							 resourcesManager.activity.getGameHelper().beginUserInitiatedSignIn();
						 }
						  
					}
				};				
				// The label's left edge sits 70 units from the button's left edge, centred
				// vertically, so the text extends rightward.
				Text txt = new Text(70, googleLogin.getHeight()/ 2.0f, resourcesManager.fontGoogleOnWhite, "Sign in!", vbom);
				txt.setAnchorCenterX(0);
				googleLogin.attachChild(txt);
				
		
				// Sign-out shares the sign-in position, and the polling timer keeps only one of
				// them visible.
				googleLogout = new SpriteButtonScaleAlpha(googleLogin.getX(), googleLogin.getY(), resourcesManager.googleRed, vbom)
				{			
					@Override
					public void onActivated() 
					{
						if( resourcesManager.activity.getGameHelper().getApiClient().isConnected() )
						{
							 resourcesManager.activity.getGameHelper().signOut();
						}
					}
				};				
				Text txt2 = new Text(70, googleLogout.getHeight()/ 2.0f, resourcesManager.fontGoogleOnRed, "Sign out", vbom);
				txt2.setAnchorCenterX(0);
				googleLogout.attachChild(txt2);
				
				// The touch areas are registered on this scene, while the sprites are attached to
				// the menu child scene and move with the menu pages.
				registerTouchArea(googleLogin);		
				menuChildScene.attachChild(googleLogin);		
				
				registerTouchArea(googleLogout);		
				menuChildScene.attachChild(googleLogout);			
			}
			
			menuChildScene.setOnMenuItemClickListener(this);
			
			// Sets the menu as this scene's child scene. Its items draw over the backgrounds and
			// report clicks to onMenuItemClicked.
			setChildScene(menuChildScene);
		}
}
