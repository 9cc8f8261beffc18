package com.ixdalio.app.rong.ui.user.platform.select

import androidx.compose.runtime.Composable

import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

class SelectLocationScreen(private val screenModel: SelectPlatformScreenModel) : Screen {
    @Composable
    override fun Content() {
        // currentOrThrow throws when no navigator is provided above this screen.
        val navigator = LocalNavigator.currentOrThrow
        // A null currentProvince shows the province list; once one is set, the city list shows
        // instead.
        if (screenModel.currentProvince == null) {
            SelectProvince(navigator, screenModel)
        } else {
            SelectCity(navigator, screenModel)
        }
    }
}
