/*
 * Pairs a course with its checked flag and numeric hour and price, where unparsable strings become
 * 0.0.
 */
package com.ixdalio.transaction.trolley.layout

import com.ixdalio.app.service.transaction.model.TrolleyCourseItem

internal data class TrolleyCourseItemWrapper(
    val course: TrolleyCourseItem,
    val checked: Boolean = false,
    val hour: Double = course.hour.toDoubleOrNull() ?: 0.0,
    val price: Double = course.price.toDoubleOrNull() ?: 0.0
)
