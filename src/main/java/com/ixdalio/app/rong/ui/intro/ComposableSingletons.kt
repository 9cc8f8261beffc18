/*
 * Declares the intro pages: the first three pass a title, description and drawable to IntroTab,
 * the fourth uses IntroTabFinal, and an object holds the dialog title content.
 */
package com.ixdalio.app.rong.ui.intro

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import com.ixdalio.app.rong.R
import com.ixdalio.tool.layout.AppDialogDefault

/** 引导页第一页 */
@Composable
internal fun Intro01() {
    IntroTab(
        title = "全新界面",
        description = "视觉焕新，操作更便捷",
        resId = R.drawable.img_intro_1
    )
}

@Composable
internal fun Intro02() {
    IntroTab(
        title = "功能全面",
        description = "功能完善，满足学习所需",
        resId = R.drawable.img_intro_2
    )
}

@Composable
internal fun Intro03() {
    IntroTab(
        title = "海量课程资源",
        description = "名师云集，课程多样，学无止境",
        resId = R.drawable.img_intro_3
    )
}

@Composable
internal fun Intro04() {
    // The last page takes no title, text or image here.
    IntroTabFinal()
}

object ComposableSingletons{
    /**
     * Kept as one val, so callers share a single lambda instance instead of building a new one
     * each time.
     */
    internal val introDialogTitle: @Composable ColumnScope.() -> Unit = {
        AppDialogDefault.Title(
            text = "服务协议和隐私政策"
        )
    }
}
