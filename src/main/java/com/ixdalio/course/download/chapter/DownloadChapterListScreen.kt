/*
 * Shows a course's downloaded chapters as a paged list in which the user can pick chapters or
 * sections in an edit mode and then delete them after confirming. The screen model supplies the
 * paged chapters and a section flow per chapter. Selection lives in a state map keyed by chapter,
 * which each chapter group fills through its callback and the bottom bar fills through select-all.
 * Two derived states turn that map into the bottom bar's counts. Delete asks the model to show a
 * dialog, and the model's dialog state drives the confirmation UI.
 */
package com.ixdalio.course.download.chapter

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.ixdalio.course.download.chapter.layout.DownloadChapterGroup
import com.ixdalio.course.download.course.layout.DownloadCourseListBottomBar
import com.ixdalio.course.download.database.ChapterEntity
import com.ixdalio.course.download.layout.LearningTipCard
import com.ixdalio.tool.layout.AppDialog
import com.ixdalio.tool.layout.AppDialogDefault
import com.ixdalio.tool.layout.AppPagingList
import com.ixdalio.tool.layout.AppTopBar

/**
 * The plan and course ids are handed to the screen model once, when it is first created for this
 * screen.
 */
class DownloadChapterListScreen(
    private val planId: String,
    private val courseId: String
) :
    Screen {
    @Composable
    override fun Content() {

        val navigator = LocalNavigator.currentOrThrow
        val screenModel = rememberScreenModel { DownloadChapterListScreenModel(planId, courseId) }
        // Edit-mode flag: it flips the top-bar label and colour, puts every chapter group into
        // edit mode and shows the bottom bar.
        val value = remember {
            mutableStateOf(false)
        }
        val lazyPagingItems = screenModel.downloadChapterListFlow.collectAsLazyPagingItems()
        // A chapter has an entry only after its group reports a check or select-all runs, so a
        // chapter with no entry counts as unchecked.
        val map = remember {
            mutableStateMapOf<ChapterEntity, DownloadChapterItemWrapper>()
        }
        // Total number of checked sections across all chapters
        val checkedList = remember {
            derivedStateOf {
                map.values.flatMap { it.checkedSectionList }.size
            }
        }
        // True when every loaded chapter is checked
        val checkedAll = remember {
            derivedStateOf {
                // Compares the loaded chapter count with the number of wrappers flagged checked:
                // with 3 loaded and 3 checked it is true. With no chapters and an empty map both
                // sides are 0, so it also reads true.
                lazyPagingItems.itemCount == map.filterValues { it.checked }.count()
            }
        }
        Scaffold(topBar = {
            AppTopBar(title = "视频列表", actions = {
                TextButton(
                    onClick = { value.value = !value.value },
                    colors = ButtonDefaults.textButtonColors(
                        contentColor = if (value.value) Color(0xFF333333) else MaterialTheme.colorScheme.primary
                    )
                ) {
                    Text(if (value.value) "取消" else "编辑")
                }
            }, onBackClick = { navigator.pop() })
        }) { innerPadding ->
            Column(modifier = Modifier.padding(innerPadding)) {
                LearningTipCard(modifier = Modifier.padding(horizontal = 16.dp))
                // Each row's key joins planId, courseId and chapterId, so rows keep their identity
                // as pages load.
                AppPagingList(
                    pagingItems = lazyPagingItems,
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .weight(1f),
                    key = lazyPagingItems.itemKey { it.planId + it.courseId + it.chapterId }) { _, item ->
                    val lazyPagingItems1 =
                        screenModel.getDownloadSectionListFlow(item.chapterId).collectAsLazyPagingItems()
                    // A missing entry yields null, which counts as not checked.
                    val contains = map[item]?.checked == true
                    val editing = value.value
                    // The group reports how many sections are checked and the full section list.
                    // The chapter is marked checked only when every section is: 3 of 3 gives true
                    // and 2 of 3 gives false. getSectionList reads the loaded snapshot at call
                    // time, not at composition.
                    DownloadChapterGroup(
                        chapter = item,
                        checked = contains,
                        inEditMode = editing,
                        onCheckedChange = remember(item) {
                            { checkedCount, sectionList ->
                                map[item] =
                                    DownloadChapterItemWrapper(
                                        item,
                                        checkedCount == sectionList.count(),
                                        checkedCount,
                                        sectionList
                                    )
                            }
                        },
                        getSectionList = remember(lazyPagingItems1) {
                            { lazyPagingItems1.itemSnapshotList.items }
                        }
                    )
                }
                if (value.value) {
                    DownloadCourseListBottomBar(
                        onSelectAllClick = remember(lazyPagingItems) {
                            { checked ->
                                lazyPagingItems.itemSnapshotList.items.forEach {
                                    // An existing wrapper keeps its other fields and only changes
                                    // checked. A chapter without one gets a new wrapper built from
                                    // the chapter and the flag.
                                    map[it] = map[it]?.copy(checked = checked)
                                        ?: DownloadChapterItemWrapper(it, checked)
                                }
                            }
                        },
                        onDeleteClick = remember(screenModel) {
                            {
                                // Gathers the checked sections of all chapters into one list. The
                                // model then exposes that list to the dialog below through
                                // deleteDialogUiState.
                                val sectionList = map.values.flatMap { it.checkedSectionList }
                                screenModel.dispatch(DownloadChapterAction.ShowConfirmDialog(sectionList))
                            }
                        },
                        selectedCount = checkedList.value,
                        selectedAll = checkedAll.value
                    )
                }
            }
            val uiState by screenModel.deleteDialogUiState.collectAsState()
            // Binding currentState lets the Show branch smart-cast and read its data.
            when (val currentState = uiState) {
                DeleteChapterDialogUiState.Hide -> {}
                is DeleteChapterDialogUiState.Show -> {
                    // The message gives the number of items to delete, and the column below lists
                    // each item's name.
                    AppDialog(title = {
                        Text(text = "确定")
                    }, content = {
                        AppDialogDefault.Message(text = "确认是否删除以下 ${currentState.data.size} 门课程？")
                        Column {
                            currentState.data.forEach {
                                AppDialogDefault.Message(text = it.name)
                            }
                        }
                    }, bottomButtons = {
                        AppDialogDefault.PrimaryButton(
                            text = "删除",
                            onClick = remember(
                                screenModel,
                                currentState
                            ) { {
                                // Deletes first, then clears every selection and leaves edit mode,
                                // then hides the dialog. Clearing the map keeps stale entries from
                                // feeding the counts or a later delete. Keying the remembered
                                // lambda on currentState makes it delete the list now shown.
                                screenModel.deleteSections(currentState.data)
                                map.clear()
                                value.value = false
                                screenModel.dispatch(DownloadChapterAction.HideDialog)
                            } })
                        AppDialogDefault.PrimaryButton(
                            text = "取消",
                            onClick = remember(screenModel) {
                                {
                                    // Cancelling only hides the dialog, so the current selection
                                    // and edit mode stay as they were.
                                    screenModel.dispatch(DownloadChapterAction.HideDialog)
                                }
                            })
                    })
                }
            }
        }
    }
}
