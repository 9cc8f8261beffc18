/*
 * Shows one document in an embedded X5ReaderFragment and handles downloading, copying, voting and
 * sharing for it. onCreate reads the document's extras, looks up its local DownloadItem, and opens
 * a finished local copy at once; otherwise getInfoData opens the remote URL returned by the "read"
 * request. The download button runs network checks, then the storage permission check, then
 * getDownloadData, which adds, starts or stops the item through Download depending on its status.
 * While the activity is resumed, DownloadReceiver reloads the item on download broadcasts and
 * initDownloadStatus redraws the button. The callbacks share downloadItem, path, zanCount/isZan
 * and isGetPermissions, so each refreshes those fields before updating views.
 */
package com.ixdalio.rx.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import androidx.core.content.ContextCompat
import androidx.core.view.MenuItemCompat
import androidx.appcompat.app.AppCompatActivity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import android.widget.TextView
import android.widget.Toast

import com.ixdalio.dialog.CommonDialogFragment
import com.ixdalio.dialog.DialogBuilder
import com.ixdalio.qx.R
import com.ixdalio.qx.download.Download
import com.ixdalio.qx.download.entity.DownloadItem
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.app.ApiApp
import com.ixdalio.rx.network.common.ApiCommon
import com.ixdalio.rx.network.document.ApiDocument
import com.ixdalio.rx.network.document.DocumentReadEntity
import com.ixdalio.rx.network.user.ApiUser
import com.ixdalio.rx.network.user.UserModel
import com.ixdalio.rx.rongxueanalytics.RXAnalyties
import com.ixdalio.rx.scan.ScanManager
import com.ixdalio.planmodule.utils.HttpUtil
import com.ixdalio.media.utils.NetUtil
import com.ixdalio.rx.utils.PreferenceUtils
import com.ixdalio.media.utils.ToastUtils
import com.ixdalio.rx.utils.UserManager
import com.ixdalio.rx.view.DocumentActionProvider
import com.ixdalio.rx.view.FabSelectView
import com.ixdalio.rx.view.FabSelectlistener
import com.ixdalio.rx.view.OnClickLister
import com.ixdalio.rx.x5.reader.X5ReaderFragment
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.SnsPlatform
import com.umeng.socialize.utils.ShareBoardlistener

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

import kotlin.io.FileAlreadyExistsException
import kotlin.io.FileSystemException
import kotlin.io.NoSuchFileException

import org.jetbrains.anko.startActivity

import pub.devrel.easypermissions.EasyPermissions

class DocumentReaderActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks {
    companion object {
        /**
         * Starts this activity, putting url into the extras bundle as a Serializable under the key
         * "path".
         */
        fun show(context: Context,url:String){
            val intent = Intent(context,DocumentReaderActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("path",url)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
    /**
     * Vote state shown through actionProvider. It is filled from the read response and changed
     * after a successful vote; zanCount stays a decimal string so it can be incremented through
     * toInt.
     */
    var isZan = false
    var zanCount = "0"

    /**
     * Filled from the read response and shown in coin_tv as "X " plus the value.
     */
    var coin = ""
    /**
     * id and columnId identify the document in every API call, in the download lookup and in the
     * share link.
     */
    var id = ""
    var columnId = ""
    /**
     * Local download record for this document, or null when Download has none; reloaded from
     * Download on each broadcast and set after Download.add.
     */
    var downloadItem: DownloadItem? = null
    /**
     * Non-null only between onResume and onPause; the null check in onResume keeps the receiver
     * from being registered twice.
     */
    private var downloadReceiver: DownloadReceiver? = null
    private var loginName: String? = null
    /**
     * Kept across calls to networkAlertDialog so that repeated taps reuse one dialog instead of
     * stacking new ones.
     */
    private var dialog: AlertDialog? = null
    /**
     * Placeholder so vote updates have a target before the menu exists; onCreateOptionsMenu
     * replaces it with the provider attached to the vote item.
     */
    var actionProvider = DocumentActionProvider(this)
    /**
     * The views are looked up lazily, so none may be touched before setContentView runs in
     * onCreate.
     */
    private val tool_bar by lazy { findViewById<Toolbar>(R.id.tool_bar) }
    private val toolbar_title by lazy { findViewById<TextView>(R.id.toolbar_title) }
    private val coin_layout by lazy { findViewById<LinearLayout>(R.id.coin_layout) }
    private val coin_tv by lazy { findViewById<TextView>(R.id.coin_tv) }
    private val ll_bottom by lazy { findViewById<LinearLayout>(R.id.ll_bottom) }
    private val to_download by lazy { findViewById<TextView>(R.id.to_download) }
    private val fab by lazy { findViewById<FloatingActionButton>(R.id.fab) }
    private val loading by lazy { findViewById<LinearLayout>(R.id.loading) }

    @SuppressLint("RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_document_reader)
        initToolsBar()
        loginName = UserManager.getLoginName()
        // Missing extras become empty strings, so later API calls and the Download lookup never
        // receive null.
        name = intent.getStringExtra("name") ?: ""
        id = intent.getStringExtra("id") ?: ""
        columnId = intent.getStringExtra("columnId") ?: ""
        categoryName = intent.getStringExtra("categoryName") ?: ""
        downloadItem = Download.getDocumentDownloadItemById(id)

        coin_layout.visibility = View.VISIBLE

        // A local copy is used only when the record has a non-empty location and status 3. The
        // reader then opens that file and the bottom bar gives way to the floating button.
        // getInfoData repeats this test so the remote URL does not replace the local file.
        if ((downloadItem != null && downloadItem?.location != null && downloadItem?.location != "") && (downloadItem?.status == 3)) {
            path = downloadItem?.location!!
            ll_bottom.visibility = View.GONE
            fab.show()
            (supportFragmentManager.findFragmentById(R.id.reader) as X5ReaderFragment).openFile(path)//打开
        }

        // The label is drawn from the stored record before any network reply arrives.
        initDownloadStatus()
        getInfoData(id, columnId)

        // Network checks run first. With no network the tap ends. On a non-Wi-Fi connection a
        // warning is shown, and unless mobile downloads were already allowed the confirm dialog
        // opens and the tap ends.
        to_download.setOnClickListener {
            val sp = PreferenceUtils(this)
            if (!NetUtil.isNetworkAvalibleService(this)) {
                Toast.makeText(this, R.string.label_no_network, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            } else if (!NetUtil.isWifi(this)) {
                Toast.makeText(this, getString(R.string.connection_change_to_mobile_tips), Toast.LENGTH_SHORT).show()
                if (!sp.canUse3gDownload) {
                    networkAlertDialog(this, to_download)
                    Toast.makeText(this, R.string.label_no_mobile_network_download, Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
            }

            // permissionRequest sets isGetPermissions synchronously only when the permission is
            // already held. When it has to be asked for, the check below still sees false, so the
            // download starts on a later tap after onPermissionsGranted has set the flag.
            permissionRequest()
            if (isGetPermissions) {
                getDownloadData(this, columnId, id)
            }
        }

        // The floating button offers two actions: copy the finished file to public storage, or put
        // the item's download URL on the clipboard.
        val select = FabSelectView(this, object : FabSelectlistener() {
            override fun copyToPhone() {
                copyFile()
            }

            override fun cotyToClipboard() {
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The remote download_url is copied, not the local file location.
                val clip = ClipData.newPlainText("text",downloadItem?.download_url)
                clipboard.primaryClip = clip
                val toast = Toast.makeText(this@DocumentReaderActivity, "复制完成，去粘贴-->", Toast.LENGTH_SHORT)
                toast.show()
            }
        })

        fab.setOnClickListener { select.show() }
    }

    /**
     * Copies the finished local file into a folder under the public Downloads directory, naming it
     * after the item's title. The !! means a null item or location throws before the try block.
     * Overwrite is false and the buffer is 8 * 1024 = 8192 bytes.
     */
    private fun copyFile() {
        val sourceFile = File(downloadItem?.location!!) //源文件
        val downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath
        val destFile = "$downloadPath/融学/" //目标地址
        try {
            sourceFile.copyTo(File(destFile + downloadItem?.title), false, 8 * 1024)
            val toast = Toast.makeText(this, "文件已保存,存储位置：手机存储-Download-融学", Toast.LENGTH_SHORT)
            toast.show()
        } catch (noSuchFileException: NoSuchFileException) {
            val toast = Toast.makeText(this, "源文件不存在", Toast.LENGTH_SHORT)
            toast.show()
        } catch (fileAlreadyExistsException: FileAlreadyExistsException) {
            val toast = Toast.makeText(this, "文件已保存,存储位置：手机存储-Download-融学", Toast.LENGTH_SHORT)
            toast.show()
        } catch (fileSystemException: FileSystemException) {
            val toast = Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    /**
     * Asks whether downloads may use mobile data. Confirm saves that choice and then calls
     * performClick on the download button, which reruns its handler. Because the preference is now
     * true, the handler gets past the mobile check to the permission step.
     */
    private fun networkAlertDialog(context: Context, tvdownload: TextView) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_commit, null)
        val button = view.findViewById<View>(R.id.dialog_commit_button) as Button

        button.setOnClickListener {
            PreferenceUtils(context).saveCanUse3gDownload(true)
            tvdownload.performClick()
            dialog?.let {
                if (it.isShowing) {
                    dialog?.dismiss()
                }
            }

        }
        val cancelButton = view.findViewById<View>(R.id.dialog_cancel_im) as Button
        // The !! depends on the dialog having been created further down in this same call, before
        // any click can happen.
        cancelButton.setOnClickListener { dialog!!.dismiss() }

        val tv = view.findViewById<View>(R.id.dialog_commit_message) as TextView
        tv.text = "当前网络为2G/3G/4G\n是否确定开启允许下载?"
        // Only the first call builds the dialog. Later calls show it again only if it is hidden,
        // then give it the freshly inflated view.
        if (dialog == null) {
            dialog = AlertDialog.Builder(context).create()
        }
        dialog?.let {
            if (!it.isShowing) {
                dialog?.show()
            }
        }
        dialog?.setContentView(view)
        dialog?.setCanceledOnTouchOutside(false)
    }

    /**
     * Uses the custom toolbar as the action bar, hides the built-in title in favour of
     * toolbar_title, and shows a back arrow, which onOptionsItemSelected handles as
     * android.R.id.home.
     */
    private fun initToolsBar() {
        setSupportActionBar(tool_bar)
        val actionBar = supportActionBar
        actionBar?.let {
            it.setDisplayShowTitleEnabled(false)
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeAsUpIndicator(R.drawable.payment_ic_chevron_left)
        }
        toolbar_title.text = "详情"
    }

    /**
     * True once write access to external storage is known to be held. permissionRequest and
     * onPermissionsGranted set it, and onPermissionsDenied clears it.
     */
    var isGetPermissions = false
    //权限请求码
    var requestLBSPermissionsCode: Int = 0
    /**
     * The permission set that both permissionRequest and onPermissionsGranted check;
     * requestLBSPermissionsCode (0) is the request code matched when the result comes back.
     */
    private var params = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)//存储权限组
    private fun permissionRequest() {
        if (EasyPermissions.hasPermissions(this, *params)) {  //已有权限
            isGetPermissions = true
        } else {   //未获取权限
            EasyPermissions.requestPermissions(this, "融学需要存储权限", requestLBSPermissionsCode, *params)
        }
    }

    //系统权限回调
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Forwards each result both to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity, and to ScanManager.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
        ScanManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    //用户授权成功
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        when (requestCode) {
            requestLBSPermissionsCode -> {
                // Checks every permission in params again rather than trusting perms, which may
                // list only part of a request.
                if (EasyPermissions.hasPermissions(this, *params)) {
                    isGetPermissions = true
                }
            }
        }
    }

    //用户授权失败
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        isGetPermissions = false
    }


    /**
     * The location most recently chosen for the document. It is set from the local record, the
     * read response URL or the download response URL, and the download response value is what a
     * new DownloadItem stores as its download_url.
     */
    var path: String = ""
    //初始化下载状态
    private fun initDownloadStatus() {
        // Defaults apply when there is no record or its status matches no branch: the "download
        // now" text in the primary colour.
        var statusStr = "立即下载"
        var color = ContextCompat.getColor(this, R.color.colorPrimary)
        val item = downloadItem
        item?.let {
            when (it.status) {
                // Progress is download_size / total_size * 100, truncated to an integer; for
                // example 250 of 1000 gives 0.25 * 100 = 25 and the label "25%". When total_size
                // is 0 or less a fixed label is shown so no division by zero happens.
                2 -> statusStr = if (it.total_size > 0) {
                    ((it.download_size.toFloat() / it.total_size).times(100)).toInt().toString() + "%"
                } else {
                    "下载中"
                }
                1 -> statusStr = "等待下载"
                -1 -> {
                    statusStr = "下载失败"
                    color = Color.RED
                }
                // A finished item hides the bottom bar and shows the floating button, matching the
                // check in onCreate.
                3 -> {
                    statusStr = "下载完成"
                    path = it.location
                    ll_bottom.visibility = View.GONE
                    fab.show()
                }
            }
        }
        to_download.text = statusStr
        to_download.setTextColor(color)

    }

    /**
     * Fetches the document with the "read" action. On success it stores the coin cost, the vote
     * count (null becomes "0") and the voted flag. It opens the remote URL unless a finished local
     * copy is present. Failures and errors only show the message.
     */
    private fun getInfoData(id: String, columnId: String) {
        ApiDocument.getDocumentRead(loginName, id, columnId, "read", object : Network.OnResponseModelListener<DocumentReadEntity> {
            override fun onSuccess(info: DocumentReadEntity?) {
                info?.let {
                    coin = it.coin
                    zanCount = it.votes ?: "0"
                    isZan = it.has_voted
                    coin_tv.text = "X " + coin
                    if ((downloadItem != null && downloadItem?.location != null && downloadItem?.location != "") && (downloadItem?.status == 3)) {
                        ll_bottom.visibility = View.GONE
                        fab.show()
                    } else {
                        ll_bottom.visibility = View.VISIBLE
                        fab.hide()
                        path = it.url
                        (supportFragmentManager.findFragmentById(R.id.reader) as X5ReaderFragment).openFile(path)//打开
                    }

                    // The vote count and voted state are applied to actionProvider one second
                    // later on the main thread; onWindowFocusChanged applies the same values
                    // again.
                    Handler().postDelayed({
                        actionProvider.setVote(zanCount)
                        actionProvider.setVoteBg(isZan)
                    }, 1000)
                }
            }

            override fun onFailure(code: Int, msg: String) {
                val toast = Toast.makeText(this@DocumentReaderActivity, "$msg", Toast.LENGTH_SHORT)
                toast.show()
            }

            override fun onError(msg: String) {
                val toast = Toast.makeText(this@DocumentReaderActivity, "$msg", Toast.LENGTH_SHORT)
                toast.show()
            }
        })

    }

    /**
     * Does nothing for a logged-out user. Otherwise it requests the document with the "download"
     * action and shows the loading view, which every callback hides again. On success it acts on
     * the current item status.
     */
    private fun getDownloadData(context: Context, column_id: String, id: String) {

        if (!UserManager.isLogin(context)) {
            return

        }
        loading.visibility = View.VISIBLE
        val login_name = UserManager.getLoginName()
        ApiDocument.getDocumentRead(login_name, id, column_id, "download", object : Network.OnResponseModelListener<DocumentReadEntity> {
            override fun onSuccess(info: DocumentReadEntity?) {
                loading.visibility = View.GONE

                info?.let {
                    path = it.url
                    // No record maps to status 0, so the first successful request creates the
                    // item. Statuses 3 and -1 only update path.
                    val status = downloadItem?.status ?: 0
                    val sp = PreferenceUtils(context)
                    when (status) {
                        0 -> {
                            to_download.setText(R.string.chapter_list_wait_download)

                            try {
                                // The new record starts at status 1 with the title, category,
                                // download URL and ids copied from this screen. If Download.add
                                // returns false the label reverts and downloadItem is cleared, so
                                // the next tap tries to add again.
                                val downloadItemBean = DownloadItem()
                                downloadItemBean.status = 1
                                downloadItemBean.title = name
                                downloadItemBean.type = "document"
                                downloadItemBean.group_title = categoryName
                                downloadItemBean.download_url = path
                                downloadItemBean.chapter_id = column_id
                                downloadItemBean.section_id = id
                                if (!Download.add(downloadItemBean)) {
                                    to_download.setText(R.string.chapter_list_undownload)
                                    downloadItem = null
                                } else {
                                    downloadItem = downloadItemBean
                                }

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                        // A queued item passes the same network checks as the button before it is
                        // started.
                        1 -> if (!NetUtil.isNetworkAvalibleService(context)) {
                            Toast.makeText(context, R.string.label_no_network, Toast.LENGTH_SHORT).show()
                            return
                        } else if (!NetUtil.isWifi(context) && !sp.canUse3gDownload) {
                            Toast.makeText(context, R.string.label_no_mobile_network_download, Toast.LENGTH_SHORT).show()
                            return
                        } else {
                            to_download.setText(R.string.chapter_list_downloading)
                            // Download.start runs on HttpUtil's thread pool rather than the main
                            // thread; progress comes back through the DOWNLOAD_* broadcasts.
                            HttpUtil.getThreadPoolExecutor().execute { Download.start(downloadItem) }
                        }
                        // An item already downloading is stopped through Download.stop and
                        // labelled as waiting again.
                        2 -> {
                            to_download.setText(R.string.chapter_list_wait_download)
                            Download.stop()
                        }
                    }
                }
            }

            override fun onFailure(code: Int, msg: String) {
                loading.visibility = View.GONE
                // Code 1 opens a dialog showing the message with any "(1)" removed; other codes
                // show a plain toast.
                if (code == 1) {
                    //没币了
                    val fragment = CommonDialogFragment.newInstance(DialogBuilder().setMessage(msg?.replace("(1)", "")!!).setPositiveText("赚金币").setNegativeText("算了吧"))
                    fragment.setFragmentInteractionListener(object : CommonDialogFragment.OnFragmentInteractionListener() {
                        override fun onDialogPositiveClick() {
                            super.onDialogPositiveClick()
                            // The positive button acts only for a non-empty login name. It fetches
                            // user info, appends login_name as a query parameter to
                            // virtualSystem.rule, and opens that address in WebActivity.
                            if (!TextUtils.isEmpty(login_name)) {
                                //跳转到赚金币页
                                ApiUser.info(object : Network.OnResponseModelListener<UserModel> {
                                    override fun onSuccess(model: UserModel?) {
                                        // A missing virtualSystem ends the flow with an error
                                        // toast, so the !! below never sees null.
                                        if (model?.virtualSystem == null) {
                                            val toast = Toast.makeText(context, "异常,请稍后再试.", Toast.LENGTH_SHORT)
                                            toast.show()
                                            return
                                        }
                                        val uri = Uri.parse(model.virtualSystem!!.rule).buildUpon()
                                                .appendQueryParameter("login_name", UserManager.getLoginName()).build()
                                        context.startActivity<WebActivity>(WebActivity.URL to uri.toString())
                                    }

                                    override fun onFailure(status: Int, msg: String) {
                                        val toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT)
                                        toast.show()
                                    }

                                    override fun onError(msg: String) {
                                        val toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT)
                                        toast.show()
                                    }
                                })
                            }
                        }
                    })
                    fragment.show(supportFragmentManager, "dialog")
                } else {
                    ToastUtils.showToast(context, "$msg")
                }
            }

            override fun onError(msg: String) {
                ToastUtils.showToast(context, "$msg")
                loading.visibility = View.GONE
            }
        })
    }

    //下载状态变化广播接收
    inner class DownloadReceiver : BroadcastReceiver() {
        /**
         * Both actions do the same thing: reload the record by id and redraw the button, so
         * progress and completion appear while this screen is resumed.
         */
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "DOWNLOAD_IN_PROGRESS_ACTION" -> {
                    downloadItem = Download.getDocumentDownloadItemById(id)
                    initDownloadStatus()
                }

                "DOWNLOAD_FINISHED_ACTION" -> {
                    downloadItem = Download.getDocumentDownloadItemById(id)
                    initDownloadStatus()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The receiver is registered only while the activity is resumed and unregistered in
        // onPause. Broadcasts sent in between are missed, and the button shows the stored record
        // again on the next update.
        if (downloadReceiver == null) {
            downloadReceiver = DownloadReceiver()

            val intentFilter = IntentFilter()
            intentFilter.addAction("DOWNLOAD_IN_PROGRESS_ACTION")
            intentFilter.addAction("DOWNLOAD_FINISHED_ACTION")

            registerReceiver(downloadReceiver, intentFilter)
        }
        // Page-level analytics: onPageStart here is paired with onPageEnd under the same page name
        // in onPause.
        MobclickAgent.onPageStart("文档详情") //统计页面
    }

    override fun onPause() {
        super.onPause()
        downloadReceiver?.let {
            unregisterReceiver(downloadReceiver)
            downloadReceiver = null
        }
        MobclickAgent.onPageEnd("文档详情")
    }

    /**
     * categoryName becomes the new download item's group_title; name becomes its title and the
     * share description.
     */
    var categoryName = ""

    var name = ""

    private val formatter = SimpleDateFormat("yyyy_MM_dd_hh_mm_ss", Locale.CHINA)

    /**
     * Takes the vote item's provider from the inflated menu in place of the placeholder. A tap
     * votes only when the user is logged in. On success the count is raised locally, for example
     * "12" becomes "13", without fetching it again.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_document_read, menu)
        val item = menu.findItem(R.id.zan)
        actionProvider = MenuItemCompat.getActionProvider(item) as DocumentActionProvider
        actionProvider.setVoteClick(object : OnClickLister {
            override fun onClick() {
                if (UserManager.isLogin(this@DocumentReaderActivity)) {
                    ApiCommon.addVote(id, "document", object : Network.OnResponseBaseListener {
                        override fun onSuccess() {
                            isZan = true
                            zanCount = (zanCount.toInt() + 1).toString()
                            actionProvider.setVote(zanCount)
                            actionProvider.setVoteBg(isZan)
                        }

                        override fun onFailure(status: Int, msg: String) {
                            val toast = Toast.makeText(this@DocumentReaderActivity, status.toString() + msg, Toast.LENGTH_SHORT)
                            toast.show()
                        }

                        override fun onError(msg: String) {
                            val toast = Toast.makeText(this@DocumentReaderActivity, msg, Toast.LENGTH_SHORT)
                            toast.show()
                        }
                    })
                }
            }
        })
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Applies the stored vote count and state again whenever window focus changes, so the provider
     * taken from the menu shows values that arrived before it existed.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        actionProvider.setVote(zanCount)
        actionProvider.setVoteBg(isZan)
    }

    /**
     * Home finishes the activity. Share first needs storage permission; without it the method
     * returns true and nothing is shared, and a later tap can share once the flag is set.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            R.id.share -> {
                permissionRequest()
                if (!isGetPermissions) {
                    return true
                }


                var shareImageUrl = ""
                var shareTitle = "融学教辅"
                var shareText = name

                // The share board lists these five platforms; each choice runs the board click
                // callback below.
                val platforms = arrayOf(
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.SINA,
                        SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE)
                RXAnalyties.onEvent(this, item?.actionView, "SHARE")
                val shareAction = ShareAction(this).setDisplayList(*platforms)

                shareAction.setShareboardclickCallback(object : ShareBoardlistener {

                    override fun onclick(snsPlatform: SnsPlatform, share_media: SHARE_MEDIA) {
                        val image: UMImage
                        // A blank shareImageUrl falls back to the bundled share drawable as the
                        // thumbnail.
                        if (shareImageUrl.isBlank()) {
                            image = UMImage(this@DocumentReaderActivity, R.drawable.ic_launcher_share)
                        } else {
                            image = UMImage(this@DocumentReaderActivity, shareImageUrl)
                        }
                        // The shared link is a web page under Network.h5Url that carries share=1,
                        // the document id and column_id.
                        val url = Network.h5Url + "/h5/app/document/index.html?share=1&id=" + id + "&column_id=" + columnId
                        val web = UMWeb(url)
                        web.setDescription(shareText)
                        web.setTitle(shareTitle)
                        web.setThumb(image)

                        val action = ShareAction(this@DocumentReaderActivity).setPlatform(share_media).withMedia(web)
                        action.setCallback(object : UMShareListener {
                            override fun onStart(platform: SHARE_MEDIA) {

                            }

                            // A successful share shows a toast and reports the platform name to
                            // the server; all results of that report are ignored.
                            override fun onResult(platform: SHARE_MEDIA) {
                                ToastUtils.showToast(this@DocumentReaderActivity, "分享成功")
                                ApiApp.addShare(id, "document", platform.toString(), object : Network.OnResponseBaseListener {
                                    override fun onSuccess() {

                                    }

                                    override fun onFailure(status: Int, msg: String) {

                                    }

                                    override fun onError(msg: String) {

                                    }
                                })
                            }

                            // A Throwable whose message contains "2008" gets its own failure
                            // message; any other error, or a null Throwable, gets the general one.
                            override fun onError(platform: SHARE_MEDIA, t: Throwable?) {
                                if (t != null) {
                                    if (t.message!!.contains("2008")) {
                                        ToastUtils.showToast(this@DocumentReaderActivity, "分享失败,未安装应用")
                                        return
                                    }
                                }
                                ToastUtils.showToast(this@DocumentReaderActivity, "分享失败")
                            }

                            override fun onCancel(platform: SHARE_MEDIA) {

                            }
                        })
                        action.share()
                    }
                })
                // Opens the board; the actual share starts only after a platform is picked, in
                // onclick above.
                shareAction.open()
            }

        }
        // Share and any other item fall through to the default handling.
        return super.onOptionsItemSelected(item)

    }
}
