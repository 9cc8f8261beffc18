/*
 * Shows the unfinished downloads in a list and keeps that list current from broadcasts. The
 * fragment owns one mutable list of DownloadItem. It hands that list to
 * MyDownloadRecyclerViewAdapter once, in onCreate, and later refreshes clear and refill the same
 * list and call notifyDataSetChanged, so the adapter never needs replacing. The host activity must
 * implement OnListFragmentInteractionListener, and the adapter asks it for edit mode and passes it
 * tapped items. A DownloadReceiver registered in onCreateView reloads the list on progress
 * broadcasts and toggles edit mode on edit broadcasts, and onDestroy unregisters it.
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

/**
 * A fragment representing a list of Items.
 *
 *
 * Activities containing this fragment MUST implement the [OnListFragmentInteractionListener]
 * interface.
 */
class DownloadFragment : Fragment() {

    /**
     * Set in onAttach, which runs before onCreate, so the adapter built there receives the host;
     * the adapter keeps its own reference, so clearing this field in onDetach does not clear the
     * adapter's.
     */
    private var mListener: OnListFragmentInteractionListener? = null
    /**
     * Stays null until the first onCreateView; the null check there stops a recreated view from
     * registering a second receiver.
     */
    private var downloadReceiver: DownloadReceiver? = null
    /**
     * Shared with the adapter by reference, so it is only cleared and refilled, never reassigned.
     */
    private val downloadItems = mutableListOf<DownloadItem>()

    private var myDownloadAdapter: MyDownloadRecyclerViewAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        myDownloadAdapter = MyDownloadRecyclerViewAdapter(downloadItems, mListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_download_list, container, false)

        // Set the adapter
        val recyclerView = view.findViewById<RecyclerEmptyView>(R.id.list)
        val context = recyclerView.context

        recyclerView.addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL))

        recyclerView.layoutManager = LinearLayoutManager(context)

        recyclerView.adapter = myDownloadAdapter

        recyclerView.setText4EmptyView(R.id.text, Html.fromHtml("<b><font color='#333333'>没有下载中的课程</font></b><br><font color=‘#cccccc’>在详情页可点击课程缓存</font>", 0))

        if (isAdded && downloadReceiver == null) {
            downloadReceiver = DownloadReceiver()

            val filter = IntentFilter().apply {
                addAction("DOWNLOAD_IN_PROGRESS_ACTION")
                addAction("DOWNLOAD_FINISHED_ACTION")
                addAction("EDIT_ACTION")
            }

            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app.
            ContextCompat.registerReceiver(
                requireContext(),
                downloadReceiver,
                filter,
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }

        // Reloads the unfinished items each time the view is created, so a recreated view starts
        // from stored data rather than from the last broadcast.
        downloadItems.clear()
        downloadItems.addAll(Download.getAllUnFinishedDownloadItems())
        myDownloadAdapter?.notifyDataSetChanged()
        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails at attach time when the host lacks the listener, because the adapter relies on it
        // for editStatus and row taps.
        if (context is OnListFragmentInteractionListener) {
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
     * Unregisters only when onCreateView actually registered a receiver.
     */
    override fun onDestroy() {
        super.onDestroy()
        downloadReceiver?.let {
            requireContext().unregisterReceiver(it)
        }
    }

    /**
     * editStatus decides whether the adapter shows delete buttons, and onListFragmentInteraction
     * receives the item of a tapped row.
     */
    interface OnListFragmentInteractionListener {

        fun editStatus(): Boolean

        fun onListFragmentInteraction(item: DownloadItem)

    }

    /**
     * An inner class, so it can refill the fragment's list and notify its adapter directly. A
     * progress broadcast rebuilds the whole list, an edit broadcast makes the adapter re-read
     * editStatus, and any other action is ignored.
     */
    inner class DownloadReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "DOWNLOAD_IN_PROGRESS_ACTION" -> {
                    Log.i(TAG, "DOWNLOAD_IN_PROGRESS_ACTION")
                    downloadItems.clear()
                    downloadItems.addAll(Download.getAllUnFinishedDownloadItems())
                    myDownloadAdapter?.notifyDataSetChanged()
                }
                "EDIT_ACTION" -> {
                    myDownloadAdapter?.edit()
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
