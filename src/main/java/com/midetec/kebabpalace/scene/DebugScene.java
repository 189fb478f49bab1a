/*
 * Builds a test scene that puts one Person on a red backdrop whose alpha pulses, adds a grid of
 * small yellow command buttons and a yellow panel with a live text readout. The constructor
 * creates the Person before the buttons and the readout timer, because both read the shared person
 * field. Each button's touch handler matches its command string when the touch is released. It
 * then changes the Person's animation, cycles one part type and rebuilds the body, steps the body
 * tile by hand, or moves a part sprite by one unit. Every 0.05 seconds a timer rewrites the
 * readout with the current frame, the part types and the part positions.
 */
package com.midetec.kebabpalace.scene;

import android.opengl.GLES20;

import com.midetec.kebabpalace.base.BaseScene;
import com.midetec.kebabpalace.manager.SceneManager;
import com.midetec.kebabpalace.object.Person;

import java.util.Random;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.color.Color;

public class DebugScene extends BaseScene {

	/**
	 * Set to the most recently constructed scene and returned by getInstance; it stays null until
	 * a DebugScene is built.
	 */
	private static DebugScene instance;
	Entity cameraChaser;
	Person person;
	/**
	 * col and row are the grid cursor that addButton reads and advances; lastDir records the last
	 * look direction (0 down, 1 right, 2 up, 3 left) so that revertAni can restore it.
	 */
	int col = 0, row = 0, lastDir = 0;
	public Random generator;

	public DebugScene() {
		setBackground(new Background(Color.WHITE));
		Rectangle background = new Rectangle(400, 240, 800, 480, vbom);
		background.setColor(Color.RED);
		// Standard alpha blending, so the alpha changes from the modifier below show as the
		// backdrop fading.
		background.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		attachChild(background);
		// Fades alpha from 0.8 to 0.2 over 10 seconds and back again, which repeats forever as a
		// 20-second cycle.
		background.registerEntityModifier(
				new LoopEntityModifier(
						new SequenceEntityModifier(
								new AlphaModifier(10.0f, 0.8f, 0.2f), 
								new AlphaModifier(10.0f, 0.2f, 0.8f) 
								)
						)
				);

		generator = new Random();
		instance = this;

		// The person field must be set here, before the timer below first fires, since each tick
		// dereferences it.
		loadCustomer();
		camera.setBoundsEnabled(false);

		addButton("LOOK_LEFT", "l");
		addButton("LOOK_RIGHT", "r");
		addButton("LOOK_UP", "u");
		addButton("LOOK_DOWN", "d");
		// addButton has already advanced col, so starting a row only needs row++ and col reset to
		// 0.
		row++;col=0;

		addButton("PUKE_LEFT", "p-l");
		addButton("PUKE_RIGHT", "p-r");
		// After PUKE_RIGHT col is 2, so this extra step leaves column 2 empty and the walking
		// buttons fill columns 3 to 6 (x from 180 to 315).
		col++;
		addButton("WALKING_LEFT", "w-l");
		addButton("WALKING_RIGHT", "w-r");
		addButton("WALKING_UP", "w-u");
		addButton("WALKING_DOWN", "w-d");
		row++;col=0;

		addButton("BODY_NEXT", "body");
		addButton("FACE_NEXT", "face");
		addButton("GLASS_NEXT", "glass");
		addButton("HAT_NEXT", "hat");
		addButton("FACIAL_NEXT", "bart");
		row++;col=0;

		addButton("FRAME_S", "a-stp");
		addButton("FRAME_N", "a-f+");
		addButton("FRAME_P", "a-f-");
		row++;col=0;

		addButton("HEAD_U", "f-u");
		addButton("HEAD_L", "f-l");
		addButton("HEAD_R", "f-r");
		addButton("HEAD_D", "f-d");
		row++;col=0;

		addButton("HAT_U", "h-u");
		addButton("HAT_L", "h-l");
		addButton("HAT_R", "h-r");
		addButton("HAT_D", "h-d");
		row++;col=0;
		
		addButton("GLASS_U", "g-u");
		addButton("GLASS_L", "g-l");
		addButton("GLASS_R", "g-r");
		addButton("GLASS_D", "g-d");
		row++;col=0;
		
		addButton("FACIAL_U", "b-u");
		addButton("FACIAL_L", "b-l");
		addButton("FACIAL_R", "b-r");
		addButton("FACIAL_D", "b-d");
		row++;col=0;



		// Anchored at its top-left corner inside the panel, and sized for at most 200 characters
		// of readout.
		final Text txt1 = new Text(10,450, resourcesManager.fontKebabInfoSize, "", 200, vbom);
		txt1.setAnchorCenter(0, 1);

		// Repeats every 0.05 seconds. A part type of -1 means that part is absent, so its position
		// line is skipped.
		registerUpdateHandler(new TimerHandler(.05f, true, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				StringBuilder str = new StringBuilder();
				str.append("BodyFrame:"+person.body.getCurrentTileIndex() + "\n" +"B:"+person.bodytype +"/F:"+ person.facetype +"/G:"+person.glassestype +"/H:"+person.hattype+"/B: "+person.facialtype +"\n");
				str.append("F X: "+person.face.getX() + "/Y: " +person.face.getY()+"\n");
				if (person.glassestype != -1) str.append("G X: "+person.glasses.getX() + "/Y: " +person.glasses.getY()+"\n");
				if (person.hattype != -1) str.append("H X: "+person.hat.getX() + "/Y: " +person.hat.getY()+"\n");
				if (person.facialtype != -1) str.append("B X: "+person.facial.getX() + "/Y: " +person.facial.getY()+"\n");
				txt1.setText(str.toString());
			}
		}));

		// Because the readout is attached as a child of this panel, its (10, 450) position is
		// measured within the panel rather than the scene.
		Rectangle rect = new Rectangle(700, 240, 180, 460, vbom);
		attachChild(rect);
		rect.setColor(android.graphics.Color.YELLOW);
		rect.attachChild(txt1);




	}

	/**
	 * Places a 40x40 button whose centre is at (col*45+45, row*45+45), for example row 1 col 2
	 * gives (135, 90), then moves col one cell to the right. The command is captured by the touch
	 * handler.
	 */
	public void addButton(final String command, String text) {
		Rectangle rect = new Rectangle(col*45+45, row*45+45, 40, 40, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent touchEvent, float X, float Y) {

				// Only a release runs a command. Each command string differs, so exactly one
				// branch matches.
				if (touchEvent.isActionUp()) {
					// Animation speed value for these explicit commands; revertAni uses 100
					// instead.
					int speed = 1000;

					if (command.equals("LOOK_LEFT")) {
						person.setAnimation(Person.Anim.LOOK_LEFT, speed);
						lastDir = 3;
					}

					if (command.equals("LOOK_UP")) {
						person.setAnimation(Person.Anim.LOOK_UP, speed);
						lastDir = 2;
					}

					if (command.equals("LOOK_RIGHT")) {
						person.setAnimation(Person.Anim.LOOK_RIGHT, speed);
						lastDir = 1;
					}
					
					if (command.equals("LOOK_DOWN")) {
						person.setAnimation(Person.Anim.LOOK_DOWN, speed);
						lastDir = 0;
					}
					
					if (command.equals("WALKING_LEFT")) {
						person.setAnimation(Person.Anim.WALKING_LEFT, speed);
					}

					if (command.equals("WALKING_RIGHT")) {
						person.setAnimation(Person.Anim.WALKING_RIGHT, speed);
					}

					if (command.equals("WALKING_UP")) {
						person.setAnimation(Person.Anim.WALKING_UP, speed);
					}
					
					if (command.equals("WALKING_DOWN")) {
						person.setAnimation(Person.Anim.WALKING_DOWN, speed);
					}

					if (command.equals("PUKE_LEFT")) {
						person.setAnimation(Person.Anim.PUKE_LEFT, speed);
					}
					if (command.equals("PUKE_RIGHT")) {
						person.setAnimation(Person.Anim.PUKE_RIGHT, speed);
					}
					
					// Cycles through 0 to BODYTYPES-1 and wraps to 0, so repeated presses never
					// return to -1. makeBody rebuilds the figure, then revertAni reapplies the
					// remembered look direction.
					if (command.equals("BODY_NEXT")) {
						if (person.bodytype < person.BODYTYPES-1) 
							person.bodytype++; 
						else person.bodytype = 0;
						person.makeBody();
						revertAni();

					}
					if (command.equals("FACE_NEXT")) {
						if (person.facetype < person.FACETYPES-1) 						
							person.facetype++; 
						else person.facetype = 0;
						person.makeBody();
						revertAni();

					}
					if (command.equals("HAT_NEXT")) {
						if (person.hattype < person.HATTYPES-1) 						
							person.hattype++; 
						else person.hattype = 0;
						person.makeBody();
						revertAni();

					}
					if (command.equals("FACIAL_NEXT")) {
						if (person.facialtype < person.FACIALS-1) 						
							person.facialtype++; 
						else person.facialtype = 0;
						person.makeBody();
						revertAni();
						
					}
					if (command.equals("GLASS_NEXT")) {
						if (person.glassestype < person.GLASSTYPES-1) 
							person.glassestype++; 
						else person.glassestype = 0;
						person.makeBody();
						revertAni();

					}
					
					
					
					// stopAnimation comes first so a running animation cannot overwrite the chosen
					// tile. Tiles 0 to 41 wrap, so 41 steps to 0 here and 0 steps back to 41 in
					// FRAME_P.
					if (command.equals("FRAME_N")) {
						person.body.stopAnimation();
						if (person.body.getCurrentTileIndex() < 41) person.body.setCurrentTileIndex(person.body.getCurrentTileIndex()+1);
						else person.body.setCurrentTileIndex(0);
					}
					if (command.equals("FRAME_P")) {
						person.body.stopAnimation();
						if (person.body.getCurrentTileIndex() > 0) person.body.setCurrentTileIndex(person.body.getCurrentTileIndex()-1);
						else person.body.setCurrentTileIndex(41);
					}
					if (command.equals("FRAME_S")) {
						person.body.stopAnimation();
					}
					
					
					// Moves the sprite by one unit; the readout shows the new coordinate at the
					// next tick.
					if (command.equals("HEAD_U")) {
						person.face.setY(person.face.getY()+1);
					}
					if (command.equals("HEAD_D")) {
						person.face.setY(person.face.getY()-1);
					}
					
					if (command.equals("HEAD_R")) {
						person.face.setX(person.face.getX()+1);
					}
					if (command.equals("HEAD_L")) {
						person.face.setX(person.face.getX()-1);
					}
					
					if (command.equals("HAT_U")) {
						person.hat.setY(person.hat.getY()+1);
					}
					if (command.equals("HAT_D")) {
						person.hat.setY(person.hat.getY()-1);
					}
					
					if (command.equals("HAT_R")) {
						person.hat.setX(person.hat.getX()+1);
					}
					if (command.equals("HAT_L")) {
						person.hat.setX(person.hat.getX()-1);
					}
					
					if (command.equals("FACIAL_U")) {
						person.facial.setY(person.facial.getY()+1);
					}
					if (command.equals("FACIAL_D")) {
						person.facial.setY(person.facial.getY()-1);
					}
					
					if (command.equals("FACIAL_R")) {
						person.facial.setX(person.facial.getX()+1);
					}
					if (command.equals("FACIAL_L")) {
						person.facial.setX(person.facial.getX()-1);
					}
          
					if (command.equals("GLASS_U")) {
						person.glasses.setY(person.glasses.getY()+1);
					}
					if (command.equals("GLASS_D")) {
						person.glasses.setY(person.glasses.getY()-1);
					}
					
					if (command.equals("GLASS_R")) {
						person.glasses.setX(person.glasses.getX()+1);
					}
					if (command.equals("GLASS_L")) {
						person.glasses.setX(person.glasses.getX()-1);
					}
					
					
					
				} else {
					// Down and move events are not consumed.
					return false;		
				}

				return true;

			}
		};
		attachChild(rect);
		registerTouchArea(rect);
		rect.setColor(android.graphics.Color.YELLOW);
		final Text txt1 = new Text(rect.getWidth()/2, rect.getHeight()/2, resourcesManager.fontKebabInfoSize, text, 50, vbom);
		rect.attachChild(txt1);

		col++;
	}
	
	/**
	 * Applies the look animation that matches lastDir at speed 100. Only the values 0 to 3 are
	 * ever stored, so exactly one branch runs.
	 */
	void revertAni() {
		int speed = 100;
		if (lastDir==0) person.setAnimation(Person.Anim.LOOK_DOWN, speed);
		if (lastDir==1) person.setAnimation(Person.Anim.LOOK_RIGHT, speed);
		if (lastDir==2) person.setAnimation(Person.Anim.LOOK_UP, speed);
		if (lastDir==3) person.setAnimation(Person.Anim.LOOK_LEFT, speed);
	}

	@Override
	public void startScene() {		
	}

	@Override
	public void createScene() {

	}



	/**
	 * Spawns the person at (400, 100), then sorts the children so that their z-indices set the
	 * draw order.
	 */
	public void loadCustomer() {

		/* Spawn */
		person = new Person(400, 100, 0, engine.getVertexBufferObjectManager());
		attachChild(person);
		sortChildren();
	}








	@Override
	public void onBackKeyPressed() {
		resourcesManager.activity.addsRMK(false);
		SceneManager.getInstance().loadMenuScene(engine);
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_RESTURANT;
	}

	/**
	 * Clears the camera's chase target and HUD and recentres it on (400, 240).
	 */
	@Override
	public void disposeScene() {
		camera.setChaseEntity(null);
		camera.setHUD(null);
		camera.setCenter(400, 240);
	}

	public static DebugScene getInstance() {
		return instance;
	}


}
