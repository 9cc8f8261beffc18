/*
 * Copies each list a flow emits into a shared mutable list, replacing everything the list held
 * before.
 */
package com.ixdalio.rx.compose.plan

import com.ixdalio.planmodulekotlin.network.EvaluateQuestionCategoryModel
import kotlinx.coroutines.flow.FlowCollector

internal class CategoryListCollector(private val categoryList: MutableList<EvaluateQuestionCategoryModel>) :
    FlowCollector<List<EvaluateQuestionCategoryModel>?> {
    override suspend fun emit(value: List<EvaluateQuestionCategoryModel>?) {
        categoryList.clear()
        // A null emission leaves the list empty.
        categoryList.addAll(value ?: emptyList())
    }
}
