/*
 * Lets the user choose a location in two steps that share one SelectPlatformScreenModel: a
 * province view with the current location, a hot-area grid and grouped provinces, then a city view
 * for the chosen province. SelectLocationScreen picks the view from whether the model's
 * currentProvince is null when it composes, so assigning a province moves forward and clearing it
 * moves back. Each view dispatches its load actions when it enters composition and renders the
 * model's state flows as loading, error or grouped lists. Choosing a hot area or a city writes
 * currentLocation and pops the navigator, so the result comes back through the shared model.
 */
package com.ixdalio.app.rong.ui.user.platform.select

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.navigator.Navigator
import com.ixdalio.app.rong.ui.user.platform.select.layout.AreaListItem
import com.ixdalio.app.rong.ui.user.platform.select.layout.CurrentLocation
import com.ixdalio.tool.layout.AppTopBar
import com.ixdalio.tool.layout.EmptyLayout
import com.ixdalio.tool.layout.lazyColumnGrid

/**
 * Holds the model for both views; it outlives the province-to-city switch, so the chosen province
 * and the loaded lists are kept in the model rather than in composition.
 */
class SelectLocationScreen(private val screenModel: SelectPlatformScreenModel) : Screen {
    @Composable
    override fun Content() {
        // currentOrThrow fails if this screen is composed outside a Voyager Navigator.
        val navigator = LocalNavigator.currentOrThrow
        // A non-null province means one was already picked, so the city step is shown; clearing it
        // brings the province step back.
        if (screenModel.currentProvince == null) {
            SelectProvince(navigator, screenModel)
        } else {
            SelectCity(navigator, screenModel)
        }
    }
}

/**
 * Province step: shows the current location, hot areas in a grid and grouped provinces; tapping a
 * province only sets model.currentProvince and stays on this screen.
 */
@Composable
fun SelectProvince(navigator: Navigator, model: SelectPlatformScreenModel) {
    // Keyed on the model, so both dispatches run each time this view enters composition, including
    // on return from the city view; InitLocation is always sent before GetProvinceList.
    LaunchedEffect(model) {
        model.dispatch(SelectPlatformAction.InitLocation)
        model.dispatch(SelectPlatformAction.GetProvinceList)
    }
    Scaffold(
        topBar = {
            AppTopBar(
                title = "选择平台",
                onBackClick = { navigator.pop() },
                backgroundColor = MaterialTheme.colorScheme.surface
            )
        }
    ) { innerPadding ->
        val locationState = model.locationUiState.collectAsState()
        // Both flows are read with collectAsState() and no initial value, which requires
        // StateFlow, so the list starts from each flow's current value.
        val provinceState = model.provinceUiState.collectAsState()
        LazyColumn(
            modifier = Modifier.padding(innerPadding)
        ) {
            item {
                Text(
                    text = "当前位置",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 15.dp),
                    color = Color(0xFF000000),
                    fontSize = 14.sp,
                    fontWeight = FontWeight(500),
                    lineHeight = 20.sp
                )
            }
            item {
                // While location is loading the placeholder text wins; afterwards the current
                // location's title is shown, or a fallback text when currentLocation is null,
                // which also covers the Error state.
                CurrentLocation(text = if (locationState.value == LocationUiState.Loading) "正在获取定位" else model.currentLocation?.title ?: "暂未获取到当前位置")
            }
            item {
                Text(
                    text = "热门地区",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 15.dp, vertical = 15.dp),
                    color = Color(0xFF000000),
                    fontSize = 14.sp,
                    fontWeight = FontWeight(500),
                    lineHeight = 20.sp
                )
            }
            // The hot-area grid follows locationUiState rather than a list state of its own:
            // Loading shows a bar, Error an empty layout, and Success lays out model.hotArea with
            // columnCount 4.
            when (locationState.value) {
                LocationUiState.Loading -> {
                    item {
                        BoxWithConstraints {
                            LinearProgressIndicator(modifier = Modifier.fillMaxWidth().padding(horizontal = 30.dp))
                        }
                    }
                }

                LocationUiState.Error -> {
                    item {
                        EmptyLayout(message = "获取热门地区失败～")
                    }
                }

                LocationUiState.Success -> {
                    lazyColumnGrid(
                        list = model.hotArea,
                        columnCount = 4,
                        itemContent = { index, item ->
                            Text(
                                text = item.title,
                                modifier = Modifier.align(Alignment.Center)
                                    .padding(bottom = 15.dp)
                                    .clip(shape = RoundedCornerShape(16.dp))
                                    .background(Color(0xFFF8F8F8))
                                    .clickable {
                                        // Picking a hot area skips the province and city steps:
                                        // the location is written straight to the model and the
                                        // screen is popped, leaving currentProvince untouched.
                                        model.currentLocation = item
                                        navigator.pop()
                                    }
                                    .padding(horizontal = 10.dp, vertical = 6.dp),
                                color = Color(0xFF333333),
                                fontSize = 14.sp,
                                fontWeight = FontWeight(400),
                                lineHeight = 20.sp
                            )
                        }
                    )
                }
            }
            item {
                Text(
                    text = "切换平台",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 15.dp, vertical = 15.dp),
                    color = Color(0xFF000000),
                    fontSize = 14.sp,
                    fontWeight = FontWeight(500),
                    lineHeight = 20.sp
                )
            }
            // Province list states: Error shows the message carried by the state, Loading a
            // spinner, Success one sticky-headed section per AreaGroup.
            when (val state = provinceState.value) {
                is AreaListUiState.Error -> {
                    item {
                        EmptyLayout(message = state.message)
                    }
                }

                AreaListUiState.Loading -> {
                    item {
                        BoxWithConstraints {
                            CircularProgressIndicator(modifier = Modifier.fillMaxWidth().padding(horizontal = 30.dp))
                        }
                    }
                }

                is AreaListUiState.Success -> {
                    // Each group title is a sticky header that stays pinned while that group's
                    // items scroll under it; an empty Success list emits no sections at all.
                    state.list.forEach { group ->
                        stickyHeader {
                            Text(
                                text = group.title,
                                modifier = Modifier.fillMaxWidth().background(Color(0xFFF8F8F8)).padding(horizontal = 15.dp, vertical = 3.dp),
                                color = Color(0xFF333333),
                                fontSize = 16.sp,
                                fontWeight = FontWeight(400),
                                lineHeight = 22.5.sp
                            )
                        }
                        items(group.items.size) { index ->
                            val item = group.items[index]
                            AreaListItem(
                                text = item.title,
                                modifier = Modifier.clickable {
                                    // Setting the province triggers no navigation; Content shows
                                    // SelectCity on its next composition because currentProvince
                                    // is no longer null.
                                    model.currentProvince = item
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * City step for model.currentProvince; both the system back button and the top bar's back clear
 * the province, so the user returns to the province list instead of leaving the screen.
 */
@Composable
fun SelectCity(navigator: Navigator, model: SelectPlatformScreenModel) {
    // Runs each time the city view enters composition, so going back and picking another province
    // dispatches GetCityList again.
    LaunchedEffect(model) {
        model.dispatch(SelectPlatformAction.GetCityList)
    }
    // Enabled unconditionally, so system back never pops the navigator here; it only switches back
    // to the province view.
    BackHandler(true) { model.currentProvince = null }
    Scaffold(
        topBar = {
            AppTopBar(
                title = "选择平台",
                onBackClick = { model.currentProvince = null },
                backgroundColor = MaterialTheme.colorScheme.surface
            )
        }
    ) { innerPadding ->
        val cityState = model.cityUiState.collectAsState()
        LazyColumn(
            modifier = Modifier.padding(innerPadding)
        ) {
            item {
                Text(
                    text = "切换平台",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 15.dp, vertical = 15.dp),
                    color = Color(0xFF000000),
                    fontSize = 14.sp,
                    fontWeight = FontWeight(500),
                    lineHeight = 20.sp
                )
            }
            // Same three-state rendering as the province list, except that Loading shows a linear
            // bar.
            when (val state = cityState.value) {
                is AreaListUiState.Error -> {
                    item { EmptyLayout(message = state.message) }
                }

                AreaListUiState.Loading -> item {
                    BoxWithConstraints {
                        LinearProgressIndicator(modifier = Modifier.fillMaxWidth().padding(horizontal = 30.dp))
                    }
                }

                is AreaListUiState.Success -> {
                    state.list.forEach { group ->
                        stickyHeader {
                            Text(
                                text = group.title,
                                modifier = Modifier.fillMaxWidth().background(Color(0xFFF8F8F8)).padding(horizontal = 15.dp, vertical = 3.dp),
                                color = Color(0xFF333333),
                                fontSize = 16.sp,
                                fontWeight = FontWeight(400),
                                lineHeight = 22.5.sp
                            )
                        }
                        items(group.items.size) { index ->
                            val item = group.items[index]
                            AreaListItem(
                                text = item.title,
                                modifier = Modifier.clickable {
                                    // Order matters: the city becomes currentLocation, the
                                    // province is cleared so this screen starts at the province
                                    // step if shown again with the same model, then the screen is
                                    // popped.
                                    model.currentLocation = item
                                    model.currentProvince = null
                                    navigator.pop()
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}
