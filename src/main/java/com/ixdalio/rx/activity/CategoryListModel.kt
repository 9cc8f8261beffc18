package com.ixdalio.rx.activity

import com.ixdalio.rx.network.course.CourseCategoryModel

/**
 * A row of the interest picker; layoutType is switched when the item moves between the added and
 * the available group.
 */
internal data class CategoryListModel(
        var layoutType: CategoryItemLayoutType,
        val itemModel: CourseCategoryModel.ListModel)
