// Stand-in for AndEngine's org.andengine.entity.modifier.PathModifier: moves an entity along a path of
// waypoints at an even speed, telling its listener where it is.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class PathModifier extends EntityModifier {
	private final Path mPath;
	private final IPathModifierListener mPathModifierListener;
	private final float[] mWaypointTimes;
	private int mWaypoint;

	public PathModifier(final float pDuration, final Path pPath) {
		this(pDuration, pPath, null, null, null);
	}

	public PathModifier(final float pDuration, final Path pPath, final IEaseFunction pEaseFunction) {
		this(pDuration, pPath, null, null, pEaseFunction);
	}

	public PathModifier(final float pDuration, final Path pPath, final IPathModifierListener pPathModifierListener) {
		this(pDuration, pPath, null, pPathModifierListener, null);
	}

	public PathModifier(final float pDuration, final Path pPath, final IEntityModifierListener pEntityModifierListener, final IPathModifierListener pPathModifierListener) {
		this(pDuration, pPath, pEntityModifierListener, pPathModifierListener, null);
	}

	public PathModifier(final float pDuration, final Path pPath, final IEntityModifierListener pEntityModifierListener, final IPathModifierListener pPathModifierListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pEntityModifierListener, pEaseFunction);
		this.mPath = pPath;
		this.mPathModifierListener = pPathModifierListener;
		// AndEngine's PathModifier throws IllegalArgumentException for a path of fewer than two
		// points; this stub does not check, so one point gives no segments and an empty path fails
		// on a negative array size.
		final int segments = pPath.mSize - 1;
		final float length = pPath.getLength();
		this.mWaypointTimes = new float[segments];
		float covered = 0;
		for (int i = 0; i < segments; i++) {
			covered += pPath.getSegmentLength(i);
			this.mWaypointTimes[i] = (length > 0) ? pDuration * covered / length : pDuration * (i + 1) / segments;
		}
		if (segments > 0) {
			this.mWaypointTimes[segments - 1] = pDuration;
		}
	}

	@Override
	protected void onManagedInitialize(final IEntity pItem) {
		this.mWaypoint = 0;
		pItem.setPosition(this.mPath.mCoordinatesX[0], this.mPath.mCoordinatesY[0]);
	}

	@Override
	protected void onModifierStarted(final IEntity pItem) {
		super.onModifierStarted(pItem);
		if (this.mPathModifierListener != null) {
			this.mPathModifierListener.onPathStarted(this, pItem);
			if (this.mWaypointTimes.length > 0) {
				this.mPathModifierListener.onPathWaypointStarted(this, pItem, 0);
			}
		}
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed, final IEntity pItem) {
		this.passWaypoints(pItem);
		if (this.mWaypoint < this.mWaypointTimes.length) {
			final float start = (this.mWaypoint == 0) ? 0 : this.mWaypointTimes[this.mWaypoint - 1];
			final float percentage = this.getPercentage(this.mSecondsElapsed - start, this.mWaypointTimes[this.mWaypoint] - start);
			final float[] x = this.mPath.mCoordinatesX;
			final float[] y = this.mPath.mCoordinatesY;
			final int i = this.mWaypoint;
			pItem.setPosition(x[i] + (x[i + 1] - x[i]) * percentage, y[i] + (y[i + 1] - y[i]) * percentage);
		}
	}

	private void passWaypoints(final IEntity pItem) {
		while (this.mWaypoint < this.mWaypointTimes.length && this.mSecondsElapsed >= this.mWaypointTimes[this.mWaypoint]) {
			pItem.setPosition(this.mPath.mCoordinatesX[this.mWaypoint + 1], this.mPath.mCoordinatesY[this.mWaypoint + 1]);
			if (this.mPathModifierListener != null) {
				this.mPathModifierListener.onPathWaypointFinished(this, pItem, this.mWaypoint);
			}
			this.mWaypoint++;
			if (this.mPathModifierListener != null && this.mWaypoint < this.mWaypointTimes.length) {
				this.mPathModifierListener.onPathWaypointStarted(this, pItem, this.mWaypoint);
			}
		}
	}

	@Override
	protected void onModifierFinished(final IEntity pItem) {
		this.passWaypoints(pItem);
		if (this.mPathModifierListener != null) {
			this.mPathModifierListener.onPathFinished(this, pItem);
		}
		super.onModifierFinished(pItem);
	}

	public static interface IPathModifierListener {
		public void onPathStarted(final PathModifier pPathModifier, final IEntity pEntity);

		public void onPathWaypointStarted(final PathModifier pPathModifier, final IEntity pEntity, final int pWaypointIndex);

		public void onPathWaypointFinished(final PathModifier pPathModifier, final IEntity pEntity, final int pWaypointIndex);

		public void onPathFinished(final PathModifier pPathModifier, final IEntity pEntity);
	}

	public static class Path {
		private final float[] mCoordinatesX;
		private final float[] mCoordinatesY;
		private int mSize;

		public Path(final int pLength) {
			this.mCoordinatesX = new float[pLength];
			this.mCoordinatesY = new float[pLength];
		}

		public Path to(final float pX, final float pY) {
			this.mCoordinatesX[this.mSize] = pX;
			this.mCoordinatesY[this.mSize] = pY;
			this.mSize++;
			return this;
		}

		public float[] getCoordinatesX() {
			return this.mCoordinatesX;
		}

		public float[] getCoordinatesY() {
			return this.mCoordinatesY;
		}

		public float getSegmentLength(final int pSegmentIndex) {
			return (float) Math.hypot(this.mCoordinatesX[pSegmentIndex + 1] - this.mCoordinatesX[pSegmentIndex], this.mCoordinatesY[pSegmentIndex + 1] - this.mCoordinatesY[pSegmentIndex]);
		}

		public float getLength() {
			float length = 0;
			for (int i = 0; i < this.mSize - 1; i++) {
				length += this.getSegmentLength(i);
			}
			return length;
		}
	}
}
