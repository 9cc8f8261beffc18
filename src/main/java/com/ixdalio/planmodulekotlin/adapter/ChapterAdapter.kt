/*
 * Shows a course's chapters as rows with a learning-status badge and a download button, and drives
 * each chapter's download from that button. Chapter data comes from the list passed to the
 * constructor. Download state comes from downloadItems, which is matched to chapters by title each
 * time a row binds. The button's tag carries the bound download status into its click listener. A
 * click moves the row from not downloaded to waiting, from waiting to in progress, and from in
 * progress back to waiting, calling Download.add, Download.start and Download.stop along the way.
 */
package com.ixdalio.planmodulekotlin.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.ixdalio.planmodulekotlin.R
import com.ixdalio.planmodulekotlin.activity.CourseDetailActivity
import com.ixdalio.planmodulekotlin.base.BaseAdapter
import com.ixdalio.planmodulekotlin.base.OnRecylerViewItemClickLister
import com.ixdalio.planmodulekotlin.databinding.ItemChapterListBinding
import com.ixdalio.planmodulekotlin.entities.Chapter
import com.ixdalio.rx.utils.PreferenceUtils
import com.ixdalio.media.utils.ToastUtils
import com.ixdalio.qx.download.Download
import com.ixdalio.qx.download.entity.DownloadItem
import com.ixdalio.planmodule.utils.HttpUtil
import com.ixdalio.rx.network.isNetworkAvailableService
import com.ixdalio.rx.network.isWLAN

/**
 * Row adapter for chapters. params supplies the course and plan fields copied into every new
 * DownloadItem, and list is read directly by position during binding.
 */
class ChapterAdapter(private val context: Context,
                     private val params: CourseDetailActivity.AdapterParams,
                     private val list: ArrayList<Chapter>,
                     listener: OnRecylerViewItemClickLister) : BaseAdapter<Chapter, ItemChapterListBinding>(list,listener) {

    /**
     * Holds the download records that rows are matched against. Assigning replaces the contents of
     * the existing list rather than the reference, then redraws every row so the new statuses
     * appear.
     */
    var downloadItems = ArrayList<DownloadItem>()
        set(value){
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }
    override fun getLayoutBinding(parent: ViewGroup): ItemChapterListBinding {
        val binding = ItemChapterListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Stores the layout's default text colours in the tag so a rebind can restore them after
        // the failed state has turned the text red.
        binding.loadTv.tag = binding.loadTv.textColors
        return binding

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val context = this.context
        val data = list[position]
        holder.binding.apply {
            chapterName.text = data.title
            duration.text = data.duration
            // A null status is shown as not learned. A non-null status matching none of the three
            // strings below leaves the badge as the recycled row last set it.
            if (data.study_progress.status  == null) {
                status.setBackgroundResource(R.drawable.dark_gray_rectangle)
                status.text = context.getString(R.string.not_learn)
            }
            data.study_progress.status?.let {
                when (it) {
                    "incomplete" -> {
                        status.setBackgroundResource(R.drawable.rectangle_button)
                        status.text = context.getString(R.string.learning)

                    }
                    "completed" -> {
                        status.setBackgroundResource(R.drawable.orange_rectangle)
                        status.text = context.getString(R.string.done)
                    }
                    "not attempted" -> {
                        status.setBackgroundResource(R.drawable.dark_gray_rectangle)
                        status.text = context.getString(R.string.not_learn)
                    }
                }
            }
            // Each of the five download statuses handled below sets the button's visibility again,
            // so this value only remains for a status outside those five.
            if (context.isNetworkAvailableService()) {
                loadButton.visibility = View.VISIBLE
            } else {
                loadButton.visibility = View.GONE
            }


            // With no matching record, the chapter counts as not downloaded and the progress text
            // stays empty.
            var downloadStatus = Download.UNDOWNLOAD
            var downloadSizeStr = ""
            // The first record whose title equals the chapter title wins. It is attached to the
            // chapter so later clicks can reach it. A finished record with a non-empty location
            // also switches the chapter's video to the local file.
            for(downloadItem in downloadItems){
                if (downloadItem.title == data.title){
                    downloadStatus = downloadItem.status!!
                    // Percentage from bytes: 30 of 120 gives 0.25 × 100 = "25%". A total of 0 or
                    // less skips the division and shows the fixed in-progress label instead.
                    downloadSizeStr =
                            if (downloadItem.total_size > 0)
                                "${((downloadItem.download_size.toFloat() / downloadItem.total_size ) * 100).toInt().toString()}%"
                            else
                                "下载中"
                    data.downloadItem = downloadItem
                    data.downloadItem?.let {
                        if (it.status ==Download.DOWNLOAD_FINISHED && !TextUtils.isEmpty(it.location)){
                            data.video = "file://${data.downloadItem?.location}"
                        }
                    }
                    break
                }
            }

            // The click listener reads this tag as an Int to decide the action, so the tag must
            // always hold one of the Download status constants.
            loadButton.tag = downloadStatus
            // Resets any red left by a failed row before the status-specific styling is applied.
            loadTv.setTextColor(loadTv.tag as ColorStateList)
            when (downloadStatus) {
                Download.DOWNLOAD_FAILED-> {
                    loadButton.visibility = View.VISIBLE
                    loadButton.setBackgroundResource(R.drawable.undownload)
                    loadTv.text = context.getString(R.string.chapter_list_download_failed)
                    loadTv.setTextColor(ContextCompat.getColor(context,R.color.red))
                }
                Download.UNDOWNLOAD -> {
                    loadButton.visibility = View.VISIBLE
                    loadButton.setBackgroundResource(R.drawable.undownload)
                    loadTv.text = context.getString(R.string.chapter_list_undownload)

                }
                Download.WATI_TO_DOWNLOAD -> {
                    loadButton.visibility = View.VISIBLE
                    loadButton.setBackgroundResource(R.drawable.waitingdown)
                    loadTv.text =context.getString(R.string.chapter_list_wait_download)
                }
                Download.DOWNLOAD_IN_PROGRESS -> {
                    loadButton.visibility = View.VISIBLE
                    loadButton.setBackgroundResource(R.drawable.pausedown)
                    loadTv.text = downloadSizeStr
                }
                Download.DOWNLOAD_FINISHED -> {
                    loadButton.visibility = View.GONE
                    loadButton.setBackgroundResource(R.drawable.pausedown)
                    loadTv.visibility = View.VISIBLE
                    loadTv.text = context.getString(R.string.chapter_list_downloaded)
                }
            }
            // A failed status matches no branch here, so clicking a failed row changes nothing.
            loadButton.setOnClickListener {
                val utils = PreferenceUtils(this@ChapterAdapter.context)
                when (it.tag as Int) {
                    Download.UNDOWNLOAD -> {//未下载
                        if (!this@ChapterAdapter.context.isNetworkAvailableService()) {
                            Toast.makeText(
                                    this@ChapterAdapter.context,
                                    context.getString(R.string.request_no_net),
                                    Toast.LENGTH_SHORT
                            ).show()
                            return@setOnClickListener
                        }
                        // Off WLAN the mobile-data notice is always shown. The download only goes
                        // ahead if mobile-data downloads were already allowed in preferences.
                        // Otherwise the permission dialog opens and this click stops.
                        if (!this@ChapterAdapter.context.isWLAN) {
                            Toast.makeText(
                                    this@ChapterAdapter.context,
                                    context.getString(R.string.connection_change_to_mobile_tips),
                                    Toast.LENGTH_SHORT
                            ).show()
                            if (!utils.canUse3gDownload) {
                                // Accepting the dialog saves the permission and clicks this button
                                // again. The tag is still UNDOWNLOAD, so the same branch runs and
                                // now passes this check.
                                networkAlertDialog(it as Button)
                                Toast.makeText(
                                        this@ChapterAdapter.context,
                                        context.getString(R.string.request_data_not_use3g),
                                        Toast.LENGTH_SHORT
                                ).show()
                                return@setOnClickListener
                            }
                        }
                        // The row switches to waiting before the record is built. The two reset
                        // blocks below restore the not-downloaded look when the plan name is empty
                        // or the add is refused.
                        loadButton.visibility = View.VISIBLE
                        loadButton.tag = Download.WATI_TO_DOWNLOAD
                        loadButton.setBackgroundResource(R.drawable.waitingdown)
                        loadTv.text = context.getString(R.string.chapter_list_wait_download)
                        // An exception while building or adding the record is only printed, and
                        // the row keeps its waiting look.
                        try {
                            val downloadItem = DownloadItem()
                            downloadItem.status = Download.WATI_TO_DOWNLOAD
                            downloadItem.group_title = params.courseName
                            downloadItem.img = params.courseImage
                            downloadItem.title = data.title
                            // Without a plan name the record's type cannot be filled, so the click
                            // is abandoned and the user is told to enter the course again from the
                            // home screen.
                            if (TextUtils.isEmpty(params.planName)) {
                                loadButton.visibility = View.VISIBLE
                                loadButton.tag = Download.UNDOWNLOAD
                                loadButton.setBackgroundResource(R.drawable.undownload)
                                loadTv.text = context.getString(R.string.chapter_list_undownload)
                                ToastUtils.showToast(this@ChapterAdapter.context, "下载异常,稍后请从首页点击培训进入课程点击下载.")
                                return@setOnClickListener
                            }
                            downloadItem.type = params.planName
                            downloadItem.download_url = data.videoUrl
                            downloadItem.pland_id = params.planId
                            downloadItem.course_id = params.courseId
                            downloadItem.chapter_id = data.id
                            // Once added, the new item is attached to the chapter so the
                            // waiting-state click can start it before the row rebinds.
                            val flag = Download.add(downloadItem)
                            if (flag) data.downloadItem = downloadItem
                            if (!flag) {
                                loadButton.visibility = View.VISIBLE
                                loadButton.tag = Download.UNDOWNLOAD
                                loadButton.setBackgroundResource(R.drawable.undownload)
                                loadTv.text = context.getString(R.string.chapter_list_undownload)

                            }
                        }catch (e: Exception){
                            e.printStackTrace()
                        }
                    }
                    Download.WATI_TO_DOWNLOAD -> {
                        if (!this@ChapterAdapter.context.isNetworkAvailableService()) {
                            Toast.makeText(
                                    this@ChapterAdapter.context,
                                    context.getString(R.string.request_no_net),
                                    Toast.LENGTH_SHORT
                            ).show()
                            return@setOnClickListener
                        }
                        // Unlike the first branch, no permission dialog is offered here. The click
                        // is refused until mobile-data downloads are allowed or WLAN is in use.
                        if (!this@ChapterAdapter.context.isWLAN && !utils.canUse3gDownload) {
                            Toast.makeText(
                                    this@ChapterAdapter.context,
                                    context.getString(R.string.request_data_not_use3g),
                                    Toast.LENGTH_SHORT
                            ).show()
                            return@setOnClickListener
                        }
                        loadButton.visibility = View.VISIBLE
                        loadButton.tag = Download.DOWNLOAD_IN_PROGRESS
                        loadButton.setBackgroundResource(R.drawable.pausedown)
                        loadTv.text =  context.getString(R.string.chapter_list_downloading)
                        // The start runs on the HttpUtil pool, off the main thread. If no
                        // DownloadItem is attached to the chapter, nothing starts, though the row
                        // already shows downloading.
                        HttpUtil.getThreadPoolExecutor().execute{
                            try {
                                data.downloadItem?.let {
                                    Download.start(it)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    // Pausing sets the tag back to waiting, so the next click goes through the
                    // start branch again.
                    Download.DOWNLOAD_IN_PROGRESS -> {
                        loadButton.visibility = View.VISIBLE
                        this@ChapterAdapter.downloadItems.apply {
                            /*改变本地*/
                            loadButton.tag = Download.WATI_TO_DOWNLOAD
                            loadButton.setBackgroundResource(R.drawable.waitingdown)
                            loadTv.text =  context.getString(R.string.chapter_list_wait_download)
                            // Called with no argument, so which downloads it stops is decided
                            // inside Download rather than by this chapter's record.
                            Download.stop()
                        }
                    }
                }
            }
        }
    }
    /**
     * Asks whether to allow downloads over mobile data. Cancel only closes the dialog. Confirm
     * saves the preference, replays the click on the given button and then closes.
     */
    private fun networkAlertDialog(button: Button) {
        val builder = AlertDialog.Builder(context)
        builder.setMessage("当前网络为2G/3G/4G\n是否确定开启允许下载?")

        builder.setNegativeButton(R.string.cancel) { dialog, which ->
            if (dialog != null) dialog!!.dismiss()
        }

        builder.setPositiveButton(R.string.commit) { dialog, which ->
            val utils = PreferenceUtils(context)
            utils.saveCanUse3gDownload(true)
            button.performClick()
            dialog.dismiss()
        }
        builder.show()
    }

}
