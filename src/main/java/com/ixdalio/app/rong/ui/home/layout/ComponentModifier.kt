/*
 * Turns a server-described Component into one Compose Modifier chain: size, aspect ratio, outer
 * margin, an optional drawn shadow, corner clipping, background, border, inner padding and a click
 * handler. The order of the chain matters: margin comes before the shadow, clip and background, so
 * it leaves empty space outside the painted box, while padding comes after the border, so it
 * insets the content inside it. The click handler switches on the action type to push screens on
 * the parent navigator, switch tabs, open URLs, request a refresh or add to the cart. Adding to
 * the cart goes through an AddTrolleyScreenModel whose result-dialog state is collected here and
 * shown as an AppDialog with its own action buttons. widthWith and heightWith turn size strings
 * such as "100%", "50%" or "12.5" into fill or dp modifiers.
 */
package com.ixdalio.app.rong.ui.home.layout

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.tab.LocalTabNavigator
import com.ixdalio.app.rong.navigator.openWebScreen
import com.ixdalio.app.rong.ui.app.toastViewModel
import com.ixdalio.app.rong.ui.course.FindCourseTabScreen
import com.ixdalio.app.rong.ui.home.RefreshAction
import com.ixdalio.app.rong.ui.home.LocalRefreshViewModel
import com.ixdalio.app.rong.ui.user.account.login.LoginScreen
import com.ixdalio.app.rong.ui.user.account.password.UpdatePasswordScreen
import com.ixdalio.app.rong.ui.user.platform.change.SwitchPlatformScreen
import com.ixdalio.app.service.course.model.ResultDialogActionType
import com.ixdalio.app.service.home.model.Component
import com.ixdalio.course.archive.list.ArchiveListScreen
import com.ixdalio.course.navigator.openCourseInfoScreen
import com.ixdalio.course.plan.info.PlanInfoScreen
import com.ixdalio.tool.layout.AppDialog
import com.ixdalio.tool.layout.AppDialogDefault
import com.ixdalio.tool.modifier.use
import com.ixdalio.transaction.order.OrderListScreen
import com.ixdalio.transaction.trolley.AddTrolleyAction
import com.ixdalio.transaction.trolley.AddTrolleyScreenModel
import com.ixdalio.transaction.trolley.ResultDialogUiState
import com.ixdalio.transaction.trolley.SettleScreen
import com.ixdalio.transaction.trolley.TrolleyScreen
import kotlinx.coroutines.launch

@Composable
fun Modifier.componentModifier(component: Component): Modifier {
    // Composition locals are read once here, outside the lambdas, because the click and dialog
    // handlers run later, outside composition, and can only use these captured values.
    val uriHandler = LocalUriHandler.current
    val tabNavigator = LocalTabNavigator.current
    // Screens are pushed on the parent of the current navigator; if there is no navigator or no
    // parent this is null, and every navigator?.push below then does nothing.
    val navigator = LocalNavigator.current?.parent
    val refreshModel = LocalRefreshViewModel.current
    val scope = rememberCoroutineScope()
    // Raw density factor, so the shadow lambda can turn the dp numbers in component.shadow into
    // pixels; at density 2.75 a 4 dp radius becomes 11 px.
    val density = LocalDensity.current.density
    // Square corners are the default and are used for both clip and border unless borderRadius has
    // exactly four entries.
    var cornerRadiusShape = RectangleShape
    val borderRadius = component.borderRadius
    // The four entries run topStart, topEnd, bottomEnd, bottomStart, so [8, 8, 0, 0] rounds only
    // the top corners by 8 dp; a list of any other length is ignored.
    if (borderRadius != null && borderRadius.size == 4) {
        cornerRadiusShape = RoundedCornerShape(
            topStart = borderRadius[0].dp,
            topEnd = borderRadius[1].dp,
            bottomEnd = borderRadius[2].dp,
            bottomStart = borderRadius[3].dp
        )
    }
    val componentAction = component.action
    return this
        .widthWith(component.width)
        .heightWith(component.height)
        .use(component.aspectRatio != null) {
            // The !! relies on the non-null check in the condition passed to use, and the ratio is
            // applied after any explicit width and height.
            this.aspectRatio(component.aspectRatio!!)
        }
        .use(
            component.margin?.size == 4
        ) {
            // Margin is read clockwise from the top, so [4, 8, 12, 16] gives top 4, end 8, bottom
            // 12 and start 16 dp.
            this.padding(
                start = component.margin!![3].dp,
                top = component.margin!![0].dp,
                end = component.margin!![1].dp,
                bottom = component.margin!![2].dp
            )
        }
        .use(
            component.shadow != null
        ) {
            // The draw lambda is remembered with component and density as keys, so it is rebuilt
            // only when the component data or the screen density changes, not on every
            // recomposition.
            val drawShadow = remember(component, density) {
                { drawScope: DrawScope ->
                    val color = Color(component.shadow?.color ?: 0)
                    // Shadow radius and x and y offsets are taken as dp and scaled to pixels; a
                    // missing shadow field counts as 0.
                    val radius = (component.shadow?.radius ?: 0) * density
                    val x = (component.shadow?.x ?: 0) * density
                    val y = (component.shadow?.y ?: 0) * density

                    // Convert Compose Color to ARGB ints
                    val shadowColor = color.toArgb()
                    // The fill is the shadow color with zero alpha, so drawing the path paints
                    // nothing itself and only the framework shadow layer set below is visible.
                    val transparentColor = color.copy(alpha = 0f).toArgb()

                    // Get the canvas and a paint backed by a framework paint
                    val canvas = drawScope.drawContext.canvas
                    val paint = Paint()
                    // setShadowLayer exists only on the Android framework Paint, which is why the
                    // Compose Paint is unwrapped here.
                    val frameworkPaint = paint.asFrameworkPaint()

                    // Set paint color to transparent so only the shadow is visible
                    frameworkPaint.color = transparentColor
                    // Set the shadow layer
                    frameworkPaint.setShadowLayer(radius, x, y, shadowColor)

                    // --- Path Drawing Logic for Applying Radius ---
                    val w = drawScope.size.width
                    val h = drawScope.size.height

                    // Extract the radius array from the component's style, defaulting to 0
                    val radius2 = component.borderRadius.let {
                        // Falls back to four zero radii when borderRadius is null or not four
                        // entries long, giving a sharp-cornered shadow.
                        if (it != null && it.size == 4) {
                            it.map { it.toFloat() }
                        } else {
                            listOf(0f, 0f, 0f, 0f)
                        }
                    }

                    // Entries 0 to 3 keep the same order as the RoundedCornerShape above: rTopEnd
                    // is used for the top-left arc, rEndTop for the top-right, rEndBottom for the
                    // bottom-right and rBottomEnd for the bottom-left.
                    var rTopEnd = radius2[0]
                    var rEndTop = radius2[1]
                    var rEndBottom = radius2[2]
                    var rBottomEnd = radius2[3]

                    // Sanitize radii: ensure a radius is not larger than the component's half-dimensions.
                    rTopEnd = minOf(rTopEnd * density, h / 2f, w / 2f)
                    rEndTop = minOf(rEndTop * density, h / 2f, w / 2f)
                    rEndBottom = minOf(rEndBottom * density, h / 2f, w / 2f)
                    rBottomEnd = minOf(rBottomEnd * density, h / 2f, w / 2f)

                    // Create a path that traces the perimeter of the component, including the rounded corners.
                    val path = Path()

                    // The path is traced clockwise from the top middle; Rect(Offset, r) is a
                    // square of side 2r centered on that point, and forceMoveTo false joins each
                    // arc to the path with a straight line instead of starting a new contour.
                    path.apply {
                        moveTo(w / 2f, 0f)

                        // Top-right corner
                        lineTo(w, 0f)

                        // Top-right arc
                        arcTo(Rect(Offset(w - rEndTop, rEndTop), rEndTop), -90f, 90f, false)

                        // Bottom-right corner
                        lineTo(w, h - rEndBottom)

                        // Bottom-right arc
                        arcTo(Rect(Offset(w - rEndBottom, h - rEndBottom), rEndBottom), 0f, 90f, false)

                        // Bottom-left corner
                        lineTo(rBottomEnd, h)

                        // Bottom-left arc
                        arcTo(Rect(Offset(rBottomEnd, h - rBottomEnd), rBottomEnd), 90f, 90f, false)

                        // Top-left corner
                        lineTo(0f, rTopEnd)

                        // Top-left arc
                        arcTo(Rect(Offset(rTopEnd, rTopEnd), rTopEnd), 180f, 90f, false)

                        // The final line returns along the top edge towards its start before
                        // close() seals the contour.
                        lineTo(w - rEndTop, 0f)
                        close()
                    }

                    // Drawn in drawBehind, the path sits under the content; because this modifier
                    // comes before clip in the chain, the shadow is not cut off by the corner
                    // shape.
                    canvas.drawPath(path, paint)
                }
            }
            this.drawBehind(drawShadow)
        }
        .clip(cornerRadiusShape)
        .background(Color(component.backgroundColor.toInt()))
        .border(
            (component.border?.width ?: 0).dp,
            color = Color((component.border?.color ?: 0U).toInt()),
            shape = cornerRadiusShape
        )
        .use(
            component.padding?.size == 4
        ) {
            // Inner padding uses the same top, end, bottom, start order as margin and comes after
            // background and border, so it insets the content inside the painted box.
            this.padding(
                start = component.padding!![3].dp,
                top = component.padding!![0].dp,
                end = component.padding!![1].dp,
                bottom = component.padding!![2].dp
            )
        }
        .use(
            componentAction != null
        ) {
            // One AddTrolleyScreenModel is created per composition of this block and kept across
            // recompositions, since remember has no keys.
            var trolleyScreenModel = remember {
                mutableStateOf(AddTrolleyScreenModel())
            }
            // collectAsState without an initial value needs a StateFlow, so the dialog below
            // recomposes on every change to resultDialogUiState.
            val state by trolleyScreenModel.value.resultDialogUiState.collectAsState()
            // Hide draws nothing; Show renders an AppDialog from the server-supplied title,
            // content and list of actions.
            when (val s = state) {
                ResultDialogUiState.Hide -> {}
                is ResultDialogUiState.Show -> {
                    AppDialog(
                        {
                            AppDialogDefault.Title(text = s.dialog.title)
                        },
                        {
                            AppDialogDefault.Message(text = s.dialog.content)
                        },
                        {
                            // Each button's click lambda is remembered with the action and the
                            // navigator as keys; only the three handled types dispatch
                            // HideResultDialog, and any other type leaves the state as it is.
                            s.dialog.actions.forEach { action ->
                                AppDialogDefault.SecondaryButton(action.title, onClick = remember(
                                    action,
                                    navigator
                                ) { {
                                    when (action.action) {
                                        ResultDialogActionType.PushOrderList -> {
                                            // The hide action is dispatched before the push, so
                                            // the dialog's dismissal is requested before the next
                                            // screen appears.
                                            trolleyScreenModel.value.dispatch(AddTrolleyAction.HideResultDialog)
                                            navigator?.push(OrderListScreen())
                                        }

                                        ResultDialogActionType.PushCartList -> {
                                            trolleyScreenModel.value.dispatch(AddTrolleyAction.HideResultDialog)
                                            navigator?.push(TrolleyScreen())
                                        }

                                        ResultDialogActionType.DismissDialog -> {
                                            trolleyScreenModel.value.dispatch(AddTrolleyAction.HideResultDialog)
                                        }

                                        else -> {}
                                    }
                                } })
                            }
                        }
                    )
                }
            }
            // The model is read into a local so the click lambda captures the same instance whose
            // state drives the dialog above.
            val trolleyModel = trolleyScreenModel.value
            this.clickable(
                onClick = remember(componentAction, navigator, scope, uriHandler, tabNavigator, refreshModel) {
                    {
                        // The handler is remembered with the action, navigator, scope, URI
                        // handler, tab navigator and refresh model as keys, and is rebuilt when
                        // any of them changes.
                        when(componentAction?.type) {
                            ResultDialogActionType.Refresh -> {
                                // Sends the action's data to the refresh view model; when no
                                // refresh model is provided, nothing happens.
                                refreshModel?.dispatch(
                                    RefreshAction.Refresh(componentAction.data)
                                )
                            }
                            ResultDialogActionType.PushCartList -> {
                                navigator?.push(TrolleyScreen())
                            }

                            ResultDialogActionType.PushCourseDetail -> {
                                // Missing plan or course ids become empty strings, and the three
                                // middle arguments are always passed as empty strings.
                                navigator?.openCourseInfoScreen(
                                    componentAction.data?.planId ?: "",
                                    "",
                                    "",
                                    "",
                                    componentAction.data?.courseId ?: "",
                                )
                            }

                            ResultDialogActionType.PushOrderList -> {
                                navigator?.push(OrderListScreen())
                            }

                            ResultDialogActionType.PushArchive -> {
                                navigator?.push(ArchiveListScreen())
                            }

                            ResultDialogActionType.PushBrowser -> {
                                val url = componentAction.data?.url ?: ""
                                // An empty URL is only logged; a non-empty one goes to the
                                // platform URI handler rather than an in-app screen.
                                if (url.isEmpty()) {
                                    Log.d("TAG", "componentAction.data.url is empty")
                                } else {
                                    uriHandler.openUri(url)
                                }
                            }

                            ResultDialogActionType.PushPlanDetail -> {
                                navigator?.push(PlanInfoScreen(componentAction.data?.planId ?: ""))
                            }

                            ResultDialogActionType.AddToCart -> {
                                // The result of adding to the cart comes back through the model's
                                // result-dialog state, so any confirmation is shown by the dialog
                                // above on this same component.
                                trolleyModel.dispatch(
                                    AddTrolleyAction.AddToTrolley(
                                        componentAction.data?.planId ?: "",
                                        componentAction.data?.courseId ?: ""
                                    )
                                )
                            }

                            ResultDialogActionType.PushSignIn -> {
                                navigator?.push(LoginScreen())
                            }

                            ResultDialogActionType.PushSwitchPlatform -> {
                                navigator?.push(
                                    SwitchPlatformScreen()
                                )
                            }

                            ResultDialogActionType.PushFind -> {
                                // Switches the current tab instead of pushing a screen, so this
                                // uses the tab navigator rather than the parent navigator.
                                tabNavigator.current = FindCourseTabScreen
                            }

                            ResultDialogActionType.PushUpdatePassword -> {
                                navigator?.push(UpdatePasswordScreen())
                            }
                            ResultDialogActionType.PayOrder -> {
                                // Missing order numbers are passed to SettleScreen as an empty
                                // string.
                                navigator?.push(SettleScreen(componentAction.data?.orderNumber ?: ""))
                            }
                            ResultDialogActionType.PushExam -> {
                                val url = componentAction.data?.url ?: ""
                                // Unlike the browser case, an empty URL here shows a toast instead
                                // of only logging.
                                if (url.isNotEmpty()) {
                                    // openWebScreen runs in the remembered coroutine scope, which
                                    // is cancelled when this composable leaves composition.
                                    scope.launch {
                                        navigator?.openWebScreen(url)
                                    }
                                } else {
                                    toastViewModel.show("地址为空，打开失败")
                                }
                            }
                            ResultDialogActionType.PushUserProfile -> {
                                // No empty check is made here, so an empty URL is passed on to
                                // openWebScreen as it is.
                                scope.launch {
                                    val url = componentAction.data?.url ?: ""
                                    navigator?.openWebScreen(url)
                                }
                            }
                            ResultDialogActionType.PushWeb -> {
                                // Same as PushUserProfile: the URL, or an empty string, opens in
                                // the in-app web screen inside the remembered scope.
                                scope.launch {
                                    val url = componentAction.data?.url ?: ""
                                    navigator?.openWebScreen(url)
                                }
                            }
                            else -> {
                                // Action types with no branch, and a null type, are only logged
                                // and leave the UI unchanged.
                                Log.d("TAG", "componentModifier: not catch action: $componentAction")
                            }
                        }
                    }
                }
            )
        }
}

// "100%" fills the available width, "50%" half of it, any other value is a width in dp
fun Modifier.widthWith(value: String?): Modifier {
    // Null leaves the modifier unchanged, and "100%" fills the width; "50%" takes half of it. Any
    // other string is parsed as a number of dp, so "12.5" is 12.5 dp.
    return this.then(
        if (value == null)  Modifier
        else if ("100%" == value)  Modifier.fillMaxWidth()
        else if (value.endsWith("%")) Modifier.fillMaxWidth(value.dropLast(1).toFloat() / 100)
        else Modifier.width(value.toFloat().dp)
    )
}

// "100%" fills the available height, "50%" half of it, any other value is a height in dp
fun Modifier.heightWith(value: String?): Modifier {
    // Same rules as widthWith: null changes nothing, and "100%" fills the height. Another
    // percentage takes that share of it, and any other value is a number of dp.
    return this.then(
        if (value == null) Modifier
        else if ("100%" == value) Modifier.fillMaxHeight()
        else if (value.endsWith("%")) Modifier.fillMaxHeight(value.dropLast(1).toFloat() / 100)
        else Modifier.height(value.toFloat().dp)
    )
}
