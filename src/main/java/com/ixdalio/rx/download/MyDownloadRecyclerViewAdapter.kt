/*
 * Binds each DownloadItem to a row showing its image, title, megabyte progress and status label,
 * and lets the row's button pause, resume or retry a download. Rows read the caller's mutable list
 * directly, so the owning fragment can refill it and call notifyDataSetChanged, and deleting a row
 * removes the item from that same list. Edit mode is a flag pulled from the listener's editStatus,
 * both when a holder is created and when edit() is called, and it controls whether each delete
 * button shows. Starting a download calls Download.start on HttpUtil's thread pool, after checking
 * for a network and for permission to use mobile data.
 */
package com.ixdalio.rx.download

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixdalio.qx.R
import com.ixdalio.qx.download.Download
import com.ixdalio.qx.download.entity.DownloadItem
import com.ixdalio.rx.network.isNetworkAvailableService
import com.ixdalio.rx.network.isWLAN
import com.ixdalio.planmodule.utils.HttpUtil
import com.ixdalio.rx.utils.PreferenceUtils
import com.jallevo.app.rx.base.image.BaseImage

/**
 * [RecyclerView.Adapter] that can display a [DownloadItem] and makes a call to the
 * specified [DownloadFragment.OnListFragmentInteractionListener].
 */
class MyDownloadRecyclerViewAdapter(
    private val items: MutableList<DownloadItem>,
    private val mListener: DownloadFragment.OnListFragmentInteractionListener?
) : RecyclerView.Adapter<MyDownloadRecyclerViewAdapter.ViewHolder>() {

    /**
     * Holds the last value read from editStatus; it stays false when there is no listener.
     */
    private var isEdit: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.fragment_download, parent, false)
        mListener?.let {
            // Re-reading the flag here means holders created later pick up the current mode even
            // without an edit() call.
            isEdit = it.editStatus()
        }
        return ViewHolder(view)
    }

    fun edit() {
        mListener?.let {
            isEdit = it.editStatus()
        }
        // Rebinds every row so that each delete button's visibility follows the new flag.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val context = holder.itemView.context
        val item = items[position]
        BaseImage.showImage(item.img, holder.mImageView)

        holder.mTitle.text = item.title
        // Dividing by 1000 twice gives decimal megabytes, rounded down by integer division:
        // 2,500,000 bytes shows as 2M.
        holder.mProgressTv.text =
            "${item.download_size / 1000 / 1000}M/${item.total_size / 1000 / 1000}M"

        // Above 1000 MB the bar counts megabytes, otherwise bytes. For a total of 1,500,000,000
        // the max is 1500 and progress is the downloaded MB. For a total of 200,000,000 the max is
        // 200,000,000 and progress is the raw byte count.
        if ((item.total_size / 1000 / 1000) > 1000) {
            holder.mBar.max = item.total_size / 1000 / 1000
            holder.mBar.progress = (item.download_size / 1000 / 1000).toInt()
        } else {
            holder.mBar.max = item.total_size
            holder.mBar.progress = item.download_size.toInt()
        }

        holder.downloadTv.setTextColor(ContextCompat.getColor(context, R.color.color_999999))
        var statusStr = ""

        // The -1 branch keeps this default background because it only sets red text.
        var resid: Int = R.drawable.undownload
        val status = item.status
        // 0: not started, 1: paused, 2: downloading, 3: downloaded, -1: failed
        when (status) {
            2 -> {
                resid = R.drawable.pausedown
                statusStr = "下载中"
            }

            3 -> {
                resid = R.drawable.pausedown
                statusStr = "已下载"
            }

            0 -> {
                resid = R.drawable.undownload
                statusStr = "未开始"
            }

            1 -> {
                resid = R.drawable.waitingdown
                statusStr = "已暂停"
            }

            -1 -> {
                holder.downloadTv.setTextColor(Color.RED)
                statusStr = "下载失败"
            }

            else -> {
                // A resid of 0 skips setBackgroundResource below, so the button keeps whatever
                // background the recycled view had.
                resid = 0
            }
        }
        holder.downloadTv.text = statusStr
        if (resid != 0) {
            holder.downloadButton.setBackgroundResource(resid)
        }
        // Switches on the status captured at bind time, so a click acts on the state the row last
        // displayed, not on the item's live status.
        holder.downloadButton.setOnClickListener {
            when (status) {
                // Pauses: marks the row as waiting, stops the active download, and starts the next
                // item in the list if one exists. On the last row nothing new starts.
                2 -> {
                    holder.downloadButton.visibility = View.VISIBLE
                    holder.downloadButton.setBackgroundResource(R.drawable.waitingdown)
                    holder.downloadButton.tag = ENABLE
                    holder.downloadTv.setText(R.string.chapter_list_wait_download)
                    Download.stop()
                    if (holder.bindingAdapterPosition + 1 < items.size) {
                        Download.start(items[holder.bindingAdapterPosition + 1])
                    }
                }

                // Resumes only when a network is available, and on a non-WLAN network only if the
                // preference allows mobile downloads; otherwise a toast explains and the row is
                // left unchanged.
                1 -> {
                    val prefUtils = PreferenceUtils(context)

                    if (!context.isNetworkAvailableService()) {
                        Toast.makeText(context, R.string.label_no_network, Toast.LENGTH_SHORT)
                            .show()
                        return@setOnClickListener
                    } else if (!context.isWLAN && !prefUtils.canUse3gDownload) {
                        Toast.makeText(
                            context,
                            R.string.label_no_mobile_network_download,
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        return@setOnClickListener
                    }
                    holder.downloadButton.visibility = View.VISIBLE
                    holder.downloadButton.tag = DISABLE
                    holder.downloadButton.setBackgroundResource(R.drawable.pausedown)
                    holder.downloadTv.setText(R.string.chapter_list_downloading)
                    // Runs Download.start off the main thread; an exception is only printed, and
                    // the row keeps its downloading look until it is rebound.
                    HttpUtil.getThreadPoolExecutor().execute {
                        try {
                            Download.start(item)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                -1 -> {
                    // Retries a failed item with the same checks and start as the paused case, and
                    // also resets the label from red to the normal grey.
                    val prefUtils = PreferenceUtils(context)
                    // 下载失败的
                    if (!context.isNetworkAvailableService()) {
                        Toast.makeText(context, R.string.label_no_network, Toast.LENGTH_SHORT)
                            .show()
                        return@setOnClickListener
                    } else if (!context.isWLAN && !prefUtils.canUse3gDownload) {
                        Toast.makeText(
                            context,
                            R.string.label_no_mobile_network_download,
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        return@setOnClickListener
                    }
                    holder.downloadButton.visibility = View.VISIBLE
                    holder.downloadButton.tag = DISABLE
                    holder.downloadButton.setBackgroundResource(R.drawable.pausedown)
                    holder.downloadTv.setText(R.string.chapter_list_downloading)
                    holder.downloadTv.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.color_999999
                        )
                    )
                    HttpUtil.getThreadPoolExecutor().execute {
                        try {
                            Download.start(item)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                else -> {}
            }
        }

        // Tapping anywhere on the row passes the item to the host listener.
        holder.mView.setOnClickListener {
            mListener?.onListFragmentInteraction(item)
        }

        holder.mDeleteButton.visibility = if (isEdit) View.VISIBLE else View.GONE
        // Deletes through Download, drops the item from the shared list and redraws every row; the
        // fragment holds the same list object, so it sees the removal too.
        holder.mDeleteButton.setOnClickListener {
            Download.delete(item)
            items.remove(item)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Looks up each row's views once, when the holder is created, so binding does no further
     * lookups.
     */
    class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val mDeleteButton: ImageButton = mView.findViewById<View>(R.id.download_delete_ib) as ImageButton
        val mImageView: ImageView = mView.findViewById(R.id.download_iv)
        val mTitle: TextView = mView.findViewById(R.id.download_title_tv)
        val mBar: ProgressBar = mView.findViewById(R.id.download_progress_pb)
        val mProgressTv: TextView = mView.findViewById(R.id.download_progress_tv)
        val downloadButton: Button = mView.findViewById(R.id.download_button)
        val downloadTv: TextView = mView.findViewById(R.id.download_tv)
    }

    /**
     * Values that the click handler stores in the download button's tag.
     */
    companion object {
        private val DISABLE = 2
        private val ENABLE = 1
    }
}
