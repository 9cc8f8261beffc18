package com.ixdalio.rx.compose.plan

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Fixed-text lambdas shared by the evaluation screen, so one instance serves every composition.
 */
object ComposableSingletonsPlanEvaluateScreenKt {
    // Label of the submit button
    internal val submitButtonLabel: @Composable RowScope.() -> Unit = {
        Text("确认提交")
    }

    // Placeholder of the comment field
    internal val commentPlaceholder: @Composable () -> Unit = {
        Text("请输入您的意见或建议（最多200字）")
    }
}
