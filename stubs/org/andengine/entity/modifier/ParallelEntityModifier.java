// Stand-in for AndEngine's org.andengine.entity.modifier.ParallelEntityModifier: runs its modifiers
// together and finishes with the longest.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ParallelEntityModifier extends EntityModifier {
	private final IEntityModifier[] mEntityModifiers;

	public ParallelEntityModifier(final IEntityModifier... pEntityModifiers) {
		// No modifiers gives duration 0 here; AndEngine's ParallelModifier throws
		// IllegalArgumentException instead.
		super(longestDuration(pEntityModifiers), null, null);
		this.mEntityModifiers = pEntityModifiers;
	}

	private static float longestDuration(final IEntityModifier[] pEntityModifiers) {
		float duration = 0;
		for (final IEntityModifier modifier : pEntityModifiers) {
			duration = Math.max(duration, modifier.getDuration());
		}
		return duration;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (this.mFinished) {
			return 0;
		}
		this.start(pItem);
		float used = 0;
		boolean allFinished = true;
		for (final IEntityModifier modifier : this.mEntityModifiers) {
			if (!modifier.isFinished()) {
				used = Math.max(used, modifier.onUpdate(pSecondsElapsed, pItem));
			}
			allFinished &= modifier.isFinished();
		}
		if (!allFinished) {
			return pSecondsElapsed;
		}
		this.mFinished = true;
		this.onModifierFinished(pItem);
		return used;
	}

	@Override
	public void reset() {
		super.reset();
		for (final IEntityModifier modifier : this.mEntityModifiers) {
			modifier.reset();
		}
	}
}
