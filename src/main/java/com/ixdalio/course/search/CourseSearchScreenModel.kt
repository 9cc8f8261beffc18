/*
 * Drives the course search screen through two state flows and a paged result flow. Dispatching
 * GetCategoryList fetches the category list, or reuses it from a per-mode cache, and publishes it
 * as SearchCategoryUiState. It also emits Refresh on the list state, then Idle one second later.
 * The pager reads selectedCategory and searchWord each time a page loads, and its flow is cached
 * in the model's scope.
 */
package com.ixdalio.course.search

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.ixdalio.app.service.course.CourseListDataSource
import com.ixdalio.app.service.course.SearchService
import com.ixdalio.app.service.course.model.ResourceItem
import com.ixdalio.app.service.course.model.SearchCategory
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CourseSearchScreenModel : ScreenModel {

    /**
     * The category request and every page request go through this one service instance.
     */
    private val searchService = SearchService()

    //分類
    private val _searchCategoryUiState =
            MutableStateFlow<SearchCategoryUiState>(SearchCategoryUiState.Loading)
    /**
     * Starts as Loading until the first category fetch succeeds or fails.
     */
    val searchCategoryUiState = _searchCategoryUiState.asStateFlow()

    //數據
    private val _searchListUiState = MutableStateFlow<SearchListUiState>(SearchListUiState.Idle)
    /**
     * Starts as Idle and becomes Refresh for about one second during each successful category
     * fetch.
     */
    val searchListUiState = _searchListUiState.asStateFlow()

    //分類
    var selectedCategory by mutableStateOf<SearchCategory?>(null)

    //關鍵詞
    var searchWord = ""

    //分類緩存map
    private val categoryCacheMap = mutableMapOf<Boolean, List<SearchCategory>>()

    companion object {
        private const val TAG = "CourseSearchScreenModel"
    }

    override fun onDispose() {
        super.onDispose()
    }

    /**
     * The when covers the sealed SearchAction, so every new action needs a branch here.
     */
    fun dispatch(action: SearchAction) {
        when (action) {
            SearchAction.GetCategoryList -> getCategoryList()
        }
    }

    //獲取分類數據
    private fun getCategoryList() {
        screenModelScope.launch {
            try {
                // An empty searchWord gives isTeacher true, and any non-empty word gives false.
                // The flag is both the request argument and the cache key.
                val isTeacher = searchWord.isEmpty()
                // On a cache miss, the fetched list is stored under the same key, so each mode is
                // requested once per model. A failed fetch stores nothing.
                val categories = categoryCacheMap[isTeacher] ?: run {
                    searchService.categoryList(isTeacher)
                }.also { categoryCacheMap[isTeacher] = it }

                // Fills only an unset selection, and an empty list leaves it null.
                if (selectedCategory == null) {
                    selectedCategory = categories.firstOrNull()
                }
                _searchListUiState.emit(SearchListUiState.Refresh)
                _searchCategoryUiState.emit(SearchCategoryUiState.Success(categories))
                delay(1.seconds)
                _searchListUiState.emit(SearchListUiState.Idle)
            } catch (e: Exception) {
                // A failure logs the exception and publishes Error with its message, or with a
                // fixed fallback text when the message is null.
                Log.d(TAG, "getCategoryList: ", e)
                _searchCategoryUiState.emit(
                    SearchCategoryUiState.Error(
                        e.message ?: "搜索分类获取失败"
                    )
                )
            }
        }
    }

    //數據源
    val searchListFlow: Flow<PagingData<ResourceItem>> = Pager(
        config = PagingConfig(
            pageSize = 10
        ),
        pagingSourceFactory = {
            CourseListDataSource { page, pageSize ->
                try {
                    // Each load passes the current category, keyword, page and page size, and
                    // returns only the list part of the response.
                    searchService.searchList(
                        category = selectedCategory,
                        word = searchWord,
                        curPage = page,
                        pageSize = pageSize
                    ).list
                } catch (e: Exception) {
                    // The exception is logged and then rethrown, so it still propagates out of the
                    // data source.
                    Log.d(TAG, "courseListFlow: ${e.message}", e)
                    throw e
                }
            }
        }
    ).flow.cachedIn(screenModelScope)

}
