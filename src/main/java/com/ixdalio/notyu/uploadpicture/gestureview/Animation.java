package com.ixdalio.notyu.uploadpicture.gestureview;

/**
 * One animation step; returning true asks for another call, false ends it.
 */
public interface Animation {

	/**
	 * Called to update the animation.
	 * Returns true if the animation should continue or false if it has completed.
	 */
	boolean update(GestureImageView view, long deltaMs);

}
