package com.ixdalio.notyu.uploadpicture.gestureview;

/**
 * Callbacks report the image's current offset or scale, not the change since the last call.
 */
public interface GestureImageViewListener {

	/**
	 * Invoked each time the image is translated.
	 *
	 * @param  xOffset  The current x offset value of the displayed image.
	 *
	 * @param  yOffset  The current y offset value of the displayed image.
	 */
	void onPosition(float xOffset, float yOffset);

	/**
	 * Invoked each time the image is touched.
	 *
	 * @param  xOffset  The current x offset value of the displayed image.
	 *
	 * @param  yOffset  The current y offset value of the displayed image.
	 */
	void onTouch(float xOffset, float yOffset);

	/**
	 * Invoked each time the image is scaled.
	 *
	 * @param  scale  The current scale of the displayed image.
	 */
	void onScale(float scale);
	

}
