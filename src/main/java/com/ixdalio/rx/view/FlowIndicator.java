/*
 * Contract for an indicator bound to a ViewFlow and told of its scroll offsets.
 */
package com.ixdalio.rx.view;

import com.ixdalio.notyu.view.ViewFlow;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	public void setViewFlow(ViewFlow view);

	public void onScrolled(int h, int v, int oldh, int oldv);

}
