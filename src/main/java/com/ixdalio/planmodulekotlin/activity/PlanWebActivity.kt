/*
 * Shows a web page passed in the launching Intent inside a WebView, with a toolbar whose title
 * follows the loaded page. onCreate sets up the toolbar, then initData configures the WebView,
 * loads the URL and reads its query parameters to tint and shape the toolbar. Links stay in the
 * same WebView only if they use http or https, and main-page load failures show a bundled error
 * page. A page's file input starts a system picker whose result reaches the callback held in
 * uploadMessageAboveL through onActivityResult.
 */
package com.ixdalio.planmodulekotlin.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixdalio.planmodulekotlin.R
import com.ixdalio.planmodulekotlin.databinding.ActivityWebPlanBinding
import com.ixdalio.rx.rongxueanalytics.RXAnalyties
import com.githang.statusbar.StatusBarCompat
import com.umeng.analytics.MobclickAgent
import java.util.Locale

class PlanWebActivity : AppCompatActivity() {

    private lateinit var binding: ActivityWebPlanBinding

    /**
     * Set to this activity in onCreate; the file-chooser client and status bar tinting cast it
     * back to Activity, so they rely on onCreate having run.
     */
    var context: Context? = null

    /**
     * Pending WebView file-chooser callback, stored by onShowFileChooser and cleared after one
     * delivery in onActivityResult; null while no chooser is open.
     */
    var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebPlanBinding.inflate(layoutInflater)
        setContentView(binding.root)
        context = this
        initToolsBar()
        initData()
    }

    private fun initToolsBar() {
        setSupportActionBar(binding.toolBar)
        val actionBar = supportActionBar
        if (null != actionBar) {
            // The built-in title is hidden because toolbarTitle shows the page title instead,
            // updated on every page finish.
            actionBar.setDisplayShowTitleEnabled(false)
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        binding.toolBar.setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * Settings and clients are applied before loadUrl so the first page already uses them; binding
     * must be inflated first.
     */
    fun initData() {
        with(binding.web.settings) {
            // 设置混合模式
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            // 设置是否使用缓存
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            // 设置是否开启DOM storage API权限，默认false，开启后，能够使用DOM storage API。
            domStorageEnabled = true
            // 设置是否开启 database storage API权限，默认false，开启后，能够使用database storage API。
            databaseEnabled = true
            System.out.println("cacheDirPath=" + filesDir.absolutePath)
            //开启javascript：
            javaScriptEnabled = true
            //允许访问本地文件：
            allowContentAccess = true
            allowFileAccess = true
            setSupportZoom(false)
            textZoom = 100

            // 是否自适应屏幕
            useWideViewPort = true
            loadWithOverviewMode = true
        }

        binding.web.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                binding.toolbarTitle.text = view.title
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                handler.cancel()
            }

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                goToTarget(view, url)
                return true
            }

            @Deprecated("Deprecated in Java")
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                //断网或者网络连接超时
                if (errorCode == 404) {
                    print("404")
                }
                super.onReceivedError(view, errorCode, description, failingUrl)
                // On this callback any load error replaces the page with the bundled error asset;
                // the 404 branch only prints.
                view.loadUrl("file:///android_asset/error.html")
            }

            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
                super.onReceivedHttpError(view, request, errorResponse)
                // Only an HTTP error for the page's own URL swaps in the error page; failing
                // images, scripts or other subresources are ignored.
                if (request.url.toString() == view.url) {
                    view.loadUrl("file:///android_asset/error.html")
                }

            }
        }
        binding.web.setWebChromeClient(object : WebChromeClient() {
            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
                uploadMessageAboveL = filePathCallback
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                val types = fileChooserParams?.acceptTypes?.filter { it.contains('/') }.orEmpty()
                intent.type = if (types.size == 1) types[0] else "*/*"
                if (types.size > 1) intent.putExtra(Intent.EXTRA_MIME_TYPES, types.toTypedArray())
                (context as Activity).startActivityForResult(intent, 10010)
                return true
            }
        })
        // A missing extra becomes an empty string, which is still loaded and parsed, so the
        // toolbar takes the normal branch.
        var url = intent.getStringExtra(URL)
        if (url == null) {
            url = ""
        }
        binding.web.loadUrl(url)
        try {
            val uri = Uri.parse(url)
            try {
                // theme may come with or without a leading #; e.g. 336699 becomes #336699,
                // darkness 1 - 92.6/255 ≈ 0.64, so the status bar and toolbar are tinted. An
                // unparseable colour throws and is only printed.
                var theme = uri.getQueryParameter("theme")
                if (!TextUtils.isEmpty(theme)) {
                    if (!theme!!.startsWith("#")) {
                        theme = "#$theme"
                    }
                    val mTitleColor = Color.parseColor(theme)
                    // Light colours are skipped entirely, keeping the default toolbar colour.
                    if (isColorDark(mTitleColor)) {
                        StatusBarCompat.setStatusBarColor(context as Activity, mTitleColor)
                        binding.toolBar.setBackgroundColor(mTitleColor)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // A missing mode becomes empty and so falls to the normal branch; the comparisons are
            // case-sensitive.
            var titleBarMode = uri.getQueryParameter("title_bar_mode")
            if (null == titleBarMode) {
                titleBarMode = "".lowercase(Locale.getDefault())
            }
            if (titleBarMode == "transparent") {//如果是透明状态栏
                binding.toolBar.setBackgroundColor(Color.TRANSPARENT)
                binding.toolbarTitle.visibility = View.GONE
            } else if (titleBarMode == "none") {//无状态栏
                binding.toolBar.visibility = View.GONE

            } else {//普通状态栏
                // Only the normal mode re-anchors the WebView below tool_bar; transparent and none
                // keep whatever top constraint the layout gives it.
                val params = binding.web.layoutParams as ConstraintLayout.LayoutParams
                params.topToTop = ConstraintLayout.LayoutParams.UNSET
                params.topToBottom = R.id.tool_bar
                binding.web.layoutParams = params
                binding.toolbarTitle.visibility = View.VISIBLE
            }
        } catch (e: Exception) {

        }
    }


    private fun goToTarget(view: WebView, urlTemp: String) {
        //将此Url当成整个网页的Url,在本程序中打开
        var url = urlTemp
        var webViewUri = Uri.parse(url)
        if (webViewUri.scheme == null) {
            url = "http://$url"; webViewUri = Uri.parse(url)
        }
        val scheme = webViewUri.scheme
        // Any other scheme, such as mailto or a custom app scheme, returns without loading, and
        // since shouldOverrideUrlLoading already returned true the navigation is dropped.
        if (!"http".equals(scheme!!, ignoreCase = true)) {
            if (!"https".equals(webViewUri.scheme!!, ignoreCase = true)) {
                return
            }
        }
        view.loadUrl(url)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        binding.web.onWindowFocusChanged(hasFocus)
    }

    override fun onResume() {
        super.onResume()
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


    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10010) {
            // A cancelled pick still answers the callback with null, as WebView expects each
            // chooser it was told was handled to get one reply; clearing the field keeps a stale
            // callback from being reused.
            if (resultCode != RESULT_OK) {
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL!!.onReceiveValue(null)
                }
                uploadMessageAboveL = null
            }
            if (resultCode == RESULT_OK) {
                var uri: Uri? = null
                if (data != null) {
                    uri = data.data
                }
                if (uploadMessageAboveL != null) {
                    // Only the single data Uri is passed on; a null Intent or missing Uri reports
                    // null just like a cancel.
                    uploadMessageAboveL!!.onReceiveValue(if (uri != null) arrayOf(uri) else null)
                }
                uploadMessageAboveL = null
            }
        }
    }

    companion object {
        const val URL = "Url"

        fun isColorDark(color: Int): Boolean {
            // One minus the weighted RGB brightness scaled to 0..1: white gives 0 and black 1. At
            // 0.3 or more the colour counts as dark, which means a weighted brightness of about
            // 178 or less.
            val darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255
            return darkness >= 0.3
        }
    }
}
