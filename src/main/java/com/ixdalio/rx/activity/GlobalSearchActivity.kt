/*
 * Runs a search page that first lists the saved search history and, after a query, lists course
 * results from the server in the same pinned-header list. dataList is what the adapter shows,
 * while searchEntityList is the in-memory history. initData fills both from the stored history.
 * Every search puts its word at the head of the history and replaces dataList with results tagged
 * COURSE. Tapping a HISTORY row re-runs that word and tapping a COURSE row opens the course. The
 * history is written to SharedPreferences, capped at 20 entries, when the page is left through the
 * cancel view or back.
 */
package com.ixdalio.rx.activity

import android.content.Context
import android.content.SharedPreferences
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.BaseAdapter
import android.widget.Toast
import com.ixdalio.qx.R
import com.ixdalio.qx.databinding.ActivityGlobalSearchBinding
import com.ixdalio.qx.databinding.GlobalSearchTitleLayoutBinding
import com.ixdalio.rx.base.BaseActivity
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.home.ApiHome
import com.ixdalio.rx.network.home.SearchEntity
import com.ixdalio.rx.rongxueanalytics.RXAnalyties
import com.ixdalio.rx.utils.ViewHolder
import com.ixdalio.planmodule.view.PinnedHeaderListView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.umeng.analytics.MobclickAgent
import kotlin.math.min

class GlobalSearchActivity : BaseActivity() {

    private val searchAdapter = SearchAdapter()
    private lateinit var binding: ActivityGlobalSearchBinding
    private lateinit var bindingAppBar: GlobalSearchTitleLayoutBinding
    /**
     * Rows currently shown by the adapter: the stored history at start, then only the course
     * results of the latest search.
     */
    private val dataList: MutableList<SearchEntity> = ArrayList()
    /**
     * Search history kept newest first; it outlives each search and is what gets saved when the
     * page is left.
     */
    private val searchEntityList: MutableList<SearchEntity> = ArrayList()
    /**
     * Last searched text, which the adapter uses to highlight matches; empty until the first
     * non-blank search.
     */
    private var word = ""
    override fun getLayout(): View {
        binding = ActivityGlobalSearchBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Clears the toolbar's own content and navigation icon and puts the search title bar in their
     * place.
     */
    override fun initSubView() {
        toolbar?.removeAllViews()
        toolbar?.navigationIcon = null
        bindingAppBar = GlobalSearchTitleLayoutBinding.inflate(layoutInflater)
        toolbar?.addView(bindingAppBar.root)
    }

    override fun initData() {
        // Both lists get the same stored entries, but dataList is a separate list, so clearing it
        // for a search leaves the history intact.
        searchEntityList.addAll(SearchHistory.getSearchHistory(this))
        dataList.addAll(searchEntityList)
        binding.globalSearchPhlv.adapter = searchAdapter
        binding.globalSearchPhlv.setOnItemClickListener { parent, view, position, id ->
            val item = parent.getItemAtPosition(position) as SearchEntity
            // The row type decides the action; a row with any other typeTitle ignores the tap.
            when (item.typeTitle) {
                COURSE -> {
                    openTaoCourseInfoActivity(item.id)
                }
                HISTORY -> {
                    // Putting the word back into the field lets doSearch read it from there, as it
                    // does for typed queries.
                    bindingAppBar.globalSearchEt.setText(item.title)
                    doSearch()
                }
            }
        }
        // Only the keyboard's search action starts a query, but returning true consumes every
        // editor action.
        bindingAppBar.globalSearchEt.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                doSearch()
                // Attaches the no-data layout so that a search with no results shows it instead of
                // a blank list.
                binding.globalSearchPhlv.emptyView = binding.noDataLayout.root
            }
            return@setOnEditorActionListener true
        }
        // Leaving through cancel persists the history, as onBackPressed does.
        bindingAppBar.globalSearchCancelTv.setOnClickListener {
            finish()
            SearchHistory.saveSearchHistory(
                this@GlobalSearchActivity,
                searchEntityList
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Page tracking uses the same page name as onPause so that the start and end calls match.
        MobclickAgent.onPageStart("全局搜索页")
        RXAnalyties.onResume(this, "全局搜索页")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("全局搜索页")
        RXAnalyties.onPuase(this, "全局搜索页")
    }

    override fun onBackPressed() {
        SearchHistory.saveSearchHistory(
            this@GlobalSearchActivity,
            searchEntityList
        )
        super.onBackPressed()
    }

    /**
     * The analytics event is logged even for blank input, which then returns before any state
     * changes. Otherwise the old rows are cleared and the adapter is notified before the request,
     * so history rows disappear while loading.
     */
    private fun doSearch() {
        RXAnalyties.onEvent(this, "GLOBAL_SEARCH")
        word = bindingAppBar.globalSearchEt.editableText.toString()
        if (word.isBlank()) return
        showLoading()
        dataList.clear()
        searchAdapter.notifyDataSetChanged()
        // Builds a fresh HISTORY entry from the word; addSearchHistory drops any older entry with
        // the same title, so repeating a search moves it to the top instead of duplicating it.
        SearchHistory.addSearchHistory(searchEntityList, SearchEntity().apply {
            typeTitle = HISTORY
            title = word
        })
        hideSoftInput()
        ApiHome.doGlobalSearch(word,
            object : Network.OnResponseListListener<SearchEntity> {
                // Each result is retagged COURSE so the adapter gives the group one header and the
                // item click opens it as a course; a null list leaves the cleared list empty.
                override fun onSuccess(list: List<SearchEntity>?) {
                    list?.forEach {
                        it.typeTitle = COURSE
                        dataList.add(it)
                    }
                    searchAdapter.notifyDataSetChanged()
                    hideLoading()
                }

                // Both failure paths only hide the spinner and show a toast; dataList stays
                // cleared, so the list shows its empty view.
                override fun onFailure(status: Int, message: String) {
                    hideLoading()
                    Toast.makeText(
                        this@GlobalSearchActivity,
                        "$status $message",
                        Toast.LENGTH_SHORT
                    ).show()
                }

                override fun onError(message: String) {
                    hideLoading()
                    Toast.makeText(this@GlobalSearchActivity, message, Toast.LENGTH_SHORT).show()
                }
            })
    }


    /**
     * Stores the whole history as one JSON string in a private preferences file.
     */
    private object SearchHistory {
        private fun getSP(context: Context): SharedPreferences {
            return context.getSharedPreferences(
                GLOBAL_SEARCH_HISTORY,
                Context.MODE_PRIVATE
            )
        }

        /**
         * Removes every entry that is the same object or has the same title, then inserts the new
         * one at index 0. For example, ["b", "a"] plus "a" becomes ["a", "b"]. A null list or
         * entry changes nothing, and the in-memory list has no size limit.
         */
        fun addSearchHistory(searchHistoryList: MutableList<SearchEntity>?, se: SearchEntity?) {
            if (searchHistoryList == null || se == null) return
            if (!searchHistoryList.isEmpty()) {
                val iterator = searchHistoryList.iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    if (next === se || next.title == se.title) {
                        iterator.remove()
                    }
                }
            }
            searchHistoryList.add(0, se)

        }

        /**
         * Writes at most the first 20 entries, which are the newest because additions go to the
         * front; with 25 entries, indices 0 to 19 are stored. A null or empty list writes nothing
         * and leaves the stored value in place.
         */
        fun saveSearchHistory(context: Context, searchHistoryList: List<SearchEntity>?) {
            if (!searchHistoryList.isNullOrEmpty()) {
                val json = Gson().toJson(
                    searchHistoryList.subList(
                        0,
                        min(20, searchHistoryList.size)
                    )
                )
                getSP(context).edit().putString(KEY_GLOBAL_SEARCH_HISTORY, json).apply()
            }
        }

        /**
         * Writes an empty string instead of removing the key; getSearchHistory reads a blank value
         * as an empty history.
         */
        fun clearSearchHistory(context: Context) {
            getSP(context).edit().putString(KEY_GLOBAL_SEARCH_HISTORY, "").apply()
        }

        /**
         * A missing key also falls back to the empty string, so a first launch yields an empty
         * list.
         */
        fun getSearchHistory(context: Context): MutableList<SearchEntity> {
            val json = getSP(context).getString(KEY_GLOBAL_SEARCH_HISTORY, "") ?: ""

            return if (json.isBlank()) {
                ArrayList()
            } else {
                Gson().fromJson(json, object : TypeToken<List<SearchEntity>>() {}.type)
            }
        }

        private const val GLOBAL_SEARCH_HISTORY = "GLOBAL_SEARCH_HISTORY"
        private const val KEY_GLOBAL_SEARCH_HISTORY = "KEY_GLOBAL_SEARCH_HISTORY"
    }

    /**
     * Serves dataList to the list. Each row carries its own group header, which is shown only on
     * the first row of a type.
     */
    private inner class SearchAdapter : BaseAdapter(), PinnedHeaderListView.PinnedHeaderAdapter {

        /**
         * 判断是否要显示标题
         * 当前位置跟上一个分类不同的时候即需要显示
         * @param position 当前位置
         * @return true 为显示
         */
        private fun needTitle(position: Int): Boolean {
            if (position == 0) {
                return true
            }
            if (position < 0) {
                return false
            }
            val currEntity = getItem(position) as SearchEntity
            val prevEntity = getItem(position - 1) as SearchEntity
            // Row 0 always starts a group. For rows HISTORY, HISTORY, COURSE, the header shows at
            // positions 0 and 2; a null typeTitle on either side hides it.
            return currEntity.typeTitle != null && prevEntity.typeTitle != null && currEntity.typeTitle != prevEntity.typeTitle
        }

        override fun getCount(): Int {
            return dataList.size
        }

        override fun getItem(position: Int): Any {
            return dataList[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val holder = ViewHolder.get(convertView, parent, R.layout.global_search_item_layout)
            val bean = getItem(position) as SearchEntity
            var title = bean.title
            // Every occurrence of the current word is wrapped in a red font tag before HTML
            // parsing. With word "kotlin", "learn kotlin" becomes "learn <font
            // color=red>kotlin</font>". The match is case-sensitive.
            if (!word.isBlank()) {
                title = title.replace(word, "<font color=red>$word</font>")
            }
            holder
                .setText(R.id.search_item_title_tv, Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY))
            // Rows are recycled, so both branches set the image visibility explicitly.
            if (bean.image.isNullOrBlank()) {
                holder.setVisibility(R.id.search_item_iv, View.GONE)
            } else {
                holder.setVisibility(R.id.search_item_iv, View.VISIBLE).setImage(
                    R.id.search_item_iv,
                    bean.image
                )
            }
            // Every HISTORY row shows the delete control. Tapping any of them wipes the stored
            // history, the in-memory history and the shown rows at once.
            if (bean.typeTitle == HISTORY) {
                holder.setVisibility(R.id.item_header_title_delete_tv, View.VISIBLE)
                    .getView<View>(R.id.item_header_title_delete_tv).setOnClickListener {
                        SearchHistory.clearSearchHistory(this@GlobalSearchActivity)
                        searchEntityList.clear()
                        dataList.clear()
                        searchAdapter.notifyDataSetChanged()
                    }
            } else {
                holder.setVisibility(R.id.item_header_title_delete_tv, View.GONE)
            }
            // The header text is the row's typeTitle, so the group label comes straight from the
            // COURSE or HISTORY tag.
            if (needTitle(position)) {
                holder.setVisibility(R.id.item_header_title_ll, View.VISIBLE)
                    .setText(R.id.item_header_title_tv, bean.typeTitle)
            } else {
                holder.setVisibility(R.id.item_header_title_ll, View.GONE)
            }
            return holder.convertView
        }

        override fun configurePinnedHeader(headerView: View, position: Int, alpaha: Int) {

        }

        override fun getPinnedHeaderState(position: Int): Int {
            return 0
        }
    }

    /**
     * These two labels serve both as type tags on SearchEntity and as the header text shown above
     * each group.
     */
    companion object {
        private const val COURSE = "课程"
        private const val HISTORY = "搜索历史"
    }
}
