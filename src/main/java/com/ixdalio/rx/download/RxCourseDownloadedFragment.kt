/*
 * Shows finished course downloads in a list, following the same pattern as DownloadFragment but
 * loading from Download.getAllRxCourseFinishedDownloadItems and binding with
 * RxCourseDownloadedRecyclerViewAdapter. The fragment keeps one mutable list that it gives to the
 * adapter in onCreate and then refills in place, both when the view is created and on each
 * finished-download broadcast. Its host must implement
 * DownloadFragment.OnListFragmentInteractionListener, which onAttach enforces. A receiver for
 * finished and edit actions is registered once in onCreateView and unregistered in onDestroy.
 */
package com.ixdalio.rx.download

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixdalio.qx.R
import com.ixdalio.qx.download.Download
import com.ixdalio.qx.download.entity.DownloadItem
import com.ixdalio.rx.view.RecyclerEmptyView

class RxCourseDownloadedFragment : Fragment() {

    /**
     * Assigned in onAttach before onCreate builds the adapter, so the adapter receives the host;
     * the adapter keeps its own reference after onDetach clears this one.
     */
    private var mListener: DownloadFragment.OnListFragmentInteractionListener? = null
    private var downloadReceiver: DownloadReceiver? = null
    /**
     * Shared with the adapter by reference, so it is only cleared and refilled, never reassigned.
     */
    private val downloadItems = mutableListOf<DownloadItem>()

    private var rxCourseDownloadedAdapter: RxCourseDownloadedRecyclerViewAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rxCourseDownloadedAdapter = RxCourseDownloadedRecyclerViewAdapter(downloadItems, mListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_rxcoursedownloaded_list, container, false)

        // Set the adapter
        val recyclerView: RecyclerEmptyView = view.findViewById(R.id.list)
        val context = recyclerView.context
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )
        recyclerView.adapter = rxCourseDownloadedAdapter

        recyclerView.setText4EmptyView(R.id.text, Html.fromHtml("<b><font color='#333333'>没有已下载的课程</font></b><br><font color=‘#cccccc’>在详情页可点击课程缓存</font>", 0))

        // The null check means a recreated view reuses the existing registration instead of adding
        // another receiver.
        if (isAdded && downloadReceiver == null) {
            downloadReceiver = DownloadReceiver()

            val filter = IntentFilter().apply {
                addAction("DOWNLOAD_FINISHED_ACTION")
                addAction("EDIT_ACTION")
            }

            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
            ContextCompat.registerReceiver(
                requireContext(),
                downloadReceiver,
                filter,
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }
        // Reloads finished items from storage whenever the view is created, so the list matches
        // stored data at that point.
        downloadItems.clear()
        downloadItems.addAll(Download.getAllRxCourseFinishedDownloadItems())
        rxCourseDownloadedAdapter?.notifyDataSetChanged()
        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails at attach time when the host lacks the listener the adapter relies on.
        if (context is DownloadFragment.OnListFragmentInteractionListener) {
            mListener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    /**
     * Unregisters only when onCreateView registered a receiver.
     */
    override fun onDestroy() {
        super.onDestroy()
        downloadReceiver?.let {
            requireContext().unregisterReceiver(it)
        }
    }

    /**
     * An inner class, so it can refill the fragment's list and notify its adapter. An edit
     * broadcast makes the adapter update its edit state, and a finished broadcast reloads the
     * whole list from Download.
     */
    inner class DownloadReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "DOWNLOAD_IN_PROGRESS_ACTION" -> {
                    Log.i(TAG, "DOWNLOAD_IN_PROGRESS_ACTION")
                }
                "EDIT_ACTION" -> {
                    rxCourseDownloadedAdapter?.edit()
                }
                "DOWNLOAD_FINISHED_ACTION" -> {
                    downloadItems.clear()
                    downloadItems.addAll(Download.getAllRxCourseFinishedDownloadItems())
                    rxCourseDownloadedAdapter?.notifyDataSetChanged()
                }
                else -> {
                }
            }
        }
    }

    companion object {
        private const val TAG = "DownloadFragment"
    }

}
