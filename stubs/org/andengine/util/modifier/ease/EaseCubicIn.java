// Stand-in for AndEngine's org.andengine.util.modifier.ease.EaseCubicIn.
package org.andengine.util.modifier.ease;

public class EaseCubicIn implements IEaseFunction {
	private static EaseCubicIn INSTANCE;

	public static EaseCubicIn getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EaseCubicIn();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		// Non-positive duration gives 1 here; AndEngine just divides by it.
		final float t = (pDuration <= 0) ? 1 : pSecondsElapsed / pDuration;
		return t * t * t;
	}
}
