// Stand-in for AndEngine's org.andengine.entity.modifier.DelayModifier: only lets its time pass.
package org.andengine.entity.modifier;

public class DelayModifier extends EntityModifier {
	public DelayModifier(final float pDuration) {
		super(pDuration, null, null);
	}
}
