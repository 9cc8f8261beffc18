package com.ixdalio.tool.layout

import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ToolLayoutTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun dialogButtonsActAndCloseIt() {
        var deleted = 0
        compose.setContent {
            var shown by remember { mutableStateOf(true) }
            if (shown) {
                AppDialog(
                    title = { AppDialogDefault.Title("提示") },
                    content = { AppDialogDefault.Message("确认是否删除此计划？") },
                    bottomButtons = {
                        AppDialogDefault.PrimaryButton("删除") { deleted++; shown = false }
                        AppDialogDefault.SecondaryButton("取消") { shown = false }
                    }
                )
            }
        }
        compose.onNodeWithText("确认是否删除此计划？").assertExists()
        compose.onNodeWithText("删除").performClick()
        assertEquals(1, deleted)
        compose.onAllNodesWithText("提示").assertCountEquals(0)
    }

    @Test
    fun priceShowsYuanAndTwoDecimals() {
        compose.setContent {
            PriceText("12.5")
            PriceText("3")
            PriceText("免费")
        }
        compose.onNodeWithText("¥12.50").assertExists()
        compose.onNodeWithText("¥3.00").assertExists()
        compose.onNodeWithText("免费").assertExists()
    }
}
