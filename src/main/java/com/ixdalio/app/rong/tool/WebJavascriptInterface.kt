/*
 * Bridge that lets a web page's JavaScript drive native navigation. The page calls call with a
 * JSON string, which is decoded into a ComponentAction and dispatched on its type. Navigation is
 * posted to the main thread. Hiding the app bar updates a state flow the host can observe. Opening
 * a browser goes through the UriHandler, and only the token request returns a value to the page.
 * Every other outcome returns null.
 */
package com.ixdalio.app.rong.tool

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.JavascriptInterface
import androidx.compose.ui.platform.UriHandler
import cafe.adriel.voyager.navigator.Navigator
import com.ixdalio.app.rong.ui.app.MainScreen
import com.ixdalio.app.rong.ui.course.FindCourseTabScreen
import com.ixdalio.app.rong.ui.user.account.login.LoginScreen
import com.ixdalio.app.rong.ui.user.account.password.UpdatePasswordScreen
import com.ixdalio.app.rong.ui.user.platform.change.SwitchPlatformScreen
import com.ixdalio.app.service.course.model.ResultDialogActionType
import com.ixdalio.app.service.home.model.ComponentAction
import com.ixdalio.course.archive.list.ArchiveListScreen
import com.ixdalio.course.navigator.openCourseInfoScreen
import com.ixdalio.course.plan.info.PlanInfoScreen
import com.ixdalio.transaction.order.OrderListScreen
import com.ixdalio.transaction.trolley.SettleScreen
import com.ixdalio.transaction.trolley.TrolleyScreen
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

open class WebJavascriptInterface(
    private val navigator: Navigator,
    private val uriHandler: UriHandler,
    private val onRefresh: (refreshForce: Boolean) -> Unit = { },
    private val getToken: () -> String = { "" }
) {
    companion object {
        private const val TAG = "WebJavascriptInterface"
    }

    // JavascriptInterface methods run on a WebView background thread, so Navigator calls are
    // posted to the main looper.
    private val mainHandler = Handler(Looper.getMainLooper())

    // This starts true, and the bridge only ever sets it to false, so a page can hide the app bar
    // but never show it again.
    private val _appBarState = MutableStateFlow(true)
    val appBarState: StateFlow<Boolean> = _appBarState.asStateFlow()

    @JavascriptInterface
    fun call(args: String): String? {
        Log.d(TAG, "call: args = $args")
        // Malformed JSON throws here, before any action is taken.
        val componentAction: ComponentAction = Json.decodeFromString(args)
        when (componentAction.type) {
            ResultDialogActionType.ClosePage -> {
                // The refresh runs synchronously on the bridge thread, before the pop is posted,
                // and only when data is present.
                componentAction.data?.let { onRefresh(it.refresh) }
                mainHandler.post { navigator.pop() }
            }
            ResultDialogActionType.HideAppbar -> {
                _appBarState.value = false
            }
            ResultDialogActionType.PushCourseDetail -> {
                with(componentAction.data) {
                    // A missing planId or courseId becomes an empty string, and the three middle
                    // arguments are always empty.
                    mainHandler.post { navigator.openCourseInfoScreen(
                        this?.planId ?: "",
                        "",
                        "",
                        "",
                        this?.courseId ?: ""
                    ) }
                }
            }
            ResultDialogActionType.PushPlanDetail -> {
                mainHandler.post { navigator.push(PlanInfoScreen(planId = componentAction.data?.planId ?: "")) }
            }
            ResultDialogActionType.PushUpdatePassword -> {
                mainHandler.post { navigator.push(UpdatePasswordScreen()) }
            }
            ResultDialogActionType.PushOrderList -> {
                mainHandler.post { navigator.push(OrderListScreen()) }
            }
            ResultDialogActionType.PayOrder -> {
                mainHandler.post { navigator.push(SettleScreen(componentAction.data?.orderNumber ?: "")) }
            }
            ResultDialogActionType.PushBrowser -> {
                val url = componentAction.data?.url ?: ""
                // An empty or missing URL returns null without opening anything.
                if (url.isEmpty()) {
                    Log.d("TAG", "componentAction.data.url is empty")
                    return null
                }
                // Unlike navigation, this call is made directly on the bridge thread.
                uriHandler.openUri(url)
            }
            ResultDialogActionType.PushArchive -> {
                mainHandler.post { navigator.push(ArchiveListScreen()) }
            }
            ResultDialogActionType.PushCartList -> {
                mainHandler.post { navigator.push(TrolleyScreen()) }
            }
            ResultDialogActionType.PushSwitchPlatform -> {
                mainHandler.post { navigator.push(SwitchPlatformScreen()) }
            }
            ResultDialogActionType.PushSignIn -> {
                // replace swaps the current screen for the login screen instead of stacking it on
                // top.
                mainHandler.post { navigator.replace(LoginScreen()) }
            }
            ResultDialogActionType.PushFind -> {
                // replaceAll clears the whole back stack and leaves only the main screen with the
                // find-course tab.
                mainHandler.post { navigator.replaceAll(MainScreen(FindCourseTabScreen)) }
            }
            ResultDialogActionType.GetToken -> {
                // This is the only path that returns a non-null value to the page.
                return getToken()
            }
            else -> { }
        }

        // Every action other than the token request returns null to the page.
        return null
    }
}
