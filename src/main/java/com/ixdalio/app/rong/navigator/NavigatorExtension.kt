package com.ixdalio.app.rong.navigator

import android.content.Context
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.Navigator
import com.ixdalio.app.rong.AppApplication
import com.ixdalio.app.rong.ui.app.TbsWebScreen
import com.ixdalio.app.rong.ui.app.WebScreen
import com.ixdalio.app.service.AppServiceInfo
import com.ixdalio.tbs.Tbs
import kotlinx.coroutines.flow.take

suspend fun Navigator.openWebScreen(
    url: String,
    enableWebInnerBackPresses: Boolean = true,
    enableBackHandle: Boolean = true,
    showAppbar: Boolean = true,
    onRefresh: ((Boolean) -> Unit)? = null
) {
    val useTbsWeb = Tbs.useTbs
    val context = AppApplication.getInstance() as Context

    // Only the first emitted token is used to open the screen
    AppServiceInfo.getToken(context).take(1).collect { token ->
        WebScreen.setOnRefresh(onRefresh)

        val screen: Screen = if (useTbsWeb) {
            TbsWebScreen(
                url = url,
                showTopBar = enableBackHandle,
                enableBackPresses = enableWebInnerBackPresses,
                showAppbar = showAppbar,
                extraHeader = mapOf("Authorization" to token)
            )
        } else {
            WebScreen(
                url = url,
                showTopBar = enableBackHandle,
                enableBackPresses = enableWebInnerBackPresses,
                showAppbar = showAppbar,
                extraHeader = mapOf("Authorization" to token)
            )
        }

        push(screen)
    }
}
