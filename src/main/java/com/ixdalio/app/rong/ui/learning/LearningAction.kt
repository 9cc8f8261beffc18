/*
 * Two parameterless requests that the learning screen passes to its model's dispatch.
 */
package com.ixdalio.app.rong.ui.learning

sealed class LearningAction {
    data object GetLatestData : LearningAction()
    data object GetListData : LearningAction()
}
