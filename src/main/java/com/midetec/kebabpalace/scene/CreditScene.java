/*
 * Shows the credits: a white background with one multi-line text block that scrolls upward from
 * below the view in an endless loop. The back key returns to the main menu through SceneManager,
 * and disposal frees nothing.
 */
package com.midetec.kebabpalace.scene;

import com.midetec.kebabpalace.base.BaseScene;
import com.midetec.kebabpalace.manager.SceneManager;

import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.text.Text;
import org.andengine.util.adt.color.Color;

public class CreditScene extends BaseScene {

	@Override
	public void createScene() {
		
		// Each newline starts a new line of the text, and empty entries add blank spacer lines.
		// Every added line makes the text taller, which also lengthens the scroll time computed
		// below.
		String text = "Graphics and art by Per Hansen\n"
			+ "Programmed by Ola Hansen\n"
			+ "Game design by Per Hansen, and Ola Hansen\n"
			+ "\n"
			+ "Music Used:\n"
			+ "\"Wallpaper\" Kevin MacLeod (incompetech.com)\n"
			+ "Licensed under Creative Commons: By Attribution 3.0\n"
			+ "http://creativecommons.org/licenses/by/3.0/\n"
			+ "\n"
			+ "\"Aurea Carmina\" Kevin MacLeod (incompetech.com)\n"
			+ "Licensed under Creative Commons: By Attribution 3.0\n"
			+ "http://creativecommons.org/licenses/by/3.0/\n"
			+ "\n"
			+ "\"Local Forecast\" Kevin MacLeod (incompetech.com)\n"
			+ "Licensed under Creative Commons: By Attribution 3.0\n"
			+ "http://creativecommons.org/licenses/by/3.0/\n"
			+ "\n"
			+ "\"Who Likes to Party\" Kevin MacLeod (incompetech.com)\n"
			+ "Licensed under Creative Commons: By Attribution 3.0\n"
			+ "http://creativecommons.org/licenses/by/3.0/\n"
			+ "\n"
			+ "\"Run Amok\" Kevin MacLeod (incompetech.com)\n"
			+ "Licensed under Creative Commons: By Attribution 3.0\n"
			+ "http://creativecommons.org/licenses/by/3.0/\n"
			+ "\n"
			+ "This game uses these sounds from freesound.org:\n"
			+ "\n"
			+ "Gibberish voice effects by fsuser01\n"
			+ "http://www.freesound.org/people/fsuser01/\n"
			+ "\n"
			+ "Microwave.aif by fsuser02\n"
			+ "(http://www.freesound.org/people/fsuser02/sounds/85458/)\n"
			+ "\n"
			+ "microwave start.aiff by fsuser03\n"
			+ "(http://www.freesound.org/people/fsuser03/sounds/85925/)\n"
			+ "\n"
			+ "rustling_empty_garbage_bag.wav by fsuser04\n"
			+ "(http://www.freesound.org/people/fsuser04/sounds/138082/)\n"
			+ "\n"
			+ "sifting through metal recyclables.WAV by fsuser05\n"
			+ "(http://www.freesound.org/people/fsuser05/sounds/118614/)\n"
			+ "\n"
			+ "Dumpster_Diving.wav by fsuser06\n"
			+ "(http://www.freesound.org/people/fsuser06/sounds/78484/)\n"
			+ "\n"
			+ "zipper002.wav by fsuser07\n"
			+ "(http://www.freesound.org/people/fsuser07/sounds/6232/)\n"
			+ "\n"
			+ "Double_Zipper_fast.aif by fsuser08\n"
			+ "(http://www.freesound.org/people/fsuser08/sounds/85679/)\n"
			+ "\n"
			+ "locked door.wav by fsuser09\n"
			+ "(http://www.freesound.org/people/fsuser09/sounds/12739/)\n"
			+ "\n"
			+ "opening a creaky door.wav by fsuser09\n"
			+ "(http://www.freesound.org/people/fsuser09/sounds/12741/)\n"
			+ "\n"
			+ "btn121.wav by fsuser10.wav fsuser10\n"
			+ "(http://www.freesound.org/people/fsuser10/sounds/29301/)\n"
			+ "\n"
			+ "button 5.wav by fsuser11\n"
			+ "(http://www.freesound.org/people/fsuser11/sounds/107152/)\n"
			+ "\n"
			+ "button 8.wav by fsuser11\n"
			+ "(http://www.freesound.org/people/fsuser11/sounds/107155/)\n"
			+ "\n"
			+ "Click 2.wav by fsuser12\n"
			+ "(http://www.freesound.org/people/fsuser12/sounds/128919/)\n"
			+ "\n"
			+ "Gagging 1.wav by fsuser13\n"
			+ "(http://www.freesound.org/people/fsuser13/sounds/135415/)\n"
			+ "\n"
			+ "Party horn.wav by fsuser14\n"
			+ "(http://www.freesound.org/people/fsuser14/sounds/170583/)\n"
			+ "\n"
			+ "Cash Register by fsuser15\n"
			+ "(http://www.freesound.org/people/fsuser15/sounds/201159/)\n"
			+ "\n"
			+ "broom sweep by fsuser16\n"
			+ "(http://www.freesound.org/people/fsuser16/sounds/154376/)\n"
			+ "Man hit by car by fsuser17\n"
			+ "(http://freesound.org/people/fsuser17/sounds/144113/)\n"
			+ "\n"
			+ "This game uses these sounds from http://www.freesfx.co.uk:\n"
			+ "\n"
			+ "spade_hit_1\n"
			+ "(http://www.freesfx.co.uk/download/?type=mp3&id=7880)\n"
			+ "\n"
			+ "Monopoly Game Card Remove From Pack\n"
			+ "(http://www.freesfx.co.uk/download/?type=mp3&id=8392)\n"
			+ "\n"
			+ "This game uses these fonts from dafont.com:\n"
			+ "\n"
			+ "BPreplay by Jan Berg\n"
			+ "(http://www.dafont.com/bpreplay.font?l[]=10&l[]=1&back=theme)\n"
			+ "\n"
			+ "Robin Graffiti by Mia Holm\n"
			+ "(http://www.dafont.com/robingraffiti.font?l[]=10&l[]=1&back=author)\n"
			+ "\n"
			+ "Rounds Black by Lars Dahl\n"
			+ "(http://www.dafont.com/rounds-black.font?l[]=10&l[]=1)\n"
			+ "";
		
		// Set background color:
		this.setBackground(new Background(Color.WHITE));
		
		// Scrolling credits text:
		Text credits = new Text(400, 240, resourcesManager.fontCredit, text, vbom);
		// Anchoring at the top centre makes the y coordinate refer to the top edge of the text,
		// which the move modifier's y values rely on.
		credits.setAnchorCenter(0.5f, 1.0f);		
		// The move runs from y 0, with the top edge at the bottom of the view, to 480 plus the
		// text height, where the bottom edge reaches y 480. It lasts height / 50 seconds. For a
		// text 2000 units tall that is 40 seconds over 2480 units, about 62 units per second. The
		// loop then snaps the text back to the bottom and replays, and the initial y of 240 is
		// replaced as soon as the modifier starts.
		credits.registerEntityModifier(new LoopEntityModifier(new MoveModifier(credits.getHeight()/50, 400, 0, 400, 480+credits.getHeight())));		
		attachChild(credits);	
	}

	/**
	 * Leaving the credits always goes to the main menu scene, using the engine held by the base
	 * scene.
	 */
	@Override
	public void onBackKeyPressed() {
		SceneManager.getInstance().loadMenuScene(engine);
	}
	


	/**
	 * Reports this scene's type as the credit scene.
	 */
	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_CREDIT;
	}

	/**
	 * The scene allocates no resources of its own, so there is nothing to release.
	 */
	@Override
	public void disposeScene() {
		// Do nothing.
	}

}
