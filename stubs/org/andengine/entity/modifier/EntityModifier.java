// Stand-in for AndEngine's org.andengine.entity.modifier.EntityModifier: a modifier of an entity that
// follows an ease function over its duration.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.BaseModifier;
import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class EntityModifier extends BaseModifier<IEntity> implements IEntityModifier {
	protected final IEaseFunction mEaseFunction;

	public EntityModifier(final float pDuration, final IEntityModifierListener pEntityModifierListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pEntityModifierListener);
		this.mEaseFunction = (pEaseFunction == null) ? EaseLinear.getInstance() : pEaseFunction;
	}

	protected float getPercentage(final float pSecondsElapsed, final float pDuration) {
		return this.mEaseFunction.getPercentage(pSecondsElapsed, pDuration);
	}

	@Override
	protected void onManagedInitialize(final IEntity pItem) {
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed, final IEntity pItem) {
	}
}
