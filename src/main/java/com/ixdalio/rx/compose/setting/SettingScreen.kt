package com.ixdalio.rx.compose.setting

import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.ixdalio.mediakit.MediaKit
import com.ixdalio.rx.compose.layout.RXScaffold
import com.ixdalio.rx.utils.DataCleanManager
import com.ixdalio.rx.utils.UserManager

/** Settings: password (logged in only), cache, about and log out. */
@Composable
fun SettingScreen(onNavigateUp: () -> Unit, onNavigateToUpdatePassword: () -> Unit, onNavigateToAbout: () -> Unit) {
    val context = LocalContext.current
    var cacheSize by remember { mutableStateOf(with(DataCleanManager) { context.getTotalCacheSize() }) }
    val loggedIn = UserManager.getLoginName().isNotEmpty()
    RXScaffold(title = "设置", onNavigationClick = onNavigateUp) {
        Column {
            if (loggedIn) SettingItem("修改密码", onClick = onNavigateToUpdatePassword)
            SettingItem("清除缓存", cacheSize) {
                with(DataCleanManager) { context.clearAllCache() }
                cacheSize = "0K"
            }
            SettingItem("关于", onClick = onNavigateToAbout)
            if (loggedIn) SettingItem("退出登录") {
                UserManager.clearUser()
                context.sendBroadcast(Intent("LOGOUT_ACTION"))
                MediaKit.clearProgressRecord()
                onNavigateUp()
            }
        }
    }
}

@Composable
private fun SettingItem(title: String, value: String = "", onClick: () -> Unit) {
    ListItem(
        modifier = Modifier.clickable(onClick = onClick),
        headlineContent = { Text(title) },
        trailingContent = { Text(value) }
    )
    HorizontalDivider()
}
