// Stand-in for AndEngine's org.andengine.util.modifier.BaseModifier: runs over its duration, tells its
// listeners when it starts and finishes, and hands the rest of a frame's time back to its caller.
package org.andengine.util.modifier;

import java.util.ArrayList;

public abstract class BaseModifier<T> implements IModifier<T> {
	protected final float mDuration;
	protected float mSecondsElapsed;
	protected boolean mFinished;
	private boolean mStarted;
	private final ArrayList<IModifierListener<T>> mModifierListeners = new ArrayList<IModifierListener<T>>();

	public BaseModifier(final float pDuration, final IModifierListener<T> pModifierListener) {
		this.mDuration = pDuration;
		if (pModifierListener != null) {
			this.mModifierListeners.add(pModifierListener);
		}
	}

	@Override
	public float getDuration() {
		return this.mDuration;
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}

	@Override
	public boolean isAutoUnregisterWhenFinished() {
		// Fixed to true here, while AndEngine keeps a flag, true by default, that can be set.
		return true;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final T pItem) {
		if (this.mFinished) {
			return 0;
		}
		this.start(pItem);
		final float used = (this.mDuration < 0) ? pSecondsElapsed : Math.min(this.mDuration - this.mSecondsElapsed, pSecondsElapsed);
		this.mSecondsElapsed += used;
		this.onManagedUpdate(used, pItem);
		if (this.mDuration >= 0 && this.mSecondsElapsed >= this.mDuration) {
			this.mSecondsElapsed = this.mDuration;
			this.mFinished = true;
			this.onModifierFinished(pItem);
		}
		return used;
	}

	@Override
	public void reset() {
		this.mSecondsElapsed = 0;
		this.mStarted = false;
		this.mFinished = false;
	}

	/** On the first update: sets the starting values and tells the listeners. */
	protected void start(final T pItem) {
		if (!this.mStarted) {
			this.mStarted = true;
			this.onManagedInitialize(pItem);
			this.onModifierStarted(pItem);
		}
	}

	protected abstract void onManagedInitialize(final T pItem);

	protected abstract void onManagedUpdate(final float pSecondsElapsed, final T pItem);

	protected void onModifierStarted(final T pItem) {
		for (final IModifierListener<T> listener : new ArrayList<IModifierListener<T>>(this.mModifierListeners)) {
			listener.onModifierStarted(this, pItem);
		}
	}

	protected void onModifierFinished(final T pItem) {
		for (final IModifierListener<T> listener : new ArrayList<IModifierListener<T>>(this.mModifierListeners)) {
			listener.onModifierFinished(this, pItem);
		}
	}
}
