package com.ixdalio.notyu.uploadpicture.gestureview;

/**
 * Deltas are per-frame displacements, not totals, so the receiver adds each one to its current
 * offset.
 */
public interface FlingAnimationListener {

	/**
	 * Called when the fling animation moves by internal.
	 *
	 * @param  xDelta  The delta to add on the x axis.
	 *
	 * @param  yDelta  The delta to add on the y axis.
	 */
	void onMove(float xDelta, float yDelta);

	/**
	 * Called when the fling animation has completed.
	 */
	void onComplete();

}
