/*
 * Shows a developer card with a header row whose trailing arrow opens and closes a list of preset
 * accounts. Tapping an account passes its username and password to onAccountClick. One remembered
 * expanded flag, which starts as false, drives three things together: the header's supporting
 * text, the arrow icon and the animated visibility of the list.
 */
package com.ixdalio.app.rong.ui.setting.layout

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntSize
import com.ixdalio.app.rong.R

@Composable
fun DevelopLoginUserCard(
    onAccountClick: (userPhone: String, password: String) -> Unit
) {
    // remember keeps one list instance across recompositions. The order here is the on-screen
    // order. Some labels repeat, so each row also shows its username to tell them apart.
    val accounts = remember {
        listOf(
            Account("测试用户", "110101199001010000", "<test-password>"),
            Account("发票测试账号", "张三12345678", "<test-password>"),
            Account("人脸测试账号", "lanzhoumgm", "<test-password>"),
            Account("人脸测试账号", "lzsydwdemo800", "<test-password>"),
            Account("课程封面测试账号", "13800000000", "<test-password>"),
            Account("智能选课测试账号", "demouser121", "<test-password>"),
            Account("优惠券测试账号", "yanshijcdemo318", "<test-password>"),
            Account("优惠券测试账号", "ywx6", "<test-password>"),
            Account("后台播放测试账号", "ceshi1123", "<test-password>"),
            Account("测试环境账号", "rx_10000", "<test-password>")
        )
    }

    // This uses plain remember, not rememberSaveable, so the flag resets to collapsed when the
    // composition is recreated, for example after a configuration change.
    val expanded = remember {
        mutableStateOf(false)
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ListItem(
            headlineContent = { Text("开发使用用户") },
            supportingContent = {
                Text("点击右侧按钮${if (expanded.value) "收起" else "展开"}测试账号列表")
            },
            trailingContent = {
                Icon(
                    painter = if (expanded.value) painterResource(R.drawable.ic_keyboard_arrow_up) else painterResource(
                        R.drawable.ic_keyboard_arrow_down
                    ),
                    contentDescription = null,
                    modifier = Modifier.clickable {
                        // Only the icon is clickable, so tapping elsewhere on the header row does
                        // not toggle the list.
                        expanded.value = !expanded.value
                    }
                )
            })
        // On enter, the list keeps its full width and grows from zero height, anchored top-centre.
        // The exit animation mirrors this. For example, a list 600 px tall animates from
        // IntSize(width, 0) to IntSize(width, 600).
        AnimatedVisibility(
            visible = expanded.value,
            enter = fadeIn() + expandIn(
                expandFrom = Alignment.TopCenter,
                initialSize = { fullSize ->
                    IntSize(fullSize.width, 0)
                }),
            exit = shrinkOut(
                shrinkTowards = Alignment.TopCenter,
                targetSize = { fullSize ->
                    IntSize(fullSize.width, 0)
                }
            ) + fadeOut()
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                accounts.forEach { account ->
                    ListItem(
                        headlineContent = { Text(account.label) },
                        modifier = Modifier.clickable {
                            // The username is passed as the callback's first argument, the one
                            // named userPhone. The card itself does nothing further with the
                            // credentials.
                            onAccountClick(account.username, account.password)
                        },
                        leadingContent = {
                            Icon(
                                painter = painterResource(R.drawable.ic_launcher_foreground),
                                contentDescription = "user account image"
                            )
                        },
                        trailingContent = { Text(account.username) }
                    )
                }

                // The divider sits inside the animated column, so it appears and disappears
                // together with the list.
                HorizontalDivider()
            }
        }
    }
}
