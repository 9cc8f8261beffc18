/*
 * Composable screen for automatic course selection within one plan, driven by
 * IntelligentSelectionScreenModel. The model's courseCategoryUiState decides what the scrolling
 * area shows: the filter form, the result list, a loading or error view, or a close. The filter
 * form writes inputHour and selectMainCategory straight into the model and dispatches
 * GetCourseList once they pass validation. The result view keeps per-course checked state locally
 * and dispatches BuyCourse with the checked ids. The model's resultDialogUiState then shows a
 * dialog whose buttons are routed through handleDialogAction.
 */
package com.ixdalio.course.plan.select

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

import com.ixdalio.app.service.course.model.CourseCategory
import com.ixdalio.app.service.course.model.CourseInfo
import com.ixdalio.app.service.course.model.IntelligentSelection
import com.ixdalio.app.service.course.model.ResultDialogAction
import com.ixdalio.app.service.course.model.ResultDialogActionType
import com.ixdalio.course.CourseModuleExchanger
import com.ixdalio.course.info.ResultDialogUiState
import com.ixdalio.course.layout.FilterCourseCategory
import com.ixdalio.course.plan.select.layout.CourseListItem
import com.ixdalio.tool.layout.AppDialog
import com.ixdalio.tool.layout.AppDialogDefault
import com.ixdalio.tool.layout.AppElevatedButton
import com.ixdalio.tool.layout.AppOutlinedButton
import com.ixdalio.tool.layout.AppTopBar
import com.ixdalio.tool.layout.EmptyLayout
import com.ixdalio.tool.layout.LoadingLayout
import com.ixdalio.transaction.invoice.info.layout.InputText
import com.ixdalio.transaction.invoice.info.layout.InvoiceFormItem

import kotlin.text.Regex

/**
 * 智能选课
 */
class IntelligentSelectionScreen(
    val planId: String,
    private val intelligentSelection: IntelligentSelection
) : Screen {

    /**
     * Builds the fixed layout. The description banner sits outside the scrolling column, so only
     * the state-dependent part below it scrolls.
     */
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // rememberScreenModel ties the model to this screen, so recompositions reuse the same
        // instance and its filter input.
        val screenModel = rememberScreenModel { IntelligentSelectionScreenModel() }
        // Keyed on the model instance, so this runs once per model. planId is assigned before the
        // first dispatch, so it is already set when GetCourseCategory is handled.
        LaunchedEffect(screenModel) {
            screenModel.planId = planId
            screenModel.dispatch(IntelligentAction.GetCourseCategory)
        }
        Scaffold(
            topBar = {
                AppTopBar(onBackClick = {
                    navigator.pop()
                }, title = "智能选课")
            }
        ) { innerPadding ->
            Column(
                modifier = Modifier
                    .padding(innerPadding)
            ) {
                // The text comes from the IntelligentSelection passed into the screen, not from
                // the model, so it is shown even while categories are still loading.
                Text(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                        .clip(shape = RoundedCornerShape(8.dp))
                        .background(color = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f))
                        .padding(16.dp),
                    text = intelligentSelection.description,
                    color = MaterialTheme.colorScheme.primary
                )
                // weight(1f) gives this column all the height left under the banner, and the
                // column scrolls inside that height.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp)
                        .navigationBarsPadding()
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                ) {
                    // Each value emitted by the model selects exactly one of the branches below.
                    val courseCategoryUiState by screenModel.courseCategoryUiState.collectAsState()
                    when (val uiState = courseCategoryUiState) {
                        is IntelligentScreenUiState.CategorySuccess -> {
                            SelectionFilter(screenModel, uiState.list)
                        }

                        is IntelligentScreenUiState.Close -> {
                            // Popping inside LaunchedEffect(Unit) makes navigation a one-time side
                            // effect. It does not run again on every recomposition while the state
                            // stays Close.
                            LaunchedEffect(Unit) {
                                navigator.pop()
                            }
                        }

                        is IntelligentScreenUiState.CourseSuccess -> {
                            SelectionResult(screenModel, uiState.list)
                        }

                        is IntelligentScreenUiState.Error -> {
                            // Errors replace the whole area with the message. No retry is offered
                            // here.
                            EmptyLayout(message = uiState.message)
                        }

                        IntelligentScreenUiState.Loading -> {
                            LoadingLayout()
                        }
                    }
                }
            }
        }
    }

    /**
     * Form for the filter inputs. The hour field appears only when the IntelligentSelection
     * defines an hourFilter, and every keystroke is stored in screenModel.inputHour.
     */
    @Composable
    private fun SelectionFilter(
        screenModel: IntelligentSelectionScreenModel,
        list: List<CourseCategory>
    ) {
        intelligentSelection.hourFilter?.also {
            InvoiceFormItem(label = it.label, isRequired = it.required) {
                InputText(
                    hint = it.hint,
                    enabled = true,
                    value = screenModel.inputHour,
                    onValueChange = { value ->
                        screenModel.inputHour = value
                    },
                    keyboardType = KeyboardType.Number
                )
            }
        }
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp),
            thickness = 0.5.dp,
            color = Color(0xFFE2E2E2)
        )
        // Only a label with empty content. The actual category picker is drawn below it.
        InvoiceFormItem(label = "课程分类", isRequired = true) {
        }
        // With an empty category list no picker is drawn, so selectMainCategory stays null and the
        // start button can only show the category toast.
        if (list.isNotEmpty()) {
            FilterCourseCategory(
                categories = list,
                onItemClick = {
                    screenModel.selectMainCategory = it
                },
                height = 300.dp
            )
        }
        Row(
            modifier = Modifier
                .navigationBarsPadding()
                .padding(16.dp)
        ) {
            // Checks run in order and the first failure shows a toast and returns. First comes a
            // required hour that is empty, then a required hour that fails the regex, then a
            // missing category. When hourFilter is not required, the hour input is not checked at
            // all.
            AppElevatedButton("开始选课", onClick = {
                intelligentSelection.hourFilter?.also {
                    if (it.required) {
                        if (screenModel.inputHour.isEmpty()) {
                            CourseModuleExchanger.showToast("请输入${it.label}")
                            return@AppElevatedButton
                        }
                        // containsMatchIn accepts a match anywhere in the input. For example, a
                        // pattern \d+ accepts "12a" unless the pattern itself is anchored. A blank
                        // regular.message falls back to the generic prompt built from the label.
                        it.regular?.also { regular ->
                            val regexp = Regex(regular.value)
                            if (!regexp.containsMatchIn(screenModel.inputHour)) {
                                CourseModuleExchanger.showToast(regular.message.ifEmpty { "请填写正确的${it.label}！" })
                                return@AppElevatedButton
                            }
                        }
                    }
                }
                if (screenModel.selectMainCategory == null) {
                    CourseModuleExchanger.showToast("请选择课程分类")
                    return@AppElevatedButton
                }
                screenModel.dispatch(IntelligentAction.GetCourseList)
            }, modifier = Modifier.weight(1f))
        }
    }

    /**
     * 刷选结果
     */
    @Composable
    private fun ColumnScope.SelectionResult(
        screenModel: IntelligentSelectionScreenModel,
        list: List<CourseInfo>
    ) {
        // Checked state is kept per course in this map, keyed by the CourseInfo itself. The three
        // totals below are derived from it and recompute whenever an entry changes.
        val courseMap = remember { mutableStateMapOf<CourseInfo, CourseInfoWrapper>() }
        val selectCount = remember { derivedStateOf { courseMap.values.count { it.checked } } }
        // Example: two checked wrappers with hours 2 and 3 give selectHour 5. The summary then
        // reads "已选 2 门课程，5 学时".
        val selectHour =
            remember { derivedStateOf { courseMap.values.filter { it.checked }.sumOf { it.hour } } }
        val selectPrice =
            remember { derivedStateOf { courseMap.values.filter { it.checked }.sumOf { it.price } } }
        // Keyed on list. A new result list clears the map and rebuilds it, so earlier selections
        // are dropped.
        LaunchedEffect(list) {
            courseMap.clear()
            list.forEach { courseMap[it] = CourseInfoWrapper(it) }
        }
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 16.dp)
        ) {
            // Each toggle stores a new wrapper for that course. This write to the snapshot map is
            // what makes the derived count, hours and price recompute.
            items(list) { courseInfo ->
                CourseListItem(courseInfo, onCheckedChange = { checked ->
                    courseMap[courseInfo] = CourseInfoWrapper(courseInfo, checked)
                }, modifier = Modifier.padding(vertical = 8.dp))
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "已选 ${selectCount.value} 门课程，${selectHour.value} 学时",
                color = Color.Red,
                fontSize = 14.sp
            )
            // The total line appears only for a positive price. The same test below switches the
            // button between the payment wording and the direct-selection wording.
            if (selectPrice.value > 0) {
                Text(
                    text = "总计：¥${selectPrice.value}",
                    color = Color.Red,
                    fontSize = 14.sp
                )
            }
        }
        // Checked ids are joined with commas, e.g. ids a and b become "a,b". The false flag marks
        // the first attempt; ConfirmDuplicate in handleDialogAction resends the same ids with
        // true.
        AppElevatedButton(if (selectPrice.value > 0) {
            "确认选课无误，前往支付"
        } else {
            "确认无误，立即选课"
        }, onClick = {
            val courseIds = courseMap.filter { it.value.checked }.values.joinToString(",") { it.info.id }
            screenModel.dispatch(IntelligentAction.BuyCourse(courseIds, false))
        }, modifier = Modifier
            .padding(top = 8.dp)
            .padding(horizontal = 16.dp)
            .fillMaxWidth())
        // Dispatches GetCourseCategory again to go back to the filter stage.
        AppOutlinedButton("返回重新选课", onClick = {
            screenModel.dispatch(IntelligentAction.GetCourseCategory)
        }, modifier = Modifier
            .padding(top = 8.dp)
            .padding(horizontal = 16.dp)
            .navigationBarsPadding()
            .fillMaxWidth())
        // The dialog is drawn only while the model reports Show. Hide draws nothing.
        when (val uiState = screenModel.resultDialogUiState.collectAsState().value) {
            ResultDialogUiState.Hide -> {

            }

            is ResultDialogUiState.Show -> {
                val dialog = uiState.dialog
                AppDialog(title = {
                    AppDialogDefault.Title(text = dialog.title)
                }, content = {
                    AppDialogDefault.Message(text = dialog.content)
                }, bottomButtons = {
                    dialog.actions.forEach {
                        // Every action in the dialog gets its own primary button, and all of them
                        // are handled by handleDialogAction together with the current selection
                        // map.
                        AppDialogDefault.PrimaryButton(text = it.title, onClick = {
                            handleDialogAction(it, screenModel, courseMap)
                        })
                    }
                })
            }
        }
    }


    /**
     * Maps a dialog button to its effect. PayOrder opens settlement and closes this screen, and
     * ConfirmDuplicate rebuilds the checked id list and resends it with the flag set. Any other
     * type does nothing beyond hiding the dialog.
     */
    private fun handleDialogAction(
        action: ResultDialogAction,
        screenModel: IntelligentSelectionScreenModel,
        courseMap: SnapshotStateMap<CourseInfo, CourseInfoWrapper>
    ) {
        when (action.action) {
            ResultDialogActionType.PayOrder -> {
                // A missing data or orderNumber is passed on as an empty string rather than
                // skipping the call.
                CourseModuleExchanger.openSettleScreen(action.data?.orderNumber ?: "")
                screenModel.dispatch(IntelligentAction.Close)
            }

            ResultDialogActionType.ConfirmDuplicate -> {
                val courseIds = courseMap.filter { it.value.checked }.values.joinToString(",") { it.info.id }
                screenModel.dispatch(IntelligentAction.BuyCourse(courseIds, true))
            }

            else -> {

            }
        }
        // Runs after every branch, including unknown action types, so pressing any button
        // dismisses the dialog.
        screenModel.dispatch(IntelligentAction.HideDialog)
    }
}
