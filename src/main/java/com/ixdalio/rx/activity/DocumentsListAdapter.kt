/*
 * Binds a sectioned list of document columns (section headers) and their children (rows) into a
 * RecyclerView and drives each row's download control. On bind, each row looks up its DownloadItem
 * in downloadItems by chapter and section id, and that record's status sets the label, color and
 * icon. Tapping the download area either requests a URL first through getDownloadData, when the
 * child has none, or starts, pauses or opens the download through Download. getDownloadData shows
 * the shared loading view, saves the URL onto the child, and updates the row only if the holder
 * still shows that child. networkAlertDialog keeps reusing the single dialog field.
 */
package com.ixdalio.rx.activity

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.ixdalio.dialog.CommonDialogFragment
import com.ixdalio.dialog.DialogBuilder
import com.ixdalio.qx.R
import com.ixdalio.qx.download.Download
import com.ixdalio.qx.download.entity.DownloadItem
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.document.ApiDocument
import com.ixdalio.rx.network.document.DocumentChild
import com.ixdalio.rx.network.document.DocumentColumn
import com.ixdalio.rx.network.document.DocumentReadEntity
import com.ixdalio.rx.network.user.ApiUser
import com.ixdalio.rx.network.user.UserModel
import com.ixdalio.rx.utils.FileUtil
import com.ixdalio.planmodule.utils.HttpUtil
import com.ixdalio.media.utils.NetUtil
import com.ixdalio.rx.utils.PreferenceUtils
import com.ixdalio.media.utils.ToastUtils
import com.ixdalio.rx.utils.UserManager
import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.startActivity

/**
 * The list holds one DocumentColumn per section. categoryName becomes the download group title,
 * loading is shown while a URL request runs, and listener receives (section, position) when a
 * whole row is tapped.
 */
class DocumentsListAdapter(private var list: java.util.ArrayList<DocumentColumn>, var categoryName: String, internal var loading: LinearLayout, internal var listener: OnRecyclerViewItemClickListener) : SectionedRecyclerViewAdapter<DocumentsListAdapter.HeadViewHolder, DocumentsListAdapter.SectionItemViewHolder, DocumentsListAdapter.FooterViewHolder>() {

    /**
     * Created lazily by networkAlertDialog and reused on later calls; nothing sets it back to
     * null.
     */
    private var dialog: AlertDialog? = null//网络状态提示Dialog
    /**
     * Assigning a new list redraws every row, because onBindItemViewHolder reads this list to find
     * each row's record. Records are matched case-insensitively on chapter_id and section_id.
     */
    var downloadItems: List<DownloadItem>? = null
        set(downloadItems) {
            field = downloadItems
            notifyDataSetChanged()
        }
    /**
     * Used from pool threads, so every format call is wrapped in synchronized(formatter), since
     * SimpleDateFormat keeps mutable state. The hh field is the 12-hour clock, so 13:05:09 and
     * 01:05:09 both give 01_05_09.
     */
    private val formatter = SimpleDateFormat("yyyy_MM_dd_hh_mm_ss", Locale.CHINA)

    //段数
    override fun getSectionCount(): Int {
        // One section per DocumentColumn, in list order.
        return list.size
    }

    /**
     * The row count is that column's children. An empty children list gives a section with a
     * header only.
     */
    override fun getItemCountForSection(section: Int): Int {
        return list[section].children.size
    }


    /**
     * Footers are never shown, so the footer factory and binder below are never reached.
     */
    override fun hasFooterInSection(@Suppress("UNUSED_PARAMETER") section: Int): Boolean {
        return false
    }


    /**
     * Inflated with attachToRoot false, because the RecyclerView attaches the view itself.
     */
    override fun onCreateSectionHeaderViewHolder(parent: ViewGroup?, viewType: Int): HeadViewHolder {
        val view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.item_document_head_list, parent, false)
        return HeadViewHolder(view)

    }

    /**
     * Returns null, which is acceptable only because hasFooterInSection is always false.
     */
    override fun onCreateSectionFooterViewHolder(@Suppress("UNUSED_PARAMETER") parent: ViewGroup?, @Suppress("UNUSED_PARAMETER") viewType: Int): FooterViewHolder? {
        return null
    }

    override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): SectionItemViewHolder {
        val view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.item_document_list, parent, false)
        return SectionItemViewHolder(view)
    }

    override fun onBindSectionHeaderViewHolder(holder: HeadViewHolder?, section: Int) {
        holder?.itemView?.apply {
            // The header shows only the column name.
            findViewById<TextView>(R.id.tv_head).text = list[section].name
        }
    }

    override fun onBindSectionFooterViewHolder(@Suppress("UNUSED_PARAMETER") holder: FooterViewHolder?, @Suppress("UNUSED_PARAMETER") section: Int) {

    }


    /**
     * Rebuilds a row from scratch on every bind. Holders are recycled, so every piece of state set
     * here (the tag, downloadItem, background, padding, icon, visibility, listeners) must be reset
     * or overwritten for each row.
     */
    override fun onBindItemViewHolder(holder: SectionItemViewHolder?, section: Int, position: Int) {
        val sectionDetailItem = list[section]
        val sectionItem = sectionDetailItem.children[position]
        if (holder != null) {
            holder.itemView?.apply {
                findViewById<TextView>(R.id.document_name).text = sectionItem.name
                findViewById<TextView>(R.id.read_tv).text = sectionItem.reads
                findViewById<TextView>(R.id.size_tv).text = sectionItem.size
                findViewById<TextView>(R.id.download_tv).text = sectionItem.downs
                // The tag records which child this view currently shows. getDownloadData compares
                // against it before touching the view after its network reply.
                tag = sectionItem
                // Cleared first so a recycled holder cannot keep the previous row's record. The
                // first matching record wins and stops the scan.
                holder.downloadItem = null
                downloadItems?.let { items ->
                    for (it in items) {
                        if (sectionDetailItem.id.equals(it.chapter_id, true) && sectionItem.id.equals(it.section_id, true)) {
                            holder.downloadItem = it
                            break
                        }
                        holder.downloadItem = null
                    }
                }
                // Defaults apply when no record matches, or when the status is not one of the five
                // handled values.
                var downloadText = "下载教辅"
                var downloadTextColor = ContextCompat.getColor(context, R.color.color_999999)
                var downloadIcon = R.drawable.undownload
                var downloadButtonVisibility = View.VISIBLE
                // Removes the "open" styling that status 3 may have left on a recycled view.
                findViewById<TextView>(R.id.download_tv2).backgroundDrawable = null
                findViewById<TextView>(R.id.download_tv2).setPadding(0, 0, 0, 0)
                holder.downloadItem?.apply {
                    val downloadBean = this
                    // Status codes used here: 0 not downloaded, 1 waiting, 2 downloading, 3
                    // finished, -1 failed.
                    when (downloadBean.status) {
                        0 -> {
                            downloadText = "未下载"
                        }
                        2 -> {
                            //下载中
                            downloadText = if (downloadBean.total_size > 0) "${(downloadBean.download_size.toFloat() / downloadBean.total_size.toFloat() * 100).toInt()}%" else "下载中"
                            downloadIcon = R.drawable.pausedown
                        }
                        1 -> {
                            //等待下载
                            downloadText = "等待下载"
                            downloadIcon = R.drawable.waitingdown
                        }
                        3 -> {
                            //下载完成
                            downloadText = "打开"
                            downloadTextColor = ContextCompat.getColor(context, R.color.colorPrimary)
                            findViewById<TextView>(R.id.download_tv2).backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.gray_solid_rectangle)
                            // Padding is in pixels, not dp.
                            findViewById<TextView>(R.id.download_tv2).setPadding(24, 16, 24, 16)
                            // A finished row shows only the styled label, with no icon.
                            downloadButtonVisibility = View.GONE
                        }
                        -1 -> {
                            downloadText = "下载失败"
                            downloadTextColor = Color.RED
                        }
                    }
                }
                findViewById<ImageView>(R.id.download_button).setImageResource(downloadIcon)
                findViewById<ImageView>(R.id.download_button).visibility = downloadButtonVisibility
                findViewById<TextView>(R.id.download_tv2).text = downloadText
                findViewById<TextView>(R.id.download_tv2).setTextColor(downloadTextColor)
                // The listener captures this row's sectionItem and holder, so it acts on the
                // record held by the holder at click time.
                findViewById<LinearLayout>(R.id.download_ll).setOnClickListener {
                    // With no URL yet, the tap only requests one. The download itself starts in
                    // the reply, or on a later tap once sectionItem.url is filled.
                    if (sectionItem.url == null) {
                        getDownloadData(context, sectionDetailItem.id, sectionItem, holder)
                        return@setOnClickListener
                    }
                    val downloadItem = holder.downloadItem
                    // A row with no record behaves like status 0.
                    val downloadStatus = downloadItem?.status ?: 0
                    val utils = PreferenceUtils(context)
                    when (downloadStatus) {
                        // Not downloaded and failed both start a fresh download. This requires a
                        // network connection, plus either Wi-Fi or the saved permission to use
                        // mobile data; otherwise a toast is shown and nothing starts.
                        0,
                        -1 -> {
                            //开始下载
                            if (!NetUtil.isNetworkAvalibleService(context)) {
                                Toast.makeText(context, R.string.label_no_network, Toast.LENGTH_SHORT).show()
                                return@setOnClickListener
                            }
                            if (!NetUtil.isWifi(context) && !utils.canUse3gDownload) {
                                Toast.makeText(context, R.string.label_no_mobile_network_download, Toast.LENGTH_SHORT).show()
                                return@setOnClickListener
                            }
                            // The UI switches to "downloading" right away, before the worker runs;
                            // later status comes from a new downloadItems assignment.
                            findViewById<ImageView>(R.id.download_button).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.download_button).setImageResource(R.drawable.pausedown)
                            findViewById<TextView>(R.id.download_tv2).setText(R.string.chapter_list_downloading)
                            // Runs on the HttpUtil pool, off the main thread. The file name is the
                            // child name, an underscore, the timestamp, then whatever
                            // FileUtil.subfix returns for the URL. Exceptions are only logged.
                            HttpUtil.getThreadPoolExecutor().execute {
                                try {
                                    val fileUrl = sectionItem.url
                                    val fileName = sectionItem.name + "_" + synchronized(formatter) { formatter.format(Date()) }+ FileUtil.subfix(fileUrl)
                                    Download.download(sectionItem.id, sectionDetailItem.id, categoryName, fileUrl, fileName)
                                } catch (e: Exception) {
                                    Log.i("DocumentsListAdapter", "开始下载")
                                }
                            }
                        }
                        // While downloading, a tap shows the waiting icon and calls
                        // Download.stop().
                        2 -> {
                            findViewById<ImageView>(R.id.download_button).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.download_button).setImageResource(R.drawable.waitingdown)
                            findViewById<TextView>(R.id.download_tv2).setText(R.string.chapter_list_wait_download)
                            //暂停下载
                            Download.stop()
                        }
                        // If readStatus is anything but 2, the item is opened directly. If it is
                        // 2, a null location shows a toast but still calls open, and an existing
                        // path opens the file. A missing file only shows a toast.
                        3 -> {
                            if (PreferenceUtils(context).readStatus != 2) {
                                Download.open(downloadItem!!)
                            } else {
                                val string = downloadItem!!.location
                                val bool = string != null
                                if (bool.not()) {
                                    Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show()
                                    Download.open(downloadItem)
                                } else {
                                    val file = File(string!!)
                                    if (file.exists()) {
                                        Download.open(downloadItem)
                                    } else {
                                        Toast.makeText(context, "您的文件无法打开", Toast.LENGTH_SHORT).show()
                                    }
                                }
                            }
                        }
                    }
                }
                // A tap anywhere outside download_ll goes to the listener with this row's section
                // and position.
                setOnClickListener { listener.onClick(section, position) }
            }
        }

    }

    /**
     * 获取下载链接
     */
    internal fun getDownloadData(context: Context, sectionId: String, sectionItem: DocumentChild, holder: SectionItemViewHolder) {
        // Returns silently when the user is not logged in; the loading view is never shown in that
        // case.
        if (!UserManager.isLogin(context)) {
            return
        } else {
            loading.visibility = View.VISIBLE
            // Captured here so the "earn coins" path below can check it later.
            var loginName = UserManager.getLoginName()
            ApiDocument.getDocumentRead(loginName, sectionItem.id, sectionId, "download", object : Network.OnResponseModelListener<DocumentReadEntity> {
                override fun onSuccess(model: DocumentReadEntity?) {
                    loading.visibility = View.GONE
                    // A null model leaves the URL unset, so the next tap requests it again.
                    if (model == null) return
                    // Stored on the shared child object, so this URL survives a rebind and later
                    // taps skip the request.
                    sectionItem.url = model.url
                    // By the time the reply arrives, the holder may have been recycled for another
                    // child. The identity check against the tag set at bind stops the wrong row
                    // from being changed.
                    if (holder.itemView.tag !== sectionItem) return
                    holder.itemView.apply {
                        val status = holder.downloadItem?.status ?: 0
                        val utils = PreferenceUtils(context)
                        when (status) {
                            // No record yet: builds one with status 1 (waiting) and hands it to
                            // Download.add. If add returns false, the row reverts to
                            // "undownloaded" and the holder's record is cleared. Otherwise the new
                            // record stays on the holder until downloadItems is replaced.
                            0 -> {
                                findViewById<ImageView>(R.id.download_button).visibility = View.VISIBLE
                                findViewById<ImageView>(R.id.download_button).setImageResource(R.drawable.waitingdown)
                                findViewById<TextView>(R.id.download_tv2).setText(R.string.chapter_list_wait_download)
                                try {
                                    val downloadItem = DownloadItem()
                                    downloadItem.status = 1
                                    downloadItem.title = sectionItem.name
                                    downloadItem.type = "document"
                                    downloadItem.group_title = categoryName
                                    downloadItem.download_url = sectionItem.url
                                    downloadItem.chapter_id = sectionId
                                    downloadItem.section_id = sectionItem.id
                                    if (!Download.add(downloadItem)) {
                                        findViewById<ImageView>(R.id.download_button).visibility = View.VISIBLE
                                        findViewById<ImageView>(R.id.download_button).setImageResource(R.drawable.undownload)
                                        findViewById<TextView>(R.id.download_tv2).setText(R.string.chapter_list_undownload)
                                        holder.downloadItem = null
                                    } else {
                                        holder.downloadItem = downloadItem
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            // Same checks and start sequence as the click handler's status 0
                            // branch. Statuses 3 and -1 fall through here with only the URL saved.
                            1 -> {
                                //开始下载
                                if (!NetUtil.isNetworkAvalibleService(context)) {
                                    Toast.makeText(context, R.string.label_no_network, Toast.LENGTH_SHORT).show()
                                    return
                                }
                                if (!NetUtil.isWifi(context) && !utils.canUse3gDownload) {
                                    Toast.makeText(context, R.string.label_no_mobile_network_download, Toast.LENGTH_SHORT).show()
                                    return
                                }
                                findViewById<ImageView>(R.id.download_button).visibility = View.VISIBLE
                                findViewById<ImageView>(R.id.download_button).setImageResource(R.drawable.pausedown)
                                findViewById<TextView>(R.id.download_tv2).setText(R.string.chapter_list_downloading)
                                HttpUtil.getThreadPoolExecutor().execute {
                                    try {
                                        val fileUrl = sectionItem.url
                                        val fileName = sectionItem.name + "_" + synchronized(formatter) { formatter.format(Date()) } + FileUtil.subfix(fileUrl)
                                        Download.download(sectionItem.id, sectionId, categoryName, fileUrl, fileName)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                            // Same pause behavior as tapping a row that is downloading.
                            2 -> {
                                findViewById<ImageView>(R.id.download_button).visibility = View.VISIBLE
                                findViewById<ImageView>(R.id.download_button).setImageResource(R.drawable.waitingdown)
                                findViewById<TextView>(R.id.download_tv2).setText(R.string.chapter_list_wait_download)
                                //暂停下载
                                Download.stop()
                            }
                        }
                    }
                }

                override fun onFailure(status: Int, message: String) {
                    loading.visibility = View.GONE
                    // The "(1)" marker is stripped from the message before it is shown; for
                    // example, "abc(1)" is shown as "abc". The positive button then looks up user
                    // info.
                    if (status == 1) {//1表示没余额
                        DialogBuilder()
                                .setMessage(message.replace("(1)", ""))
                                .setPositiveText("赚金币")
                                .setNegativeText("算了吧")
                                .let {
                                    CommonDialogFragment.newInstance(it)
                                }.apply {
                                    setFragmentInteractionListener(object : CommonDialogFragment.OnFragmentInteractionListener() {
                                        override fun onDialogPositiveClick() {
                                            super.onDialogPositiveClick()
                                            //请求接口返回URL并跳转
                                            if (!TextUtils.isEmpty(loginName)) {
                                                ApiUser.info(object : Network.OnResponseModelListener<UserModel> {

                                                    override fun onSuccess(userModel: UserModel?) {
                                                        // Without virtualSystem only a toast is shown.
                                                        // Otherwise the rule URL gets login_name appended as
                                                        // an extra query parameter, and WebActivity opens
                                                        // it.
                                                        if (userModel?.virtualSystem == null) {
                                                            Toast.makeText(context, "异常,请稍后再试.", Toast.LENGTH_SHORT).show()
                                                        } else {
                                                            val url = userModel.virtualSystem?.rule
                                                            var uri = Uri.parse(url).buildUpon().appendQueryParameter("login_name", UserManager.getLoginName()).build()
                                                            context.startActivity<WebActivity>(WebActivity.URL to uri.toString())
                                                        }
                                                    }

                                                    override fun onFailure(code: Int, error: String) {
                                                        Toast.makeText(holder.itemView.context, error, Toast.LENGTH_SHORT).show()
                                                    }

                                                    override fun onError(error: String) {
                                                        Toast.makeText(holder.itemView.context, error, Toast.LENGTH_SHORT).show()
                                                    }
                                                })
                                            }
                                        }
                                    })
                                    // The context must be a DocumentListActivity; any other host
                                    // makes this cast throw.
                                    show((context as DocumentListActivity).supportFragmentManager, "dialog")
                                }
                    } else {
                        // Any failure status other than 1 just shows the server message.
                        ToastUtils.showToast(context, message)
                    }
                }

                // Transport errors show the text and hide the loading view.
                override fun onError(error: String) {
                    ToastUtils.showToast(context, error)
                    loading.visibility = View.GONE
                }

            })

        }
    }

    /**
     * Asks whether downloads may use mobile data. Confirming saves that permission, replays a
     * click on button so its action runs again, and closes the dialog.
     */
    internal fun networkAlertDialog(context: (Context), button: LinearLayout) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_commit, null)
        view.findViewById<View>(R.id.dialog_commit_button).let {
            (it as Button).setOnClickListener {
                PreferenceUtils(context).saveCanUse3gDownload(true)
                button.performClick()
                if (null != dialog && null != dialog && dialog!!.isShowing) {
                    dialog!!.dismiss()
                }
            }
        }
        view.findViewById<View>(R.id.dialog_cancel_im).let {
            (it as Button).setOnClickListener { dialog!!.dismiss() }
        }
        view.findViewById<View>(R.id.dialog_commit_message).let {
            (it as TextView).text = "当前网络为2G/3G/4G\n是否确定开启允许下载?"
        }
        // The same AlertDialog instance is reused. Each call rebuilds the content from a freshly
        // inflated view.
        if (dialog == null) {
            dialog = AlertDialog.Builder(context).create()
        }
        if (!dialog!!.isShowing) {
            dialog!!.show()
        }
        // Runs after show(), so the inflated view replaces the dialog's own layout.
        dialog!!.setContentView(view)
        dialog!!.setCanceledOnTouchOutside(false)

    }




    /**
     * Headers need no state beyond their view.
     */
    inner class HeadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * downloadItem holds the record matched at bind, or the one just added by getDownloadData. The
     * download click handler and the reply handler both read it to pick what a tap does.
     */
    inner class SectionItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var downloadItem: DownloadItem? = null
    }

    /**
     * Declared only to satisfy the adapter's type parameters; no instance is ever created.
     */
    inner class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view)

}
