/*
 * Renders the detail page of a plan the user has paid for: a header with the plan's tag, year, end
 * time, exam strip and hour table, then a tab bar that switches between two paged course grids.
 * State lives in PlanCourseScreenModel: the composable reads its tab index, filter results and
 * sheet flags, writes them back from UI callbacks, and sends everything else as PlanCourseAction
 * values through dispatch. The two paging lists are refreshed from several places: when the model
 * emits a Refresh state, on every resume for plans with intelligent selection, on tab switches and
 * on applied filters. Purchases and intelligent-selection errors come back as two separate dialog
 * state flows, each drawn after the Scaffold.
 */
package com.ixdalio.course.plan.info

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.compose.runtime.collectAsState
import androidx.paging.compose.collectAsLazyPagingItems
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.ixdalio.app.course.R
import com.ixdalio.app.service.course.model.PlanInfo
import com.ixdalio.app.service.course.model.ResultDialog
import com.ixdalio.app.service.course.model.ResultDialogAction
import com.ixdalio.app.service.course.model.ResultDialogActionType
import com.ixdalio.course.CourseModuleExchanger
import com.ixdalio.course.info.ResultDialogUiState
import com.ixdalio.course.layout.CourseGridItem
import com.ixdalio.course.navigator.openCourseInfoScreen
import com.ixdalio.course.plan.info.layout.FilterBottomSheet
import com.ixdalio.course.plan.info.layout.PlanDescriptionBottomSheet
import com.ixdalio.course.plan.info.layout.PlanHourTable
import com.ixdalio.course.plan.info.layout.PlanInfoTabFilterBar
import com.ixdalio.course.plan.info.layout.SelectedFilterResult
import com.ixdalio.course.plan.info.layout.TagTitle
import com.ixdalio.course.plan.info.layout.UnselectedFilterResult
import com.ixdalio.course.plan.info.layout.isEmpty
import com.ixdalio.course.plan.select.IntelligentSelectionScreen
import com.ixdalio.tool.layout.AppDialog
import com.ixdalio.tool.layout.AppDialogDefault
import com.ixdalio.tool.layout.AppTopBar
import com.ixdalio.tool.layout.BorderTag
import com.ixdalio.tool.layout.lazyColumnGrid
import com.ixdalio.tool.layout.PriceText
import com.ixdalio.tool.modifier.WaterMarkConfig
import com.ixdalio.tool.modifier.waterMark
import com.ixdalio.transaction.order.OrderListScreen
import com.ixdalio.transaction.trolley.TrolleyScreen

/**
 * Takes an already loaded PlanInfo and the screen model that owns the lists, filters and dialogs;
 * planInfo feeds the header and the navigation arguments, while the course grids come from the
 * model's paging flows.
 */
@Composable
internal fun PlanInfoPaidScreen(planInfo: PlanInfo, screenModel: PlanCourseScreenModel) {
  // currentOrThrow throws if the screen is composed outside a Voyager navigator. The two tab flags
  // below are derivedStateOf over selectedTabIndex, so readers recompose only when the boolean
  // flips, and the tab callback can read them right after changing the index.
  val navigator = LocalNavigator.currentOrThrow
  //已选课
  val showFirstTab = remember { derivedStateOf { screenModel.selectedTabIndex == 0 } }
  //未选课
  val showSecondTab = remember { derivedStateOf { screenModel.selectedTabIndex == 1 } }
  //已选
  val selectedCourseList = screenModel.selectedCourseListFlow.collectAsLazyPagingItems()
  //未选
  val unselectedCourseList = screenModel.unselectedCourseListFlow.collectAsLazyPagingItems()
  // The model signals that the course lists are stale by emitting PlanCourseListUiState.Refresh;
  // the paging items cannot be refreshed from the model, so the composable does it here.
  val planCourseListUiState = screenModel.planCourseListUiState.collectAsState()
  // Keyed on the current value, so the effect reruns only when a different state object arrives,
  // and it refreshes both lists at once rather than only the visible tab.
  LaunchedEffect(planCourseListUiState.value) {
    if (planCourseListUiState.value is PlanCourseListUiState.Refresh) {
      selectedCourseList.refresh()
      unselectedCourseList.refresh()
    }
  }
  // Runs on every resume, including the return from IntelligentSelectionScreen, which may have
  // changed the selection. Plans without intelligent selection skip the refresh. onPauseOrDispose
  // is required by the API and has nothing to undo here.
  LifecycleResumeEffect(Unit) {
    if (planInfo.intelligentSelection != null) {
      selectedCourseList.refresh()
      unselectedCourseList.refresh()
    }
    onPauseOrDispose { }
  }
  // Fires on first composition and again whenever a different PlanInfo is passed in, so the model
  // reloads course data for the plan now shown.
  LaunchedEffect(planInfo) {
    screenModel.dispatch(PlanCourseAction.RefreshCourseList)
  }
  // The watermark modifier is applied to the whole LazyColumn. The result and
  // intelligent-selection dialogs are composed after the Scaffold, so they are not part of this
  // layout.
  Scaffold(
    topBar = { AppTopBar(onBackClick = { navigator.pop() }, title = "计划详情") },
  ) { padding ->
    LazyColumn(
      modifier = Modifier
        .padding(padding)
        .fillMaxSize()
        .waterMark(config = WaterMarkConfig(CourseModuleExchanger.waterMarkText())),
    ) {
      item {
        Box(
          modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp, vertical = 11.dp),
          contentAlignment = Alignment.TopStart,
        ) {
          // The tag chip uses the tag's own text, color and background, converted with toInt into
          // packed ARGB for Color. The year badge is added only when the year string is non-empty;
          // its end padding keeps it apart from whatever follows in TagTitle.
          TagTitle(planInfo.name) {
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
                  .padding(horizontal = 7.dp, vertical = 1.5.dp),
              )
            }
            if (planInfo.year.isNotEmpty()) {
              BorderTag(
                planInfo.year,
                color = Color(0xFF333333),
                fontSize = 12.sp,
                lineHeight = 16.5.sp,
                contentPadding = PaddingValues(6.5.dp, 0.5.dp),
                borderColor = Color(0xFF333333),
                modifier = Modifier.padding(start = 8.dp, end = 14.dp),
              )
            }
          }
        }
      }
      // End time on the left, and on the right a button that only sets isShowDescription; the
      // description sheet itself is composed near the end of the Scaffold content.
      item {
        Row(
          modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp),
          horizontalArrangement = Arrangement.SpaceBetween,
          verticalAlignment = Alignment.CenterVertically,
        ) {
          Text(
            text = planInfo.endTime,
            color = Color(0xFF999999),
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 16.5.sp,
          )
          TextButton(
            onClick = { screenModel.isShowDescription = true },
            contentPadding = PaddingValues(0.dp),
          ) {
            Text(
              text = "描述",
              modifier = Modifier
                .padding(end = 5.dp),
              color = Color(0xFF6E98F9),
              fontSize = 12.sp,
              fontWeight = FontWeight.Normal,
              lineHeight = 16.5.sp,
            )
            Image(
              painter = rememberVectorPainter(Icons.AutoMirrored.Filled.KeyboardArrowRight),
              contentDescription = null,
              modifier = Modifier.size(14.dp),
              colorFilter = ColorFilter.tint(Color(0xFF6E98F9))
            )
          }
        }
      }
      // Both children align to the same bottom edge, and the hour table is drawn above the exam
      // strip. When exam info exists, the table gets 45dp of bottom padding so the strip beneath
      // it stays visible as a rounded footer. Without exam info the padding is 0dp and only the
      // table shows. With an empty hour list only the strip shows.
      item {
        Box(
          contentAlignment = Alignment.BottomCenter,
        ) {
          if (planInfo.examInfo.isNotEmpty()) {
            Row(
              modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp)
                .clip(RoundedCornerShape(bottomEnd = 6.dp, bottomStart = 6.dp))
                .background(Color(0xFFF8F8F8))
                .padding(start = 10.dp),
              horizontalArrangement = Arrangement.SpaceBetween,
              verticalAlignment = Alignment.CenterVertically,
            ) {
              Text(
                text = planInfo.examInfo,
                color = Color(0xFF333333),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 20.sp,
              )
              // Opening the exam is delegated to CourseModuleExchanger; this screen passes no plan
              // data to it.
              TextButton(
                onClick = { CourseModuleExchanger.openExamScreen() },
                contentPadding = PaddingValues(0.dp),
              ) {
                Text(
                  text = "立即考试",
                  modifier = Modifier
                    .padding(end = 5.dp),
                  color = Color(0xFF0095E3),
                  fontSize = 12.sp,
                  fontWeight = FontWeight.Normal,
                  lineHeight = 16.5.sp,
                )
                Image(
                  painter = rememberVectorPainter(Icons.AutoMirrored.Filled.KeyboardArrowRight),
                  contentDescription = null,
                  modifier = Modifier.size(14.dp),
                  colorFilter = ColorFilter.tint(Color(0xFF0095E3)),
                )
              }
            }
          }
          if (planInfo.hourList.isNotEmpty()) {
            PlanHourTable(
              planInfo.hourList,
              modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp)
                .padding(bottom = if (planInfo.examInfo.isNotEmpty()) 45.dp else 0.dp),
            )
          }
        }
      }
      // This whole list item is left out when the message is empty, so no 48dp blank row appears.
      if (planInfo.courseSelectionMessage.isNotEmpty()) {
        item {
          Row(
            modifier = Modifier
              .padding(horizontal = 15.dp)
              .height(48.dp)
              .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
          ) {
            Image(
              painter = painterResource(R.drawable.ic_warning_circle),
              contentDescription = null,
              modifier = Modifier.size(12.dp),
            )
            Text(
              text = planInfo.courseSelectionMessage,
              modifier = Modifier.padding(start = 5.dp),
              color = MaterialTheme.colorScheme.error,
              fontSize = 12.sp,
              fontWeight = FontWeight.Normal,
              lineHeight = 16.5.sp,
            )
          }
        }
      }
      item {
        val intelligentSelection = planInfo.intelligentSelection
        // Arguments, in order: current tab, tab-change handler, filter-button handler, and an
        // intelligent-selection handler. That last one is null instead of a lambda when the plan
        // has no intelligent selection.
        PlanInfoTabFilterBar(
          screenModel.selectedTabIndex,
          { index ->
            screenModel.selectedTabIndex = index
            // Once the user has picked tab 0, this flag stays true; choosing tab 1 later never
            // resets it.
            screenModel.selectedCourseTabCheckedByUser = screenModel.selectedCourseTabCheckedByUser || index == 0
            // Switching tabs clears any active filter of the shown list
            if (showFirstTab.value) {
              if (!screenModel.selectedFilterResult.isEmpty()) {
                screenModel.selectedFilterResult = SelectedFilterResult()
              }
              selectedCourseList.refresh()
            }
            if (showSecondTab.value) {
              if (!screenModel.unselectedFilterResult.isEmpty()) {
                screenModel.unselectedFilterResult = UnselectedFilterResult()
              }
              unselectedCourseList.refresh()
            }
          },
          { screenModel.isShowFilter = true },
          if (intelligentSelection == null) {
            null
          } else {
            {
              // An empty unavailableMessage means the feature can be used, so the selection screen
              // opens with the plan id. Any text instead becomes the body of a one-button dialog,
              // shown through intelligentSelectionDialogUiState and not through the purchase
              // result dialog.
              val unavailableMessage = intelligentSelection.unavailableMessage
              if (unavailableMessage.isEmpty()) {
                navigator.push(IntelligentSelectionScreen(planInfo.id, intelligentSelection))
              } else {
                // Intelligent selection is not available: explain why in a dialog
                screenModel.dispatch(
                  PlanCourseAction.ShowIntelligentSelectionDialog(
                    ResultDialog(
                      listOf(ResultDialogAction(ResultDialogActionType.DismissDialog, title = "确定")),
                      unavailableMessage,
                      "提示",
                    )
                  )
                )
              }
            }
          },
        )
      }
      // Only the grid of the active tab is emitted. The padding assumes items alternate left and
      // right by index parity: index 0 gets start 15dp and end 7.5dp, and index 1 gets start 7.5dp
      // and end 15dp. That gives equal outer margins and a 15dp gap between neighbors.
      if (showFirstTab.value) {
        lazyColumnGrid(selectedCourseList) { index, item ->
          val itemModifier = Modifier.padding(
            start = if (index % 2 == 0) 15.dp else 7.5.dp,
            top = 7.5.dp,
            end = if (index % 2 == 0) 7.5.dp else 15.dp,
            bottom = 7.5.dp,
          )
          // Both grids open the same course info screen. They pass plan id, cover, name and tag
          // text, using an empty string when there is no tag, plus the course id and its
          // disableMessage.
          CourseGridItem(
            course = item,
            modifier = itemModifier,
            onClick = { courseItem ->
              navigator.openCourseInfoScreen(
                planInfo.id,
                planInfo.cover,
                planInfo.name,
                planInfo.tag?.text ?: "",
                courseItem.id,
                courseItem.disableMessage,
              )
            },
          ) {
            // The progress line appears only when the course reports a progress value; a null
            // progress leaves the slot empty.
            item.progress?.let {
              Text(
                text = "已学$it%",
                color = Color(0xFF999999),
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 18.sp,
              )
            }
          }
        }
      }
      if (showSecondTab.value) {
        lazyColumnGrid(unselectedCourseList) { index, item ->
          val itemModifier = Modifier.padding(
            start = if (index % 2 == 0) 15.dp else 7.5.dp,
            top = 7.5.dp,
            end = if (index % 2 == 0) 7.5.dp else 15.dp,
            bottom = 7.5.dp,
          )
          CourseGridItem(
            course = item,
            modifier = itemModifier,
            onClick = { courseItem ->
              navigator.openCourseInfoScreen(
                planInfo.id,
                planInfo.cover,
                planInfo.name,
                planInfo.tag?.text ?: "",
                courseItem.id,
                courseItem.disableMessage,
              )
            },
          ) { course ->
            if (course.price.isNotEmpty()) {
              // Price is shown only for a non-empty price string. The select action below is shown
              // whatever the price.
              PriceText(course.price, fontSize = 15.sp)
            }
            // The outcome of BuyCourse is not handled here; it comes back as a
            // ResultDialogUiState.Show on resultDialogUiState, drawn after the Scaffold.
            Row(
              modifier = Modifier.clickable {
                // The first purchase attempt is sent unconfirmed. If the result dialog offers
                // ConfirmDuplicate, that button sends the same course again with duplicate = true.
                screenModel.dispatch(PlanCourseAction.BuyCourse(course.id, false))
              },
              horizontalArrangement = Arrangement.Start,
              verticalAlignment = Alignment.CenterVertically,
            ) {
              Image(
                imageVector = Icons.Default.AddCircle, contentDescription = null,
                modifier = Modifier.size(12.dp),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.secondary),
              )
              Text(
                text = "选课",
                modifier = Modifier.padding(start = 5.dp),
                color = MaterialTheme.colorScheme.secondary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 16.5.sp,
              )
            }
          }
        }
      }
    }
    // The filter sheet is chosen by tab: tab 0 gets selectedFilterInfo with its current result,
    // and any other index gets unselectedFilterInfo. The unselected result is passed only for
    // index 1, so for an index other than 0 or 1 both results are null.
    if (screenModel.isShowFilter) {
      val filterInfo = if (showFirstTab.value) {
        screenModel.selectedFilterInfo
      } else {
        screenModel.unselectedFilterInfo
      }
      val firstFilterResult = if (showFirstTab.value) screenModel.selectedFilterResult else null
      val secondFilterResult = if (showSecondTab.value) screenModel.unselectedFilterResult else null
      FilterBottomSheet(
        filterInfo = filterInfo,
        selectedInfo = firstFilterResult,
        unselectedInfo = secondFilterResult,
        onDismissRequest = { screenModel.isShowFilter = false },
      ) { firstResult, secondResult ->
        screenModel.isShowFilter = false
        // Each returned result replaces the stored one and refreshes only its own list; a null
        // result leaves that tab's filter and list alone.
        firstResult?.let {
          screenModel.selectedFilterResult = it
          selectedCourseList.refresh()
        }
        secondResult?.let {
          screenModel.unselectedFilterResult = it
          unselectedCourseList.refresh()
        }
      }
    }
    // The sheet shows planInfo.description as given; dismissing it only clears the flag that the
    // description button set.
    if (screenModel.isShowDescription) {
      PlanDescriptionBottomSheet(
        text = planInfo.description,
        onDismissRequest = { screenModel.isShowDescription = false },
      )
    }
  }
  // Every action button does its own step first and then always dispatches HideDialog followed by
  // RefreshCourseList. For ConfirmDuplicate, the duplicate purchase is dispatched before the
  // dialog is hidden. Action types with no branch in the when still hide the dialog and refresh
  // the lists.
  val resultDialogUiState by screenModel.resultDialogUiState.collectAsState()
  if (resultDialogUiState != ResultDialogUiState.Hide) {
    if (resultDialogUiState is ResultDialogUiState.Show) {
      val resultDialog = (resultDialogUiState as ResultDialogUiState.Show).dialog
      AppDialog(
        title = { AppDialogDefault.Title(text = resultDialog.title) },
        content = { AppDialogDefault.Message(text = resultDialog.content) },
        bottomButtons = {
          resultDialog.actions.forEach { resultAction ->
            AppDialogDefault.PrimaryButton(resultAction.title) {
              when (resultAction.action) {
                ResultDialogActionType.PushOrderList -> navigator.push(OrderListScreen())
                ResultDialogActionType.PushCartList -> navigator.push(TrolleyScreen())
                ResultDialogActionType.ConfirmDuplicate -> screenModel.dispatch(PlanCourseAction.BuyCourse(courseId = resultAction.data?.courseId ?: "", duplicate = true))
                else -> null
              }
              screenModel.dispatch(PlanCourseAction.HideDialog)
              screenModel.dispatch(PlanCourseAction.RefreshCourseList)
            }
          }
        },
      )
    }
  }
  // This dialog reacts only to DismissDialog, which dispatches HideDialog; any other action type
  // does nothing. Unlike the result dialog, it never triggers a list refresh. Only the
  // unavailable-intelligent-selection path above is shown to fill it.
  val intelligentSelectionDialogUiState by screenModel.intelligentSelectionDialogUiState.collectAsState()
  if (intelligentSelectionDialogUiState != ResultDialogUiState.Hide) {
    if (intelligentSelectionDialogUiState is ResultDialogUiState.Show) {
      val resultDialog = (intelligentSelectionDialogUiState as ResultDialogUiState.Show).dialog
      AppDialog(
        title = { AppDialogDefault.Title(text = resultDialog.title) },
        content = { AppDialogDefault.Message(text = resultDialog.content) },
        bottomButtons = {
          resultDialog.actions.forEach { resultAction ->
            AppDialogDefault.PrimaryButton(resultAction.title) {
              when (resultAction.action) {
                ResultDialogActionType.DismissDialog -> screenModel.dispatch(PlanCourseAction.HideDialog)
                else -> null
              }
            }
          }
        },
      )
    }
  }
}
