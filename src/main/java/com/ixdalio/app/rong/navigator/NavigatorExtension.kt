/*
 * Opens a web page in a new screen, with the user's token sent as the Authorization header. The
 * function waits for the token flow, puts the caller's refresh callback into a static slot on both
 * web screen classes, builds one of the two screen kinds and pushes it. Because it suspends until
 * a token is emitted, nothing is pushed if the flow ends without one.
 */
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
    // This is read once, before collecting, so a later change to Tbs.useTbs does not affect a
    // screen this call has already chosen.
    val useTbsWeb = Tbs.useTbs
    val context = AppApplication.instance as Context

    // Only the first emitted token is used to open the screen
    with(AppServiceInfo) { context.getToken() }.take(1).collect { token ->
        // The page answers once; both slots are cleared then, so no later web screen answers
        // this caller.
        val callback = onRefresh?.let { refresh ->
            { force: Boolean ->
                WebScreen.onRefresh = null
                TbsWebScreen.onRefresh = null
                refresh(force)
            }
        }
        // These slots are shared by every web screen of each kind, so each call replaces the
        // previous caller's callback. A null onRefresh clears both slots.
        WebScreen.onRefresh = callback
        TbsWebScreen.onRefresh = callback

        // Both branches pass the same arguments, so only the rendering class differs.
        val screen: Screen = if (useTbsWeb) {
            TbsWebScreen(
                url = url,
                enableBackHandle = enableBackHandle,
                enableWebInnerBackPresses = enableWebInnerBackPresses,
                showAppbar = showAppbar,
                additionalHttpHeaders = mapOf("Authorization" to token)
            )
        } else {
            WebScreen(
                url = url,
                enableBackHandle = enableBackHandle,
                enableWebInnerBackPresses = enableWebInnerBackPresses,
                showAppbar = showAppbar,
                additionalHttpHeaders = mapOf("Authorization" to token)
            )
        }

        // The push happens inside collect, so it runs on whatever context the token flow emits on.
        push(screen)
    }
}
