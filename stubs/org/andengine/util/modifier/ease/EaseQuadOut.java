// Stand-in for AndEngine's org.andengine.util.modifier.ease.EaseQuadOut.
package org.andengine.util.modifier.ease;

public class EaseQuadOut implements IEaseFunction {
	private static EaseQuadOut INSTANCE;

	public static EaseQuadOut getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EaseQuadOut();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		// Non-positive duration gives 1 here; AndEngine just divides by it.
		final float t = (pDuration <= 0) ? 1 : pSecondsElapsed / pDuration;
		return -t * (t - 2);
	}
}
