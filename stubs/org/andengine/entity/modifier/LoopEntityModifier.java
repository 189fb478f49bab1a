// Stand-in for AndEngine's org.andengine.entity.modifier.LoopEntityModifier: restarts its modifier each
// time it finishes, for ever.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class LoopEntityModifier extends EntityModifier {
	private final IEntityModifier mEntityModifier;

	public LoopEntityModifier(final IEntityModifier pEntityModifier) {
		super(-1, null, null);
		this.mEntityModifier = pEntityModifier;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		this.start(pItem);
		float remaining = pSecondsElapsed;
		do {
			remaining -= this.mEntityModifier.onUpdate(remaining, pItem);
			if (!this.mEntityModifier.isFinished() || this.mEntityModifier.getDuration() <= 0) {
				break;
			}
			this.mEntityModifier.reset();
		} while (remaining > 0);
		return pSecondsElapsed;
	}

	@Override
	public void reset() {
		super.reset();
		this.mEntityModifier.reset();
	}
}
