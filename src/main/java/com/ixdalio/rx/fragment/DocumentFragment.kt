/*
 * Shows document categories in a three-column grid. initData fetches a page of categories through
 * ApiDocument.getCategory into categories. dealData then flattens them into dataList, the list
 * DocumentAdapter renders. Each category adds a header row, built from the category's own id,
 * image and name and marked isTitle, followed by its children. Pull-to-refresh resets to page 1,
 * which replaces the categories, while later pages append.
 */
package com.ixdalio.rx.fragment

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixdalio.qx.R
import com.ixdalio.rx.activity.DocumentListActivity
import com.ixdalio.rx.adapter.DocumentAdapter
import com.ixdalio.rx.listener.OnRecyclerViewItemClickListener
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.document.ApiDocument
import com.ixdalio.rx.network.document.DocumentCategory
import com.ixdalio.rx.network.document.DocumentCategoryChild
import com.ixdalio.media.utils.ToastUtils
import com.ixdalio.rx.utils.UserManager
import com.umeng.analytics.MobclickAgent

class DocumentFragment : Fragment() {

    /**
     * Raw categories gathered from the server. dataList is always rebuilt from this list and is
     * never edited directly.
     */
    private var categories: ArrayList<DocumentCategory> = ArrayList()
    private var dataList: ArrayList<DocumentCategoryChild> = ArrayList()
    private var loginName = ""
    private lateinit var adapter: DocumentAdapter
    // 分页页码
    private var pageOffset = 1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_document, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (context != null) {
            loginName = UserManager.getLoginName()
        }

        val gridLayoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Example: category A with two children and B with one gives dataList [A, a1, a2, B,
            // b1]. Positions 0 and 3 take all 3 spans, so a1 and a2 share a row and b1 sits alone
            // on the next row.
            override fun getSpanSize(position: Int): Int =
                // 标题项占满整行，其余每项占一格
                if (dataList[position].isTitle) gridLayoutManager.spanCount else 1
        }
        view.findViewById<RecyclerView>(R.id.document_category).layoutManager = gridLayoutManager

        adapter = DocumentAdapter(dataList, object : OnRecyclerViewItemClickListener {
            override fun onClick(position: Int) {
                // Header rows carry their category's id, so tapping a header opens the list for
                // the whole category. The cast requires the fragment's context to be an Activity.
                DocumentListActivity.start(context as Activity, dataList[position].id)
            }
        })

        // 下拉刷新
        view.findViewById<SwipeRefreshLayout>(R.id.refresh_container).setColorSchemeResources(R.color.colorPrimary)
        view.findViewById<SwipeRefreshLayout>(R.id.refresh_container).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                // This resets the field. Inside initData, the parameter with the same name shadows
                // it.
                pageOffset = 1
                initData(pageOffset)
            }
        })

        // The spinner is shown before the first request; each of the three callbacks turns it off.
        view.findViewById<SwipeRefreshLayout>(R.id.refresh_container).isRefreshing = true
        initData(pageOffset)
        // The adapter reads dataList directly, so whatever dealData has filled in by now is shown,
        // and later fills appear on notify.
        view.findViewById<RecyclerView>(R.id.document_category).adapter = adapter

    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("文档")
        //友盟统计SDK
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("文档")
    }

    fun initData(pageOffset: Int) {
        ApiDocument.getCategory(loginName, "", pageOffset, object : Network.OnResponseListListener<DocumentCategory> {
            override fun onSuccess(list: List<DocumentCategory>?) {
                // This skips updating the list and view when a response arrives after the fragment
                // is no longer added.
                if (isAdded) {
                    list?.apply {
                        // A null or empty response leaves categories and the grid unchanged, even
                        // on page 1. A refresh that returns nothing keeps the old items.
                        if (list.size != 0) {

                            // This is the requested page number (the parameter), not the field.
                            // Only page 1 discards earlier categories; other pages add to them.
                            if (pageOffset == 1) {
                                categories.clear()
                            }

                            categories.addAll(list)
                            dealData()
                        }
                    }

                    if (view!!.findViewById<SwipeRefreshLayout>(R.id.refresh_container).isRefreshing) {
                        view!!.findViewById<SwipeRefreshLayout>(R.id.refresh_container).isRefreshing = false
                    }
                }
            }

            override fun onFailure(status: Int, message: String) {
                // The toast is shown before the isAdded check, so it appears even when the view is
                // no longer updated.
                ToastUtils.showToast(context, message)
                if (isAdded) {
                    if (view!!.findViewById<SwipeRefreshLayout>(R.id.refresh_container).isRefreshing) {
                        view!!.findViewById<SwipeRefreshLayout>(R.id.refresh_container).isRefreshing = false
                    }
                }
            }

            override fun onError(message: String) {
                ToastUtils.showToast(context, message)
                if (isAdded) {
                    if (view!!.findViewById<SwipeRefreshLayout>(R.id.refresh_container).isRefreshing) {
                        view!!.findViewById<SwipeRefreshLayout>(R.id.refresh_container).isRefreshing = false
                    }
                }
            }


        })

    }

    /**
     * Rebuilding from scratch on each call means appended pages never leave duplicate rows from
     * earlier flattening. Call it after every change to categories.
     */
    fun dealData() {
        dataList.clear()

        val size = categories.size
        for (i in 0 until size) {
            // A header reuses the category's id, image_url and name, with the title flag set true,
            // so the span lookup and the click handler treat it as a full-width, clickable row.
            val titleChild = DocumentCategoryChild(categories[i].id, categories[i].image_url, categories[i].name, true)
            dataList.add(titleChild)
            dataList.addAll(categories[i].children)
        }
        adapter.notifyDataSetChanged()

    }

    companion object {
        @JvmStatic
        fun newInstance() =
            DocumentFragment()
    }
}
