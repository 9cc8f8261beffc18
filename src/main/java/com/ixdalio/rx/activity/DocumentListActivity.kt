/*
 * Shows a paged, sectioned list of documents for one category, with paper/point tabs,
 * pull-to-refresh and a collapsible category picker in the toolbar. onCreate reads the category,
 * column and type from the launching intent, wires the title, tab, scroll and refresh listeners,
 * and makes the first request. Every later request goes through getData, which replaces the list
 * on page 1 and appends on later pages. The fields pageOffset, loading, type, columnId and
 * categoryId decide what each request asks for. Download state for the adapter is reloaded on
 * resume, after each response and on download broadcasts, and the receiver is registered only
 * between onResume and onPause.
 */
package com.ixdalio.rx.activity

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import com.google.android.material.tabs.TabLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ixdalio.qx.R
import com.ixdalio.qx.download.Download
import com.ixdalio.rx.fragment.DocumentListFragment
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.document.ApiDocument
import com.ixdalio.rx.network.document.DocumentColumn
import com.ixdalio.rx.network.document.DocumentModel
import com.ixdalio.rx.scan.ScanManager
import com.ixdalio.rx.utils.UserManager
import com.umeng.analytics.MobclickAgent

import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

import pub.devrel.easypermissions.EasyPermissions

/**
 * Receives category picks from DocumentListFragment and storage-permission results through the
 * EasyPermissions callbacks.
 */
class DocumentListActivity : AppCompatActivity(), DocumentListFragment.OnFragmentInteractionListener, pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {

    /**
     * Whether the category panel is shown. The toolbar title toggles it, and a category pick
     * resets it to false.
     */
    private var isExpand = false
    /**
     * Empty until the first successful response fills it from the model. It also keys the download
     * lookup and is passed to the reader screen.
     */
    private var categoryName = ""
    private var categoryId = ""
    private var columnId = ""
    /**
     * One-based page number. Tab changes, pull-to-refresh and category picks reset it to 1.
     */
    private var pageOffset = 1
    /** True while a page request is in flight, so scrolling does not ask for the next page twice. */
    private var loading = false
    private var type: String = "paper"
    private var loginName: String = ""
    /**
     * The same instance is handed to the adapter, so it is only changed in place with clear and
     * addAll and never reassigned.
     */
    private var documentsList = ArrayList<DocumentColumn>()
    private lateinit var adapter: DocumentsListAdapter
    private var documentListFragment: DocumentListFragment? = null
    /**
     * Defaults to 0. Both the permission request and the grant callback compare against this
     * value.
     */
    private var requestLBSPermissionsCode: Int = 0
    private var isGetPermissions = false
    private var downloadReceiver: DownloadReceiver? = null
    private var params: Array<String> = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    /**
     * Each view is looked up on first access, so none of these may be touched before
     * setContentView in onCreate.
     */
    private val tool_bar by lazy { findViewById<Toolbar>(R.id.tool_bar) }
    private val toolbar_title by lazy { findViewById<TextView>(R.id.toolbar_title) }
    private val tab_layout by lazy { findViewById<TabLayout>(R.id.tab_layout) }
    private val category_ll by lazy { findViewById<LinearLayout>(R.id.category_ll) }
    private val to_loading by lazy { findViewById<LinearLayout>(R.id.to_loading) }
    private val recycler_view by lazy { findViewById<RecyclerView>(R.id.recycler_view) }
    private val swipe_refresh_container by lazy { findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_container) }

    fun getRequestLBSPermissionsCode(): Int {
        return requestLBSPermissionsCode
    }

    fun setRequestLBSPermissionsCode(requestLBSPermissionsCode: Int) {
        this.requestLBSPermissionsCode = requestLBSPermissionsCode
    }

    fun isGetPermissions(): Boolean {
        return isGetPermissions
    }

    fun setGetPermissions(getPermissions: Boolean) {
        isGetPermissions = getPermissions
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_document_list)
        initToolsBar()
        loginName = UserManager.getLoginName()
        // Missing extras fall back to empty strings.
        categoryId = intent.getStringExtra(CATEGORY_ID) ?: ""
        columnId = intent.getStringExtra(COLUMN_ID) ?: ""
        type = intent.getStringExtra(TYPE) ?: "paper"
        // start() passes "" when no type is given, so getStringExtra returns "" rather than null;
        // this check turns that into "paper".
        if (TextUtils.isEmpty(type)) {
           type = "paper"
        } else {
            // The tab listener is added further down, so this selection does not trigger
            // onTabSelected. The initial load below simply uses type "point".
            if (type == "point") {
                tab_layout.getTabAt(1)?.select()
            }
        }
        // categoryName is still empty at this point; the title is filled once the first response
        // arrives.
        toolbar_title.text = categoryName
        toolbar_title.setOnClickListener {
            // The picker fragment exists only after a successful response creates it, so taps
            // before then do nothing.
            val fragment = documentListFragment
            if (fragment != null) {
                supportFragmentManager.beginTransaction().replace(R.id.category_ll, fragment).commit()
                isExpand = !isExpand
                toolbar_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (isExpand) R.drawable.ic_expand_less_black_24dp else R.drawable.ic_expand_more_black_24dp, 0)
                if (isExpand) category_ll.visibility = android.view.View.VISIBLE
                else category_ll.visibility = android.view.View.GONE
            }
        }
        // section indexes documentsList and position indexes that section's children. The chosen
        // column id and the document id are both passed to the reader.
        adapter = DocumentsListAdapter(documentsList, categoryName, to_loading, object : OnRecyclerViewItemClickListener {
            override fun onClick(section: Int, position: Int) {
                startActivity(intentFor<DocumentReaderActivity>("id" to documentsList[section].children[position].id, "columnId" to documentsList[section].id, "categoryName" to categoryName, "name" to documentsList[section].children[position].name))
            }
        })
        val layoutManager = LinearLayoutManager(this)
        recycler_view.layoutManager = layoutManager
        recycler_view.adapter = adapter
        // Loads the next page once the list is scrolled to its last item
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            var lastVisibleItemPosition: Int = 0
            var firstVisibleItemPosition: Int = -1
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Paging fires only when scrolling stops with the adapter's last position visible.
                // The first-visible check skips it when item 0 is on screen, as happens when the
                // whole list fits. Example: with itemCount 20 and last visible 19, 19 + 1 == 20
                // matches.
                if (!loading && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition + 1 == adapter.itemCount && (firstVisibleItemPosition != 0)) {
                    // The field is advanced before the request and kept if that page comes back
                    // empty. A failed page steps it back so the same page is asked for again.
                    pageOffset++
                    getData(pageOffset, categoryId)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            }
        })
        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                when (tab?.position) {
                    0 -> {
                        type = "paper"
                    }
                    1 -> {
                        type = "point"
                    }
                }
                // Switching tabs restarts at page 1 and clears columnId, so the new type is
                // fetched for the whole category.
                pageOffset = 1
                columnId = ""
                swipe_refresh_container.isRefreshing = true
                getData(pageOffset, categoryId)
            }
        })
        swipe_refresh_container.isRefreshing = true
        getData(pageOffset, categoryId)
        swipe_refresh_container.setColorSchemeResources(R.color.colorPrimary)
        swipe_refresh_container.setOnRefreshListener {
            // A refresh keeps the current type, column and category and only restarts paging.
            pageOffset = 1
            getData(pageOffset, categoryId)
        }
    }

    private fun initToolsBar() {
        setSupportActionBar(tool_bar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.payment_ic_chevron_left)
        }
    }

    override fun onResume() {
        super.onResume()
        // Downloads may have changed while the screen was away, so their state is reloaded before
        // the list is redrawn.
        adapter.downloadItems = Download.getDocumentDownloadItemsByTypeAndGroup(categoryName)
        adapter.notifyDataSetChanged()
        // The null check avoids registering twice. onPause unregisters and clears the field, so
        // the next resume registers a fresh receiver.
        if (downloadReceiver == null) {
            downloadReceiver = DownloadReceiver()
            val filter = IntentFilter()
            filter.addAction("DOWNLOAD_IN_PROGRESS_ACTION")
            filter.addAction("DOWNLOAD_FINISHED_ACTION")
            registerReceiver(downloadReceiver, filter)
        }
        MobclickAgent.onPageStart("文档列表")
    }

    override fun onPause() {
        super.onPause()
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver)
            downloadReceiver = null
        }
        MobclickAgent.onPageEnd("文档列表")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Called when a category is picked in the panel. It hides the panel, restarts paging with the
     * picked id, and stores that id in categoryId for later scroll, tab and refresh requests.
     */
    override fun onFragmentInteraction(name: String, id: String) {
        category_ll.visibility = android.view.View.GONE
        toolbar_title.text = name
        columnId = ""
        pageOffset = 1
        categoryId = id
        getData(pageOffset, id)
        toolbar_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_more_black_24dp, 0)
        isExpand = false
    }

    /**
     * The pageOffset parameter shadows the field. The callbacks use the parameter to tell which
     * page answered and compare it with the field before changing anything.
     */
    private fun getData(pageOffset: Int, id: String) {
        loading = true
        ApiDocument.getDocuments(loginName, id, columnId, type, pageOffset, listener = object : Network.OnResponseModelListener<DocumentModel> {
            override fun onSuccess(model: DocumentModel?) {
                loading = false
                if (model == null) return
                // The name and picker are set up only while categoryName or categoryId is empty.
                // The fragment is created at most once, from the category the server returned.
                if (TextUtils.isEmpty(categoryName) || TextUtils.isEmpty(categoryId)) {
                    categoryName = model.category.name
                    adapter.categoryName = categoryName
                    toolbar_title.text = categoryName
                    if (documentListFragment == null) documentListFragment = DocumentListFragment.newInstance(model.category.id, model.category.name)
                }
                val documentsList = model.columns
                // Page 1 clears the list before adding rows, so refreshes, tab changes and
                // category picks replace the content. An empty page 1 leaves the list empty.
                when (pageOffset) {
                    1 -> {
                        this@DocumentListActivity.documentsList.clear()
                    }
                }
                if (documentsList != null && documentsList.size != 0) {
                    this@DocumentListActivity.documentsList.addAll(documentsList)
                }
                // Download items are looked up again because categoryName may have just been set
                // by this response.
                adapter.downloadItems = Download.getDocumentDownloadItemsByTypeAndGroup(categoryName)
                adapter.notifyDataSetChanged()
                if (swipe_refresh_container.isRefreshing) swipe_refresh_container.isRefreshing = false
            }

            override fun onFailure(errorCode: Int, message: String) {
                loading = false
                if (swipe_refresh_container.isRefreshing) swipe_refresh_container.isRefreshing = false
                // The step back happens only if no newer request changed the field meanwhile.
                // Example: page 3 fails while the field is still 3, so it becomes 2. If a tab
                // change had reset the field to 1, then 1 != 3 and the field is left alone.
                if (pageOffset > 1 && this@DocumentListActivity.pageOffset == pageOffset) this@DocumentListActivity.pageOffset--
                toast("$message")
            }

            override fun onError(message: String) {
                loading = false
                if (swipe_refresh_container.isRefreshing) swipe_refresh_container.isRefreshing = false
                // Same guarded step back as in onFailure.
                if (pageOffset > 1 && this@DocumentListActivity.pageOffset == pageOffset) this@DocumentListActivity.pageOffset--
                toast("$message")
            }
        })
    }

    /**
     * If storage is already granted, the flag is set at once. Otherwise the system dialog is shown
     * with the rationale, and the answer arrives through onPermissionsGranted or
     * onPermissionsDenied.
     */
    fun permissionRequest() {
        if (EasyPermissions.hasPermissions(this, *params)) {
            isGetPermissions = true
        } else {
            EasyPermissions.requestPermissions(this, "融学需要存储权限", requestLBSPermissionsCode, *params)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions parses the result and calls back into this activity. ScanManager gets
        // the same result for its own requests.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
        ScanManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == requestLBSPermissionsCode) {
            // The granted list may hold only part of params, so all of them are checked again
            // before the flag is set.
            if (EasyPermissions.hasPermissions(this, *params)) {
                isGetPermissions = true
            }
        }

    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Any denial clears the flag, whatever the request code.
        isGetPermissions = false
    }

    /**
     * On both download actions, it swaps in the current download items for this category.
     */
    inner class DownloadReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "DOWNLOAD_FINISHED_ACTION",
                "DOWNLOAD_IN_PROGRESS_ACTION" -> {
                    adapter.downloadItems = Download.getDocumentDownloadItemsByTypeAndGroup(categoryName)
                }
            }
        }
    }

    companion object {
        const val CATEGORY_ID = "category_id"
        const val COLUMN_ID = "column_id"
        const val TYPE = "type"
        /**
         * Every argument defaults to an empty string. onCreate turns an empty type into "paper",
         * and empty ids are sent as they are.
         */
        fun start(context: Activity, category_id: String = "", column_id: String = "", type: String = "") {
            context.startActivity<DocumentListActivity>(CATEGORY_ID to category_id, COLUMN_ID to column_id, TYPE to type)
        }
    }
}
