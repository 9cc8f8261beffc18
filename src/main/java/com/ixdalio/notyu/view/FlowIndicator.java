package com.ixdalio.notyu.view;

/**
 * Indicator tied to a ViewFlow. As a ViewSwitchListener it also receives switch callbacks, and
 * onScrolled reports scroll positions.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
	void setViewFlow(ViewFlow view);

	/**
	 * Receives updates about when the ViewFlow is being flung. This is useful
	 * for fading out the FlowIndicator when being flung.
	 * 
	 * @param h
	 *            Current x scroll position in pixels.
	 * @param v
	 *            Current y scroll position in pixels.
	 * @param oldh
	 *            Previous x scroll position in pixels.
	 * @param oldv
	 *            Previous y scroll position in pixels.
	 */
	void onScrolled(int h, int v, int oldh, int oldv);
}
