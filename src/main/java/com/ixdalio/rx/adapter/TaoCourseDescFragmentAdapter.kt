/*
 * Shows a course detail screen as one RecyclerView list: a course header, a comment-count row, the
 * comments, and a single trailing marker row for "no comments" or "no more". Everything lives in
 * the mixed list values, and getItemViewType picks a row kind from each element's runtime type or
 * marker string. setComment builds or extends the list and refreshComment removes one comment;
 * both re-derive the trailing marker from the list size. The header row also drives a one-file
 * course download through Download, and its state comes from downloadItem. Assigning downloadItem
 * rebinds every row.
 */
package com.ixdalio.rx.adapter

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixdalio.qx.R
import com.ixdalio.qx.databinding.CommentItemBinding
import com.ixdalio.qx.databinding.DownloadEmptyLayoutBinding
import com.ixdalio.qx.databinding.FragmentTaoCourseDescHeaderBinding
import com.ixdalio.qx.databinding.IncVMoreBinding
import com.ixdalio.qx.databinding.ItemCommentCountBinding
import com.ixdalio.qx.download.Download
import com.ixdalio.qx.download.entity.DownloadItem
import com.ixdalio.rx.activity.RelatedCourseListActivity
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.comment.ApiComment
import com.ixdalio.rx.network.comment.CourseComment
import com.ixdalio.rx.network.common.Comment
import com.ixdalio.rx.network.course.CourseInfoModel.ChapterModel
import com.ixdalio.rx.network.course.CourseInfoModel.CourseModel
import com.ixdalio.planmodule.utils.HttpUtil
import com.ixdalio.media.utils.NetUtil
import com.ixdalio.rx.utils.PreferenceUtils
import com.ixdalio.media.utils.ToastUtils
import com.ixdalio.rx.utils.UserManager
import com.jallevo.app.rx.base.image.BaseImage

/**
 * values is shared with the caller and changed in place. When it is filled by setComment, index 0
 * holds the CourseModel, index 1 holds an Int count, then the comments follow, then at most one
 * marker string.
 */
class TaoCourseDescFragmentAdapter(private val values: MutableList<Any>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * 评论数量
     */
    private var commentCount = 0

    /**
     * This single dialog instance is reused by networkAlertDialog, so repeated prompts never
     * stack.
     */
    private var dialog: AlertDialog? = null

    /**
     * 下载的item
     */
    var downloadItem: DownloadItem? = null
        set(value) {
            field = value
            // A full refresh makes HeaderViewHolder rebind and re-read the download status. The
            // click handler relies on this when it sets downloadItem after Download.add.
            this.notifyDataSetChanged()
        }

    /**
     * 设置评论
     */
    fun setComment(course: CourseModel?, model: CourseComment?) {
        // A non-null course starts a fresh list. A null course keeps the existing rows, so the
        // model's comments are appended as a further page.
        if (course != null) {
            values.clear()
            values.add(course)
            values.add(model?.count ?: 0)
        }
        if (model != null) {
            // The shown count comes from this field, not from the Int stored at index 1. That Int
            // is only set when the course is passed.
            commentCount = model.count!!
            values.addAll(model.list!!)
        }
        // Old markers are stripped before appending, so at most one marker ever ends the list.
        values.remove(NO_DATA)
        values.remove(HAVE_NEXT)
        values.remove(NO_NEXT)
        // A size of 2 means only the header and the count row remain.
        if (values.size == 2) { //没有课程评论
            values.add(NO_DATA)
        } else {
            // Comments arrive in pages of 10. With 15 comments the size is 17, and (17-2)%10 = 5,
            // so NO_NEXT is added. With 20 comments the remainder is 0 and no marker is added.
            if ((values.size - 2) % 10 != 0) { //数据没有有下一页
                values.add(NO_NEXT)
            }
        }
        this.notifyDataSetChanged()
    }

    /**
     * 设置刷新评论
     */
    fun refreshComment(comment: Comment, position: Int) {
        // The count is clamped so it never goes below zero.
        if (commentCount > 0) {
            commentCount--
        }
        val oldSize = values.size
        // The comment is removed by equality, not by position. The marker rules below then match
        // those in setComment.
        values.remove(comment)
        values.remove(NO_DATA)
        values.remove(HAVE_NEXT)
        values.remove(NO_NEXT)
        if (values.size == 2) { //没有课程评论
            values.add(NO_DATA)
        } else {
            if ((values.size - 2) % 10 != 0) { //数据没有有下一页
                values.add(NO_NEXT)
            }
        }
        // position must be the removed comment's adapter index when this is called.
        this.notifyItemRemoved(position)
        // Example: 5 comments plus NO_NEXT gives size 8. After the removal the size is 7, which is
        // oldSize-1, so only the rows from position onward are rebound. With 10 comments (size 12)
        // a NO_NEXT gets added, so the size stays 12 and a full refresh is done. A size of 3 means
        // the list fell to header, count and NO_DATA.
        if (values.size == 3 || values.size != oldSize - 1) {//没有评论
            this.notifyDataSetChanged()
        } else {
            this.notifyItemRangeChanged(position, values.size - position)
        }
    }

    /**
     * Each view type from getItemViewType maps to one binding. Any type other than the first four
     * inflates the footer layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                HeaderViewHolder(
                        FragmentTaoCourseDescHeaderBinding.inflate(LayoutInflater.from(parent.context),
                                parent, false))
            }
            VIEW_TYPE_COMMENT_COUNT -> {
                CommentCountViewHolder(ItemCommentCountBinding.inflate(LayoutInflater.from(parent.context),
                        parent, false))
            }
            VIEW_TYPE_ITEM -> {
                CommentViewHolder(
                        CommentItemBinding.inflate(LayoutInflater.from(parent.context),
                                parent, false))
            }
            VIEW_TYPE_NO_DATA -> {
                EmptyViewHolder(
                        DownloadEmptyLayoutBinding.inflate(LayoutInflater.from(parent.context),
                                parent, false))
            }
            else -> {
                ViewHolder(
                        IncVMoreBinding.inflate(LayoutInflater.from(parent.context),
                                parent, false))
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The order matters. Type checks come first, and the string markers are compared by
        // equality. Any other value, including HAVE_NEXT or NO_NEXT, falls to the footer type.
        return when (values[position]) {
            is CourseModel -> {
                VIEW_TYPE_HEADER
            }
            is Int -> {
                VIEW_TYPE_COMMENT_COUNT
            }
            is Comment -> {
                VIEW_TYPE_ITEM
            }
            NO_DATA -> {
                VIEW_TYPE_NO_DATA
            }
            else -> {
                VIEW_TYPE_NO_NEXT
            }
        }
    }

    override fun getItemCount(): Int {
        return values.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each branch checks the element type again before casting, so a holder whose type does
        // not match is left unbound.
        if (holder is HeaderViewHolder) { // Header
            if (values[position] is CourseModel) {
                holder.onBind(values[position] as CourseModel)
            }
        } else if (holder is CommentCountViewHolder) { //精彩评论数量
            if (values[position] is Int) {
                holder.onBind("评论(" + commentCount.toString() + ")")
            }
        } else if (holder is CommentViewHolder) {
            if (values[position] is Comment) {
                holder.onBind(values[position] as Comment)
            }
        } else if (holder is EmptyViewHolder) { //空评论
            if (values[position] == NO_DATA) {
                holder.onBind("精彩评论需要你")
            }
        } else if (holder is ViewHolder) {
            // Every footer shows the same end-of-list text whatever its marker is.
            holder.onBind("~~~~我是有底线的~~~~")
        }
    }

    inner class HeaderViewHolder(val binding: FragmentTaoCourseDescHeaderBinding)
        : RecyclerView.ViewHolder(binding.root) {

        /**
         * Rows are recycled, so every optional view is reset to GONE here before being shown
         * again. Otherwise state from an earlier course could stay on screen.
         */
        fun onBind(course: CourseModel) {
            binding.title.text = course.name
            binding.currentPrice.text = "¥" + course.currentPrice
            binding.line2.visibility = View.GONE
            if (!course.teacher.isNullOrBlank()) {
                binding.line2.visibility = View.VISIBLE
                binding.teacher.text = "讲师:" + course.teacher
            }

            binding.relatedCount.visibility = View.GONE
            binding.view4.visibility = View.GONE
            // The type test ignores case, so "Package" and "PACKAGE" also hide the related-courses
            // link.
            if (!"package".equals(course.type, true) && course.relatedCount > 0) {
                binding.relatedCount.text = "相关课程共" + course.relatedCount + "门"
                binding.relatedCount.visibility = View.VISIBLE
                binding.view4.visibility = View.VISIBLE
                binding.relatedCount.setOnClickListener {
                    it.context.startActivity(Intent(it.context, RelatedCourseListActivity::class.java)
                            .putExtra(RelatedCourseListActivity.COURSE_ID, course.id)
                            .putExtra(RelatedCourseListActivity.COURSE_NAME, course.name)
                            .putExtra(RelatedCourseListActivity.COURSE_TAG, course.tags)
                            .putExtra(RelatedCourseListActivity.COURSE_CATEGORY, course.categoryId)
                            .putExtra(RelatedCourseListActivity.COURSE_TEACHER, course.teacher))
                }
            }

            // The description HTML is wrapped in a page that limits images to the screen width.
            // Its content sits in a div with id _content_div, the same id the script in
            // onPageFinished reads.
            binding.descWv.apply {
                settings.defaultTextEncodingName = "utf-8"
                settings.javaScriptEnabled = true
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                }
            }.loadDataWithBaseURL(null, "<html lang=\"en\"><head><meta charset=\"UTF-8\"><meta content=\"width=device-width, initial-scale=1.0, " +
                    "maximum-scale=1.0, user-scalable=0\" name=\"viewport\" /><style>img{max-width:100%;}</style></head>" +
                    "<body style=\"margin:0px;font-size:14px;color:#666666;\">" +
                    "<div id=\"_content_div\">" +
                    course.desc +
                    "</div></body></html>", "text/html", "utf-8", null)
            binding.descWv.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String?) {
                    super.onPageFinished(view, url)
                    // After the load, the body width and the content div height are passed to a
                    // JavaScript object named android.
                    view.loadUrl("javascript:android.setContentWidth(document.body.clientWidth);")
                    view.loadUrl("javascript:android.setContentHeight(document.getElementById(\"_content_div\").clientHeight);")

                }
            }
            binding.descWv.isScrollContainer = false
            // Returning true consumes long presses, so the WebView shows no text-selection menu.
            binding.descWv.setOnLongClickListener{true}
            binding.plays.text = course.plays.toString() + "次学习"
            // The purchasable state shows the expiry terms and any original price. The unpurchased
            // state hides the download area.
            if (course.isShowBuy) {
                binding.line1.visibility = View.VISIBLE
                val expiryDate = course.expiryDate
                // An expiryDate of -1 means the course never expires. Any other value is shown as
                // a number of days.
                binding.expiry.text = if ( -1 == expiryDate) {
                    "付款后永久有效"
                } else {
                    "付款后" + expiryDate + "天有效"
                }
                if (course.originalPrice > 0) {
                    binding.originalPrice.text = "¥" + course.originalPrice
                    binding.originalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                    binding.originalPrice.visibility = View.VISIBLE
                }
                binding.downLayout.visibility = View.GONE
            } else {
                // A blank userExpiryDate counts as -1, which means never expires. A non-blank
                // value must be an integer string, since parseInt throws otherwise.
                val userExpiryDate = course.userExpiryDate
                val expiryDateNumber: Int = if (userExpiryDate.isNullOrBlank()) {
                    -1
                } else {
                    Integer.parseInt(userExpiryDate)
                }
                if (-1 == expiryDateNumber) {
                    binding.expiry.text = "课程永久有效"
                } else {
                    binding.expiry.text = "课程有效期剩余" + expiryDateNumber + "天"
                }

                binding.line1.visibility = View.GONE
                binding.currentPrice.visibility = View.GONE
                binding.originalPrice.visibility = View.GONE

                //只有 s_c_c 类型的课程显示下载功能
                if ("s_c_c" == course.type) {
                    binding.downLayout.visibility = View.VISIBLE
                    var colot = ContextCompat.getColor(itemView.context, R.color.color_999999)
                    var image = R.drawable.undownload
                    var str = "下载课程"
                    var visibility = View.VISIBLE
                    if (null != downloadItem) {
                        when (downloadItem?.status) {
                            -1 -> {
                                str = "下载失败"
                                colot = Color.RED
                                visibility = View.VISIBLE
                            }
                            0, 4 -> {
                                str = "下载课程"
                                image = R.drawable.undownload
                            }
                            1 -> {
                                str = "等待下载"
                                image = R.drawable.waitingdown
                                visibility = View.VISIBLE
                            }
                            2 -> {
                                visibility = View.VISIBLE
                                // Progress is download_size/total_size scaled to a percentage and
                                // truncated. For example, 3 of 4 bytes gives "75%". A zero total
                                // shows a plain "downloading" label so there is no division by
                                // zero.
                                str = if (downloadItem!!.total_size > 0) {
                                    ((downloadItem!!.download_size.toFloat() / downloadItem!!.total_size.toFloat()) * 100).toInt().toString() + "%"
                                } else {
                                    "下载中"
                                }
                                image = R.drawable.pausedown
                            }
                            3 -> {
                                (course.chapters[0] as ChapterModel).sections[0].video = downloadItem!!.location
                                str = "课程已下载"
                                visibility = View.GONE
                            }
                        }
                    }
                    binding.downBtn.setImageResource(image)
                    binding.downBtn.visibility = visibility
                    binding.downTv.text = str
                    binding.downTv.setTextColor(colot)
                    binding.downLayout.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // With no downloadItem the click is treated as status 0, which starts
                            // a new download. Statuses -1, 3 and 4 have no branch here, so a click
                            // in those states does nothing.
                            val downloadStatus: Int = if (null != downloadItem) {
                                downloadItem!!.status
                            } else {
                                0
                            }
                            val perfence = PreferenceUtils(v.context)
                            when (downloadStatus) {
                                0 -> {
                                    if(!NetUtil.isNetworkAvalibleService(v.context)) {
                                        Toast.makeText(v.context, R.string.label_no_network, Toast.LENGTH_SHORT).show()
                                        return
                                    }
                                    if (!NetUtil.isWifi(v.context)) {
                                        Toast.makeText(v.context, R.string.connection_change_to_mobile_tips,
                                                Toast.LENGTH_SHORT).show()
                                        // On mobile data without prior consent the click stops
                                        // here. The dialog's confirm button stores the consent and
                                        // then clicks this layout again.
                                        if (!perfence.canUse3gDownload) {
                                            networkAlertDialog(v.context, binding.downLayout)
                                            Toast.makeText(v.context, R.string.label_no_mobile_network_download,
                                                    Toast.LENGTH_SHORT).show()
                                            return
                                        }
                                    }
                                    binding.downBtn.visibility = View.VISIBLE
                                    binding.downBtn.setImageResource(R.drawable.waitingdown)
                                    binding.downTv.setText(R.string.chapter_list_wait_download)
                                    try {
                                        // The new item is queued as status 1 (waiting) and points
                                        // at the first chapter's first section. A missing chapter
                                        // or section throws inside the try, so it is only logged.
                                        val item = DownloadItem()
                                        item.status = 1
                                        item.img = course.imageUrl
                                        item.title = course.name
                                        var path = (course.chapters[0] as ChapterModel).sections[0].video
                                        // Relative video paths are made absolute against
                                        // Network.resUrl.
                                        if (!path.startsWith("http")) {
                                            path = Network.resUrl + path
                                        }
                                        item.download_url = path
                                        item.course_id = course.id
                                        item.chapter_id = (course.chapters[0] as ChapterModel).id
                                        item.section_id = (course.chapters[0] as ChapterModel).sections[0].id
                                        // Both branches assign downloadItem, so its setter
                                        // triggers a full rebind. On failure it clears the item
                                        // and the "download" look comes back.
                                        if (!Download.add(item)) {
                                            binding.downBtn.visibility = View.VISIBLE
                                            binding.downBtn.setImageResource(R.drawable.undownload)
                                            binding.downTv.setText(R.string.chapter_list_undownload)
                                            downloadItem = null
                                        } else {
                                            downloadItem = item
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                1 -> {
                                    if (!NetUtil.isNetworkAvalibleService(itemView.context)) {
                                        Toast.makeText(itemView.context, R.string.label_no_network, Toast.LENGTH_SHORT).show()
                                        return
                                    }
                                    if (!NetUtil.isWifi(itemView.context) && !perfence.canUse3gDownload) {
                                        Toast.makeText(itemView.context, R.string.label_no_mobile_network_download,
                                                Toast.LENGTH_SHORT).show()
                                        return
                                    }
                                    binding.downBtn.visibility = View.VISIBLE
                                    binding.downBtn.setImageResource(R.drawable.pausedown)
                                    binding.downTv.setText(R.string.chapter_list_downloading)

                                    // Download.start runs on the shared thread pool, not on the UI
                                    // thread. downloadItem is read on that thread when the task
                                    // runs.
                                    HttpUtil.getThreadPoolExecutor().execute {
                                        try {
                                            if (null != downloadItem) {
                                                Download.start(downloadItem)
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                                2 -> {
                                    binding.downBtn.visibility = View.VISIBLE
                                    binding.downBtn.setImageResource(R.drawable.waitingdown)
                                    binding.downTv.setText(R.string.chapter_list_wait_download)
                                    // Pausing only changes the label to waiting and calls
                                    // Download.stop. The status shown after that depends on the
                                    // next downloadItem assignment.
                                    Download.stop()
                                }
                            }
                        }
                    })
                }
            }
            // Free courses override the price and expiry setup above: they show a "free" label and
            // hide the expiry line.
            if (course.currentPrice == 0.0) {
                binding.currentPrice.text = "免费"
                binding.currentPrice.visibility = View.VISIBLE
                binding.line1.visibility = View.VISIBLE
                binding.originalPrice.visibility = View.GONE
                binding.expiry.visibility = View.GONE
            }
        }
    }

    /**
     * 3G下载警告框
     */
    fun networkAlertDialog(context: Context, button: LinearLayout) {
        // The dialog's layout is built again on each call. Only the AlertDialog itself is reused.
        val view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_commit, null)
        val commitButton = view
                .findViewById<Button>(R.id.dialog_commit_button)
        commitButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                PreferenceUtils(context).saveCanUse3gDownload(true)
                // Clicking the download layout again re-runs its handler, which now passes the
                // mobile-data check, so the download starts without a second tap.
                button.performClick()
                if (null != dialog && dialog!!.isShowing) {
                    dialog!!.dismiss()
                }
            }
        })
        (view.findViewById<View>(R.id.dialog_cancel_im) as Button)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        dialog!!.dismiss()
                    }
                })
        (view.findViewById<View>(R.id.dialog_commit_message) as TextView)
                .setText("当前网络为2G/3G/4G\n是否确定开启允许下载?")
        if (dialog == null) {
            dialog = AlertDialog.Builder(context).create()
        }
        // The dialog is shown first, and setContentView comes after show. This way the custom view
        // replaces the layout that AlertDialog installs when it is first shown.
        if (!dialog!!.isShowing) {
            dialog!!.show()
        }
        dialog!!.setContentView(view)
        dialog!!.setCanceledOnTouchOutside(false)
    }

    inner class CommentViewHolder(val binding: CommentItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun onBind(comment: Comment) {
            // When author is null the avatar and name views keep whatever values they held before.
            if (comment.author != null) {
                BaseImage.setAvatar(comment.author!!.avatar_url, binding.userPhoto)
                binding.userName.text = comment.author!!.name
            }
            binding.content.text = comment.content
            binding.time.text = comment.create_time

            //删除
            binding.deleteLl.visibility = View.GONE //默认隐藏
            val context = itemView.context
            // The delete control appears only for a logged-in user whose login name equals the
            // comment author's login_name.
            if (!UserManager.getLoginName().isNullOrBlank() && comment.author != null &&
                    UserManager.getLoginName() == comment.author!!.login_name) { //登录，并且是自己的评论，允许删除
                binding.deleteLl.visibility = View.VISIBLE
                binding.deleteLl.setOnClickListener {
                    ApiComment.remove(comment.id ,"course", object : Network.OnResponseBaseListener {
                        override fun onSuccess() {
                            ToastUtils.showToast(context, "删除成功")
                            // position is read when the server confirms the delete, not when the
                            // row was bound.
                            refreshComment(comment, position)
                        }

                        override fun onFailure(status: Int, message: String) {
                            ToastUtils.showToast(context, message)
                        }

                        override fun onError(message: String) {
                            ToastUtils.showToast(context, message)
                        }
                    })
                }
            }
        }
    }

    inner class CommentCountViewHolder(val binding: ItemCommentCountBinding) : RecyclerView.ViewHolder(binding.root) {
        fun onBind(showString: String) {
            binding.comments.text = showString
        }
    }

    inner class EmptyViewHolder(val binding: DownloadEmptyLayoutBinding) : RecyclerView.ViewHolder(binding.root) {
        fun onBind(showString: String) {
            binding.text.text = showString
        }
    }

    inner class ViewHolder(val binding: IncVMoreBinding) : RecyclerView.ViewHolder(binding.root) {

        fun onBind(showString: String) {
            binding.tvMore.text = showString
        }
    }


    companion object {
        /**
         * View type ids returned by getItemViewType and consumed by onCreateViewHolder.
         */
        private val VIEW_TYPE_HEADER = 0
        private val VIEW_TYPE_COMMENT_COUNT = 1
        private val VIEW_TYPE_ITEM = 2
        private val VIEW_TYPE_NO_DATA = 3
        private val VIEW_TYPE_NO_NEXT = 4
        //No Data
        private val NO_DATA = "NO DATA"
        //有下一页
        private val HAVE_NEXT = "HAVE NEXT"
        //已经是最后一页
        private val NO_NEXT = "NO NEXT"
    }
}
