/*
 * Runs a search screen that first shows hot search terms and the user's search history fetched
 * from ApiQuestionBank, then swaps to grouped search results once a term is searched. A term
 * reaches doSearch either from the keyboard's search action or from tapping a chip in the nested
 * hot/history lists, and in both cases goes through the shared word field, which the result
 * adapter also reads to highlight matches. Three views share one screen area: the hot/history
 * list, the result panel and the no-data tip, and the network callbacks use
 * showHotHistoryOrSearchResult to show one of them at a time. Picking a subject in the results
 * returns its category id, subject id and name to the caller through setResult and closes the
 * screen.
 */
package com.ixdalio.questionbank.activity

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdalio.questionbank.R
import com.ixdalio.questionbank.userId
import com.ixdalio.questionbank.view.FlowLayoutManager
import com.ixdalio.questionbank.view.NestedRecyclerView
import com.ixdalio.questionbank.view.SpaceItemDecoration
import com.ixdalio.rx.network.questionbank.ApiQuestionBank
import com.ixdalio.rx.network.questionbank.SearchResultModel
import com.ixdalio.rx.network.questionbank.SubjectListModel
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.leaf.library.StatusBarUtil
import com.umeng.analytics.MobclickAgent

/**
 * 搜索页面
 */
class SearchActivity : AppCompatActivity() {

    /**
     * Built in onCreate after getSearchData has already been called, so the callbacks reach it
     * through ?. and only notify it when it exists.
     */
    private var hotHistoryAdapter: HotHistoryOutSideAdapter? = null
    /**
     * getSearchResult refills resultList in place and notifies this adapter, so the list reference
     * handed to it must stay the same object.
     */
    private var resultAdapter: SearchResultAdapter? = null

    // 热门搜索 data model
    private var hotData = HotHistory("热门搜索", arrayListOf())
    // 搜索记录 data model
    private var historyData = HotHistory("搜索历史", arrayListOf())
    // 热门和搜索外层列表
    private var hotHistoryList = arrayListOf<HotHistory>()
    // 搜索结果
    private var resultList = arrayListOf<SearchResultModel>()
    // 搜索词
    private var word = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        // Tints the status bar to follow the app bar's gradient, then applies the library's dark
        // mode.
        StatusBarUtil.setGradientColor(this, findViewById<AppBarLayout>(R.id.search_appbar))
        StatusBarUtil.setDarkMode(this)

        // Start in the hot/history state; the result panel stays hidden until a search returns
        // rows.
        findViewById<RecyclerView>(R.id.hot_history_recycler_view).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.search_result).visibility = View.GONE

        // The fetch only mutates hotHistoryList, which is the same list the adapter below is
        // given, so rows added by the callback appear once the adapter is attached.
        getSearchData()

        hotHistoryAdapter = HotHistoryOutSideAdapter(hotHistoryList).apply {
            // Copies the tapped term into word and the search box before doSearch, because
            // doSearch reads word, not the box.
            itemClick = {
                word = it
                findViewById<EditText>(R.id.edit_search).setText(it)
                doSearch()
            }

            // Only the history section shows a delete button, so this fires only from history.
            deleteClick = { clearSearchHistory() }
        }
        findViewById<RecyclerView>(R.id.hot_history_recycler_view).apply {
            layoutManager = LinearLayoutManager(this@SearchActivity)
            adapter = hotHistoryAdapter
        }

        // Only the IME search action is consumed by returning true; other actions return false and
        // keep their default handling.
        findViewById<EditText>(R.id.edit_search).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                word = findViewById<EditText>(R.id.edit_search).editableText.toString()
                doSearch()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        // Clears the box and drops both sections before refetching, so old terms vanish even if
        // the refetch fails and the no-data tip takes over; word itself is not reset.
        findViewById<TextView>(R.id.clear).setOnClickListener {
            findViewById<EditText>(R.id.edit_search).setText(null)
            hotHistoryList.remove(hotData)
            hotHistoryList.remove(historyData)
            hotHistoryAdapter?.notifyDataSetChanged()
            getSearchData()
        }

        findViewById<TextView>(R.id.cancel_action).setOnClickListener { finish() }

        resultAdapter = SearchResultAdapter(resultList).apply {
            // Arguments arrive as category id, subject id, subject name; they go back as extras
            // under those keys with RESULT_OK.
            subjectListener = {
                    categoryId, subjectId, subjectName ->
                val i = Intent()
                i.putExtra("categoryId", categoryId)
                i.putExtra("subjectId", subjectId)
                i.putExtra("subjectName", subjectName)
                setResult(RESULT_OK, i)
                finish()
            }
        }
        findViewById<RecyclerView>(R.id.result_recycler_view).apply {
            layoutManager = LinearLayoutManager(this@SearchActivity)
            adapter = resultAdapter
        }
    }

    /**
     * 清除历史记录
     */
    private fun clearSearchHistory() {

        // On success only the history section is removed locally and the hot section stays; on
        // failure a snackbar anchored to the hot/history list shows the code and message and the
        // list is left unchanged.
        ApiQuestionBank.clearSearchHistory(
            userId(),
            success = {
                hotHistoryList.remove(historyData)
                hotHistoryAdapter?.notifyDataSetChanged()
                Toast.makeText(this, "删除${it}", Toast.LENGTH_LONG).show()
            },
            failure = { code, message ->
                Snackbar.make(findViewById<RecyclerView>(
                    R.id.hot_history_recycler_view),
                    "$code $message",
                    Snackbar.LENGTH_SHORT).show()
            }
        )
    }

    /**
     * 点击键盘查询或选择查询词
     */
    private fun doSearch() {
        // Blank or whitespace-only words do nothing: no request is sent and the keyboard stays up.
        if (word.isNotBlank()) {
            hideSoftInput()
            getSearchResult(word)
        }
    }

    /**
     * 获取热门和搜索历史数据
     */
    private fun getSearchData() {
        ApiQuestionBank.searchList(
            success = {searchData ->
                if(searchData.hotList.isEmpty() && searchData.historyList.isEmpty())  {
                    // Both lists empty is treated like a failure but with a different tip text.
                    showHotHistoryOrSearchResult(true)
                    findViewById<TextView>(R.id.no_data_tips).text = getString(R.string.no_data_tips)
                } else {
                    // Rebuilt from scratch each time so a refetch cannot duplicate sections;
                    // history goes first, hot second, and an empty list leaves its section out.
                    // Example: hotList [a, b] with an empty historyList yields one hot section
                    // with no delete button.
                    hotHistoryList.clear()
                    if(searchData.historyList.isNotEmpty()) {
                        // historyData and hotData are reused objects, so remove(historyData) and
                        // remove(hotData) elsewhere still find them after a refetch.
                        historyData.list = searchData.historyList
                        hotHistoryList.add(historyData)
                    }
                    if (searchData.hotList.isNotEmpty()) {
                        hotData.list = searchData.hotList
                        hotHistoryList.add(hotData)
                    }
                    hotHistoryAdapter?.notifyDataSetChanged()
                    // Default arguments (false, false) show the hot/history list and hide the tip
                    // and results.
                    showHotHistoryOrSearchResult()
                }
            },
            failure = {code, _ ->
                showHotHistoryOrSearchResult(true)
                findViewById<TextView>(R.id.no_data_tips).text = getString(R.string.network_tip)
            }
        )
    }

    /**
     * Hides the keyboard for the focused view's window; if the service is not an
     * InputMethodManager or nothing has focus, the exception is caught and ignored, so the search
     * still runs with the keyboard left up.
     */
    private fun hideSoftInput() {
        try {
            val view = getSystemService(Context.INPUT_METHOD_SERVICE)
            if(view is InputMethodManager) {
                view.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
            } else {
                throw NullPointerException("null cannot be cast to non-null type android.view.inputmethod.InputMethodManager")
            }
        } catch (e: Exception){}
    }

    /**
     * isNoData wins over isSearchResult: when it is true only the tip shows. Otherwise
     * isSearchResult picks the result panel or the hot/history list; (false, true) hides the tip
     * and list and shows results.
     */
    private fun showHotHistoryOrSearchResult(isNoData: Boolean = false, isSearchResult: Boolean = false) {
        if (isNoData) {
            findViewById<TextView>(R.id.no_data_tips).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.hot_history_recycler_view).visibility = View.GONE
            findViewById<LinearLayout>(R.id.search_result).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.no_data_tips).visibility = View.GONE
            findViewById<RecyclerView>(R.id.hot_history_recycler_view).visibility =
                if (isSearchResult) View.GONE else View.VISIBLE
            findViewById<LinearLayout>(R.id.search_result).visibility =
                if (isSearchResult) View.VISIBLE else View.GONE
        }
    }

    /**
     * The parameter shadows the field; the request uses this parameter while the highlight in
     * InsideListAdapter reads the field, and doSearch passes the field so both match.
     */
    private fun getSearchResult(word: String) {
        ApiQuestionBank.getSearchResult(
            word,
            success = {searchResult ->
                if(searchResult.isNotEmpty()) {
                    showHotHistoryOrSearchResult(isSearchResult = true)
                    // Clear plus addAll keeps the list object the adapter holds.
                    resultList.clear()
                    resultList.addAll(searchResult)
                    resultAdapter?.notifyDataSetChanged()
                } else {
                    // An empty result shows the no-result tip; resultList keeps its previous rows,
                    // hidden behind the tip.
                    showHotHistoryOrSearchResult(true)
                    findViewById<TextView>(R.id.no_data_tips).text = getString(R.string.no_search_result)
                }
            },
            failure = {code, _ ->
                showHotHistoryOrSearchResult(true)
                findViewById<TextView>(R.id.no_data_tips).text = getString(R.string.network_tip)
            }
        )
    }


    /**
     * Inflates without attaching to parent, leaving attachment to the RecyclerView.
     */
    inner class HotAndHistoryOutSideViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
                                                RecyclerView.ViewHolder(inflater.inflate(R.layout.item_hot_history_search_layout, parent, false))

    /**
     * One row per section, each row hosting its own flow-laid-out list of terms.
     */
    inner class HotHistoryOutSideAdapter(private var data: List<HotHistory>): RecyclerView.Adapter<HotAndHistoryOutSideViewHolder>() {
        /**
         * No-op defaults until onCreate assigns both callbacks.
         */
        var itemClick: (String) -> Unit = {}
        var deleteClick: () -> Unit = {}

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HotAndHistoryOutSideViewHolder {
            return HotAndHistoryOutSideViewHolder(LayoutInflater.from(parent.context), parent)
        }

        override fun getItemCount() = data.size

        override fun onBindViewHolder(holder: HotAndHistoryOutSideViewHolder, position: Int) {
            val bean = data[position]

            holder.itemView.apply {
                findViewById<TextView>(R.id.text_title).text = bean.title

                // The title string decides the section kind: only a row titled like historyData
                // gets the delete button and the history color; any other title is styled as hot.
                findViewById<ImageButton>(R.id.delete_btn).visibility = if (bean.title == "搜索历史") View.VISIBLE else View.GONE
                findViewById<ImageButton>(R.id.delete_btn).setOnClickListener { deleteClick.invoke() }
                findViewById<TextView>(R.id.text_title).setTextColor(
                        ContextCompat.getColor(this@SearchActivity, if (bean.title == "搜索历史") R.color.color_history else R.color.text_red)
                )

                // A new inner adapter is built on every bind; its index callback maps back to the
                // term in bean.list and forwards the string to itemClick.
                val adapter = HotAndHistoryAdapter(bean.list) { index -> itemClick(bean.list[index]) }
                findViewById<NestedRecyclerView>(R.id.inner_recycler_view).apply {
                    layoutManager = FlowLayoutManager()
                    this.adapter = adapter

                    // Rows are recycled, so the spacing is added only on first bind; otherwise
                    // each rebind would stack another gap. dp2px(8f) at density 3.0 gives 24
                    // pixels.
                    if (this.itemDecorationCount == 0) {
                        addItemDecoration(SpaceItemDecoration(dp2px(8f).toInt()))
                    }
                }
            }
        }
    }

    /**
     * Chip adapter for one section's terms, reporting taps by position.
     */
    inner class HotAndHistoryAdapter(private var datas: List<String>, private var itemClickListener: (Int) -> Unit):
                                                                    RecyclerView.Adapter<HotAndHistoryAdapter.HotAndHistoryViewHolder>() {

        inner class HotAndHistoryViewHolder(itemView: View, itemClick: (Int) -> Unit)
                                                                    : RecyclerView.ViewHolder(itemView) {
            init {
                itemView.setOnClickListener {
                    // Passes the holder's adapter position, which the listener uses to index the
                    // term list.
                    itemClick(adapterPosition)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HotAndHistoryViewHolder {
            return HotAndHistoryViewHolder(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_search_hot_history, parent, false),
                    itemClickListener
            )
        }

        override fun getItemCount() = datas.size

        override fun onBindViewHolder(holder: HotAndHistoryViewHolder, position: Int) {
            holder.itemView.findViewById<CheckedTextView>(R.id.result_name).text = datas[position]
        }
    }

    /**
     * One row per result category, each with a three-column grid of its subjects.
     */
    inner class SearchResultAdapter(var dataList: ArrayList<SearchResultModel>): RecyclerView.Adapter<SearchResultAdapter.ViewHolder>() {
        /**
         * No-op default until onCreate assigns the listener.
         */
        var subjectListener: (String, String, String) -> Unit = { _, _, _ -> }

        inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.item_search_result_outside_list, parent, false))
        }

        override fun getItemCount() = dataList.size

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            viewHolder.itemView.findViewById<TextView>(R.id.result_category_name).text = dataList[position].name
            // Each bind sets a fresh grid manager and InsideListAdapter on the row's nested list;
            // with 3 columns, 7 subjects fill rows of 3, 3 and 1.
            viewHolder.itemView.findViewById<RecyclerView>(R.id.outside_list_view).setHasFixedSize(true)
            viewHolder.itemView.findViewById<RecyclerView>(R.id.outside_list_view).layoutManager = GridLayoutManager(viewHolder.itemView.context, 3)
            viewHolder.itemView.findViewById<RecyclerView>(R.id.outside_list_view).adapter =
                    InsideListAdapter(dataList[position].list) {
                        // The grid's index picks the subject, while the category id comes from the
                        // outer row.
                        subjectListener(dataList[position].id, dataList[position].list[it].id, dataList[position].list[it].name) }
        }

        inner class InsideListAdapter(private var subjectList: List<SubjectListModel>, private var listener: (Int) -> Unit):
                RecyclerView.Adapter<InsideListAdapter.SubjectViewHolder>() {

            inner class SubjectViewHolder(itemView: View, itemClickListener: (Int) -> Unit):
                    RecyclerView.ViewHolder(itemView) {

                init {
                    itemView.setOnClickListener {
                        itemClickListener(adapterPosition)
                    }
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubjectViewHolder {

                return SubjectViewHolder(
                        LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_result_subject_list, parent, false)
                    , listener)
            }

            override fun getItemCount() = subjectList.size

            override fun onBindViewHolder(viewHolder: SubjectViewHolder, position: Int) {
                // Each occurrence of the current search word is wrapped in a blue font tag and
                // rendered via Html.fromHtml. Example: word math, name math basics shows math in
                // blue followed by basics. The match is case-sensitive, as String.replace is by
                // default.
                val subjectName = subjectList[position].name.replace(word, "<font color=\"#4399FF\">$word</font>")
                viewHolder.itemView.findViewById<TextView>(R.id.subject_name).text = Html.fromHtml(subjectName)
            }
        }
    }

    /**
     * list is replaced wholesale on each fetch rather than edited.
     */
    data class HotHistory(var title: String, var list: List<String>)

    /**
     * Converts dp to pixels with the system display density; 8 dp at density 2.5 gives 20.0.
     */
    private fun dp2px(dpValue: Float): Float {
        val scale = Resources.getSystem().displayMetrics.density
        return dpValue * scale
    }

    override fun onResume() {
        super.onResume()
        // Page start and end use the same page name so the two calls pair up across resume and
        // pause.
        MobclickAgent.onPageStart("题库搜索页")
    }
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("题库搜索页")
    }

}
