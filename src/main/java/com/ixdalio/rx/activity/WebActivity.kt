/*
 * Shows one web page in a WebView, taking the start URL from the "Url" intent extra and styling
 * the toolbar and status bar from that URL's "theme" and "title_bar_mode" query parameters. Every
 * link click passes through goToTarget, which reads a "target" query parameter to open app
 * screens, a new WebActivity or a deep link, or else loads the link in place. Pages on the start
 * URL's host get the "android" JavaScript object, which lets the page share content, read the
 * login name and close the activity. File uploads store the page's callback in uploadMessageAboveL
 * until onActivityResult answers it under request code 10010.
 */
package com.ixdalio.rx.activity

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.ixdalio.qx.R
import com.ixdalio.qx.databinding.ActivityWebBinding
import com.ixdalio.rx.rongxueanalytics.RXAnalyties
import com.ixdalio.media.utils.ToastUtils
import com.ixdalio.rx.utils.UserManager
import com.githang.statusbar.StatusBarCompat
import com.google.gson.JsonParser
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import java.util.Locale

class WebActivity : AppCompatActivity() {
    companion object {
        const val URL = "Url"

        /**
         * Computes 1 minus the weighted luminance over 255, so a color counts as dark when
         * luminance is at most 178.5: gray 128 gives 0.498 (dark), gray 179 gives 0.298 (not
         * dark), white gives 0.
         */
        fun isColorDark(color: Int): Boolean {
            return 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(
                    color
            )) / 255 >= 0.3
        }
    }

    private lateinit var binding: ActivityWebBinding

    /**
     * Set to this activity in onCreate; the file chooser and share code cast it to Activity.
     */
    var context: Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initToolsBar and initData, since both read its views.
        binding = ActivityWebBinding.inflate(layoutInflater)
        setContentView(binding.root)
        context = this
        initToolsBar()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing true clears the disk cache files too, before the WebView is destroyed.
        binding.web.clearCache(true)
        binding.web.destroy()
    }

    /**
     * 初始化工具条
     */
    private fun initToolsBar() {
        setSupportActionBar(binding.toolBar)
        val supportActionBar = supportActionBar
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false)
            supportActionBar.setDisplayHomeAsUpEnabled(true)
        }
        binding.toolBar.setNavigationOnClickListener { v -> onBackPressed() }
    }

    fun initData() {
        val webSettings = binding.web.settings
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // Cached resources are used whenever present, even if stale, and the network only on a
        // cache miss.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK)
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        val cacheDirPath = filesDir.absolutePath
        println("cacheDirPath=$cacheDirPath")
        webSettings.javaScriptEnabled = true
        webSettings.allowContentAccess = true
        webSettings.allowFileAccess = true
        //不支持缩放
        webSettings.setSupportZoom(false)
        // Fixing text zoom at 100 keeps page text from scaling with the system font size.
        webSettings.textZoom = 100
        webSettings.useWideViewPort = true;
        webSettings.loadWithOverviewMode = true
        // Makes the interface available to the first page; goToTarget adds or removes it for later
        // navigations.
        binding.web.addJavascriptInterface(JavaScript(), "android")
        binding.web.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // The toolbar title follows the loaded page's own title.
                binding.toolbarTitle.setText(view.title)
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // Any certificate error cancels the load rather than proceeding.
                handler.cancel()
            }

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Returning true means the WebView never loads a link by itself, so a link that
                // goToTarget does not handle, such as one with a non-http scheme, does nothing.
                goToTarget(view, url)
                return true
            }

            @Deprecated("Deprecated in Java")
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                if (errorCode == 404) {
                    print("404")
                }
                // 根据错误码和错误描述，判断出错误，在这里展示自定义需要显示的错误页面
                super.onReceivedError(view, errorCode, description, failingUrl)
                // Any main-frame load error replaces the page with the bundled error page.
                view.loadUrl("file:///android_asset/error.html")
            }

            @TargetApi(23)
            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
                // 在这个回调中，通过视图或者不同的code来作为出错的判断
                super.onReceivedHttpError(view, request, errorResponse) //这种方法地址路径不存在
                val url = request.url.toString()
                // Only a failure of the page's own URL swaps in the error page, so a failing image
                // or script leaves the page shown.
                if (url == view.url) {
                    view.loadUrl("file:///android_asset/error.html")
                }
            }
        }
        binding.web.webChromeClient = object : WebChromeClient() {


            override fun onShowFileChooser(
                    webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?
            ): Boolean {
                // Kept until onActivityResult hands it the picked file.
                uploadMessageAboveL = filePathCallback
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                val acceptTypes = fileChooserParams?.acceptTypes?.filter { it.isNotEmpty() }
                intent.type = acceptTypes?.singleOrNull() ?: "*/*"
                if (acceptTypes != null && acceptTypes.size > 1) {
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes.toTypedArray())
                }
                (context as Activity).startActivityForResult(intent, 10010)
                return true
            }

        }
        // A missing extra loads an empty URL, and the query lookups below then find nothing.
        val url = intent.getStringExtra(URL) ?: ""
        binding.web.loadUrl(url)

        try {
            val uri = Uri.parse(url)
            try {
                val color = uri.getQueryParameter("theme")
                // A null or empty theme leaves the default toolbar color.
                if (!TextUtils.isEmpty(color)) {
                    var tmp = color
                    if (color?.startsWith("#") == false) {
                        // Lets the URL give theme=336699, which becomes #336699 for parseColor; an
                        // unparsable value throws and is caught below.
                        tmp = "#$tmp"
                    }

                    val parseColor = Color.parseColor(tmp)
                    // Light theme colors are ignored, so the toolbar and status bar only take dark
                    // colors.
                    if (isColorDark(parseColor)) {
                        StatusBarCompat.setStatusBarColor(context as Activity, parseColor)
                        binding.toolBar.setBackgroundColor(parseColor)
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            try {
                // Matching is case-insensitive: "transparent" hides only the title over a clear
                // toolbar, "none" hides the whole toolbar, and anything else shows the title.
                val titleMode = (uri.getQueryParameter("title_bar_mode") ?: "").lowercase(Locale.getDefault())
                if (titleMode == "transparent") {
                    binding.toolBar.setBackgroundColor(Color.TRANSPARENT)
                    binding.toolbarTitle.visibility = View.GONE
                } else if (titleMode == "none") {
                    binding.toolBar.visibility = View.GONE
                } else {
                    binding.toolbarTitle.visibility = View.VISIBLE
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }


    private fun goToTarget(view: WebView, tempUrl: String) {
        var uri: Uri
        var url = tempUrl

        uri = Uri.parse(url)
        // 如果url里没有包含协议，需要自动拼上
        if (uri.scheme == null) {
            url = "http://$url"
            uri = Uri.parse(url)
        }

        // 如果包含有target字段就需要特殊跳转,没有就直接使用系统内核打开
        val target = uri.getQueryParameter("target")
        // 本页打开时所在站点：只有它的页面能拿到登录名和android接口
        val ownSite = uri.host.equals(Uri.parse(intent.getStringExtra(URL) ?: "").host, ignoreCase = true)
        // Target values are compared ignoring case; a missing target is null and matches none of
        // them, so the link falls through to the scheme branch.
        if ("course_info".equals(target, ignoreCase = true)) {
            // 跳转到课程详情
            val id = uri.getQueryParameter("course_id")
            if (id != null) {
                // Nothing opens when course_id is absent.
                openTaoCourseInfoActivity(id)
            }
        } else if ("course_categories".equals(target, ignoreCase = true)) {
            //跳转到分类列表页面
            val intent = Intent()
            intent.setClass(this, CourseListActivity::class.java)
            // Missing category parameters are passed as null extras.
            intent.putExtra("CategoryId", uri.getQueryParameter("category_id"))
            intent.putExtra("CategoryName", uri.getQueryParameter("category_title"))
            startActivity(intent)
        } else if ("_blank".equals(target, ignoreCase = true) && ownSite) {
            // The login name is appended as a query parameter before the link opens in a new
            // WebActivity.
            val innerUrl = uri.buildUpon()
                    .appendQueryParameter("login_name", UserManager.getLoginName())
                    .build().toString()
            startActivity(Intent(context, WebActivity::class.java).putExtra(URL, innerUrl))
        } else if ("qqgroup".equals(target, ignoreCase = true)) {
            try {
                // A missing androidkey throws here, and the catch below shows a toast instead of
                // opening anything.
                val keyStr = uri.getQueryParameter("androidkey")!!
                val str = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D$keyStr"
                val intent = Intent()
                intent.data = Uri.parse(str)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.showToast(context, "无法打开")
            }
        } else if ("http".equals(uri.scheme, ignoreCase = true) || "https".equals(uri.scheme, ignoreCase = true)) {
            // 链接到别的站点的页面（也包括_blank的）在本页打开，不能调用android接口
            if (ownSite) {
                // Each navigation re-decides access, so returning to the own site restores the
                // interface that a link to another site removed.
                view.addJavascriptInterface(JavaScript(), "android")
            } else {
                view.removeJavascriptInterface("android")
            }
            view.loadUrl(url)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Forwards focus changes to the WebView so it tracks window focus.
        binding.web.onWindowFocusChanged(hasFocus)
    }

    override fun onResume() {
        super.onResume()
        // The WebView resumes after the activity, and onPause pauses it after the analytics calls.
        binding.web.onResume()
        MobclickAgent.onResume(this)
        RXAnalyties.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
        RXAnalyties.onPuase(this)
        binding.web.onPause()
    }

    /**
     * Holds the page's pending upload callback between onShowFileChooser and onActivityResult; it
     * is null when no chooser is open.
     */
    var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            10010 -> {
                // A cancel or failure answers the page with null, and the callback is then
                // dropped.
                if (resultCode != Activity.RESULT_OK) {
                    if (uploadMessageAboveL != null) {
                        uploadMessageAboveL!!.onReceiveValue(null)
                        uploadMessageAboveL = null
                    }
                }
                if (resultCode == Activity.RESULT_OK) {
                    if (uploadMessageAboveL != null) {
                        val result = if (data == null) null else data.data
                        // A successful pick passes a one-element array with the chosen Uri, or
                        // null when the result carries no data.
                        uploadMessageAboveL!!.onReceiveValue(if (result == null) null else arrayOf(result))
                        uploadMessageAboveL = null
                    }
                }
            }
        }
    }

    /**
     * Methods here run on a WebView background thread, so UI work is posted with runOnUiThread.
     */
    inner class JavaScript {
        @JavascriptInterface
        fun callShare(json: String) {
            // Expects JSON with a platforms array and title, text, url and image strings; a
            // missing key or bad JSON throws, and the catch below only logs it.
            runOnUiThread {
                try {
                Log.i("===========", json)
                val jsonObject = JsonParser.parseString(json).asJsonObject
                val platforms = jsonObject.get("platforms").asJsonArray
                val array = arrayOfNulls<SHARE_MEDIA>(platforms.size())
                val loop = platforms.size()
                for (i in 0 until loop) {
                    val element = platforms[i].asString
                    // Each platform name is turned into a share target for the share board, in the
                    // order given.
                    val s_m = SHARE_MEDIA.convertToEmun(element)
                    array[i] = s_m
                }
                val titleElement = jsonObject.get("title").asString
                val textElement = jsonObject.get("text").asString
                val urlElement = jsonObject.get("url").asString
                val imgElement = jsonObject.get("image").asString
                val rxImg: UMImage
                // An empty image falls back to the bundled share icon, and empty title, text or
                // url fall back to the defaults below.
                if (TextUtils.isEmpty(imgElement)) {
                    rxImg = UMImage(context, R.drawable.ic_app_share)
                } else {
                    rxImg = UMImage(context, imgElement)
                }
                val text = if (TextUtils.isEmpty(textElement)) "工作用电脑,学习用手机" else textElement
                val title = if (TextUtils.isEmpty(titleElement)) "融学" else titleElement
                val url = if (TextUtils.isEmpty(urlElement)) "http://share.example" else urlElement
                RXAnalyties.onEvent(context as Activity,"SHARE")
                ShareAction(context as Activity)
                        .setDisplayList(*array as Array<out SHARE_MEDIA>)
                        .setShareboardclickCallback { snsPlatform, share_media ->
                            val web = UMWeb(url)
                            web.setDescription(text)
                            web.setTitle(title)
                            web.setThumb(rxImg)
                            ShareAction(context as Activity)
                                    .setPlatform(share_media)
                                    .withMedia(web)
                                    .setCallback(object : UMShareListener {
                                        // The share result callbacks are empty, so the page is
                                        // never told how the share ended.
                                        override fun onStart(media: SHARE_MEDIA?) {
                                        }

                                        override fun onResult(media: SHARE_MEDIA?) {
                                        }

                                        override fun onError(media: SHARE_MEDIA?, throwable: Throwable?) {
                                        }

                                        override fun onCancel(media: SHARE_MEDIA?) {
                                        }
                                    })
                                    .share()
                        }
                        .open()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        @JavascriptInterface
        fun checkLogin(): String? {
            // Returns the login name when logged in, or null when not.
            return if (UserManager.isLogin(this@WebActivity)) {
                UserManager.getLoginName()
            } else {
                null
            }
        }

        @JavascriptInterface
        fun close() {
            // Lets the page close this activity.
            this@WebActivity.finish()
        }
    }
}
