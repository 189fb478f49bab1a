/*
 * Runs scripted conversations on a full-screen HUD rectangle. tryDialog refuses to start while a
 * dialog is showing, or when the id was already said or any prerequisite id is unsaid. Otherwise
 * it logs an analytics event, grants rewards for some ids, hands the lines to say and records the
 * id as said. say dims the screen and shows the first line through chatBubble, which slides George
 * to the line's side, builds a tiled speech bubble, ticks the text in and starts a timer that
 * stops the jaw. Each touch-up then either reveals the full text or moves to the next line; after
 * the last line it hides, sends George out and, for id 2, plays a swipe tutorial.
 */
package com.midetec.kebabpalace.object;

import android.opengl.GLES20;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.midetec.kebabpalace.GameActivity;
import com.midetec.kebabpalace.manager.ResourcesManager;
import com.midetec.kebabpalace.manager.XMLManagerDialog;
import com.midetec.kebabpalace.scene.ResturantScene;

import java.util.ArrayList;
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
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TickerText;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;
import org.andengine.util.modifier.ease.EaseCubicOut;
import org.andengine.util.modifier.ease.EaseQuadInOut;
import org.andengine.util.modifier.ease.EaseQuadOut;

public class Dialog extends Rectangle
{

	/**
	 * With the width of 800, an entry from the right starts at x=400+650=1050, y=-100 and ends at
	 * x=600, y=0.
	 */
	int georgeEntryYOffsett = 100;				//How many pixels in Y should George have from target pos?
	int georgeEntryXOffsett = 650;				//How many pixels in X should George have from target pos?
	float georgeEntryTime = 1.0f;				//In how many seconds should George finish his animations?
	/**
	 * The constructor multiplies this by 20, so 0.1 gives a 2-second sweep each way between -5 and
	 * 5 degrees.
	 */
	float headSpeed = 0.1f;						//How fast should George's head rotate to and fro? 
	
	//George
	Sprite george;
	/**
	 * 0 is off-screen left, 1 standing left, 2 standing right, 3 off-screen right; the constructor
	 * starts it at 3.
	 */
	int georgePos;
	Sprite head;
	AnimatedSprite jaw;

	//Dialog
	Text text;
	TickerText textTicker;
	Rectangle chat;
	TimerHandler handle;

	/**
	 * False while the ticker is still revealing a line; a tap then shows the full text instead of
	 * advancing.
	 */
	boolean doneTalking = true;
	/**
	 * True from say until the last line is dismissed; it blocks tryDialog and makes onAreaTouched
	 * consume touches.
	 */
	public boolean visible;

	HUD hud;
	VertexBufferObjectManager vbom;
	ArrayList<DialogText> arrayStr;
	/**
	 * Number of lines in arrayStr; arrayCurrent is the index of the line on screen.
	 */
	int arrayLenght;
	int arrayCurrent;
	ResourcesManager resourcesManager;

	XMLManagerDialog parser;

	//Outline
	Entity outline;
	Random generator;

	int currentDialogId;
	public Dialog(float pX, float pY, VertexBufferObjectManager vbm, HUD hd) 
	{
		// The fixed 800x480 size matches the bubble clamp of 40..760 and the outline bounds of 800
		// and 480 used below.
		super(pX, pY, 800, 480, vbm);

		this.hud = hd;
		this.vbom = vbm;
		resourcesManager = ResourcesManager.getInstance();
		parser = new XMLManagerDialog(resourcesManager.activity);
		generator = new Random();
		// Invisible black backdrop until say raises alpha to 0.3 to dim the scene behind.
		this.setAlpha(0);
		this.setColor(0, 0, 0);

		// Registered at once so onAreaTouched sees events; it returns visible, so while hidden
		// touches are not consumed.
		hud.registerTouchArea(this);
		this.sortChildren();

		//George
		georgePos = 3;
		// Placed 2000 px right of centre, far off-screen, matching georgePos 3.
		george = new Sprite(this.getWidth()/2+2000,0,ResourcesManager.getInstance().dialogGeorge, vbom);
		george.setAnchorCenter(0.5f,0.3f);
		// Endless breathing loop: shrink to 98% over 2 s, then grow back over 3 s.
		george.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new ScaleModifier(2f, 1f, 0.98f,EaseQuadOut.getInstance()),
				new ScaleModifier(3f, 0.98f, 1f,EaseQuadOut.getInstance())))
				);
		this.attachChild(george);


		// The head is a child of george so it follows his moves and flips, and the jaw is a child
		// of the head so it rotates with it.
		head = new Sprite(230,410,resourcesManager.dialogGeorgeHead, vbom);
		jaw = new AnimatedSprite(100,34,resourcesManager.dialogGeorgeJaw,vbom);
		head.setAnchorCenter(0.5f,0.15f);
		head.attachChild(jaw);
		george.attachChild(head);
		head.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new RotationModifier(20*headSpeed,-5,5,EaseQuadInOut.getInstance()),
				new RotationModifier(20*headSpeed,5,-5,EaseQuadInOut.getInstance()))));

	}
	private void stopTalking()
	{
		jaw.stopAnimation();
		jaw.setCurrentTileIndex(0);
	}
	private void startTalking()
	{
		// 200 ms per jaw frame; it keeps running until stopTalking resets it to frame 0.
		jaw.animate(200);
	}
	public boolean haveSaid(int diagId)
	{
		return resourcesManager.dbm.dialogHavesaid(diagId);
	}
	public boolean tryDialog(int diagId)
	{
		// Only one dialog at a time; a request while one is showing returns false and is not
		// queued.
		if (visible){ return false; }
		if (!resourcesManager.dbm.dialogHavesaid(diagId))
		{
			// Every prerequisite id must already be said; an empty list passes.
			ArrayList<Integer> req = parser.getReq(diagId);
			for (int i=0;i<req.size();i++)
			{	

				if (!resourcesManager.dbm.dialogHavesaid(req.get(i)))
				{
					return false;
				}
			}

			
			// The event action is the id padded to two digits, so id 7 is sent as "07".
			Tracker t = ResourcesManager.getInstance().activity.getTracker(GameActivity.TrackerName.APP_TRACKER);
			t.send(new HitBuilders.EventBuilder()
			.setCategory("Dialog")
			.setAction(String.format("%02d",diagId))
			.build());
			// Rewards run only on the first successful call for an id, because the id is recorded
			// as said before returning.
			if (diagId==0) 
			{
				resourcesManager.dbm.kebabAdd(5,30,25,0,0,true,true,false,false);
				resourcesManager.dbm.kebabAdd(2,15,00,0,0,true,true,false,false);
				resourcesManager.dbm.kebabAdd(20,30,100,0,0,true,true,true,true);
			}
			if (diagId==4) 
			{
				resourcesManager.dbm.itemStorageAddCount(10,1);
				resourcesManager.dbm.itemStorageAddCount(4,2);
				resourcesManager.dbm.itemStorageAddCount(5,1);
				resourcesManager.dbm.itemStorageAddCount(7,1);
				resourcesManager.dbm.itemStorageAddCount(11,1);
			}
			if (diagId==7) 
			{
				resourcesManager.dbm.itemStorageAddCount(4,10);//Dolmades
				resourcesManager.dbm.itemStorageAddCount(5,10);//Fetas
				resourcesManager.dbm.itemStorageAddCount(7,10);//Rice
				resourcesManager.dbm.itemStorageAddCount(10,10);//Meat
				resourcesManager.dbm.itemStorageAddCount(11,10);//Pies
				resourcesManager.dbm.itemStorageAddCount(12,10);//Ayran
				resourcesManager.dbm.itemStorageAddCount(13,10);//Gyro
				resourcesManager.dbm.itemStorageAddCount(14,10);//Baklava
			}
			ArrayList<DialogText> dialog = parser.getDialog(diagId);
			for (int i=0;i<dialog.size();i++)
			{
				// Semicolons in the parsed text become line breaks, so "Hi;there" shows on two
				// lines.
				dialog.get(i).text = dialog.get(i).text.replaceAll(";","\n");
			}
			this.currentDialogId = diagId;
			// An empty dialog shows nothing but is still recorded as said and returns true.
			if (dialog.size()>0) { this.say(dialog);}
			// Recorded at once, so later calls for this id return false and dialogs that list it
			// as a prerequisite can start.
			resourcesManager.dbm.dialogSaid(diagId);
			return true;
		}
		return false;
	}

	public void say(ArrayList<DialogText> dialog)
	{
		arrayStr = dialog;
		arrayLenght = arrayStr.size();
		arrayCurrent = 0;
		visible = true;
		this.setAlpha(0.3f);
		// Needs at least one line, since get(0) is called without a check; tryDialog only calls
		// this for a non-empty list.
		this.chatBubble(arrayStr.get(arrayCurrent));

		hud.unregisterTouchArea(this);
		hud.registerTouchArea(this);
	}

	private void moveGeorgeIn(int targetPos)
	{
		// Target 2 enters from the right and 1 from the left; George is flipped only when standing
		// on the left, and any other target does nothing.
		if (targetPos == 2)
		{
			//Move from right
			george.registerEntityModifier(new MoveModifier(georgeEntryTime, this.getWidth()/2+georgeEntryXOffsett, -georgeEntryYOffsett, this.getWidth()/2+200, 0,EaseQuadInOut.getInstance()));
			georgePos = 2;
			george.setFlippedHorizontal(false);
		}
		if (targetPos == 1)
		{
			//Move from left
			george.registerEntityModifier(new MoveModifier(georgeEntryTime, this.getWidth()/2-georgeEntryXOffsett, -georgeEntryYOffsett, this.getWidth()/2-200, 0,EaseQuadInOut.getInstance()));
			georgePos = 1;
			george.setFlippedHorizontal(true);
		}
	}
	private void moveGeorgeOut()
	{
		// Leaves by the side he stands on, 2 becoming 3 and 1 becoming 0; when already off-screen
		// nothing moves.
		if (georgePos == 2)
		{
			//Move out to the right
			george.registerEntityModifier(new MoveModifier(georgeEntryTime, this.getWidth()/2+200, 0, this.getWidth()/2+georgeEntryXOffsett, -georgeEntryYOffsett,EaseQuadInOut.getInstance()));
			georgePos = 3;
			george.setFlippedHorizontal(false);
		}
		if (georgePos == 1)
		{
			//Move out to the left
			george.registerEntityModifier(new MoveModifier(georgeEntryTime, this.getWidth()/2-200, 0, this.getWidth()/2-georgeEntryXOffsett, -georgeEntryYOffsett,EaseQuadInOut.getInstance()));
			georgePos = 0;
			george.setFlippedHorizontal(true);
		}
	}
	private void moveGeorge(boolean goRight)
	{
		// Crosses only when the line's side differs from his current side: a 0.4 s walk with the
		// flip at 0.2 s, so he turns mid-way; each timer unregisters itself, so it fires once.
		if (goRight && georgePos==1)
		{
			//Move from left to right
			george.registerEntityModifier(new MoveModifier(0.4f, george.getX(), 0, this.getWidth()/2+200, 0,EaseQuadInOut.getInstance()));
			george.registerUpdateHandler(new TimerHandler(0.2f, new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					george.unregisterUpdateHandler(pTimerHandler);
					george.setFlippedHorizontal(false);

				}
			}));
			georgePos = 2;
		}
		if (!goRight && georgePos==2)
		{
			//Move from right to left
			george.registerEntityModifier(new MoveModifier(0.4f, george.getX(), 0, this.getWidth()/2-200, 0,EaseQuadInOut.getInstance()));
			george.registerUpdateHandler(new TimerHandler(0.2f, new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					george.unregisterUpdateHandler(pTimerHandler);
					george.setFlippedHorizontal(true);

				}
			}));
			georgePos = 1;	
		}
	}
	private void chatBubble(DialogText dialogText)
	{
		startTalking();

		//Special animateion for George
		if (georgePos==1 || georgePos==2)
		{
			moveGeorge(dialogText.right);
		}
		if (georgePos==0 || georgePos==3)
		{
			if (dialogText.right) 
			{
				this.moveGeorgeIn(2);
			}else 	
			{
				this.moveGeorgeIn(1);
			}
		}


		int targetx = 0;
		int targety = 0;

		// The bubble sits opposite George: a right-side line centres it at x=250, a left-side one
		// at x=550, both at y=190.
		if (dialogText.right)
		{
			targetx = (int) (this.getWidth()/2-150);
			targety = (int) (this.getHeight()/2-50);
		} else
		{
			targetx = (int) (this.getWidth()/2+150);
			targety = (int) (this.getHeight()/2-50);
		}
		float cps = 15;
		this.text = new Text(0,0, resourcesManager.fontDialogSay, dialogText.text, vbom);
		this.textTicker = new TickerText(0,0, resourcesManager.fontDialogSay, dialogText.text, new TickerText.TickerTextOptions(HorizontalAlign.LEFT, cps), vbom);
		// The inner size is the text size rounded up to 32 px tiles minus one tile; text 100x40
		// gives ceil(3.125)*32-32=96 by ceil(1.25)*32-32=32, that is 3x1 tiles, and the text sits
		// at the centre of that area.
		int w = (int) (Math.ceil(this.text.getWidth()/32)*32-32);
		int h = (int) (Math.ceil(this.text.getHeight()/32)*32-32);
		this.text.setX(w/2);
		this.textTicker.setX(w/2);
		this.text.setY(h/2);
		this.textTicker.setY(h/2);

		// Removes the previous line's bubble before a new one is built.
		this.detachChild(chat);


		// Keeps the bubble between x=40 and 760; with w=600 and targetx=250, 250-300 is below 40,
		// so targetx becomes 340.
		if ((targetx-w/2) < 40) { targetx=(w/2) + 40; }
		if ((w/2)+targetx > 760) { targetx = 760 - (w/2);}

		this.chat = new Rectangle(targetx,targety,w,h,vbom);

		int wTile = w/32;
		int hTile = h/32;
		Sprite tmpSprite;
		for(int x=0;x<wTile;x++)
		{
			for(int y=0;y<hTile;y++)
			{
				tmpSprite = new Sprite(x*32+16,y*32+16,resourcesManager.objRegionBubbleBackGeorge,vbom);
				chat.attachChild(tmpSprite);

			}
		}
		// w and h are multiples of 32, so hTile*32 equals h and the top edge at h+16 and bottom
		// edge at -16 lie just outside the inner tiles.
		for(int x=0;x<wTile;x++)
		{
			tmpSprite = new Sprite(x*32+16,hTile*32+16,resourcesManager.objRegionBubbleSideGeorge,vbom);
			chat.attachChild(tmpSprite);

		}
		for(int x=0;x<wTile;x++)
		{
			tmpSprite = new Sprite(x*32+16,-16,resourcesManager.objRegionBubbleSideGeorge,vbom);
			tmpSprite.setFlippedVertical(true);
			chat.attachChild(tmpSprite);
		}
		// Left edge at x=-16 and right edge at w+16, one rotated tile per row.
		for(int x=0;x<hTile;x++)
		{
			tmpSprite = new Sprite(-16,x*32+16,resourcesManager.objRegionBubbleSideRotatedGeorge,vbom);
			tmpSprite.setFlippedHorizontal(true);
			chat.attachChild(tmpSprite);
		}
		for(int x=0;x<hTile;x++)
		{
			tmpSprite = new Sprite(wTile*32+16,x*32+16,resourcesManager.objRegionBubbleSideRotatedGeorge,vbom);
			chat.attachChild(tmpSprite);
		}
		// All four corners reuse one texture, turned 0, 270, 90 and 180 degrees.
		Sprite tmpNW = new Sprite(-16,h+16,resourcesManager.objRegionBubbleCornerGeorge,vbom);
		Sprite tmpSW = new Sprite(-16,-16,resourcesManager.objRegionBubbleCornerGeorge,vbom);
		Sprite tmpNE = new Sprite(w+16,h+16,resourcesManager.objRegionBubbleCornerGeorge,vbom);
		Sprite tmpSE = new Sprite(w+16,-16,resourcesManager.objRegionBubbleCornerGeorge,vbom);

		tmpSW.setRotation(270);
		tmpNE.setRotation(90);
		tmpSE.setRotation(180);

		chat.attachChild(tmpNW);
		chat.attachChild(tmpSW);
		chat.attachChild(tmpNE);
		chat.attachChild(tmpSE);
		chat.attachChild(textTicker);

		// Talk time counts characters without spaces; 30 of them at 15 per second give 2 s of jaw
		// movement.
		String tmpStr = new String(dialogText.text);
		tmpStr = tmpStr.replaceAll(" ", "");

		Text teller = new Text(0,0, resourcesManager.fontDialogSay, tmpStr,vbom);
		float chars = teller.getCharactersMaximum();
		doneTalking = false;
		// At least one character, so the timer never has a zero duration.
		if (chars < 1) { chars=1;}

		// Although created as repeating, the callback unregisters it, so it fires once and ends
		// the line's talking state.
		this.registerUpdateHandler(handle = new TimerHandler(chars/cps, true, new ITimerCallback() {
			public void onTimePassed(TimerHandler pTimerHandler) {
				unregisterUpdateHandler(pTimerHandler);
				doneTalking = true;
				stopTalking();
			}
		}));


		// Optional red box around a screen area centred at outlineX/outlineY, replacing any
		// earlier one; the setAlpha override passes alpha to the lines, so fading the entity fades
		// them all.
		if (dialogText.outline)
		{
			this.detachChild(outline);
			outline = new Entity()
			{
				@Override
				public void setAlpha(float pAlpha) 
				{
					super.setAlpha(pAlpha);
					for (int i=0;i<this.getChildCount();i++)
					{
						this.getChildByIndex(i).setAlpha(pAlpha);
					}
				}
			};
			outline.setAlpha(1);
			// Z-index -1 plus sortChildren draws the outline behind George and the bubble.
			outline.setZIndex(-1);

			this.attachChild(outline);

			this.sortChildren();



			int x = dialogText.outlineX;
			int y = dialogText.outlineY;
			int w2 = dialogText.outlineW;
			int h2 = dialogText.outlineH;
			// Each corner is shifted by -ran..ran-1 px, with 10 for boxes over 60 px both ways and
			// 5 otherwise, then clamped to the screen; x=400, w2=100 gives x1 between 340 and 359.
			int ran = 5;

			if (w2>60 && h2>60){ ran=10; }

			int x1 = Math.max(0,x-w2/2-ran+generator.nextInt(ran*2));
			int y1 = Math.max(0,y-h2/2-ran+generator.nextInt(ran*2));

			int x2 = Math.max(0,x-w2/2-ran+generator.nextInt(ran*2));
			int y2 = Math.min(480,y+h2/2-ran+generator.nextInt(ran*2));

			int x3 = Math.min(800,x+w2/2-ran+generator.nextInt(ran*2));
			int y3 = Math.min(480,y+h2/2-ran+generator.nextInt(ran*2));

			int x4 = Math.min(800,x+w2/2-ran+generator.nextInt(ran*2));
			int y4 = Math.max(0,y-h2/2-ran+generator.nextInt(ran*2));

			Line lineW = new Line(x1,y1,x2,y2,7,vbom);
			Line lineN = new Line(x2,y2,x3,y3,7,vbom);
			Line lineE = new Line(x3,y3,x4,y4,7,vbom);
			Line lineS = new Line(x4,y4,x1,y1,7,vbom);

			lineW.setColor(Color.RED);
			lineN.setColor(Color.RED);
			lineE.setColor(Color.RED);
			lineS.setColor(Color.RED);

			outline.attachChild(lineW);
			outline.attachChild(lineE);
			outline.attachChild(lineS);
			outline.attachChild(lineN);
		}
		this.attachChild(chat);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pAreaTouchEvent, float pTouchAreaLocalX,float pTouchAreaLocalY) 
	{
		// While hidden nothing happens and false is returned, leaving the touch unconsumed.
		if (visible)
			switch (pAreaTouchEvent.getAction())
			{
			case TouchEvent.ACTION_DOWN: 
				break;
			case TouchEvent.ACTION_UP:
				if (doneTalking)
				{
					//Fade Out outline
					if (outline!=null)
					{
						// Starts the fade only once; an alpha below 1 means it is already fading
						// or faded.
						if (outline.getAlpha()==1)
						{
							outline.registerEntityModifier(new AlphaModifier(1, 1, 0));
						}

					}

					if (arrayCurrent < arrayLenght-1)
					{
						//Next Dialog Text in ArrayList
						clearUpdateHandlers();
						arrayCurrent ++;
						this.chatBubble(arrayStr.get(arrayCurrent));
					} else
					{
						//End of Array
						visible = false;
						this.setAlpha(0);
						// Detached on the update thread so the bubble is not removed while the
						// engine walks its children.
						resourcesManager.activity.runOnUpdateThread(new Runnable()
						{
							@Override
							public void run(){
								detachChild(chat);
							}
						});


						this.moveGeorgeOut();

						// Dialog id 2 is followed by a swipe-left demonstration.
						if (this.currentDialogId==2)
						{
							showSwipeAnimation();
						}
						return true;
					}
				} else
				{
					//Cancel Fast Talk
					this.chat.detachChild(this.textTicker);
					this.chat.attachChild(this.text);
					doneTalking = true;
					stopTalking();
				}
				break;
			case TouchEvent.ACTION_MOVE:
				break;
			}
		// Touches are consumed while the dialog is showing.
		return visible;
	}
	private void showSwipeAnimation() 
	{
		// Animated finger that demonstrates a swipe to the left
		AnimatedSprite finger = new AnimatedSprite(0,0,resourcesManager.objRegionFinger,this.vbom);
		this.attachChild(finger);

		// Finger timeline: 1 s in, 0.1 s pause, 1 s swipe, 0.4 s pause, 1 s out.
		float intime = 1.0f;
		float delaytime = 0.1f;
		float delaytimeEnd = 0.4f;

		IEntityModifier.IEntityModifierListener listener = new IEntityModifier.IEntityModifierListener()
		{
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) 
			{
			}
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) 
			{
				// At 0.8 s into the 1 s swipe move, the restaurant scene performs its swipe-left,
				// in step with the finger.
				Dialog.this.registerUpdateHandler(new TimerHandler(0.8f, new ITimerCallback() {

					public void onTimePassed(final TimerHandler pTimerHandler) {
						ResturantScene.getInstance().onSwipeLeft();
					}
				}));
			}

		};
		
		finger.setScale(2);
		finger.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		// Frames 0,1,2,1,0 are held for 1000, 100, 1000, 400 and 1000 ms, matching the movement
		// phases below.
		finger.animate(new long[]{(long) (intime*1000),(long) (delaytime*1000),1*1000,(long) (delaytimeEnd*1000),(long) (intime*1000)}, new int[]{0,1,2,1,0});
		// The finger enters from (900,100) to (600,240), swipes to (200,240) and leaves to
		// (-100,100), fading from 0.4 to 1 and back to 0.4.
		finger.registerEntityModifier(new SequenceEntityModifier(
				new ParallelEntityModifier(
						new MoveModifier(intime,900,100,600,240,EaseCubicOut.getInstance()),
						new AlphaModifier(intime, 0.4f, 1)
						),
						new DelayModifier(delaytime),
						new MoveModifier(1f,600,240,200,240,listener,EaseCubicOut.getInstance()),
						new DelayModifier(delaytimeEnd),
						new ParallelEntityModifier(
								new MoveModifier(intime,200,240,-100,100,EaseCubicIn.getInstance()),
								new AlphaModifier(intime, 1, 0.4f)
								)));
	}

}
