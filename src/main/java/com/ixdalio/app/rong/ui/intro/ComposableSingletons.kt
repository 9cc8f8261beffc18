package com.ixdalio.app.rong.ui.intro

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import com.ixdalio.app.rong.R
import com.ixdalio.tool.layout.AppDialogDefault

/**
 * Each lambda is a val on a singleton object, so it is created once and the same instance is
 * reused across recompositions.
 */
object ComposableSingletons{
    internal val introPageNewUi: @Composable () -> Unit = {
        IntroTab(
            title = "全新界面",
            content = "视觉焕新，操作更便捷",
            cover = R.drawable.img_intro_1
        )
    }
    internal val introPageFeatures: @Composable () -> Unit = {
        IntroTab(
            title = "功能全面",
            content = "功能完善，满足学习所需",
            cover = R.drawable.img_intro_2
        )
    }
    internal val introPageResources: @Composable () -> Unit = {
        IntroTab(
            title = "海量课程资源",
            content = "名师云集，课程多样，学无止境",
            cover = R.drawable.img_intro_3
        )
    }
    internal val introPageFinal: @Composable () -> Unit = {
        IntroTabFinal()
    }

    /**
     * The ColumnScope receiver means this can only be invoked inside a column-scoped slot.
     */
    internal val introDialogTitle: @Composable ColumnScope.() -> Unit = {
        AppDialogDefault.Title(
            text = "服务协议和隐私政策"
        )
    }
}
