package com.ixdalio.rx.compose.layout

import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.ixdalio.rx.compose.theme.AppGreen

/**
 * The green title bar of the rx screens; the back arrow shows only with an onNavigationClick.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RXTopBar(text: String, onNavigationClick: (() -> Unit)?) {
    CenterAlignedTopAppBar(
        title = { Text(text = text, color = Color.White) },
        navigationIcon = {
            if (onNavigationClick != null) {
                IconButton(onClick = onNavigationClick, content = ComposableSingletonsRXTopBarKt.backIcon)
            }
        },
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = AppGreen)
    )
}
