// Stand-in for AndEngine's org.andengine.util.modifier.ease.EaseQuintOut.
package org.andengine.util.modifier.ease;

public class EaseQuintOut implements IEaseFunction {
	private static EaseQuintOut INSTANCE;

	public static EaseQuintOut getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EaseQuintOut();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		// Non-positive duration gives 1 here; AndEngine just divides by it.
		final float t = (pDuration <= 0) ? 1 : pSecondsElapsed / pDuration;
		return (float) Math.pow(t - 1, 5) + 1;
	}
}
