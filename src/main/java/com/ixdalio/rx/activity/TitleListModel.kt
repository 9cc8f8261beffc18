/*
 * Holds one title-list row: its changeable layout kind, the category entry shown, and a checked
 * flag that starts false.
 */
package com.ixdalio.rx.activity

import com.ixdalio.rx.network.course.CourseCategoryModel

internal data class TitleListModel(
        var layoutType : TitleItemLayoutType,
        val itemModel: CourseCategoryModel.ListModel,
        var checked: Boolean = false)
