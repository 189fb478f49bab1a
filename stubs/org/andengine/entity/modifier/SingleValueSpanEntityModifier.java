// Stand-in for AndEngine's org.andengine.entity.modifier.SingleValueSpanEntityModifier: moves one value
// of an entity from a start to an end value.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class SingleValueSpanEntityModifier extends EntityModifier {
	private final float mFromValue;
	private final float mToValue;

	public SingleValueSpanEntityModifier(final float pDuration, final float pFromValue, final float pToValue, final IEntityModifierListener pEntityModifierListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pEntityModifierListener, pEaseFunction);
		this.mFromValue = pFromValue;
		this.mToValue = pToValue;
	}

	@Override
	protected void onManagedInitialize(final IEntity pItem) {
		// Casts to Entity, so any other IEntity throws ClassCastException here; AndEngine's
		// modifiers set the value through IEntity.
		this.onSetValue((Entity) pItem, this.mFromValue);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed, final IEntity pItem) {
		final float percentage = this.getPercentage(this.mSecondsElapsed, this.mDuration);
		this.onSetValue((Entity) pItem, this.mFromValue + (this.mToValue - this.mFromValue) * percentage);
	}

	protected abstract void onSetValue(final Entity pEntity, final float pValue);
}
