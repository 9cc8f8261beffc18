/*
 * A Voyager tab that lists the courses of one training category. It shows a year column on the
 * left, and a course-category bar above a paged, refreshable course list on the right, plus a
 * filter sheet and a result dialog. A screen model holds all state: the UI sends it
 * CourseListAction values through dispatch and reads its state flows and paging flow. Each year or
 * category change is dispatched first and then followed by courseList.refresh(), so the paging
 * source reloads with the new selection. Dialog buttons hide the dialog and may also pop the page
 * or push the trolley screen on the navigator two levels up.
 */
package com.ixdalio.app.rong.ui.course

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import cafe.adriel.voyager.navigator.tab.Tab
import cafe.adriel.voyager.navigator.tab.TabOptions
import com.ixdalio.app.rong.ui.course.layout.FilterBottomSheet
import com.ixdalio.app.rong.ui.course.layout.YearBar
import com.ixdalio.app.service.course.model.ResultDialogActionType
import com.ixdalio.app.service.course.model.TrainingCategory
import com.ixdalio.course.info.ResultDialogUiState
import com.ixdalio.course.layout.CourseCategoryBar
import com.ixdalio.course.layout.CourseListItem
import com.ixdalio.course.navigator.openResourceInfoScreen
import com.ixdalio.tool.layout.AppDialog
import com.ixdalio.tool.layout.AppDialogDefault
import com.ixdalio.tool.layout.EmptyLayout
import com.ixdalio.tool.layout.LoadingLayout
import com.ixdalio.tool.layout.RefreshableList
import com.ixdalio.transaction.trolley.TrolleyScreen

/**
 * Tab for one TrainingCategory, built with its position in the tab row and the category whose
 * course categories, title and courses it shows.
 */
class TrainingCategoryTabScreen internal constructor(
    private val index: UShort,
    private val category: TrainingCategory
) : Tab {

    /**
     * The tab's position comes from index and its label from the category title.
     */
    override val options: TabOptions
        @Composable get() = TabOptions(index, category.title)

    @Composable
    override fun Content() {
        // Navigation goes through the navigator two levels above this tab, not the tab navigator
        // itself. If either parent is missing this is null, and every open, pop and push below
        // silently does nothing.
        val navigator = LocalNavigator.currentOrThrow.parent?.parent
        val model =
            rememberScreenModel(category.title) {
                TrainingCategoryTabScreenModel()
            }

        val courseList = model.courseListFlow.collectAsLazyPagingItems()

        // Runs once per model instance. trainingCategory is assigned before any dispatch so the
        // following actions use this tab's category. The first course category is selected if one
        // exists, and then the training years are requested.
        LaunchedEffect(model) {
            model.trainingCategory = category
            category.categories.firstOrNull()?.let {
                model.dispatch(
                    CourseListAction.SwitchCourseCategory(
                        it
                    )
                )
            }
            model.dispatch(CourseListAction.GetTrainingYear)
        }
        // Stays null until a category is switched. Readers fall back to the first category in the
        // list.
        val currentCourseCategory by model.currentCourseCategoryUiState.collectAsState()
        Row(
            Modifier.fillMaxSize(),
        ) {
            val yearList by model.yearUiState.collectAsState()
            val currentYear by model.currentYearUiState.collectAsState()
            // The year column shows an error message, a loading indicator, or the clickable year
            // bar, depending on the year request state.
            when (val yearUiState = yearList) {
                is YearUiState.Error -> EmptyLayout(message = yearUiState.message)
                YearUiState.Loading -> LoadingLayout()
                is YearUiState.Success -> {
                    // Reloads the course list whenever a new year list arrives, so courses are
                    // fetched once the year selection exists.
                    LaunchedEffect(yearUiState.list) {
                        courseList.refresh()
                    }
                    // Selecting a year dispatches SwitchYear and then refreshes the paging items,
                    // so the list follows the new year.
                    YearBar(
                        yearUiState.list,
                        currentYear,
                        onClick = { model.dispatch(CourseListAction.SwitchYear(it));courseList.refresh() }, Modifier.width(75.dp)
                    )
                }
            }
            // Takes all width left over after the 75dp year bar.
            Column(Modifier.weight(1f).fillMaxHeight()) {
                // The bar is skipped when the category has no course categories. This also keeps
                // the first() fallback from running on an empty list.
                if (category.categories.isNotEmpty())
                CourseCategoryBar(
                    category.categories,
                    currentCourseCategory ?: category.categories.first(),
                    onFilterClick = { model.isShowFilter = true },
                    onClick = {
                        model.dispatch(
                            CourseListAction.SwitchCourseCategory(
                                it
                            )
                        );courseList.refresh() })

                RefreshableList(
                    isRefreshing = model.isRefresh,
                    pagingItems = courseList,
                    modifier = Modifier.weight(1f),
                    key = courseList.itemKey {
                        // planId + courseId gives each row a stable key, so row state follows the
                        // same course across refreshes.
                        it.planId + it.courseId
                    },
                ) { _, item ->
                    CourseListItem(
                        item,
                        Modifier.padding(horizontal = 15.dp, vertical = 7.5.dp).clickable {
                            // Opens the course details on the outer navigator resolved above.
                            navigator?.openResourceInfoScreen(item)
                        },
                        onTrolleyClick = {
                            model.dispatch(
                                CourseListAction.AddToTrolley(
                                    it.planId,
                                    it.courseId
                                )
                            )
                        },
                    )
                }
            }
        }
        // Choosing a filter dispatches the category, closes the sheet and refreshes the list in
        // that order. Dismissing the sheet only closes it.
        if (model.isShowFilter)
            FilterBottomSheet(
                category.categories,
                currentCourseCategory ?: category.categories.first(),
                onDismissRequest = { model.isShowFilter = false },
                onFilterRequest = {
                    model.dispatch(
                        CourseListAction.SwitchCourseCategory(
                            it
                        )
                    );model.isShowFilter = false;courseList.refresh()
                })

        // Read on every recomposition. Hide draws nothing, and Show draws one secondary button per
        // action in the dialog.
        val dialog = model.resultDialogUiState.collectAsState().value
        when (dialog) {
            ResultDialogUiState.Hide -> {}
            is ResultDialogUiState.Show -> {
                AppDialog(
                    title = { AppDialogDefault.Title(dialog.dialog.title) },
                    content = { AppDialogDefault.Message(dialog.dialog.content) },
                    bottomButtons = {
                        dialog.dialog.actions.forEach {
                            AppDialogDefault.SecondaryButton(it.title) {
                                with(model) {
                                    // Every handled action hides the dialog first. ClosePage then
                                    // pops the outer navigator, and PushCartList pushes the
                                    // trolley screen. Any other action type leaves the dialog
                                    // open.
                                    when (it.action) {
                                        ResultDialogActionType.DismissDialog -> dispatch(
                                            CourseListAction.HideResultDialog
                                        )

                                        ResultDialogActionType.ClosePage -> {
                                            dispatch(
                                                CourseListAction.HideResultDialog
                                            )
                                            navigator?.pop()
                                        }

                                        ResultDialogActionType.PushCartList -> {
                                            dispatch(
                                                CourseListAction.HideResultDialog
                                            )
                                            navigator?.push(TrolleyScreen())
                                        }

                                        else -> {

                                        }
                                    }
                                }
                            }
                        }

                    }
                )
            }
        }

    }
}
