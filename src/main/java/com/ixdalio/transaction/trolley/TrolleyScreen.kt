/*
 * Shows a list of plan cards, each holding courses, and turns user actions on it into actions
 * dispatched to TrolleyScreenModel. On first composition it asks the model to load the list. It
 * then renders whichever list state the model exposes: loading, error, empty or the cards.
 * Deleting a course or settling a selection goes back to the model as an action. When the model's
 * settle state turns to Success, the navigator swaps this screen for SettleScreen with the new
 * order id.
 */
package com.ixdalio.transaction.trolley

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

import com.ixdalio.tool.layout.AppTopBar
import com.ixdalio.tool.layout.EmptyLayout
import com.ixdalio.transaction.TransactionModuleExchanger
import com.ixdalio.transaction.trolley.layout.TrolleyPlanItemCard

/**
 * 购物车界面
 */
class TrolleyScreen() : Screen {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // rememberScreenModel ties the model to this screen's place in the navigator, so the
        // loaded list and settle state outlive recompositions.
        val trolleyScreenModel = rememberScreenModel { TrolleyScreenModel() }

        // Keyed on the model instance, so the load is dispatched once per model rather than on
        // every recomposition.
        LaunchedEffect(trolleyScreenModel) {
            trolleyScreenModel.dispatch(TrolleyAction.GetTrolleyList)
        }

        Scaffold(
            topBar = {
                AppTopBar(
                    onBackClick = {
                        navigator.pop()
                    },
                    title = "购物车",
                    backgroundColor = Color.White
                )
            },
            containerColor = Color(0xFFF8F8F8),
            content = { padding ->
                //课程列表数据
                val trolleyListUiState =
                    trolleyScreenModel.trolleyListUiState.collectAsState().value
                LazyColumn(
                    modifier = Modifier.padding(padding),
                ) {
                    // Every state is emitted as items inside the same LazyColumn, so the Scaffold
                    // padding applies to loading, error, empty and list views alike.
                    when (trolleyListUiState) {
                        TrolleyListUiState.Loading -> item {
                            TrolleyLoadingContent()
                        }

                        is TrolleyListUiState.Error -> {
                            // A failed load shows the error message in the shared empty layout; no
                            // retry is dispatched from here.
                            item { EmptyLayout(message = trolleyListUiState.message) }
                        }

                        is TrolleyListUiState.Success -> {
                            if (trolleyListUiState.list.isEmpty()) {
                                item {
                                    //购物车空视图
                                    TrolleyEmptyContent()
                                }
                            } else {
                                val list = trolleyListUiState.list
                                // Keying by planId keeps each card's remembered state attached to
                                // its plan when a plan is removed or the list changes; LazyColumn
                                // throws if two plans share a planId.
                                items(list.size, key = { index -> list[index].planId }) { index ->
                                    val item = list[index]
                                    TrolleyPlanItemCard(
                                        plan = item,
                                        onDeleteCourse = { planItem, courseItem ->
                                            trolleyScreenModel.dispatch(
                                                TrolleyAction.RemoveCourse(
                                                    planId = planItem.planId,
                                                    courseId = courseItem.courseId
                                                )
                                            )
                                        },
                                        onSettle = { planItem, courseList ->
                                            if (courseList.isEmpty()) {
                                                // With nothing selected, only a toast is shown and
                                                // no action reaches the model.
                                                TransactionModuleExchanger.showToast("请选择课程后再结算")
                                            } else {
                                                // Only ids are sent: selecting two courses in a plan
                                                // sends that planId with a list of those two
                                                // courseIds.
                                                trolleyScreenModel.dispatch(
                                                    TrolleyAction.GetSettleOrder(
                                                        planId = planItem.planId,
                                                        courseIds = courseList.map { it.courseId }
                                                    )
                                                )
                                            }
                                        },
                                        modifier = Modifier.padding(
                                            horizontal = 15.dp,
                                            vertical = 5.dp
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
        )

        //结算下订单
        val settleUiState = trolleyScreenModel.settleOrderUiState.collectAsState().value
        // Keyed on the state value, so the effect runs again only when a different settle state
        // arrives.
        LaunchedEffect(settleUiState) {
            if (settleUiState is SettleOrderUiState.Success) {
                // replace rather than push, so going back from SettleScreen skips this screen
                // instead of returning to it.
                navigator.replace(
                    SettleScreen(
                        orderId = settleUiState.orderId
                    )
                )
            }
        }
    }
}
