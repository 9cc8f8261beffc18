/*
 * Shows one training category's courses as a paged list, filtered by year tabs and optional
 * study-state chips, and lets the user add a course to the trolley or open its info screen. The
 * screen reads several state flows from its screen model and sends every user action back through
 * dispatch. After each filter switch it calls refresh on the paged items so they reload under the
 * new filter. A result dialog, driven by its own flow, is drawn outside the Scaffold, and each of
 * its handled buttons hides it before navigating.
 */
package com.ixdalio.course.learning

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey

import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

import com.ixdalio.app.service.course.model.ResultDialogActionType
import com.ixdalio.app.service.course.model.TrainingCategory
import com.ixdalio.app.service.course.model.isProfessionCourse
import com.ixdalio.course.info.ResultDialogUiState
import com.ixdalio.course.layout.CourseCategoryItem
import com.ixdalio.course.layout.CourseGridItem
import com.ixdalio.course.layout.CourseListItem
import com.ixdalio.course.navigator.openResourceInfoScreen
import com.ixdalio.tool.layout.AppDialog
import com.ixdalio.tool.layout.AppDialogDefault
import com.ixdalio.tool.layout.AppScrollableTabRow
import com.ixdalio.tool.layout.AppTab
import com.ixdalio.tool.layout.AppTopBar
import com.ixdalio.tool.layout.EmptyLayout
import com.ixdalio.tool.layout.LoadingLayout
import com.ixdalio.tool.layout.RefreshableGrid
import com.ixdalio.tool.layout.RefreshableList
import com.ixdalio.transaction.trolley.TrolleyScreen

/**
 * The constructor category sets the top bar title, is copied into the model, and decides between
 * grid and list layout.
 */
class LearningCourseListScreen(private val category: TrainingCategory) : Screen {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // Keeps a single model instance for this screen across recompositions, so the state flows
        // and paging data survive them.
        val model = rememberScreenModel {
            LearningCourseListScreenModel()
        }
        // Keyed on the model, so it runs once per model instance. The category is assigned before
        // the year request is dispatched, so the model already holds it when that action is
        // handled.
        LaunchedEffect(model) {
            with(model) {
                this.category = this@LearningCourseListScreen.category
                dispatch(CourseListAction.GetTrainingYear)
            }
        }

        Scaffold(
            topBar = {
                AppTopBar(
                    onBackClick = { navigator.pop() },
                    title = category.title
                )
            }
        ) { paddingValues ->
            Column(
                modifier = Modifier.padding(paddingValues = paddingValues)
            ) {
                // These flows are collected here, above the when, so the tabs and chips keep the
                // current selection whenever the success branch redraws. The current year and
                // study state may be null.
                val yearUiState by model.yearUiState.collectAsState()
                val currentYearUiState by model.currentYearUiState.collectAsState()
                val currentStudyStateUiState by model.currentStudyStateUiState.collectAsState()

                when (val state = yearUiState) {
                    YearUiState.Loading -> {
                        LoadingLayout()
                    }

                    is YearUiState.Error -> {
                        EmptyLayout(message = state.message)
                    }

                    is YearUiState.Success -> {
                        val yearList = state.yearList
                        val studyStateList = state.stateList

                        // indexOf returns -1 when the current year is null or absent, and takeIf
                        // turns that into 0. For example, with three years and no current year, -1
                        // becomes 0 and the first tab's indicator is used.
                        val selectedYearIndex =
                            yearList.indexOf(currentYearUiState).takeIf { selectedIndex ->
                                return@takeIf selectedIndex in yearList.indices
                            } ?: 0
                        // Collected only inside the success branch, so no course page is requested
                        // while years are loading or have failed.
                        val pagingItems = model.courseListFlow.collectAsLazyPagingItems()

                        AppScrollableTabRow(
                            selectedTabIndex = selectedYearIndex,
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            yearList.forEach { item ->
                                AppTab(
                                    title = item.title,
                                    isChecked = item.value == currentYearUiState?.value
                                ) {
                                    // Refresh is called right after the switch is dispatched, so
                                    // the paged items reload instead of keeping pages loaded under
                                    // the previous year.
                                    model.dispatch(CourseListAction.SwitchYear(item))
                                    pagingItems.refresh()
                                }
                            }
                        }
                        // The chip row is left out entirely when the success state carries no
                        // study states.
                        if (studyStateList.isNotEmpty()) {
                            LazyRow(
                                modifier = Modifier.padding(horizontal = 15.dp, vertical = 8.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Keys are the study-state values, so each value must be unique
                                // within the list, because LazyRow rejects duplicate keys.
                                items(
                                    count = studyStateList.size,
                                    key = { index -> studyStateList[index].value }
                                ) { index ->
                                    val item = studyStateList[index]
                                    CourseCategoryItem(
                                        label = item.title,
                                        isSelected = item.value == currentStudyStateUiState?.value
                                    ) {
                                        // As with the year tabs, the paged items are refreshed
                                        // after the new study state is dispatched.
                                        model.dispatch(CourseListAction.SwitchStudyState(item))
                                        pagingItems.refresh()
                                    }
                                }
                            }
                        }

                        // Profession-course categories get a two-column grid, and every other
                        // category gets a single-column list. Both branches share the same paging
                        // items and trolley action.
                        if (category.isProfessionCourse()) {
                            // The item key puts the planId length in front so that different id
                            // pairs cannot join into the same string. For example, planId "a:b"
                            // with courseId "c" gives "3:a:b:c", while planId "a" with courseId
                            // "b:c" gives "1:a:b:c".
                            RefreshableGrid(
                                isRefreshing = model.isRefresh,
                                pagingItems = pagingItems,
                                columns = GridCells.Fixed(2),
                                modifier = Modifier.weight(1f),
                                key = pagingItems.itemKey { item ->
                                    "${item.planId.length}:${item.planId}:${item.courseId}"
                                },
                            ) { index, course ->
                                // Outer edge of each column gets the wider margin
                                val startPadding = when (index % 2 == 0) {
                                    // Even indexes sit in the left column. Index 4, for example,
                                    // gets 15dp at the start and 7.5dp at the end.
                                    true -> 15.dp
                                    false -> 7.5.dp
                                }
                                // Odd indexes sit in the right column and mirror the left one.
                                // Where two neighbours meet, 7.5dp + 7.5dp makes the same 15dp as
                                // the outer margins.
                                val endPadding = when (index % 2 == 0) {
                                    true -> 7.5.dp
                                    false -> 15.dp
                                }
                                // The trolley button sends only the plan and course ids. Tapping
                                // the card opens the info screen for the course bound to this
                                // cell.
                                CourseGridItem(
                                    course = course,
                                    modifier = Modifier.padding(
                                        start = startPadding,
                                        end = endPadding,
                                        top = 7.5.dp,
                                        bottom = 7.5.dp
                                    ),
                                    onTrolleyClick = { item ->
                                        model.dispatch(
                                            CourseListAction.AddToTrolley(
                                                planId = item.planId,
                                                courseId = item.courseId
                                            )
                                        )
                                    },
                                    onClick = {
                                        navigator.openResourceInfoScreen(course)
                                    }
                                )
                            }
                        } else {
                            // Padding comes before clickable in the modifier chain, so the
                            // clickable area excludes the 15dp and 7.5dp margins around each row.
                            RefreshableList(
                                isRefreshing = model.isRefresh,
                                pagingItems = pagingItems,
                                modifier = Modifier.weight(1f),
                                key = pagingItems.itemKey { item ->
                                    "${item.planId.length}:${item.planId}:${item.courseId}"
                                },
                            ) { _, course ->
                                CourseListItem(
                                    course = course,
                                    modifier = Modifier
                                        .padding(horizontal = 15.dp, vertical = 7.5.dp)
                                        .clickable { navigator.openResourceInfoScreen(course) },
                                    onTrolleyClick = { item ->
                                        model.dispatch(
                                            CourseListAction.AddToTrolley(
                                                planId = item.planId,
                                                courseId = item.courseId
                                            )
                                        )
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
        // Collected outside the Scaffold, so the dialog can appear whether the year state is
        // loading, failed or loaded.
        val resultDialogUiState by model.resultDialogUiState.collectAsState()
        when (val state = resultDialogUiState) {
            // Hide draws nothing.
            ResultDialogUiState.Hide -> {}

            is ResultDialogUiState.Show -> AppDialog(
                title = {
                    AppDialogDefault.Title(text = state.dialog.title)
                },
                content = {
                    AppDialogDefault.Message(text = state.dialog.content)
                },
                bottomButtons = {
                    state.dialog.actions.forEach { action ->
                        AppDialogDefault.SecondaryButton(
                            text = action.title,
                            onClick = {
                                when (action.action) {
                                    // Each handled action hides the dialog first, so the dialog
                                    // state is already cleared when any navigation runs.
                                    ResultDialogActionType.DismissDialog -> {
                                        model.dispatch(CourseListAction.HideResultDialog)
                                    }

                                    ResultDialogActionType.ClosePage -> {
                                        model.dispatch(CourseListAction.HideResultDialog)
                                        // Pops this screen after hiding the dialog, which returns
                                        // to the previous screen.
                                        navigator.pop()
                                    }

                                    ResultDialogActionType.PushCartList -> {
                                        model.dispatch(CourseListAction.HideResultDialog)
                                        // Pushes a new trolley screen on top of this one, so going
                                        // back from the trolley returns here with the dialog
                                        // already hidden. Action types not matched here leave the
                                        // dialog open.
                                        navigator.push(TrolleyScreen())
                                    }

                                    else -> {}
                                }
                            }
                        )
                    }
                },
            )
        }
    }
}
