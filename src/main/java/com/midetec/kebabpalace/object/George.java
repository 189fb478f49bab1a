/*
 * A character that walks between a counter spot in the main room and a spot in the back room using
 * AndEngine entity modifiers. The constructor places it at the counter and starts a repeating
 * timer that rescales and re-sorts it by its Y position. goBackroom and goMainroom mirror each
 * other. Each cancels any running movement and queues one sequence: walk to a door, fade out, jump
 * to the other door while invisible, fade back in, and walk to the final spot. When the sequence
 * ends it switches to a facing animation.
 */
package com.midetec.kebabpalace.object;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public class George extends Person{

	//kebabhuset
	//hoved
	static int COUNTERX = 610;
	static int COUNTERY = 130;
	static int MAINROOMDOORX = 660;
	static int MAINROOMDOORY = 220;
	static int KITCHENDOORX = 1100;
	static int KITCHENDOORY = 220;
	static int RIGHTSPOTX = 1200;
	static int RIGHTSPOTY = 230;
	
	float fadeTime = 0.3f;
	float fadeAmnt = 0.3f;
	
	float swiftTime = 0.05f;
	
	float walkSpeed = 150;
	
	public George(float pX, float pY, VertexBufferObjectManager vbo) {
		// pX and pY are ignored; the character always starts at the counter coordinates.
		super(COUNTERX,COUNTERY,3,vbo);
		
		// Anchoring at the bottom centre makes getY the feet position, which updateScale uses for
		// size and depth.
		this.setAnchorCenter(0.5f, 0.0f);
		// This value is replaced straight away by updateScale on the next line, which sets 480 -
		// 130 = 350 at the counter.
		this.setZIndex(1000);
		
		
		this.updateScale();
		
		// Re-running updateScale every 0.1 s keeps scale and z-order following Y while a path
		// modifier moves the character.
		this.registerUpdateHandler(new TimerHandler(0.1f, true, new ITimerCallback() {									
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				updateScale();
			}
		}));
		
		this.setAnimation(Anim.LOOK_LEFT, 100);
	}
	
	
	public void goBackroom() {
		// Clearing first stops a half-finished walk so two sequences don't both drive the
		// position.
		this.clearEntityModifiers();
		this.setAnimation(Anim.WALKING_RIGHT, 100);
		
		// The first leg lasts length / walkSpeed: counter (610,130) to door (660,220) is about 103
		// px, so about 0.69 s. The second leg divides by 100 instead: kitchen door to right spot
		// is about 100.5 px, so about 1.0 s.
		PathModifier.Path path1 = new PathModifier.Path(2).to(COUNTERX, COUNTERY).to(MAINROOMDOORX, MAINROOMDOORY);
		PathModifier.Path path2 = new PathModifier.Path(2).to(KITCHENDOORX, KITCHENDOORY).to(RIGHTSPOTX, RIGHTSPOTY);
		
		// The listener is on the whole sequence, so the facing animation is set only after the
		// last walk ends. Between the walks it fades to 0.3 alpha over 0.3 s, then to 0 over 0.05
		// s, jumps doors over 0.05 s, and reverses the fades.
		this.registerEntityModifier(new SequenceEntityModifier(new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				George.this.setAnimation(Anim.LOOK_RIGHT, 100);
			}
		}, 
		new PathModifier(path1.getLength() / walkSpeed, path1),
		new AlphaModifier(fadeTime, 1, fadeAmnt),
		new AlphaModifier(swiftTime, fadeAmnt, 0),
		new MoveModifier(swiftTime, MAINROOMDOORX, MAINROOMDOORY, KITCHENDOORX, KITCHENDOORY),
		new AlphaModifier(swiftTime, 0, fadeAmnt),
		new AlphaModifier(fadeTime, fadeAmnt, 1),
		new PathModifier(path2.getLength()/100, path2)));
		
		
	}
	/**
	 * Mirrors goBackroom with each path reversed, and ends facing left at the counter.
	 */
	public void goMainroom() {
		this.clearEntityModifiers();
		this.setAnimation(Anim.WALKING_LEFT, 100);
		
		PathModifier.Path path1 = new PathModifier.Path(2).to(RIGHTSPOTX, RIGHTSPOTY).to(KITCHENDOORX, KITCHENDOORY);
		PathModifier.Path path2 = new PathModifier.Path(2).to(MAINROOMDOORX, MAINROOMDOORY).to(COUNTERX, COUNTERY);
		
		this.registerEntityModifier(new SequenceEntityModifier(new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				George.this.setAnimation(Anim.LOOK_LEFT, 100);
			}
		}, 
		new PathModifier(path1.getLength() / walkSpeed, path1),
		new AlphaModifier(fadeTime, 1, fadeAmnt),
		new AlphaModifier(swiftTime, fadeAmnt, 0),
		new MoveModifier(swiftTime, KITCHENDOORX, KITCHENDOORY, MAINROOMDOORX, MAINROOMDOORY),
		new AlphaModifier(swiftTime, 0, fadeAmnt),
		new AlphaModifier(fadeTime, fadeAmnt, 1),
		new PathModifier(path2.getLength()/100, path2)));
	}
	
	// shrink and sort by height to give a sense of depth
	void updateScale() {
		// Scale is 1 - 0.6 * (y / 370). At y = 130 that gives about 0.79, and at y = 230 about
		// 0.63, so higher on screen looks smaller.
		float maxDist = Math.abs(370);
		float curDist = Math.abs(this.getY() - 0);
		
		float dist = curDist/maxDist;
		
		this.setScale(1- 0.6f*dist);
		
		
		
		// A lower Y gives a higher z-index, so a character nearer the bottom of the screen is
		// drawn in front.
		this.setZIndex(480-Math.round(this.getY()));
	}
	
	
}
