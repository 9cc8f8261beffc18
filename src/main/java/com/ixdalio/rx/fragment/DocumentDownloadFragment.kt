/*
 * Lists finished document downloads in a RecyclerEmptyView. downloadItems is the same list
 * instance the adapter holds, so each reload clears and refills it in place and then notifies the
 * adapter. Reloads run when the view is created, when the page becomes visible and when a
 * "DOWNLOAD_FINISHED_ACTION" broadcast arrives. An "EDIT_ACTION" broadcast calls the adapter's
 * edit instead. The host context must implement
 * DownloadFragment.OnListFragmentInteractionListener, and that listener is passed on to the
 * adapter.
 */
package com.ixdalio.rx.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixdalio.qx.R
import com.ixdalio.qx.download.Download
import com.ixdalio.qx.download.entity.DownloadItem
import com.ixdalio.rx.adapter.DocumentDownloadAdapter
import com.ixdalio.rx.view.RecyclerEmptyView
import com.umeng.analytics.MobclickAgent

class DocumentDownloadFragment : Fragment() {


    /**
     * Never reassign this field, only mutate it: the adapter keeps the instance it was given in
     * onViewCreated, so a new list would not be displayed.
     */
    private lateinit var downloadItems: ArrayList<DownloadItem>
    private var listener: DownloadFragment.OnListFragmentInteractionListener? = null
    private var adapter: DocumentDownloadAdapter? = null
    private var downloadReceiver: DownloadReceiver? = null

    init {
        downloadItems = ArrayList()
    }


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_document_download, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onAttach runs before the view is created, so the listener is already set here. Clearing
        // the field in onDetach does not change the reference the adapter received.
        adapter = DocumentDownloadAdapter(downloadItems, listener)
        view.findViewById<RecyclerEmptyView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerEmptyView>(R.id.recycler_view).addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        view.findViewById<RecyclerEmptyView>(R.id.recycler_view).adapter = adapter

        // Sets the HTML message the view shows when the list is empty: a bold heading, a line
        // break and a lighter hint line.
        view.findViewById<RecyclerEmptyView>(R.id.recycler_view).setText4EmptyView(androidx.core.R.id.text, Html.fromHtml("<b><font color='#333333'>没有已下载的教辅</font></b><br><font color=‘#cccccc’>在详情页可点击教辅缓存</font>" ))

        // The receiver lives until onDestroy, but onViewCreated can run again for a recreated
        // view. The null check stops a second registration.
        if (isAdded && downloadReceiver == null) {
            downloadReceiver = DownloadReceiver()
            val intentFilter = IntentFilter()
            intentFilter.addAction("DOWNLOAD_FINISHED_ACTION")
            intentFilter.addAction("EDIT_ACTION")
            context?.apply {
                registerReceiver(downloadReceiver, intentFilter)
            }
        }
        // This initial load runs even before the page is visible; setUserVisibleHint repeats it
        // later.
        downloadItems.clear()
        downloadItems.addAll(Download.getAllDocumentFinishedDownloadItems())
        adapter?.notifyDataSetChanged()

    }


    /**
     * This can be called before the view exists. In that case the adapter is null and only the
     * list is refilled; onViewCreated then reloads it anyway.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            downloadItems.clear()
            downloadItems.addAll(Download.getAllDocumentFinishedDownloadItems())
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("文档下载")
        //友盟统计SDK
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("文档下载")
    }

    /**
     * A host without the interface throws here at attach time, before any list is built.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DownloadFragment.OnListFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }


    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // onDestroy runs before onDetach, so context is normally still available to unregister the
        // receiver.
        downloadReceiver?.apply {
            context?.unregisterReceiver(downloadReceiver)
        }
    }

    /**
     * Declared inner so it can reach downloadItems and adapter. A receiver registered without a
     * handler runs onReceive on the main thread, so notifying the adapter here is on the UI
     * thread.
     */
    inner class DownloadReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            when (intent.action) {
                "DOWNLOAD_FINISHED_ACTION" -> {
                    downloadItems.clear()
                    downloadItems.addAll(Download.getAllDocumentFinishedDownloadItems())
                    adapter?.notifyDataSetChanged()
                }
                "DOWNLOAD_IN_PROGRESS_ACTION" -> {
                    Log.i("DownloadFragment", "DOWNLOAD_IN_PROGRESS_ACTION")
                }
                "EDIT_ACTION" -> {
                    adapter?.edit()
                }
            }
        }
    }


    companion object {
        @JvmStatic
        fun newInstance() = DocumentDownloadFragment()

    }
}
