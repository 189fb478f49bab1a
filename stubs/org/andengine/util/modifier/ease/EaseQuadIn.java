// Stand-in for AndEngine's org.andengine.util.modifier.ease.EaseQuadIn.
package org.andengine.util.modifier.ease;

public class EaseQuadIn implements IEaseFunction {
	private static EaseQuadIn INSTANCE;

	public static EaseQuadIn getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EaseQuadIn();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		// Non-positive duration gives 1 here; AndEngine just divides.
		final float t = (pDuration <= 0) ? 1 : pSecondsElapsed / pDuration;
		return t * t;
	}
}
