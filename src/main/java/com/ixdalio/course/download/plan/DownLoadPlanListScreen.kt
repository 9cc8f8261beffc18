/*
 * Shows a paged list of download plans under a top bar and a learning tip card, with
 * swipe-to-delete and a confirmation dialog. The screen model supplies the paging flow, the delete
 * dialog state and the deletePlan and dispatch calls, while this screen only reads that state and
 * forwards user actions to it. Swiping a row dispatches a confirm action, and the dialog is drawn
 * only while the dialog state is Show. Tapping a row pushes the course list screen for that plan.
 */
package com.ixdalio.course.download.plan

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.ixdalio.course.download.course.DownLoadCourseListScreen
import com.ixdalio.course.download.layout.LearningTipCard
import com.ixdalio.course.download.plan.layout.DownLoadPlanItem
import com.ixdalio.tool.layout.AppDialog
import com.ixdalio.tool.layout.AppDialogDefault
import com.ixdalio.tool.layout.AppPagingList
import com.ixdalio.tool.layout.AppSwipeDelete
import com.ixdalio.tool.layout.AppTopBar

class DownLoadPlanListScreen : Screen {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // rememberScreenModel keeps one model for this screen across recompositions, so the paging
        // flow and dialog state are not recreated on each redraw.
        val model = rememberScreenModel { DownLoadPlanListScreenModel() }
        val pagingItems = model.downloadPlanListFlow.collectAsLazyPagingItems()
        Scaffold(topBar = {
            AppTopBar(onBackClick = {
                navigator.pop()
            }, title = "我的缓存")
        }) { innerPadding ->
            Column(modifier = Modifier.padding(innerPadding)) {
                LearningTipCard(modifier = Modifier.padding(horizontal = 16.dp))
                // Rows are keyed by planId so each row keeps its own effect and swipe state when
                // the list reloads; weight(1f) gives the list the height left under the tip card.
                AppPagingList(pagingItems = pagingItems, modifier = Modifier.padding(top = 16.dp).weight(1f), key = pagingItems.itemKey { it.planId }) { i, item ->
                    // Plans without any cached course left are removed automatically.
                    LaunchedEffect(item) {
                        // The effect reruns whenever the item object changes, so a plan whose
                        // count drops to 0 after a refresh is deleted then, with no confirmation
                        // dialog.
                        if (item.courseCount == 0) {
                            model.deletePlan(item)
                        }
                    }
                    AppSwipeDelete(onDelete = {
                        model.dispatch(DownloadPlanAction.ShowConfirmDialog(item))
                    }) {
                        DownLoadPlanItem(
                            modifier = Modifier.padding(horizontal = 15.dp, vertical = 7.5.dp)
                                .clickable {
                                    // The tapped plan's id, cover, name and tag are handed to the
                                    // course list screen.
                                    navigator.push(DownLoadCourseListScreen(item.planId, item.cover, item.name, item.tag))
                                }, item)
                    }
                }
            }

            val deleteDialogState = model.deleteDialogUiState.collectAsState()
            // Binding the state to value smart-casts it, so value.data is the plan captured when
            // the row was swiped.
            when (val value = deleteDialogState.value) {
                DeleteDialogUiState.Hide -> {}
                is DeleteDialogUiState.Show -> {
                    // Delete calls deletePlan before dispatching HideDialog; Cancel only
                    // dispatches HideDialog.
                    AppDialog(
                        { Text("提示") },
                        content = {
                            AppDialogDefault.Message("确认是否删除此计划？")
                            AppDialogDefault.Message(value.data.name)
                        },
                        bottomButtons = {
                            AppDialogDefault.PrimaryButton("删除", onClick = {
                                model.deletePlan(value.data)
                                model.dispatch(DownloadPlanAction.HideDialog)
                            })
                            AppDialogDefault.PrimaryButton("取消", onClick = {
                                model.dispatch(DownloadPlanAction.HideDialog)
                            })
                        }
                    )
                }
            }
        }
    }
}
