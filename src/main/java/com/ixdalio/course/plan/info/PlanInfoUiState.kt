/*
 * Represents three exclusive states: loading, success holding a PlanInfo, or error holding a
 * message.
 */
package com.ixdalio.course.plan.info

import com.ixdalio.app.service.course.model.PlanInfo

sealed class PlanInfoUiState {
    data object Loading : PlanInfoUiState()
    data class Success(val info: PlanInfo) : PlanInfoUiState()
    data class Error(val message: String) : PlanInfoUiState()
}
