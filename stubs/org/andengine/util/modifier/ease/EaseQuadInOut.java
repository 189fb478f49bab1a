// Stand-in for AndEngine's org.andengine.util.modifier.ease.EaseQuadInOut.
package org.andengine.util.modifier.ease;

public class EaseQuadInOut implements IEaseFunction {
	private static EaseQuadInOut INSTANCE;

	public static EaseQuadInOut getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EaseQuadInOut();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		// Non-positive duration gives 1 here; AndEngine just divides by it.
		final float t = (pDuration <= 0) ? 1 : pSecondsElapsed / pDuration;
		return (t < 0.5f) ? 2 * t * t : -2 * t * t + 4 * t - 1;
	}
}
