/*
 * Holds composable lambdas created once and reused as slot content: a divider item for lazy lists
 * and fixed-text dialog titles and messages drawn through AppDialogDefault.
 */
package com.ixdalio.course.info

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.ixdalio.tool.layout.AppDialogDefault

object ComposableSingletonsCourseInfoScreenKt {
  /**
   * Full-width 10dp light-grey spacer, placed as a separator between lazy list items.
   */
  internal val dividerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(
      Modifier.fillMaxWidth().height(10.dp).background(Color(0xFFF8F8F8))
    )
  }

  internal val downloadChapterDialogTitle: @Composable ColumnScope.() -> Unit = {
    AppDialogDefault.Title(
      "请选择缓存章节"
    )
  }

  internal val offlineDialogTitle: @Composable ColumnScope.() -> Unit = {
    AppDialogDefault.Title(
      "联网提示"
    )
  }

  /**
   * Message text: the device is offline and must be connected so study progress can be recorded.
   */
  internal val offlineDialogMessage: @Composable ColumnScope.() -> Unit = {
    AppDialogDefault.Message(
      "当前设备处于无网络状态。为了能够顺利记录学时进度，请先确保您的设备已连接到互联网。"
    )
  }

  internal val learningTipDialogTitle: @Composable ColumnScope.() -> Unit = {
    AppDialogDefault.Title(
      "学习提示"
    )
  }

  /**
   * Message text: progress failed to save to the server ten times; check the network before
   * studying further.
   */
  internal val saveProgressFailedDialogMessage: @Composable ColumnScope.() -> Unit = {
    AppDialogDefault.Message(
      "监测到当前课程进度已达十次未能成功保存到服务器，请检查网络是否正常，确保网络正常后再进行学习，以免造成不必要的损失"
    )
  }
}
