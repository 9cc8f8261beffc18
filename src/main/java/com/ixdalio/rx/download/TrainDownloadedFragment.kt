/*
 * Lists finished training downloads in a RecyclerEmptyView backed by
 * TrainDownloadedRecyclerViewAdapter, which is built over downloadItems. The list is refilled in
 * place from Download and the adapter is notified on view creation, on resume and when a
 * download-finished broadcast arrives. An edit broadcast switches the adapter's edit mode. The
 * receiver is registered while the view exists and unregistered in onDestroyView.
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

class TrainDownloadedFragment : Fragment() {

    /**
     * Created in onCreate, after onAttach has set mListener, so the adapter receives the host
     * listener.
     */
    private var trainDownloadedAdapter: TrainDownloadedRecyclerViewAdapter? = null

    private var mListener: DownloadFragment.OnListFragmentInteractionListener? = null

    /**
     * A single list instance that is cleared and refilled, never reassigned, so the adapter built
     * on it keeps seeing current contents.
     */
    private val downloadItems = arrayListOf<DownloadItem>()

    /**
     * Non-null only between registration in onCreateView and onDestroyView.
     */
    private var downloadReceiver: DownloadReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        trainDownloadedAdapter = TrainDownloadedRecyclerViewAdapter(downloadItems, mListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_downloaded_list, container, false)

        // Set the adapter
        val listView = view.findViewById<RecyclerEmptyView>(R.id.list)
        if (listView != null) {
            with(listView) {
                layoutManager = LinearLayoutManager(context)
                val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
                addItemDecoration(dividerItemDecoration)
                adapter = trainDownloadedAdapter
                // Sets the text shown when the list has no rows.
                setText4EmptyView(R.id.text,
                    Html.fromHtml(
                        "<b><font color='#333333'>没有已下载的课程</font></b><br><font color='#cccccc'>在详情页可点击课程缓存</font>",
                        0
                    ))
            }

            // Registration needs a context, which requireContext provides only while the fragment
            // is attached.
            if (isAdded) {
                downloadReceiver = DownloadReceiver()
                // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
                ContextCompat.registerReceiver(requireContext(), downloadReceiver, IntentFilter().apply {
                    addAction("DOWNLOAD_FINISHED_ACTION")
                    addAction("EDIT_ACTION")
                }, ContextCompat.RECEIVER_NOT_EXPORTED)
            }
        }

        downloadItems.clear()
        // Initial load, so rows appear before any broadcast arrives.
        downloadItems.addAll(Download.getAllTrainFinishedDownloadItems())
        trainDownloadedAdapter?.notifyDataSetChanged()

        return view
    }

    /**
     * Reloads so downloads finished or deleted while the fragment was not in the foreground are
     * shown.
     */
    override fun onResume() {
        super.onResume()
        downloadItems.clear()
        downloadItems.addAll(Download.getAllTrainFinishedDownloadItems())
        trainDownloadedAdapter?.notifyDataSetChanged()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement the listener; any other host fails fast here.
        if (context is DownloadFragment.OnListFragmentInteractionListener) {
            mListener = context
        } else {
            throw RuntimeException("$context must implement OnListFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    // 创建BroadcastReceiver
    inner class DownloadReceiver : BroadcastReceiver() {
        /**
         * Runs on the main thread, so the list can be refilled and the adapter notified directly.
         */
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "DOWNLOAD_IN_PROGRESS_ACTION" -> {
                    Log.i("DownloadFragment", "DOWNLOAD_IN_PROGRESS_ACTION")
                }

                "DOWNLOAD_FINISHED_ACTION" -> {
                    // 在这里更新UI，显示下载完成的信息
                    downloadItems.clear()
                    downloadItems.addAll(Download.getAllTrainFinishedDownloadItems())
                    trainDownloadedAdapter?.notifyDataSetChanged()
                }

                "EDIT_ACTION" -> {
                    trainDownloadedAdapter?.edit()
                }
            }
        }
    }

    /**
     * Unregisters and clears the receiver so the next onCreateView registers a fresh one and no
     * receiver outlives the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        downloadReceiver?.also { requireContext().unregisterReceiver(it) }
        downloadReceiver = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // After onDestroyView the field is already null, so this call normally does nothing.
        downloadReceiver?.also { requireContext().unregisterReceiver(it) }
    }
}
