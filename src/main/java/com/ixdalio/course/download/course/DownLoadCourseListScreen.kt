/*
 * Shows the downloaded courses of one plan as a paged list and lets the user delete them one at a
 * time or in bulk. The screen model's paging flow feeds AppPagingList, and each row runs the
 * model's courseEffect. A swipe on a row or the bottom bar's delete button dispatches
 * ShowConfirmDialog. The model's deleteDialogUiState then drives the confirm dialog, whose delete
 * button calls deleteCourse for each listed course. Two pieces of local state tie this together:
 * isEditModel switches rows between normal and selection behaviour, and checkedMap holds the
 * selection across recompositions.
 */
package com.ixdalio.course.download.course

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.ixdalio.course.download.chapter.DownloadChapterListScreen
import com.ixdalio.course.download.course.layout.DownLoadCourseItem
import com.ixdalio.course.download.course.layout.DownloadCourseListBottomBar
import com.ixdalio.course.download.database.CourseEntityItem
import com.ixdalio.course.download.layout.LearningTipCard
import com.ixdalio.course.navigator.openCourseInfoScreen
import com.ixdalio.tool.layout.AppCheckbox
import com.ixdalio.tool.layout.AppDialog
import com.ixdalio.tool.layout.AppDialogDefault
import com.ixdalio.tool.layout.AppPagingList
import com.ixdalio.tool.layout.AppSwipeDelete
import com.ixdalio.tool.layout.AppTopBar

/**
 * 已下载的课程列表
 */
class DownLoadCourseListScreen(
    private val planId: String,
    private val planCover: String,
    private val planName: String,
    private val planTag: String
) : Screen {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // The model is created once per screen for this planId and survives recomposition.
        val screenModel = rememberScreenModel { DownLoadCourseListScreenModel(planId) }
        // Edit mode shows checkboxes and the bottom bar, and it disables swipe-delete, row clicks
        // and the learning button. The top-bar button toggles it without clearing checkedMap, so
        // earlier choices show again on re-entry.
        var isEditModel by remember { mutableStateOf(false) }
        val courseList = screenModel.downloadCourseListFlow.collectAsLazyPagingItems()
        // Unchecking stores a wrapper with checked = false rather than removing the entry, so
        // every count below filters on checked instead of using the map size.
        val checkedMap = remember { mutableStateMapOf<CourseEntityItem, DownloadCourseItemWrapper>() }
        // derivedStateOf only changes its value when the number of checked entries changes, so
        // readers are not recomposed on every map write.
        val checkedItemsCount = remember { derivedStateOf { checkedMap.values.count { it.checked } } }
        // Compares the loaded item count with the checked entries. For example, 5 loaded rows with
        // 5 checked gives true, and 5 rows with 4 checked gives false. With an empty list and an
        // empty map, 0 == 0 also yields true.
        val selectedAll = remember { derivedStateOf { courseList.itemCount == checkedMap.count { it.value.checked } } }
        Scaffold(
            topBar = {
                AppTopBar(
                    onBackClick = { navigator.pop() },
                    title = "视频列表",
                    actions = {
                        val buttonColor = if (isEditModel) Color(0xFF333333) else MaterialTheme.colorScheme.primary
                        TextButton(
                            colors = ButtonDefaults.textButtonColors(
                                contentColor = buttonColor
                            ),
                            onClick = {
                                isEditModel = !isEditModel
                            }
                        ) {
                            Text(text = if (isEditModel) "取消" else "编辑")
                        }
                    }
                )
            }
        ) {
            Column(modifier = Modifier.padding(it)) {
                LearningTipCard(
                    modifier = Modifier.padding(horizontal = 16.dp)
                )
                // The key joins planId and courseId as strings, so it stays stable while pages
                // load and rows are removed.
                AppPagingList(
                    pagingItems = courseList,
                    modifier = Modifier.padding(top = 16.dp).weight(1f),
                    key = courseList.itemKey { "${it.planId}${it.courseId}" }
                ) { _, course ->
                    LaunchedEffect(course) {
                        // The effect's coroutine scope is passed in, so anything courseEffect
                        // launches there is cancelled when the row leaves composition or the
                        // course changes.
                        screenModel.courseEffect(course, this)
                    }
                    // A single swiped course is wrapped in a one-element list so it goes through
                    // the same confirm dialog as a bulk delete.
                    AppSwipeDelete(
                        onDelete = {
                            val data = listOf(course)
                            screenModel.dispatch(
                                DownloadCourseAction.ShowConfirmDialog(data = data)
                            )
                        },
                        enabled = !isEditModel
                    ) {
                        if (isEditModel) {
                            // Each change writes a new wrapper for this course, which updates both
                            // derived counts.
                            AppCheckbox(
                                modifier = Modifier.padding(start = 15.dp).size(24.dp).align(Alignment.CenterVertically),
                                checked = checkedMap[course]?.checked ?: false,
                                onCheckedChange = {
                                    checkedMap[course] = DownloadCourseItemWrapper(course, it)
                                }
                            )
                        }
                        DownLoadCourseItem(
                            modifier = Modifier.padding(horizontal = 15.dp, vertical = 7.5.dp)
                                .clickable(enabled = !isEditModel) {
                                    // A row tap opens this course's chapter list, but only outside
                                    // edit mode.
                                    navigator.push(
                                        DownloadChapterListScreen(
                                            planId = planId, courseId = course.courseId
                                        )
                                    )
                                },
                            course = course,
                            onLearningClick = if (isEditModel) null else {
                                {
                                    navigator.openCourseInfoScreen(
                                        planId = planId,
                                        planCover = planCover,
                                        planName = planName,
                                        planTag = planTag,
                                        courseId = course.courseId
                                    )
                                }
                            }
                        )
                    }
                }
                if (isEditModel) {
                    DownloadCourseListBottomBar(
                        onSelectAllClick = { selected ->
                            courseList.itemSnapshotList.items.forEach { course ->
                                checkedMap[course] = DownloadCourseItemWrapper(course, selected)
                            }
                        },
                        onDeleteClick = {
                            val data = checkedMap.filter { it.value.checked }.values.map { it.course }
                            screenModel.dispatch(
                                DownloadCourseAction.ShowConfirmDialog(data = data)
                            )
                        },
                        selectedCount = checkedItemsCount.value,
                        selectedAll = selectedAll.value
                    )
                }
            }
            // The dialog's visibility is held by the model, so any dispatch of ShowConfirmDialog
            // or HideDialog shows or hides it here.
            val confirmUiState by screenModel.deleteDialogUiState.collectAsState()
            when (val state = confirmUiState) {
                // When the state is hidden, nothing is drawn.
                DeleteDialogUiState.Hide -> {}
                is DeleteDialogUiState.Show -> {
                    AppDialog(
                        content = {
                            AppDialogDefault.Message("确认是否删除以下 ${state.data.size} 门课程？")
                            Column {
                                // Each course to be deleted is listed by name under the count
                                // message.
                                state.data.forEach {
                                    AppDialogDefault.Message(text = it.name)
                                }
                            }
                        },
                        bottomButtons = {
                            AppDialogDefault.PrimaryButton(
                                text = "删除",
                                onClick = {
                                    state.data.forEach { course ->
                                        screenModel.deleteCourse(course)
                                        // Deleted courses are removed from the selection so they
                                        // no longer count towards the selected or select-all
                                        // figures. After deleting, the screen leaves edit mode and
                                        // hides the dialog.
                                        checkedMap.remove(course)
                                    }
                                    isEditModel = false
                                    screenModel.dispatch(DownloadCourseAction.HideDialog)
                                }
                            )
                            AppDialogDefault.PrimaryButton(
                                text = "取消",
                                onClick = {
                                    screenModel.dispatch(DownloadCourseAction.HideDialog)
                                }
                            )
                        }
                    )
                }
            }
        }
    }
}
