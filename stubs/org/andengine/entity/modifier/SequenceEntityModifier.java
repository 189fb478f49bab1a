// Stand-in for AndEngine's org.andengine.entity.modifier.SequenceEntityModifier: runs its modifiers one
// after the other, handing each the time the one before left over.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class SequenceEntityModifier extends EntityModifier {
	private final IEntityModifier[] mEntityModifiers;
	private int mCurrentIndex;

	public SequenceEntityModifier(final IEntityModifier... pEntityModifiers) {
		this(null, pEntityModifiers);
	}

	public SequenceEntityModifier(final IEntityModifierListener pEntityModifierListener, final IEntityModifier... pEntityModifiers) {
		// No modifiers gives duration 0 and finishes at once; AndEngine's SequenceModifier throws
		// IllegalArgumentException instead.
		super(totalDuration(pEntityModifiers), pEntityModifierListener, null);
		this.mEntityModifiers = pEntityModifiers;
	}

	private static float totalDuration(final IEntityModifier[] pEntityModifiers) {
		float duration = 0;
		for (final IEntityModifier modifier : pEntityModifiers) {
			duration += modifier.getDuration();
		}
		return duration;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (this.mFinished) {
			return 0;
		}
		this.start(pItem);
		float remaining = pSecondsElapsed;
		while (this.mCurrentIndex < this.mEntityModifiers.length) {
			final IEntityModifier current = this.mEntityModifiers[this.mCurrentIndex];
			remaining -= current.onUpdate(remaining, pItem);
			if (!current.isFinished()) {
				break;
			}
			this.mCurrentIndex++;
		}
		if (this.mCurrentIndex == this.mEntityModifiers.length) {
			this.mFinished = true;
			this.onModifierFinished(pItem);
		}
		return pSecondsElapsed - remaining;
	}

	@Override
	public void reset() {
		super.reset();
		this.mCurrentIndex = 0;
		for (final IEntityModifier modifier : this.mEntityModifiers) {
			modifier.reset();
		}
	}
}
