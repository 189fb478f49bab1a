// Stand-in for AndEngine's org.andengine.entity.shape.Shape: an entity with an area. Nothing is drawn,
// so the blend function is only kept and preDraw is never called by the engine.
package org.andengine.entity.shape;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.opengl.util.GLState;

public abstract class Shape extends Entity {
	protected int mBlendFunctionSource;
	protected int mBlendFunctionDestination;

	public Shape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public void setBlendFunction(final int pBlendFunctionSource, final int pBlendFunctionDestination) {
		this.mBlendFunctionSource = pBlendFunctionSource;
		this.mBlendFunctionDestination = pBlendFunctionDestination;
	}

	protected void preDraw(final GLState pGLState, final Camera pCamera) {
	}
}
