package com.ixdalio.notyu.uploadpicture.gestureview;

/**
 * A listener interface used by the MoveAnimation class.
 */
public interface MoveAnimationListener {

	/**
	 * Called when the fling animation moves by internal.
	 *
	 * @param  xDelta  The delta to add on the x axis.
	 *
	 * @param  yDelta  The delta to add on the y axis.
	 */
	void onMove(float xDelta, float yDelta);

}
