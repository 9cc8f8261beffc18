/*
 * Shows a plan's detail page with a text watermark, a cover, the plan's name, tag and two info
 * lines, and a two-tab section. The selected tab index lives in remembered state, and two derived
 * flags decide whether a paged course grid or the plan description is added to the scaffold's lazy
 * content. When the plan is unpaid, the bottom bar dispatches BuyPlan to the screen model. The
 * screen then watches settleOrderUiState and, on Success, replaces itself with the settlement
 * screen for the returned order id.
 */
package com.ixdalio.course.plan.info

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.collectAsLazyPagingItems
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.ixdalio.app.service.course.model.PlanInfo
import com.ixdalio.course.CourseModuleExchanger
import com.ixdalio.course.layout.CourseGridItem
import com.ixdalio.course.layout.InfoScreenScaffold
import com.ixdalio.course.layout.InfoTopCover
import com.ixdalio.course.navigator.openCourseInfoScreen
import com.ixdalio.course.plan.info.layout.PlanInfoBottomBar
import com.ixdalio.course.plan.info.layout.TagTitle
import com.ixdalio.tool.layout.AppTab
import com.ixdalio.tool.layout.AppTabRow
import com.ixdalio.tool.layout.AppTopBar
import com.ixdalio.tool.layout.lazyColumnGrid
import com.ixdalio.tool.modifier.WaterMarkConfig
import com.ixdalio.tool.modifier.waterMark
import com.ixdalio.transaction.trolley.SettleOrderUiState
import com.ixdalio.transaction.trolley.SettleScreen

@Composable
fun PlanInfoUnpaidScreen(planInfo: PlanInfo, screenModel: PlanCourseScreenModel) {
    val navigator = LocalNavigator.currentOrThrow
    // Index 0 means the course tab and 1 means the description tab. Because the value is
    // remembered, it survives recomposition but resets to 0 when this composable leaves
    // composition.
    val selectedTab = remember { mutableIntStateOf(0) }
    // derivedStateOf only notifies readers when the boolean result changes, not on every write to
    // selectedTab.
    val isCourseTab by remember {
        derivedStateOf {
            selectedTab.intValue == 0
        }
    }

    val isDescTab by remember {
        derivedStateOf {
            selectedTab.intValue == 1
        }
    }
    // This runs on every composition regardless of the selected tab, so switching to the
    // description tab does not drop the paged course data.
    val items = screenModel.unselectedCourseListFlow.collectAsLazyPagingItems()

    //绘制水印
    val modifier = Modifier.waterMark(
        config = WaterMarkConfig(
            markText = CourseModuleExchanger.waterMarkText.invoke()
        )
    )

    InfoScreenScaffold(
        modifier = modifier,
        topBar = {
            AppTopBar(
                onBackClick = {
                    navigator.pop()
                },
                title = "计划详情",
                backgroundColor = Color.White
            )
        },
        bottomBar = {
            //填充底部Bar
            if (!planInfo.paid) {
                // The purchase outcome is not handled here; it comes back through
                // settleOrderUiState, which is observed at the end of this function.
                PlanInfoBottomBar(planInfo, {
                    screenModel.dispatch(PlanCourseAction.BuyPlan)
                })
            }
        }
    ) {
        item {
            InfoTopCover(
                planInfo.cover, planInfo.name,
                onBackClick = {
                    navigator.pop()
                }
            )
        }
        //填充信息
        item {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(15.dp)
            ) {
                TagTitle(planInfo.name) {
                    // The chip is only drawn when the plan has a tag. Its colour fields go through
                    // toInt() and are read by Color(Int) as packed ARGB, so 0xFFFF0000 would be
                    // opaque red.
                    planInfo.tag?.let { tag ->
                        Text(
                            text = tag.text,
                            color = Color(tag.color.toInt()),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            lineHeight = 20.sp,
                            modifier = Modifier
                                .clip(RoundedCornerShape(6.dp))
                                .background(Color(tag.background.toInt()))
                                .padding(horizontal = 7.dp, vertical = 1.5.dp)
                        )
                    }
                }
                //填充审核
                Text(
                    text = planInfo.assessmentHour,
                    color = Color(0xFF999999),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 16.5.sp,
                    modifier = Modifier.padding(top = 11.dp)
                )
                //审核周期
                Text(
                    text = planInfo.time,
                    color = Color(0xFF999999),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 16.5.sp,
                    modifier = Modifier.padding(top = 6.dp)
                )
            }
        }

        item {
            // The row's selected index and each tab's isChecked both read the same state, so the
            // indicator and the tab styling cannot disagree.
            AppTabRow(selectedTabIndex = selectedTab.intValue) {
                AppTab(
                    title = "相关课程",
                    isChecked = selectedTab.intValue == 0,
                    onClick = {
                        selectedTab.intValue = 0
                    }
                )
                AppTab(
                    title = "培训简介",
                    isChecked = selectedTab.intValue == 1,
                    onClick = {
                        selectedTab.intValue = 1
                    }
                )
            }
        }

        // The two flags are mutually exclusive, so exactly one section is added. These branches
        // run inside the lazy content builder, so changing tabs rebuilds that part of the list.
        if (isCourseTab) {
            //填充课程列表
            lazyColumnGrid(items) { index, courseInfo ->
                val start = if (index % 2 == 0) 15.dp else 7.5.dp
                // Even indexes get 15dp at the start and 7.5dp at the end, and odd indexes get the
                // reverse. For example, index 3 gets start 7.5dp and end 15dp, so a neighbouring
                // pair has 15dp between them and 15dp at the outer edges.
                val end = if (index % 2 == 0) 7.5.dp else 15.dp
                CourseGridItem(
                    courseInfo,
                    modifier = Modifier
                        .padding(start = start, end = end, top = 7.5.dp, bottom = 7.5.dp),
                    onClick = { courseItem ->
                        navigator.openCourseInfoScreen(
                            planInfo.id, planInfo.cover, planInfo.name, planInfo.tag?.text ?: "",
                            courseId = courseItem.id, disableMessage = courseItem.disableMessage
                        )
                    }
                )
            }
        }
        if (isDescTab) {
            item {
                Text(
                    text = planInfo.description,
                    modifier = Modifier.padding(15.dp)
                )
            }
        }
    }

    val settleOrderUiState by screenModel.settleOrderUiState.collectAsState()
    // Keying on the state value restarts the effect each time a new state is emitted. Only Success
    // leads to navigation, and every other state is ignored.
    LaunchedEffect(settleOrderUiState) {
        // The delegated property is copied into a local val so that the Success branch can
        // smart-cast it and read orderId.
        val state = settleOrderUiState
        when (state) {
            is SettleOrderUiState.Success -> {
                // replace swaps this screen out instead of pushing on top of it, so going back
                // from the settlement screen skips this page.
                navigator.replace(SettleScreen(state.orderId))
            }

            else -> {
            }
        }
    }
}
