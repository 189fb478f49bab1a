// Stand-in for AndEngine's org.andengine.entity.modifier.RotationAtModifier: a rotation about a given
// rotation centre.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

public class RotationAtModifier extends RotationModifier {
	private final float mRotationCenterX;
	private final float mRotationCenterY;

	public RotationAtModifier(final float pDuration, final float pFromRotation, final float pToRotation, final float pRotationCenterX, final float pRotationCenterY, final IEntityModifierListener pEntityModifierListener) {
		super(pDuration, pFromRotation, pToRotation, pEntityModifierListener, null);
		this.mRotationCenterX = pRotationCenterX;
		this.mRotationCenterY = pRotationCenterY;
	}

	@Override
	protected void onManagedInitialize(final IEntity pItem) {
		((Entity) pItem).setRotationCenter(this.mRotationCenterX, this.mRotationCenterY);
		super.onManagedInitialize(pItem);
	}
}
