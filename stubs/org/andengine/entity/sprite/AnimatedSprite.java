// Stand-in for AndEngine's org.andengine.entity.sprite.AnimatedSprite: steps through tiles, each shown
// for its duration in milliseconds, once or in a loop, and tells its listener.
package org.andengine.entity.sprite;

import java.util.Arrays;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends TiledSprite {
	private static final int LOOP_CONTINUOUS = -1;

	private long[] mFrameDurations;
	private int[] mFrames;
	private boolean mLoop;
	private IAnimationListener mAnimationListener;
	private boolean mAnimationRunning;
	private boolean mAnimationStarted;
	private float mFrameProgress;
	private int mCurrentFrameIndex;

	public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public boolean isAnimationRunning() {
		return this.mAnimationRunning;
	}

	public void animate(final long pFrameDurationEach) {
		final long[] durations = new long[this.getTileCount()];
		Arrays.fill(durations, pFrameDurationEach);
		this.animate(durations, 0, durations.length - 1, true);
	}

	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
		this.animate(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoop, null);
	}

	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop, final IAnimationListener pAnimationListener) {
		final int[] frames = new int[pLastTileIndex - pFirstTileIndex + 1];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = pFirstTileIndex + i;
		}
		this.start(pFrameDurations, frames, pLoop, pAnimationListener);
	}

	public void animate(final long[] pFrameDurations, final int[] pFrames) {
		this.animate(pFrameDurations, pFrames, true);
	}

	public void animate(final long[] pFrameDurations, final int[] pFrames, final boolean pLoop) {
		this.start(pFrameDurations, pFrames, pLoop, null);
	}

	private void start(final long[] pFrameDurations, final int[] pFrames, final boolean pLoop, final IAnimationListener pAnimationListener) {
		this.mFrameDurations = pFrameDurations;
		this.mFrames = pFrames;
		this.mLoop = pLoop;
		this.mAnimationListener = pAnimationListener;
		this.mAnimationRunning = true;
		this.mAnimationStarted = false;
		this.mFrameProgress = 0;
		this.mCurrentFrameIndex = 0;
		this.setCurrentTileIndex(pFrames[0]);
	}

	public void stopAnimation() {
		this.mAnimationRunning = false;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (this.mAnimationRunning) {
			this.advance(pSecondsElapsed * 1000);
		}
	}

	private void advance(final float pMilliseconds) {
		final IAnimationListener listener = this.mAnimationListener;
		final int loopCount = this.mLoop ? LOOP_CONTINUOUS : 0;
		if (!this.mAnimationStarted) {
			this.mAnimationStarted = true;
			if (listener != null) {
				listener.onAnimationStarted(this, loopCount);
			}
		}
		long cycle = 0;
		for (final long duration : this.mFrameDurations) {
			cycle += duration;
		}
		if (cycle <= 0) {
			return;
		}
		this.mFrameProgress += pMilliseconds;
		while (this.mAnimationRunning && this.mFrameProgress >= this.mFrameDurations[this.mCurrentFrameIndex]) {
			this.mFrameProgress -= this.mFrameDurations[this.mCurrentFrameIndex];
			int next = this.mCurrentFrameIndex + 1;
			if (next == this.mFrames.length) {
				if (listener != null) {
					// The remaining count is never counted down here, so a single pass reports 0;
					// AndEngine counts it down.
					listener.onAnimationLoopFinished(this, loopCount, loopCount);
				}
				if (!this.mLoop) {
					this.mAnimationRunning = false;
					if (listener != null) {
						listener.onAnimationFinished(this);
					}
					return;
				}
				next = 0;
			}
			final int previous = this.mCurrentFrameIndex;
			this.mCurrentFrameIndex = next;
			this.setCurrentTileIndex(this.mFrames[next]);
			if (listener != null) {
				listener.onAnimationFrameChanged(this, previous, next);
			}
		}
	}

	public static interface IAnimationListener {
		public void onAnimationStarted(final AnimatedSprite pAnimatedSprite, final int pInitialLoopCount);

		public void onAnimationFrameChanged(final AnimatedSprite pAnimatedSprite, final int pOldFrameIndex, final int pNewFrameIndex);

		public void onAnimationLoopFinished(final AnimatedSprite pAnimatedSprite, final int pRemainingLoopCount, final int pInitialLoopCount);

		public void onAnimationFinished(final AnimatedSprite pAnimatedSprite);
	}
}
