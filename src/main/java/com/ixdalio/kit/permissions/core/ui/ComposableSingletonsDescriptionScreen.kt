package com.ixdalio.kit.permissions.core.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * 说明信息取消按钮内容
 */
internal val cancelButtonContent: @Composable RowScope.() -> Unit = {
    Text("取消")
}

/**
 * 说明信息去设置按钮内容
 */
internal val settingsButtonContent: @Composable RowScope.() -> Unit = {
    Text("去设置")
}
