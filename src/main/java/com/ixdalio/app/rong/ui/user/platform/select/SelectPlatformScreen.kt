/*
 * Shows a platform picker for registration or password recovery, then opens the chosen platform's
 * web page for that flow. One of the two companion factories builds the screen with a Target, and
 * that Target's PlatformSource seeds the SelectPlatformScreenModel. Content first dispatches
 * InitLocation and shows only a spinner while locationUiState is Loading. Once loading ends, it
 * dispatches GetPlatformList for the current location and renders platformUiState as an error
 * message, a spinner or a checkbox list. The picked platform is kept in remembered local state,
 * not in the screen model.
 */
package com.ixdalio.app.rong.ui.user.platform.select

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.ixdalio.app.rong.navigator.openWebScreen
import com.ixdalio.app.rong.ui.app.toastViewModel
import com.ixdalio.app.rong.ui.user.platform.change.PlatformUiState
import com.ixdalio.app.rong.ui.user.platform.select.layout.AreaListItem
import com.ixdalio.app.rong.ui.user.platform.select.layout.LocationCard
import com.ixdalio.app.service.platform.model.PlatformInfo
import com.ixdalio.app.service.platform.model.PlatformSource
import com.ixdalio.tool.layout.AppCheckbox
import com.ixdalio.tool.layout.AppElevatedButton
import com.ixdalio.tool.layout.AppTopBar
import com.ixdalio.tool.layout.EmptyLayout
import com.ixdalio.tool.layout.LoadingLayout
import kotlinx.coroutines.launch

/**
 * The constructor is private, so the companion factories are the only way to get a screen with a
 * valid Target.
 */
class SelectPlatformScreen private constructor(private val target: Target) : Screen {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val scoop = rememberCoroutineScope()
        // The factory lambda runs only when the model is first created, so target.platformSource
        // is read once per model.
        val screenModel = rememberScreenModel<SelectPlatformScreenModel> {
            SelectPlatformScreenModel(target.platformSource)
        }
        // Keyed on screenModel, so InitLocation is dispatched once per model instance and not on
        // every recomposition.
        LaunchedEffect(screenModel) {
            screenModel.dispatch(SelectPlatformAction.InitLocation)
        }

        // Null means nothing is picked yet; this value drives both the button's enabled flag and
        // each row's checkbox.
        var selectPlatform by remember {
            mutableStateOf<PlatformInfo?>(null)
        }
        Scaffold(topBar = {
            AppTopBar(
                onBackClick = {
                    navigator.pop()
                },
                title = "选择平台",
                backgroundColor = MaterialTheme.colorScheme.surface
            )
        }, bottomBar = {
            AppElevatedButton(
                text = "下一步",
                onClick = {
                    scoop.launch {
                        // Copying the delegated state into a local lets the null check smart-cast
                        // it for the rest of the coroutine.
                        val platform = selectPlatform
                        // The button is disabled while nothing is selected, and this toast branch
                        // still covers a null value reaching the click.
                        if (platform == null) {
                            toastViewModel.show("请选择平台")
                            return@launch
                        }
                        // The when is exhaustive over Target, so adding an enum entry forces a URL
                        // choice here; for example, ForgetPassword opens
                        // platform.forgotPasswordUrl.
                        val route = when (target) {
                            Target.Register -> platform.registerUrl
                            Target.ForgetPassword -> platform.forgotPasswordUrl
                        }
                        navigator.openWebScreen(route)
                    }
                },
                enabled = selectPlatform != null,
                modifier = Modifier.navigationBarsPadding().fillMaxWidth(),
                shape = RoundedCornerShape(0.dp)
            )
        }, containerColor = Color(0xFFF8F8F8)) {
            Column(
                modifier = Modifier.padding(it).fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                val locationUiState by screenModel.locationUiState.collectAsState()
                // Only Loading shows the spinner, and every other location state falls through to
                // the card and the platform list, even when no location was found.
                if (locationUiState == LocationUiState.Loading) {
                    LoadingLayout()
                } else {
                    val currentLocation = screenModel.currentLocation
                    // Keyed on currentLocation, so the platform list is reloaded when loading
                    // first finishes and again whenever recomposition sees a different location.
                    LaunchedEffect(currentLocation) {
                        screenModel.dispatch(SelectPlatformAction.GetPlatformList)
                    }
                    // When no location is known, a fixed placeholder title is shown instead of a
                    // null.
                    LocationCard(
                        currentLocation = currentLocation?.title ?: "暂未获取到当前位置",
                        target = target
                    ) {
                        // The same model instance is handed on, so a location chosen on the next
                        // screen changes this screen's currentLocation.
                        navigator.push(SelectLocationScreen(screenModel))
                    }
                    val platformUiState by screenModel.platformUiState.collectAsState()
                    when (val platformUiStateValue = platformUiState) {
                        is PlatformUiState.Error -> {
                            EmptyLayout(message = platformUiStateValue.message)
                        }

                        PlatformUiState.Loading -> {
                            LoadingLayout()
                        }

                        is PlatformUiState.Success -> {
                            val platform = platformUiStateValue.platform
                            LazyColumn(
                                modifier = Modifier.fillMaxSize(),
                                contentPadding = PaddingValues(vertical = 10.dp)
                            ) {
                                // Each platform gets one surface-coloured row plus an indented
                                // hairline divider below it.
                                items(platform) { item ->
                                    Column(
                                        modifier = Modifier.fillMaxWidth()
                                            .background(color = MaterialTheme.colorScheme.surface),
                                        verticalArrangement = Arrangement.Top,
                                        horizontalAlignment = Alignment.Start
                                    ) {
                                        AreaListItem(text = item.name) {
                                            AppCheckbox(
                                                selectPlatform?.id == item.id,
                                                {
                                                    // Only a check changes the selection, and unchecking
                                                    // the selected row is ignored, so the choice can be
                                                    // switched but never cleared.
                                                    if (it) {
                                                        selectPlatform = item
                                                    }
                                                }
                                            )
                                        }
                                    }
                                    HorizontalDivider(
                                        Modifier.padding(start = 15.dp),
                                        thickness = 0.5f.dp,
                                        color = Color(0xFFE2E2E2)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * platformSource decides which platform list the model loads, and the when in the button
     * handler maps each entry to its URL field.
     */
    enum class Target(val tipLabel: String, val platformSource: PlatformSource) {
        Register("注册", PlatformSource.Register), ForgetPassword("找回密码", PlatformSource.ForgotPassword)
    }

    companion object {
        /**
         * Each factory returns a fresh screen, so every call gets its own remembered screen model
         * and selection.
         */
        fun register(): SelectPlatformScreen = SelectPlatformScreen(Target.Register)
        fun forgetPassword(): SelectPlatformScreen = SelectPlatformScreen(Target.ForgetPassword)
    }
}
