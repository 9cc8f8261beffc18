/*
 * Shows a course search page as a Voyager screen: a top bar for the query, the saved search
 * history while the query is empty, category tabs, and a paged result list. The user's query and
 * chosen category are stored on the screen model. Each change to them then dispatches
 * GetCategoryList. The page then waits for the model's searchListUiState to report Refresh, and
 * only then reloads the paging items collected from searchListFlow. What the list shows depends on
 * the refresh load state and then on the query. An empty query shows a ranked hot list, a course
 * category shows a grid, and any other category shows a plain list.
 */
package com.ixdalio.course.search

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.ixdalio.app.service.course.model.isCourse
import com.ixdalio.course.layout.CourseGridItem
import com.ixdalio.course.layout.CourseListItem
import com.ixdalio.course.navigator.openResourceInfoScreen
import com.ixdalio.course.search.layout.CourseSearchTopBar
import com.ixdalio.course.search.layout.HotListItem
import com.ixdalio.course.search.layout.SearchHistory
import com.ixdalio.tool.layout.AppTab
import com.ixdalio.tool.layout.AppTabRow
import com.ixdalio.tool.layout.EmptyLayout
import com.ixdalio.tool.layout.LoadingLayout
import com.ixdalio.tool.layout.lazyColumnGrid
import kotlinx.coroutines.launch

/**
 * Holds no state of its own, because everything that must survive recomposition lives in the
 * remembered screen model.
 */
class CourseSearchScreen : Screen {
    @Composable
    override fun Content() {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        val navigator = LocalNavigator.currentOrThrow
        val keyboardController = LocalSoftwareKeyboardController.current
        // The model is remembered by Voyager for this screen, so the search word, the selected
        // category and both flows outlive recompositions.
        val screenModel: CourseSearchScreenModel = rememberScreenModel { CourseSearchScreenModel() }

        // Keyed on the model, so the category request runs once when the screen enters composition
        // and not on every recomposition.
        LaunchedEffect(screenModel) { screenModel.dispatch(SearchAction.GetCategoryList) }
        val column = screenModel.searchListFlow.collectAsLazyPagingItems()
        val uiState by screenModel.searchListUiState.collectAsState()
        // Keyed on the state value, so the effect restarts only when the state becomes a different
        // value. A state that stays at Refresh does not reload the list again.
        LaunchedEffect(uiState) {
            if (uiState == SearchListUiState.Refresh) {
                column.refresh()
            }
        }

        // Shared by the top bar and the history list. The word is set before dispatching so the
        // request sees it. The history write runs in a coroutine from the composition scope, and
        // `with` brings the extension declared in SearchHistoryManager into scope for the context.
        fun onSearch(it: String) {
            screenModel.searchWord = it
            screenModel.dispatch(SearchAction.GetCategoryList)
            keyboardController?.hide()
            scope.launch {
                with(SearchHistoryManager) { context.addSearchRecord(it) }
            }
        }

        Scaffold(
            topBar = {
                CourseSearchTopBar(
                    screenModel.searchWord,
                    ::onSearch,
                    { navigator.pop() },
                    Modifier.statusBarsPadding()
                )
            },
        ) { pv ->
            Column(
                modifier = Modifier.padding(pv).fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // An empty word also switches the list below to the hot list, so history and hot
                // items appear together.
                if (screenModel.searchWord.isEmpty()) {
                    SearchHistory(onHistoryClick = ::onSearch)
                }

                val tabs by screenModel.searchCategoryUiState.collectAsState()
                // Starts at 0 and only feeds the tab row's position. Each tab's checked look comes
                // from comparing its value with the model's selectedCategory.
                val selectedTabIndex = remember { mutableIntStateOf(0) }
                when (val state = tabs) {
                    is SearchCategoryUiState.Error -> {
                        EmptyLayout(message = state.message)
                    }

                    SearchCategoryUiState.Loading -> {
                        LoadingLayout()
                    }

                    is SearchCategoryUiState.Success -> {
                        // An empty category list shows no tab row at all, without any placeholder.
                        if (state.list.isNotEmpty()) {
                            AppTabRow(selectedTabIndex.intValue) {
                                state.list.forEachIndexed { index, category ->
                                    AppTab(
                                        title = category.title,
                                        isChecked = screenModel.selectedCategory?.value == category.value,
                                        modifier = Modifier.background(MaterialTheme.colorScheme.surface),
                                        onClick = {
                                            selectedTabIndex.intValue = index
                                            screenModel.selectedCategory = category
                                            screenModel.dispatch(SearchAction.GetCategoryList)
                                        }
                                    )
                                }
                            }
                        }
                    }
                }

                LazyColumn {
                    // Adds at most one placeholder row. The error row uses the throwable's
                    // message, falling back to an empty string when that message is null.
                    when (column.loadState.refresh) {
                        is LoadState.Error -> {
                            item {
                                EmptyLayout(
                                    message = (column.loadState.refresh as LoadState.Error).error.message
                                        ?: ""
                                )
                            }
                        }

                        is LoadState.Loading -> {
                            item { LoadingLayout() }
                        }

                        else -> {}
                    }
                    // Shown only after a finished refresh returns zero items. A zero count while
                    // loading or after an error does not show it.
                    if (column.loadState.refresh is LoadState.NotLoading && column.itemCount == 0) {
                        item {
                            EmptyLayout(message = "没有找到内容哦")
                        }
                    }

                    // Items are drawn only while refresh is NotLoading, so any items already
                    // loaded are hidden during a reload or after a failed one.
                    when (column.loadState.refresh) {
                        is LoadState.NotLoading -> {
                            if (screenModel.searchWord.isEmpty()) {
                                // The key prefixes planId with its length so that the separator
                                // cannot make two items collide. For example, planId "a:b" with
                                // courseId "c" gives "3:a:b:c", while planId "a" with courseId
                                // "b:c" gives "1:a:b:c". Lazy lists need unique keys.
                                items(
                                    count = column.itemCount,
                                    key = column.itemKey { "${it.planId.length}:${it.planId}:${it.courseId}" }
                                ) { index ->
                                    val item = column[index]
                                    // Paging can return null for a position that is not loaded
                                    // yet, and then nothing is drawn there.
                                    item?.let {
                                        HotListItem(
                                            index = index,
                                            item = it,
                                            modifier = Modifier
                                                .padding(horizontal = 15.dp, vertical = 5.dp)
                                                .clip(RoundedCornerShape(6.dp))
                                                .background(
                                                    Brush.linearGradient(
                                                        listOf(
                                                            // The first three hot items get a distinct gradient
                                                            when (index) {
                                                                in 0..2 -> {
                                                                    // Indices 0, 1 and 2 start from this tint, and index
                                                                    // 3 onward starts from the grey below. Both fade to
                                                                    // white.
                                                                    Color(0xFFD8FFF4)
                                                                }

                                                                else -> {
                                                                    Color(0xFFF8F8F8)
                                                                }
                                                            },
                                                            Color.White
                                                        )
                                                    )
                                                )
                                                .clickable { navigator.openResourceInfoScreen(it) }
                                        )
                                    }
                                }
                            } else {
                                // A null selectedCategory compares as not true, so it falls
                                // through to the plain list.
                                if (
                                    screenModel.selectedCategory?.isCourse
                                    == true
                                ) {
                                    // Even indices get 15dp start and 7.5dp end padding, and odd
                                    // indices the reverse. Index 4 therefore hugs the left edge
                                    // with 15dp, and two neighbours add up to a 15dp gap. The
                                    // first lambda passed to CourseGridItem does nothing.
                                    lazyColumnGrid(column) { index, course ->
                                        CourseGridItem(
                                            course,
                                            Modifier.padding(
                                                start = if (index % 2 == 0) 15.dp else 7.5.dp,
                                                top = 7.5.dp,
                                                end = if (index % 2 == 0) 7.5.dp else 15.dp,
                                                bottom = 7.5.dp,
                                            ),
                                            {},
                                            { navigator.openResourceInfoScreen(course) }
                                        )
                                    }
                                } else {
                                    // Unlike the hot list, these rows have no key, so each one is
                                    // identified by its position.
                                    items(column.itemCount) { index ->
                                        val item = column[index]
                                        item?.let { resource ->
                                            CourseListItem(
                                                course = resource,
                                                modifier = Modifier
                                                    .padding(horizontal = 15.dp, vertical = 7.5.dp)
                                                    .clickable {
                                                        // Opens the same info screen as the hot list and the
                                                        // grid, passing the tapped resource.
                                                        navigator.openResourceInfoScreen(resource)
                                                    }
                                            )
                                        }
                                    }
                                }
                            }
                        }

                        else -> {}
                    }
                }
            }
        }
    }
}
