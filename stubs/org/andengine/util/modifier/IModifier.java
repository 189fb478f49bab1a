// Stand-in for AndEngine's org.andengine.util.modifier.IModifier.
package org.andengine.util.modifier;

/**
 * Declares fewer members than AndEngine's IModifier, which also registers listeners.
 */
public interface IModifier<T> {
	public float onUpdate(final float pSecondsElapsed, final T pItem);

	public void reset();

	public boolean isFinished();

	public float getDuration();

	public boolean isAutoUnregisterWhenFinished();

	public static interface IModifierListener<T> {
		public void onModifierStarted(final IModifier<T> pModifier, final T pItem);

		public void onModifierFinished(final IModifier<T> pModifier, final T pItem);
	}
}
