// Stand-in for AndEngine's org.andengine.engine.handler.IUpdateHandler.
package org.andengine.engine.handler;

public interface IUpdateHandler {
	public void onUpdate(final float pSecondsElapsed);

	public void reset();
}
