/*
 * Renders a screen that walks the user through three linked choices (a year, then a series, then
 * courses) and submits them through ArchiveApplyScreenModel. Each step collects its own UI-state
 * flow from the model and draws a loading, error, idle or loaded branch. Confirming a choice in
 * one step clears every choice below it and dispatches the action that loads the next list. The
 * hours total is derived from the model's selectedCourseList, which the course table replaces on
 * each change. The bottom bar dispatches the submit action, shows the result as a toast and leaves
 * the screen on success.
 */
package com.ixdalio.course.archive.apply

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.ixdalio.course.CourseModuleExchanger
import com.ixdalio.course.archive.apply.layout.ApplyCourseTable
import com.ixdalio.course.archive.apply.layout.ApplyItem
import com.ixdalio.course.archive.apply.layout.SelectValueBottomSheet
import com.ixdalio.tool.layout.AppElevatedButton
import com.ixdalio.tool.layout.AppTopBar
import com.ixdalio.tool.layout.EmptyLayout
import com.ixdalio.tool.layout.LoadingLayout
import java.util.Locale

/**
 * 申报证书
 *
 */
class ArchiveApplyScreen : Screen {

    @Composable
    override fun Content() {
        // currentOrThrow throws if no Navigator is provided above this screen; the navigator is
        // used both for the back button and for leaving after a successful submission.
        val navigator = LocalNavigator.currentOrThrow
        // Get the screen model instance.
        val screenModel = rememberScreenModel { ArchiveApplyScreenModel() }

        // Keyed on the screen model, so the year list is requested once for this model instance
        // rather than on every recomposition; this is the first step of the chain.
        LaunchedEffect(screenModel) {
            screenModel.dispatch(ArchiveApplyAction.GetYearList)
        }

        // The submit control lives in the bottom bar, while the three sections are stacked in a
        // vertically scrolling column inside the scaffold's inner padding.
        Scaffold(
            topBar = {
                AppTopBar(
                    onBackClick = { navigator.pop() },
                    title = "申报证书",
                )
            },
            bottomBar = {
                Box(
                    modifier = Modifier.navigationBarsPadding().padding(horizontal = 10.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // Collected inside the bottom bar slot, so a change in the submit result
                    // recomposes this slot and not the sections above it.
                    val applyArchiveState by screenModel.applyResultUiState.collectAsState()
                    // While a submission is in flight, a loading indicator replaces the button, so
                    // ApplyArchive cannot be dispatched again until the state leaves Loading.
                    if (applyArchiveState == ApplyResultUiState.Loading) {
                        LoadingLayout()
                    } else {
                        // The action carries no arguments; the submission is built from whatever
                        // year, series and courses the model currently holds, and no check is made
                        // here first.
                        AppElevatedButton(
                            text = "申报学时",
                            onClick = { screenModel.dispatch(ArchiveApplyAction.ApplyArchive) },
                            modifier = Modifier.fillMaxWidth().padding(bottom = 10.dp),
                        )
                        // This is checked after the button is drawn, so the button stays available
                        // for another attempt when the state is Error.
                        when (applyArchiveState) {
                            is ApplyResultUiState.Error -> {
                                // The toast is shown from an effect keyed on the state, so it is
                                // shown once per Error rather than on every recomposition.
                                LaunchedEffect(applyArchiveState) {
                                    CourseModuleExchanger.showToast((applyArchiveState as ApplyResultUiState.Error).message)
                                }
                            }
                            // A successful submission shows a toast and pops this screen once,
                            // returning to the previous one.
                            ApplyResultUiState.Success -> LaunchedEffect(Unit) {
                                CourseModuleExchanger.showToast("申报提交成功")
                                navigator.pop()
                            }
                            else -> {}
                        }
                    }
                }
            },
        ) { innerPadding ->
            Column(
                modifier = Modifier.padding(innerPadding).fillMaxSize()
                    .verticalScroll(rememberScrollState())
            ) {
                // The year row and its sheet exist only once the year list has loaded; Idle draws
                // nothing, and Error shows the message in an empty-state layout.
                val yearListState by screenModel.yearListUiState.collectAsState()
                when (yearListState) {
                    is YearListUiState.Error -> {
                        EmptyLayout(message = (yearListState as YearListUiState.Error).message)
                    }
                    YearListUiState.Idle -> {}
                    YearListUiState.Loading -> {
                        LoadingLayout()
                    }
                    is YearListUiState.Success -> {
                        val yearList =
                            (yearListState as YearListUiState.Success).list
                        // The visibility flag is remembered inside the Success branch, so it
                        // starts hidden again if the state leaves Success and later returns to it.
                        var showYearBottomSheet by remember { mutableStateOf(false) }

                        // The empty-string fallback lets the row show its hint until a year has
                        // been chosen.
                        ApplyItem(
                            label = "培训年度",
                            value = screenModel.selectedYear?.title ?: "",
                            hint = "请选择年度",
                            modifier = Modifier.clickable { showYearBottomSheet = true }
                        )

                        if (showYearBottomSheet) {
                            // On confirm, the series and the selected courses are cleared before
                            // GetSeriesList is dispatched, so a series or course set picked under
                            // a previous year is not kept with the new year.
                            SelectValueBottomSheet(
                                title = "请选择年度",
                                list = yearList,
                                onDismiss = {
                                    showYearBottomSheet = false
                                },
                                onOk = {
                                    showYearBottomSheet = false
                                    screenModel.selectedYear = it
                                    screenModel.selectedSeries = null
                                    screenModel.selectedCourseList.clear()
                                    screenModel.dispatch(ArchiveApplyAction.GetSeriesList)
                                },
                            )
                        }
                    }
                }
                // This section follows the same Idle, Loading, Error and Success pattern as the
                // year section and is driven by the GetSeriesList action dispatched from the year
                // sheet.
                val seriesListState by screenModel.seriesListUiState.collectAsState()
                when (seriesListState) {
                    is SeriesListUiState.Error -> {
                        EmptyLayout(message = (seriesListState as SeriesListUiState.Error).message)
                    }
                    SeriesListUiState.Idle -> {}
                    SeriesListUiState.Loading -> {
                        LoadingLayout()
                    }
                    is SeriesListUiState.Success -> {
                        val seriesList =
                            (seriesListState as SeriesListUiState.Success).list
                        var showSeriesBottomSheet by remember { mutableStateOf(false) }

                        ApplyItem(
                            label = "专业系列",
                            value = screenModel.selectedSeries?.title ?: "",
                            hint = "请选择专业系列",
                            modifier = Modifier.clickable { showSeriesBottomSheet = true }
                        )

                        if (showSeriesBottomSheet) {
                            // Choosing a series keeps the year, clears the selected courses and
                            // then requests the course list for that series.
                            SelectValueBottomSheet(
                                title = "请选择专业系列",
                                list = seriesList,
                                onDismiss = {
                                    showSeriesBottomSheet = false
                                },
                                onOk = {
                                    showSeriesBottomSheet = false
                                    screenModel.selectedSeries = it
                                    screenModel.selectedCourseList.clear()
                                    screenModel.dispatch(ArchiveApplyAction.GetCourseList)
                                },
                            )
                        }
                    }
                }
                // This section is driven by GetCourseList from the series sheet and is the only
                // one whose loaded list may be null or empty.
                val courseListState by screenModel.courseListUiState.collectAsState()
                when (courseListState) {
                    is CourseListUiState.Error -> {
                        EmptyLayout(message = (courseListState as CourseListUiState.Error).message)
                    }
                    CourseListUiState.Idle -> {}
                    CourseListUiState.Loading -> {
                        LoadingLayout()
                    }
                    is CourseListUiState.Success -> {
                        val courseList =
                            (courseListState as CourseListUiState.Success).list
                        // A null list is handled the same way as an empty one and shows a message
                        // instead of the table.
                        if (courseList.isNullOrEmpty()) {
                            EmptyLayout(
                                modifier = Modifier.padding(vertical = 20.dp),
                                message = "没有课程可以申报"
                            )
                        } else {
                            // The remember has no key, so one derived state is kept while this
                            // branch is shown; it recomputes the sum when the state it reads
                            // during the loop changes.
                            val applyHours = remember {
                                derivedStateOf {
                                    // The sum starts at 0.0, so with nothing selected the row
                                    // shows 0.00; for example, courses of 1.5 and 2.25 hours give
                                    // 3.75.
                                    var hours = 0.0
                                    screenModel.selectedCourseList.forEach {
                                        hours += it.hour
                                    }
                                    hours
                                }
                            }
                            // The total is formatted to two decimals with the device locale, so
                            // 3.75 may appear as "3.75" or "3,75" depending on that locale's
                            // decimal separator.
                            ApplyItem(
                                label = "申请学时",
                                value = String.format(Locale.getDefault(), "%.2f", applyHours.value),
                                hint = "（勾选课程后自动计算学时)",
                            )

                            // This row only labels the table below; its value is always empty and
                            // only the hint text carries information.
                            ApplyItem(
                                label = "选择课程",
                                value = "",
                                hint = "只能选择未申报并且已完成的课程"
                            )
                            // Each change passes the table's whole current selection, and the
                            // model's list is cleared and refilled instead of patched, so it
                            // mirrors the table exactly and the hours total above follows it.
                            ApplyCourseTable(
                                list = courseList,
                                modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp),
                                onSelectChange = {
                                    screenModel.selectedCourseList.clear()
                                    screenModel.selectedCourseList.addAll(it)
                                },
                            )
                        }
                    }
                }
            }
        }
    }
}
