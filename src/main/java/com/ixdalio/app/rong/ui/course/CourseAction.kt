/*
 * Sealed set of course screen actions; only GetTrainingCategory exists.
 */
package com.ixdalio.app.rong.ui.course

sealed class CourseAction {
    data object GetTrainingCategory : CourseAction()
}
