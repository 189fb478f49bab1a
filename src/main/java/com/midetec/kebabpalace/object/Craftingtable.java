/*
 * Runs a step-by-step kebab building screen. The player picks a bun, then meat, then salad, then
 * dressing from stored items, and finally chooses how many copies to make. enterPhase rebuilds
 * every per-phase sprite under a fresh holder entity, first unregistering the previous phase's
 * touch areas from the backpack menu. count holds stock read from the database and used holds what
 * the current recipe consumes, so the number shown is count minus used. Item touches update both
 * the target Kebab and the Crafter, and the make button deducts used stock and stores the kebabs.
 */
package com.midetec.kebabpalace.object;

import com.midetec.kebabpalace.clickable.SpriteButtonScaleAlpha;
import com.midetec.kebabpalace.manager.ResourcesManager;
import com.midetec.kebabpalace.manager.XMLManager;

import java.util.ArrayList;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Craftingtable extends Sprite {
	
	/**
	 * Indexed by item id and sized 20; every loop over these arrays runs from 0 to 19. count is
	 * reloaded from storage on entering phase 1 or on discard, and used is reset to zero at the
	 * same time.
	 */
	int count[] = new int[20];
	int used[] = new int[20];
	Kebab targetKebab;
	
	/**
	 * Touch areas added through registerTouchArea for the current phase, kept so that enterPhase
	 * can unregister them before building the next phase.
	 */
	ArrayList<ITouchArea> registeredTouchAreas = new ArrayList<ITouchArea>();
	
	VertexBufferObjectManager vbom;
	HUD hud;
	Dialog dialog;
	Backpackmenu backpackmenu;
	
	ResourcesManager resourcesManager;
	XMLManager parser;
	
	Crafter crafter;
	Entity phasebtnholder;
	SpriteButtonScaleAlpha continueButton, discard;
	Sprite amntOne, amntFive, amntTen;
	/**
	 * Phases 1 to 4 match the item types read from the parser (bun, meat, salad, dressing); phase
	 * 5 is the amount and make step.
	 */
	int currentphase;
	
	public Craftingtable(final float pX, final float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager vbo, HUD hd, Dialog dialogInput,  Backpackmenu backpackmenuInput) {
		super(pX,pY,pTextureRegion,vbo);
		this.vbom = vbo;
		this.hud = hd;
		this.dialog = dialogInput;
		this.backpackmenu = backpackmenuInput;
		this.dialog.tryDialog(4);
		
		this.resourcesManager = ResourcesManager.getInstance();
		this.parser = new XMLManager(resourcesManager.activity);

		crafter = new Crafter(this.getWidth()/2f,0,vbom);
		phasebtnholder = new Entity(0,0);
		attachChild(crafter);
		attachChild(phasebtnholder);
		
		continueButton = new SpriteButtonScaleAlpha(530, 40, this.resourcesManager.regionCraftingContinue, vbom) {
			public void onActivated() {
				// Continue only advances from phases 2 to 4. Phase 1 is left by touching a bun,
				// and phase 5 by the make button. Example: pressing it in phase 3 moves to 4 and
				// rebuilds with dressing items.
				if(crafter.isReady()&& currentphase!=1 && currentphase != 5){
				currentphase++;
				enterPhase(currentphase);
				}
			};
		};

		discard = new SpriteButtonScaleAlpha(70, 40, this.resourcesManager.regionCraftingDiscard, vbom) {
			public void onActivated() {
				if(crafter.isReady()){
					// In phases 2 to 4 crafter.discard is used, otherwise crafter.clear; either
					// way stock is reloaded, used is zeroed and the flow restarts at phase 1.
					if(currentphase>1&&currentphase<5){
						crafter.discard();
					}else{
						crafter.clear();
					}
					for(int i=0;i<20;i++){count[i] = resourcesManager.dbm.itemStorageGetCount(i);used[i] = 0;}
					currentphase = 1;
					enterPhase(currentphase);
				}
			};
		};
		
		attachChild(continueButton);
		attachChild(discard);
		// These two are registered straight on the backpack menu, not through the list, so they
		// stay active across phase rebuilds.
		backpackmenu.registerTouchArea(continueButton);
		backpackmenu.registerTouchArea(discard);
		
		currentphase = 1;
		enterPhase(currentphase);
		this.dialog.tryDialog(5);
		
	}
	
	void enterPhase(int newphase){

		// The old holder is emptied and replaced so that no sprite from the previous phase stays
		// on screen.
		phasebtnholder.detachChildren();
		detachChild(phasebtnholder);
		if(newphase == 1){
			// A new Kebab is created on each entry to phase 1, so the recipe values start over.
			// Continue and discard stay hidden until a bun is chosen.
			targetKebab = new Kebab(300,150,vbom);
			for(int i=0;i<20;i++){count[i] = resourcesManager.dbm.itemStorageGetCount(i);used[i] = 0;}
			continueButton.setVisible(false);
			discard.setVisible(false);
		}
		if(newphase == 2){continueButton.setVisible(true);discard.setVisible(true);}
		// Unregistering before clearing the list keeps the backpack menu from holding touch areas
		// for sprites that are no longer attached.
		for(ITouchArea area : registeredTouchAreas){
			backpackmenu.unregisterTouchArea(area);
		}
		registeredTouchAreas.clear();
		
		phasebtnholder = new Entity(0,0);
		attachChild(phasebtnholder);
		
		if(newphase<5){
		
			int itemcount = 0;
			int spacing = 52;
			int startx = 300;
			int starty = 280;
		
			Sprite items = new Sprite(startx,starty,resourcesManager.regionCraftingItems,vbom);
			phasebtnholder.attachChild(items);
			
			// Scans item ids from 0 to the highest id and shows only those whose type equals the
			// phase. They are laid out 52 px apart from x=37, so the third match sits at
			// 52*2+37=141.
			for(int i=0;i<parser.ItemGetHighestID()+1;i++){
				final int fi = i;
				if(parser.ItemGetType(i)==newphase){
					final int type = parser.ItemGetType(i);
					final Sprite item = new Sprite(spacing*itemcount+37,35,resourcesManager.regionInventoryItem[i],vbom) {
						public boolean onAreaTouched(final TouchEvent pAreaTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							switch (pAreaTouchEvent.getAction()) {
							case TouchEvent.ACTION_DOWN:
								
								// A touch is accepted only if the crafter is ready and at least
								// one unit remains. Value and quality are added for any accepted
								// item, whatever its type.
								if(crafter.isReady()&&(count[fi]-used[fi])>0){
									targetKebab.addValue(parser.ItemGetValue(fi));
									targetKebab.addQuality(parser.ItemGetQuality(fi));
									// A bun: id 9 gives addBread(0) and any other bun addBread(1).
									// Setting currentphase to 2 makes the enterPhase call below
									// jump to the meat phase. Types 2 to 4 leave the phase
									// unchanged, so the same phase is rebuilt with updated counts.
									if(type==1){
										used[fi]++;
										targetKebab.addSize(0);
										if(fi==9){
											crafter.addBread(0);
										}else{
											crafter.addBread(1);
										}
										currentphase=2; 
									}
									if(type==2){
										crafter.addMeat();
										targetKebab.setMeat();
										targetKebab.addSize(10);
										used[fi]++;
									}
									if(type==3){
										used[fi]++;
										targetKebab.addSize(5);
										// Only ids 6, 7, 3, 5, 13 and 14 trigger crafter calls;
										// any other type 3 item still adds size 5 and uses a unit.
										if(fi==6||fi==7){
											crafter.addTomato();
											targetKebab.setTomatoe();
										}
										if(fi==3||fi==5){
											crafter.addSalad();
											targetKebab.setSalad();
										}
										if(fi==13){
											targetKebab.addHot(3);
											crafter.addJalapeno();
										}
										if(fi==14){
											crafter.addCorn();
										}
									}
									if(type==4){
										used[fi]++;
										targetKebab.addSize(1);
										targetKebab.setSauce();
										if(fi==11){
											targetKebab.addHot(1);
											crafter.addDressingHot();
										}
										if(fi==12){
											targetKebab.addGarlic(1);
											crafter.addDressingWhite();
										}
									}
									// The rebuild shows the new remaining counts and fades items
									// that reached zero.
									enterPhase(currentphase);
								}
								
							}
							return true;
						}
					};
					items.attachChild(item);
					
					// Items with none left are drawn at half alpha but still registered; the count
					// check in the touch handler rejects them.
					if((count[i]-used[i])<=0){item.setAlpha(0.5f);}
					registerTouchArea(item);
					
					final Text txt = new Text(item.getWidth()-2,0,resourcesManager.fontInventoryIcon,""+(count[i]-used[i]),100,vbom);
					txt.setAnchorCenter(1, 0);
					item.attachChild(txt);
					
					itemcount++;
				}
			}
			
			Text txt = new Text(this.getWidth()/2f, this.getHeight()/2f+50,resourcesManager.fontCrafting,"abcdefghijklmnopqrstuvywxyz", 100, vbom);
			
			switch(newphase){
			case 1:
				txt.setText("Choose a bun!");
				break;
			case 2:
				txt.setText("Add some meat!");
				break;
			case 3:
				txt.setText("Add some salad!");
				break;
			case 4:
				txt.setText("Add some dressing!");
				break;
			default:
				txt.setText("Finished!");
				break;
			}
			
			phasebtnholder.attachChild(txt);
			
		}else{
			//final phase => finish up
			crafter.clear();
			targetKebab.calculateQuality();
			
			// Computes how many full copies current stock allows: for each used item, stock
			// divided by units used (integer division), taking the minimum. Items not used give
			// 10000, which acts as no limit. Example: 2 used with 7 stored gives 3, so only the
			// one-copy button appears.
			int cancrafttotal = 10000;
			
			for(int i=0;i<20;i++){
				int cancraftthis = 10000;
				if(used[i]>0){cancraftthis = (int) Math.floor(resourcesManager.dbm.itemStorageGetCount(i)/used[i]);}
				if(cancraftthis<cancrafttotal){cancrafttotal = cancraftthis;}	
			}
			
			int startx = 300;
			int starty = 270;
			
			Sprite items = new Sprite(startx,starty,resourcesManager.regionCraftingAmnt,vbom);
			phasebtnholder.attachChild(items);
			
			amntOne = new Sprite(34,32,resourcesManager.regionCraftingAmntOne,vbom) {
				public boolean onAreaTouched(final TouchEvent pAreaTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					switch (pAreaTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						amntOne.setAlpha(1);
						amntFive.setAlpha(0.4f);
						amntTen.setAlpha(0.4f);
					}
					return true;
				}
			};
					
			amntFive = new Sprite(84,32,resourcesManager.regionCraftingAmntFive,vbom) {
				public boolean onAreaTouched(final TouchEvent pAreaTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					switch (pAreaTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						amntOne.setAlpha(0.4f);
						amntFive.setAlpha(1);
						amntTen.setAlpha(0.4f);
					}
					return true;
				}
			};
			
			amntTen = new Sprite(134,32,resourcesManager.regionCraftingAmntTen,vbom) {
				public boolean onAreaTouched(final TouchEvent pAreaTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					switch (pAreaTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						amntOne.setAlpha(0.4f);
						amntFive.setAlpha(0.4f);
						amntTen.setAlpha(1);
					}
					return true;
				}
			};
			
			// All three start invisible. Only the amounts that stock allows are attached and
			// registered, with One preselected at full alpha and the others dimmed.
			amntOne.setAlpha(0);
			amntFive.setAlpha(0);
			amntTen.setAlpha(0);
			
			if(cancrafttotal>=1){
				items.attachChild(amntOne);
				amntOne.setAlpha(1);
				registerTouchArea(amntOne);
			}
			if(cancrafttotal>=5){
				items.attachChild(amntFive);
				amntFive.setAlpha(0.4f);
				registerTouchArea(amntFive);
			}
			if(cancrafttotal>=10){
				items.attachChild(amntTen);
				amntTen.setAlpha(0.4f);
				registerTouchArea(amntTen);
			}
			
			continueButton.setVisible(false);
			
			SpriteButtonScaleAlpha make = new SpriteButtonScaleAlpha(continueButton.getX(),continueButton.getY(), resourcesManager.regionCraftingMake, vbom){
				public void onActivated(){
					// the selected amount button is the one drawn fully opaque
					int craftamnt = 1;
					// Later checks override earlier ones; if no button is fully opaque, the amount
					// stays 1.
					if(amntOne.getAlpha()==1){craftamnt=1;}
					if(amntFive.getAlpha()==1){craftamnt=5;}
					if(amntTen.getAlpha()==1){craftamnt=10;}
					for(int i=0;i<20;i++){
						if(used[i]>0){
							// Removes used times the amount, e.g. 2 used and amount 5 removes 10
							// units of that item.
							resourcesManager.dbm.itemStorageAddCount(i, used[i]*-1*craftamnt);}
					}
					for(int i=0;i<craftamnt;i++){
						resourcesManager.dbm.kebabAdd(targetKebab.value, targetKebab.size, targetKebab.quality, targetKebab.hot, targetKebab.garlic, targetKebab.cMeat, targetKebab.cSalad, targetKebab.cSauce, targetKebab.cTomatoe);
					}
					crafter.clear();
					currentphase = 1;
					// When tryDialog(7) returns true, the rebuild is deferred 0.1 s by a timer on
					// this entity; otherwise it runs at once. tryDialog(8) is called in both
					// cases.
					if(dialog.tryDialog(7)){
						registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
							public void onTimePassed(final TimerHandler pTimerHandler) {
								enterPhase(currentphase);
							}
						}));
					}else{
						enterPhase(currentphase);
					}
					
					dialog.tryDialog(8);
					
				}
			};
			
			// The finished kebab is shown beside the make button; the next entry to phase 1
			// replaces it with a new one.
			phasebtnholder.attachChild(targetKebab);
			phasebtnholder.attachChild(make);
			registerTouchArea(make);
			
			dialog.tryDialog(6);
			
		}
	}
	
	/**
	 * Records the area in the list as well as registering it, so that enterPhase can undo the
	 * registration on the next rebuild.
	 */
	public void registerTouchArea(Entity area) {
		this.registeredTouchAreas.add(area);
		this.backpackmenu.registerTouchArea(area);
	}
	
}
