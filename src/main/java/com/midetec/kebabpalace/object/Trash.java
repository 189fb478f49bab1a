/*
 * Abstract sprite for a piece of trash; the constructor picks its look and placement, and `anim`
 * plays a short hop toward a target. The frame, rotation and mirroring are fixed at construction
 * from the shared trash texture region, and `anim` can then be called to play the move.
 */
package com.midetec.kebabpalace.object;

import com.midetec.kebabpalace.manager.ResourcesManager;

import java.util.Random;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.ease.EaseQuadInOut;

public abstract class Trash extends AnimatedSprite {
	
	Random generator = new Random();

	public Trash (float pX, float pY, VertexBufferObjectManager vbo, Camera camera, int type, int rot, int flipped) {
		super(pX, pY, ResourcesManager.getInstance().regionTrash, vbo);
		// `type` selects a tile of the shared trash region, so it must be a valid tile index for
		// that region.
		setCurrentTileIndex(type);
		setRotation(rot);
		// Only the value 1 mirrors the sprite; any other value leaves it unflipped.
		if (flipped == 1) {
			setFlippedHorizontal(true);
		}
		setCullingEnabled(true);
	}
	
	public void anim(int startx, int starty, int endx, int endy) {
		// The path starts at the given start point, not at the sprite's current position, so the
		// sprite jumps there when the modifier begins.
		PathModifier.Path path = new PathModifier.Path(2).to(startx, starty).to(endx, endy);		
		// Both children last 0.4 seconds: the move takes 0.4 and the two scale steps take 0.2
		// each. The sprite grows to double size at the midpoint and is back to normal size when it
		// lands.
		ParallelEntityModifier entityModifier = new ParallelEntityModifier( //Control a single entity with multiple entity modifiers at once:
				//Modifiers that have a duration: 
				new PathModifier(0.4f, path, EaseQuadInOut.getInstance()),
				//Sequentially chain multiple entity modifiers:
				new SequenceEntityModifier(
					new ScaleModifier(0.2f, 1, 2),
					new ScaleModifier(0.2f, 2, 1)
				));		
		registerEntityModifier(entityModifier);
	}
	
}
