// Stand-in for AndEngine's org.andengine.input.touch.TouchEvent: a touch action at a point of the scene.
package org.andengine.input.touch;

public class TouchEvent {
	/**
	 * Only three actions here; AndEngine's TouchEvent also defines cancel and outside actions.
	 */
	public static final int ACTION_DOWN = 0;
	public static final int ACTION_UP = 1;
	public static final int ACTION_MOVE = 2;

	private final int mAction;
	private float mX;
	private float mY;

	public TouchEvent(final int pAction, final float pX, final float pY) {
		this.mAction = pAction;
		this.mX = pX;
		this.mY = pY;
	}

	public int getAction() {
		return this.mAction;
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	public void set(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public boolean isActionDown() {
		return this.mAction == ACTION_DOWN;
	}

	public boolean isActionUp() {
		return this.mAction == ACTION_UP;
	}

	public boolean isActionMove() {
		return this.mAction == ACTION_MOVE;
	}
}
