package com.ixdalio.app.service.course

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState

/**
 * 通过 loader(页码, 每页数量) 分页加载数据，页码从 1 开始
 */
open class ListDataSource<T : Any>(val loader: suspend (Int, Int) -> List<T>) : PagingSource<Int, T>() {

    companion object {
        private const val TAG = "CourseListDataSource"
    }

    /**
     * The size of this source's first (refresh) load, which may be larger than the later ones: every
     * page is asked for with it, so that page n starts at item (n - 1) * loadSize, as the server
     * counts it.
     */
    private var loadSize = 0

    override fun getRefreshKey(state: PagingState<Int, T>): Int? {
        val anchorPosition = state.anchorPosition ?: return null
        val anchorPage = state.closestPageToPosition(anchorPosition)
        // Derives the anchor page's own number from a neighbour key; prevKey 2 or nextKey 4 both
        // give page 3.
        return anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {
        return try {
            val page = params.key ?: 1
            if (params is LoadParams.Refresh) loadSize = params.loadSize
            val courses = loader(page, loadSize)
            // Page 1 has no previous key, and a short or empty page ends forward paging.
            LoadResult.Page(
                courses,
                if(page == 1) null else page - 1,
                if (courses.isNotEmpty() && courses.size >= loadSize) (page + 1) else null
            )
        } catch (e: Exception) {
            Log.d(TAG, "load: ${e.message}", e)
            // Failures become LoadResult.Error instead of propagating, so paging can retry.
            LoadResult.Error(e)
        }
    }
}
