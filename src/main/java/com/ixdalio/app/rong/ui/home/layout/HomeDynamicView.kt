/*
 * Renders a home screen built from a list of typed components that it gets from a view model. A
 * launched effect asks the view model for list data, and the collected list state then selects
 * what to show: a loading layout, an empty layout, an error layout with a retry button, or a lazy
 * column. Each item in that column is routed by its type to a matching composable. All items share
 * one video view model, supplied through a composition local.
 */
package com.ixdalio.app.rong.ui.home.layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ixdalio.app.rong.ui.home.HomeAction
import com.ixdalio.app.rong.ui.home.HomeUiState
import com.ixdalio.app.rong.ui.home.HomeViewModel
import com.ixdalio.app.rong.ui.home.LocalVideoViewModel
import com.ixdalio.app.rong.ui.home.VideoViewModel
import com.ixdalio.app.service.home.model.ComponentType
import com.ixdalio.tool.layout.EmptyLayout
import com.ixdalio.tool.layout.LoadingLayout

/**
 * @description: 动态首页
 */
@Composable
fun HomeDynamicView(
    homeViewModel: HomeViewModel,
    isSignIn: Boolean,
    modifier: Modifier = Modifier
) {
    // The effect is keyed on both arguments, so a change in sign-in status fetches the list again.
    // Ordinary recomposition does not trigger a fetch.
    LaunchedEffect(homeViewModel, isSignIn) {
        homeViewModel.dispatch(HomeAction.GetListData)
    }
    val state by homeViewModel.listUiState.collectAsState()
    when (val uiState = state) {
        is HomeUiState.Success -> {
            val list = uiState.list
            // A successful load with zero components shows the empty layout with no message or
            // retry button.
            if (list.isEmpty()) {
                EmptyLayout()
            } else {
                // The same instance is kept across recompositions only while this branch stays
                // composed. If the list becomes empty, a fresh instance is created when items
                // return.
                val videoViewModel = remember { VideoViewModel() }
                CompositionLocalProvider(LocalVideoViewModel provides videoViewModel) {
                    LazyColumn(
                        modifier = modifier.padding(horizontal = 8.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        items(list) { component ->
                            when (component.type) {
                                ComponentType.Column -> ColumnComponent(component)
                                ComponentType.Row -> RowComponent(component)
                                ComponentType.Stack -> StackComponent(component)
                                ComponentType.Swiper -> SwiperComponent(component)
                                ComponentType.HScroll -> HScrollComponent(component)
                                ComponentType.Text -> TextComponent(component)
                                ComponentType.Button -> Text(text = "Button")
                                ComponentType.Image -> ImageComponent(component)
                                ComponentType.Video -> VideoComponent(component)
                                ComponentType.Progress -> ProgressComponent(component)
                                ComponentType.RefreshContainer -> RefreshComponent(component)
                            }
                        }
                    }
                }
            }
        }

        is HomeUiState.Loading -> {
            LoadingLayout()
        }

        is HomeUiState.Error -> {
            // The retry button dispatches the same action as the initial load. The screen then
            // follows whatever state the view model emits next.
            EmptyLayout(message = uiState.message) {
                ElevatedButton(
                    onClick = { homeViewModel.dispatch(HomeAction.GetListData) }
                ) {
                    Text(text = "重新加载")
                }
            }
        }
    }
}
