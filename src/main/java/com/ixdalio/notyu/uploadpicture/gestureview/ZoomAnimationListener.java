package com.ixdalio.notyu.uploadpicture.gestureview;

/**
 * A listener interface used by the ZoomAnimation class.
 */
public interface ZoomAnimationListener {

	/**
	 * Called when the zoom animation changes scale.
	 *
	 * @param  scale    The new scale value.
	 * @param  focusX   The focus point on the X axis.
	 * @param  focusY   The focus point on the Y axis.
	 */
	void onZoom(float scale, float focusX, float focusY);

	/**
	 * Called when the zoom animation has completed.
	 */
	 void onComplete();

}
