/*
 * Single-method callback that hands a PlanInfo to whoever registered it.
 */
package com.ixdalio.planmodule.listener;

import com.ixdalio.planmodule.entity.PlanInfo;

public interface PlanInfoDataRefreshListener {
    public void OnDataRefreshListener(PlanInfo data);
}
