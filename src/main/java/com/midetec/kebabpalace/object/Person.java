/*
 * Builds one on-screen customer out of a body sprite, a head sprite, and optional glasses, hat and
 * facial-hair sprites attached to the head. The constructor picks each part type from a preset or
 * at random, then calls makeBody to build the sprites and load per-face placement numbers.
 * setAnimation then poses the body and head for a direction and calls setAccsesoriesDir to place
 * the accessories using those numbers. makeBody must run before setAnimation, because setAnimation
 * uses body and face, and unload sets those to null, so it has to be the last call.
 */
package com.midetec.kebabpalace.object;

import com.midetec.kebabpalace.manager.ResourcesManager;

import java.util.Random;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Person extends Entity
{
	/**
	 * The head and body always exist after makeBody; glasses, hat and facial are created only when
	 * their type is not -1, so they can be null.
	 */
	public AnimatedSprite face;
	public AnimatedSprite facial;
	public AnimatedSprite glasses;
	public AnimatedSprite hat;
	public AnimatedSprite body;
	/**
	 * When non-null, setAnimation sets its z-index to 10 or -10 so it draws in front of or behind
	 * the person's other children.
	 */
	Sprite stolenItem;
	public enum Anim
	{
		WALKING_RIGHT, WALKING_LEFT, WALKING_UP, WALKING_DOWN, LOOK_RIGHT, LOOK_LEFT,
		LOOK_UP, LOOK_DOWN, PUKE_RIGHT, PUKE_LEFT
	}
	/**
	 * Replaced in the constructor by a random value from 35 to 44.
	 */
	int speed = 40;
	int aSpeed = 100;
	/**
	 * Head y for front and back views; the fields ending in S hold the side-view values.
	 */
	int dataHight = 0;
	int dataHeadOffset = 0;
	/**
	 * Head x shift in side views: facing right places the head at -6 and facing left at +6.
	 */
	int dataHeadOffsetS = 6;
	int dataEyeheight = 0;
	int dataHightS = 0;
	int dataEyeheightS = 0;
	int dataEyeoffset = 0;
	int dataMouthheight = 0;
	int dataMouthheightS = 0;
	int dataMouthoffset = 0;
	int dataHairheight = 0;
	int dataHairheightS = 0;
	int dataGlassXOffsetD = 0;
	int dataGlassYOffsetD = 0;
	int dataGlassXOffsetR = 0;
	int dataGlassYOffsetR = 0;
	int dataGlassXOffsetL = 0;
	int dataGlassYOffsetL = 0;
	int dataHatYOffsetD = 0;
	int dataHatYOffsetU = 0;
	int dataHatXOffsetS = 0;
	int dataHatYOffsetS = 0;
	int dataFacialYOffsetD = 0;
	int dataFacialYOffsetS = 0;
	
	public int FACETYPES = 9;
	public int GLASSTYPES = 3;
	public int HATTYPES = 8;
	public int BODYTYPES = 0;
	public int FACIALS = 2;
	
	Random generator = new Random();	
	
	VertexBufferObjectManager vbom;
	ResourcesManager resourcesManager;  
	
	//TYPES
	Anim curAnim;
	public int bodytype;
	public int facetype;
	public int glassestype;
	public int hattype; 
	public int facialtype;
	
	Entity chatHolder;
	
	long[] ANIM_SPEED;
	/**
	 * unique values 1, 2 and 3 select fixed part sets that have no accessories; any other value
	 * builds a random person.
	 */
	public Person(float pX, float pY, int unique, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY);
		vbom = pVertexBufferObjectManager;
		resourcesManager = ResourcesManager.getInstance();
		
		//TYPES
		BODYTYPES = 11;
		
		if(unique == 1)
		{
			bodytype = 8;
			facetype = 6;
			glassestype = -1;
			hattype = -1; 
			facialtype = -1;
		}
		else if(unique == 2)
		{
			bodytype = 9;
			facetype = 8;
			glassestype = -1;
			hattype = -1; 
			facialtype = -1;
		}
		else if(unique == 3)
		{
			bodytype = 10;
			facetype = 7;
			glassestype = -1;
			hattype = -1; 
			facialtype = -1;
		}
		else
		{
			boolean male;
			// Each trait is rolled on its own: nextInt(100) gives 0..99, so values 0..19 make a 20
			// in 100 chance.
			if(generator.nextInt(100) < 20)
				male = false;
			else
				male = true;
			
			boolean haveSuit;
			if(generator.nextInt(100) < 20)
				haveSuit = true;
			else
				haveSuit = false;
			
			boolean haveHat;
			if(generator.nextInt(100) < 20)
				haveHat = true;
			else
				haveHat = false;
			
			boolean haveGlasses;
			if(generator.nextInt(100) < 20)
				haveGlasses = true;
			else
				haveGlasses = false;
			
			boolean haveFacial;
			if(generator.nextInt(100) < 20)
				haveFacial = true;
			else
				haveFacial = false;
			
			// A suit gives body 6 or 7, otherwise 0..5; bodies 8, 9 and 10 come only from the
			// presets.
			if(haveSuit)
				bodytype = generator.nextInt(2) + 6;
			else
				bodytype = generator.nextInt(6);
			
			// Men get face 1..5 and women always face 0; faces 6..8 come only from the presets.
			if(male)
				facetype = generator.nextInt(5) + 1;
			else
				facetype = 0;
			
			if(haveGlasses)
				glassestype = generator.nextInt(GLASSTYPES);
			else
				glassestype = -1;
			
			if(haveHat)
			{
				// The four rolls map to hat tiles 0, 5, 6 and 7, so hat types 1..4 are never
				// picked at random.
				int hatRandom = (generator.nextInt(4));
				switch(hatRandom)
				{
					case 0: hattype = 0;break;
					case 1: hattype = 5;break;
					case 2: hattype = 6;break;
					case 3: hattype = 7;break;
					default: hattype = 1; break;
				}
			}
			else
				hattype = -1; 
			
			// Facial hair is only possible on men, so it needs both the male roll and its own 20
			// percent roll.
			if(male && haveFacial)
				facialtype = generator.nextInt(FACIALS);
			else
				facialtype = -1;
		}
		
		
		// Sprites must exist before setAnimation below touches body and face.
		makeBody();
		
		speed = generator.nextInt(10) + 35;
		ANIM_SPEED = new long[]{aSpeed, aSpeed, aSpeed, aSpeed, aSpeed, aSpeed,aSpeed,aSpeed};
		// Places the entity by its horizontal centre and bottom edge, so its position is where the
		// feet stand.
		this.setAnchorCenter(0.5f, 0.0f);
	
		// Look cases only set a fixed tile, so the speed argument of 0 is not used here.
		setAnimation(Anim.LOOK_DOWN, 0);
	}
	
	/**
	 * Detaching first lets makeBody rebuild a person after its type fields change without keeping
	 * the old sprites. The data fields it fills are read later by setAnimation and
	 * setAccsesoriesDir.
	 */
	public void makeBody()
	{ 
		this.detachChildren();
		// Every body type sets the same head height of 163.
		if(bodytype >= 0 && bodytype <= 5)
		{
			dataHight = 163;
			dataHightS = 163;
		}
		if(bodytype >= 6 && bodytype <= 7)
		{
			dataHight = 163;
			dataHightS = 163;
		}
		if(bodytype == 8)
		{
			dataHight = 163;
			dataHightS = 163;
		}
		if(bodytype == 9)
		{
			dataHight = 163;
			dataHightS = 163;
		}
		if(bodytype == 10)
		{
			dataHight = 163;
			dataHightS = 163;
		}
		
		
		
		// Each face type has its own eye, mouth and hair heights for front and side views, plus x
		// offsets used in side views. A face type outside 0..8 keeps whatever values the fields
		// held before.
		if(facetype == 0)
		{
			dataEyeheight = 53;
			dataEyeheightS = 52;
			dataEyeoffset = -2;
			dataMouthheight = 29;
			dataMouthheightS = 29;
			dataMouthoffset = -1;
			dataHairheight = 105;
			dataHairheightS = 103;
		}
		if(facetype == 1)
		{
			dataEyeheight = 57;
			dataEyeheightS = 57;
			dataEyeoffset = -1;
			dataMouthheight = 31;
			dataMouthheightS = 33;
			dataMouthoffset = 0;
			dataHairheight = 107;
			dataHairheightS = 108;
		}
		if(facetype == 2)
		{
			dataEyeheight = 49;
			dataEyeheightS = 49;
			dataEyeoffset = 0;
			dataMouthheight = 22;
			dataMouthheightS = 23;
			dataMouthoffset = 0;
			dataHairheight = 100;
			dataHairheightS = 102;
		}
		if(facetype == 3)
		{
			dataEyeheight = 53;
			dataEyeheightS = 52;
			dataEyeoffset = -1;
			dataMouthheight = 27;
			dataMouthheightS = 27;
			dataMouthoffset = 0;
			dataHairheight = 108;
			dataHairheightS = 106;
		}
		if(facetype == 4)
		{
			dataEyeheight = 53;
			dataEyeheightS = 51;
			dataEyeoffset = -1;
			dataMouthheight = 27;
			dataMouthheightS = 26;
			dataMouthoffset = 0;
			dataHairheight = 105;
			dataHairheightS = 102;
		}
		if(facetype == 5)
		{
			dataEyeheight = 54;
			dataEyeheightS = 54;
			dataEyeoffset = -5;
			dataMouthheight = 27;
			dataMouthheightS = 29;
			dataMouthoffset = -4;
			dataHairheight = 96;
			dataHairheightS = 97;
		}
		if(facetype == 6)
		{
			dataEyeheight = 58;
			dataEyeheightS = 54;
			dataEyeoffset = -5;
			dataMouthheight = 32;
			dataMouthheightS = 32;
			dataMouthoffset = 0;
			dataHairheight = 103;
			dataHairheightS = 101;
		}
		if(facetype == 7)
		{
			dataEyeheight = 58;
			dataEyeheightS = 54;
			dataEyeoffset = -5;
			dataMouthheight = 31;
			dataMouthheightS = 32;
			dataMouthoffset = -2;
			dataHairheight = 102;
			dataHairheightS = 104;
		}
		if(facetype == 8)
		{
			dataEyeheight = 53;
			dataEyeheightS = 52;
			dataEyeoffset = -2;
			dataMouthheight = 30;
			dataMouthheightS = 30;
			dataMouthoffset = 0;
			dataHairheight = 101;
			dataHairheightS = 101;
		}
		
		// The offsets are reset on each call, so a rebuild with a different accessory does not
		// keep the old shifts.
		dataGlassXOffsetD = 0;
		dataGlassYOffsetD = 0;
		if(glassestype == 1)
			dataGlassXOffsetD = -18;
		
		dataHatYOffsetU = 0;
		dataHatYOffsetD = 0;
		dataHatXOffsetS = 0;
		dataHatYOffsetS = 0;
		// Hat types 1..4 sit higher than the others: +16 in front view, +18 in back view and +20
		// in side view, with an x shift of -8.
		if(hattype >= 1 && hattype <= 4)
		{
			dataHatYOffsetD = 16;
			dataHatYOffsetU = 18;
			dataHatXOffsetS = -8;
			dataHatYOffsetS = 20;
		}
		if(hattype == 5)
		{
			dataHatYOffsetD = 0;
			dataHatYOffsetU = 0;
			dataHatXOffsetS = 3;
			dataHatYOffsetS = 0;
		}
		if(hattype >= 6 && hattype <= 7)
		{
			dataHatYOffsetD = 0;
			dataHatYOffsetU = 0;
			dataHatXOffsetS = 5;
			dataHatYOffsetS = 0;
		}
		
		dataFacialYOffsetD = 0;
		dataFacialYOffsetS = 0;
		// Facial type 1 sits 12 lower than type 0 in both front and side views.
		if(facialtype == 1)
		{
			dataFacialYOffsetD = -12;
			dataFacialYOffsetS = -12;
		}

		body = new AnimatedSprite(this.getWidth()/2 , 100, resourcesManager.customerBody[bodytype], vbom);
		face = new AnimatedSprite(this.getWidth()/2 , dataHight, resourcesManager.customerFace, vbom);
		// Anchoring the head near its lower edge keeps it seated on the body and makes the puke
		// rotation pivot low on the head.
		face.setAnchorCenter(0.5f, 0.15f);

		// Accessories are children of the head, so their positions are in head coordinates and
		// they move, flip and rotate with it.
		if(glassestype != -1)
		{
			glasses = new AnimatedSprite(0 , 0, resourcesManager.objRegionFaceiemsGlasses, vbom);
			glasses.setAnchorCenter(0.5f, 0.5f);
			face.attachChild(glasses);
		}
		if(hattype != -1)
		{
			hat = new AnimatedSprite(0 , 0, resourcesManager.objRegionFaceitemHats, vbom);
			hat.setAnchorCenter(0.5f, 0.5f);
			face.attachChild(hat);
		}
		if(facialtype != -1)
		{
			facial = new AnimatedSprite(0 , 0, resourcesManager.objRegionFaceitemFacial, vbom);
			facial.setAnchorCenter(0.5f, 0.5f);
			face.attachChild(facial);
		}
		
		chatHolder = new Entity();
		
		this.attachChild(body);
		this.attachChild(face);
		this.attachChild(chatHolder);
		// Body 0 and head 1 here; setAnimation later moves the head to 2, or to -2 when facing
		// away so it draws behind the body. chatHolder at 100 stays above everything.
		body.setZIndex(0);
		face.setZIndex(1);
		chatHolder.setZIndex(100);
	}
	
	/**
	 * targetaspeed is the duration in milliseconds of each body frame. The head sheet has four
	 * tiles per face type, so the head tile is facetype*4 plus 0 for back, 1 for side and 2 for
	 * front; for example facetype 3 looking down uses tile 14. Left views reuse the side tile,
	 * flipped horizontally.
	 */
	public void setAnimation(Anim newAnim, int targetaspeed)
	{
		int itemDepth = 0;
		// The body is stopped only when the animation changes, while the head is stopped on every
		// call.
		if(newAnim != curAnim)
		{
			body.stopAnimation();
		}
		face.stopAnimation();
		switch(newAnim)
		{
			// Body walk frames are 1..6 up, 8..13 right, 15..20 down and 22..27 left; the still
			// tiles 0, 7, 14 and 21 used by the look cases sit just before each range.
			case WALKING_RIGHT: body.animate(new long[]{targetaspeed, targetaspeed, targetaspeed, targetaspeed, targetaspeed, targetaspeed}, 8, 13,true);
							 face.setCurrentTileIndex(facetype*4 + 1);
							 face.setPosition(-dataHeadOffsetS, dataHightS);setAccsesoriesDir(1);itemDepth = 10;face.setZIndex(2);face.setFlippedHorizontal(false);break;
			case WALKING_LEFT: body.animate(new long[]{targetaspeed, targetaspeed, targetaspeed, targetaspeed, targetaspeed, targetaspeed}, 22, 27,true);
							 face.setCurrentTileIndex(facetype*4 + 1);
							 face.setPosition(dataHeadOffsetS, dataHightS);setAccsesoriesDir(3);itemDepth = 10;face.setZIndex(2);face.setFlippedHorizontal(true);break;
			case WALKING_UP: body.animate(new long[]{targetaspeed, targetaspeed, targetaspeed, targetaspeed, targetaspeed, targetaspeed}, 1, 6,true);
							 face.setCurrentTileIndex(facetype*4 );
							 face.setPosition(dataHeadOffset, dataHight);setAccsesoriesDir(2);itemDepth = -10;face.setZIndex(-2);face.setFlippedHorizontal(false);break;
			case WALKING_DOWN: body.animate(new long[]{targetaspeed, targetaspeed, targetaspeed, targetaspeed, targetaspeed, targetaspeed}, 15, 20,true);
							 face.setCurrentTileIndex(facetype*4 + 2);
							 face.setPosition(-dataHeadOffset, dataHight);setAccsesoriesDir(0);itemDepth = 10;face.setZIndex(2);face.setFlippedHorizontal(false);break;
			
			case LOOK_RIGHT: body.setCurrentTileIndex(7);face.setCurrentTileIndex(facetype*4 + 1);
							 face.setPosition(-dataHeadOffsetS, dataHightS);setAccsesoriesDir(1);itemDepth = 10;face.setZIndex(2);face.setFlippedHorizontal(false);break;
			case LOOK_LEFT: body.setCurrentTileIndex(21);face.setCurrentTileIndex(facetype*4 + 1);
							 face.setPosition(dataHeadOffsetS, dataHightS);setAccsesoriesDir(3);itemDepth = 10;face.setZIndex(2);face.setFlippedHorizontal(true);break;
			case LOOK_UP: body.setCurrentTileIndex(0);face.setCurrentTileIndex(facetype*4);
							 face.setPosition(dataHeadOffset, dataHight);setAccsesoriesDir(2);itemDepth = -10;face.setZIndex(-2);face.setFlippedHorizontal(false);break;
			case LOOK_DOWN: body.setCurrentTileIndex(14);face.setCurrentTileIndex(facetype*4 + 2);
							 face.setPosition(-dataHeadOffset, dataHight);setAccsesoriesDir(0);itemDepth = 10;face.setZIndex(2);face.setFlippedHorizontal(false);break;
			
			case PUKE_RIGHT: face.setCurrentTileIndex(facetype*4 + 1);
							 face.setPosition(-dataHeadOffsetS, dataHightS);setAccsesoriesDir(1);face.setZIndex(2);face.setFlippedHorizontal(false);
							 // Plays body frames 35..41 once, with seven durations for seven
							 // frames. faceStartX and faceStartY are read when the listener is
							 // created, which is after the head was moved to its side pose above.
							 body.animate(new long[]{targetaspeed, targetaspeed, targetaspeed, targetaspeed, targetaspeed, targetaspeed, targetaspeed}, 35, 41, false, new IAnimationListener() { 
								 
									float faceStartX = face.getX();
									float faceStartY = face.getY(); 
								 
									@Override   
									public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {  }
			                        
			                        @Override
			                        public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {   
				                        // The frame index counts from 0 within this animation.
				                        // Frame 3 moves to the puke head tile, two after the side
				                        // tile: with facetype 2 the head goes from tile 9 to 11.
				                        // It also tilts the head 25 degrees and moves it 10 right
				                        // and 12 down. Frame 5 undoes the tile and the tilt.
				                        switch(pNewFrameIndex)
				                        {
					                        case 0: face.setX(faceStartX); face.setY(faceStartY);break;
					                        case 1: face.setX(faceStartX+ 4); face.setY(faceStartY);break;
					                        case 2: face.setRotation(10);face.setX(faceStartX+ 2); face.setY(faceStartY-4);break;
					                        case 3: face.setCurrentTileIndex(face.getCurrentTileIndex()+2);face.setRotation(25); face.setX(faceStartX + 10); face.setY(faceStartY-12);break;
					                        case 4: face.setRotation(25); face.setX(faceStartX + 10); face.setY(faceStartY-12);break;
					                        case 5: face.setCurrentTileIndex(face.getCurrentTileIndex()-2);face.setRotation(0);face.setX(faceStartX + 4); face.setY(faceStartY);break;
					                        case 6: face.setX(faceStartX); face.setY(faceStartY);break;
				                        }
			                        }
			                        
			                        
			                        @Override
			                        public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) { }
			                        @Override                                 
			                        public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {  
							        	   face.setX(faceStartX);
							        	   face.setY(faceStartY);}
							        }); 
							 	setAccsesoriesDir(1);itemDepth = 10;break;
			case PUKE_LEFT: face.setCurrentTileIndex(facetype*4 + 1);
							 face.setPosition(dataHeadOffsetS, dataHightS);face.setZIndex(2);face.setFlippedHorizontal(true);
							 // Mirror of PUKE_RIGHT on body frames 28..34, with x shifts and
							 // rotation negated.
							 body.animate(new long[]{targetaspeed, targetaspeed, targetaspeed, targetaspeed, targetaspeed, targetaspeed, targetaspeed}, 28, 34, false, new IAnimationListener() { 
								 
									float faceStartX = face.getX();
									float faceStartY = face.getY();
								 
									@Override   
									public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {  }
			                        
			                        @Override
			                        public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {   
				                        switch(pNewFrameIndex)
				                        {
				  		                case 0: face.setX(faceStartX); face.setY(faceStartY);break;
					                        case 1: face.setX(faceStartX- 4); face.setY(faceStartY);break;
					                        case 2: face.setRotation(-10);face.setX(faceStartX- 2); face.setY(faceStartY-4);break;
					                        case 3: face.setCurrentTileIndex(face.getCurrentTileIndex()+2);face.setRotation(-25); face.setX(faceStartX - 10); face.setY(faceStartY-12);break;
					                        case 4: face.setRotation(-25); face.setX(faceStartX - 10); face.setY(faceStartY-12);break;
							                case 5: face.setCurrentTileIndex(face.getCurrentTileIndex()-2);face.setRotation(0);face.setX(faceStartX - 4); face.setY(faceStartY);break;
	                        		        case 6: face.setX(faceStartX); face.setY(faceStartY);break;
				                        }
			                        }
			                        
			                        
			                        @Override
			                        public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) { }
			                        @Override                             
			                        public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {  
							        	   face.setX(faceStartX);
							        	   face.setY(faceStartY);
							        }
							        }); 
								setAccsesoriesDir(3);itemDepth = 10;break;
		}
		// Saved so the next call can tell whether the animation changed.
		curAnim = newAnim;
		if(stolenItem != null)
			stolenItem.setZIndex(itemDepth);
		// The setZIndex calls above change draw order only after the children are sorted again.
		this.sortChildren();
	}	
	/**
	 * dir is 0 for down, 1 for right, 2 for up and 3 for left. Hat tiles come in threes per hat
	 * type: back, then side, then front.
	 */
	void setAccsesoriesDir(int dir)
	{
		switch(dir)
		{
			case 0: //look down
				if(hattype != -1)
				{
					hat.setCurrentTileIndex(hattype*3 + 2);
					hat.setFlippedHorizontal(false);
					hat.setPosition(64, dataHairheight + dataHatYOffsetD);
				}
				if(glassestype != -1)
				{
					glasses.setPosition( dataGlassXOffsetD + 64, dataEyeheight + dataGlassYOffsetD);
					glasses.setCurrentTileIndex(glassestype*2+1);
					glasses.setFlippedHorizontal(false);
					glasses.setVisible(true);
				}
				if(facialtype != -1)
				{
					facial.setPosition(64, dataMouthheight + dataFacialYOffsetD);
					facial.setCurrentTileIndex(facialtype*2+1);
					facial.setFlippedHorizontal(false);
					facial.setVisible(true);
				}
				break;
			// x values are fixed numbers plus per-face and per-accessory offsets; the left case
			// mirrors them. With hattype 6 the hat x is 5+65=70 here and 63-5=58 in the left case.
			// With facetype 5 the glasses x is -5+75=70 here and 53+5=58 on the left.
			case 1: //look right
				if(hattype != -1)
				{
					hat.setCurrentTileIndex(hattype*3 + 1);
					hat.setFlippedHorizontal(false);
					hat.setPosition(dataHatXOffsetS + 65, dataHairheightS + dataHatYOffsetS);
				}
				if(glassestype != -1)
				{
					glasses.setPosition( dataEyeoffset + 75 + dataGlassXOffsetR, dataEyeheightS + dataGlassYOffsetR);
					glasses.setCurrentTileIndex(glassestype*2+0);
					glasses.setFlippedHorizontal(false);
					glasses.setVisible(true);
				}
				if(facialtype != -1)
				{
					facial.setPosition(dataMouthoffset + 88, dataMouthheightS + dataFacialYOffsetS);
					facial.setCurrentTileIndex(facialtype*2+0);
					facial.setFlippedHorizontal(false);
					facial.setVisible(true);
				}
				break; 
			// Seen from behind, glasses and facial hair are hidden but keep a tile set. The hat
			// uses the side-view hair height plus its back offset.
			case 2: //look up
				if(hattype != -1)
				{
					hat.setPosition(63, dataHairheightS + dataHatYOffsetU);
					hat.setCurrentTileIndex(hattype*3 + 0);
					hat.setFlippedHorizontal(false);
				}
				if(glassestype != -1)
				{
					glasses.setCurrentTileIndex(glassestype*2+2);
					glasses.setFlippedHorizontal(false);
					glasses.setVisible(false);
				}
				if(facialtype != -1)
				{
					facial.setCurrentTileIndex(facialtype*2+2);
					facial.setFlippedHorizontal(false);
					facial.setVisible(false);
				}
				break;
			case 3: //look left 
				if(hattype != -1)
				{
					hat.setPosition(63-dataHatXOffsetS, dataHairheightS + dataHatYOffsetS);
					hat.setCurrentTileIndex(hattype*3 + 1);
					hat.setFlippedHorizontal(true);
				}
				if(glassestype != -1)
				{
					glasses.setPosition(53-dataEyeoffset + dataGlassXOffsetL, dataEyeheightS + dataGlassYOffsetL);
					glasses.setCurrentTileIndex(glassestype*2+0);
					glasses.setFlippedHorizontal(true);
					glasses.setVisible(true);
				}
				if(facialtype != -1)
				{
					facial.setPosition(42-dataMouthoffset, dataMouthheightS + dataFacialYOffsetS);
					facial.setCurrentTileIndex(facialtype*2+0);
					facial.setFlippedHorizontal(true);
					facial.setVisible(true);
				}
				break;
		}
	}
	/**
	 * True for body tiles 21..34, which covers the left look, left walk and left puke frames.
	 */
	boolean facingLeft()
	{
		int frame = body.getCurrentTileIndex();
		return (21 <= frame && frame <= 27) || (28 <= frame && frame <= 34);
	}

	/**
	 * Stops modifiers and update handlers and detaches the sprites before disposing them. The
	 * accessories are checked for null because they exist only for types other than -1.
	 */
	public void unload()
	{		
		this.clearEntityModifiers();
		this.clearUpdateHandlers();
		this.detachChildren();
		face.dispose();
		body.dispose();
		if(facial != null)
			facial.dispose();
		if(glasses != null)
			glasses.dispose();
		if(hat != null)
			hat.dispose();
		
		face = null;
		body = null;
		facial = null;
		glasses = null;
		hat = null;
	}
	/**
	 * The entity's own alpha is always set to 0. pAlpha is passed only to its direct children and
	 * their children, which covers the body, head and chatHolder and the accessories on the head;
	 * anything deeper keeps its alpha.
	 */
	public void setAlpha(float pAlpha)
	{
		super.setAlpha(0);
		for(int i = 0; i < this.getChildCount(); i++)
		{
			this.getChildByIndex(i).setAlpha(pAlpha);
			for(int ii = 0; ii < this.getChildByIndex(i).getChildCount(); ii++)
			{
				this.getChildByIndex(i).getChildByIndex(ii).setAlpha(pAlpha);
			}
		}
	}
	
}
