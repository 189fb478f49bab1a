// Stand-in for AndEngine's org.andengine.util.modifier.ease.EaseCircularIn.
package org.andengine.util.modifier.ease;

public class EaseCircularIn implements IEaseFunction {
	private static EaseCircularIn INSTANCE;

	public static EaseCircularIn getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EaseCircularIn();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		// Non-positive duration gives 1 here; AndEngine just divides by it.
		final float t = (pDuration <= 0) ? 1 : pSecondsElapsed / pDuration;
		return 1 - (float) Math.sqrt(1 - t * t);
	}
}
