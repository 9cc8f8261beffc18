/*
 * Shows a topic list as a web page in a WebView and sends links tapped inside it to native screens
 * or to an outside viewer. The page address comes from the "url" intent extra, with the login name
 * and a Base64 token added to it. The page is loaded in initData, on pull-to-refresh, and on each
 * onResume unless the last link opened another screen. Pages call back through a JavaScript bridge
 * named "android" to share, check login or open a comment box, whose text is posted through
 * ApiComment.add. The goToInfo flag is set while routing links and is read and cleared in
 * onResume.
 */
package com.ixdalio.rx.activity

import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.util.Base64
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.ixdalio.qx.R
import com.ixdalio.qx.databinding.ActivityTopicListBinding
import com.ixdalio.qx.databinding.HomeToolbarLayoutBinding
import com.ixdalio.rx.RxApplication
import com.ixdalio.rx.base.BaseActivity
import com.ixdalio.notyu.listener.ClickToCommentListener
import com.ixdalio.rx.message.MessageCenterActivity
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.comment.ApiComment
import com.ixdalio.rx.rongxueanalytics.RXAnalyties
import com.ixdalio.planmodule.utils.DisplayUtil
import com.ixdalio.media.utils.NetUtil
import com.ixdalio.rx.utils.Tool
import com.ixdalio.rx.utils.UserManager
import com.ixdalio.notyu.view.sendCommentView
import com.umeng.analytics.MobclickAgent

class TopicListActivity : BaseActivity() {

    private lateinit var binding: ActivityTopicListBinding
    private lateinit var bindingAppBar: HomeToolbarLayoutBinding
    /**
     * Set when a tapped link opens another activity or an outside viewer, so the next onResume
     * skips reloading the list; onResume always resets it to false afterwards.
     */
    private var goToInfo = false
    /**
     * Taken from the "id" query parameter of pageUrl in initData and passed to AddMyTopicActivity
     * as "corner_id"; it stays empty when the parameter is absent.
     */
    private var cornerId = ""
    private val pageUrl: String by lazy {
        val uri = Uri.parse(intent.getStringExtra("url") ?: "")
        val uriBuilder = uri.buildUpon()
        uriBuilder.appendQueryParameter("login_name", UserManager.getLoginName())
        // Base64.DEFAULT output ends with a newline, which appendQueryParameter percent-encodes
        // along with the rest of the value.
        val tokenStr = Base64.encodeToString(RxApplication.getTokenId().toByteArray(Charsets.UTF_8), Base64.DEFAULT)
        uriBuilder.appendQueryParameter("t", tokenStr).build().toString()
    }

    override fun getLayout(): View {
        binding = ActivityTopicListBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initSubView() {
        // Replaces the toolbar's contents with the home toolbar layout; bindingAppBar must be set
        // here before initData wires up its buttons.
        toolbar.removeAllViews()
        toolbar.setNavigationIcon(R.drawable.ic_back)
        bindingAppBar = HomeToolbarLayoutBinding.inflate(layoutInflater)
        toolbar.addView(bindingAppBar.root)
    }

    private fun initWebView() {
        val webSettings = binding.topicListWebview.settings
        // Mixed content modes exist only from Lollipop; compatibility mode lets the page load some
        // plain-http subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        webSettings.mediaPlaybackRequiresUserGesture = false
        binding.topicListWebview.webViewClient = object : WebViewClient() {
            // For a load error reported here, the bundled error page replaces the content; the 404
            // check only prints to standard output.
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                if (errorCode == 404) {
                    System.out.print("404")
                }
                super.onReceivedError(view, errorCode, description, failingUrl)
                view.loadUrl("file:///android_asset/error.html")
            }

            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
                super.onReceivedHttpError(view, request, errorResponse)
                // Only an HTTP error on the page's own URL swaps in the error page, while failing
                // subresources such as images leave the page as it is.
                if (request.url.toString() == view.url) {
                    view.loadUrl("file:///android_asset/error.html")
                }
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // Every certificate error cancels the load rather than proceeding with it.
                handler.cancel()
            }

            // Returning true keeps the WebView from following any link itself, so this page never
            // navigates in place and links that goToTarget does not match do nothing.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val uri = Uri.parse(url)
                goToTarget(uri)
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Replaces the "corner_title" set in initData with the loaded page's title, then
                // stops the refresh spinner.
                findViewById<TextView>(R.id.title)?.let { it.text = view.title }
                binding.swipeContainer.isRefreshing = false
            }

            private fun goToTarget(uri: Uri) {
                val target = uri.getQueryParameter("target") ?: ""
                if ("topic_list".equals(target, true) && uri.host != null && uri.host.equals(Uri.parse(pageUrl).host, true)) {
                    // Opening a nested list leaves goToInfo unset, so this list reloads when the
                    // user comes back.
                    startActivity(Intent(this@TopicListActivity, TopicListActivity::class.java).apply {
                        putExtra("url", uri.toString())
                    })
                } else if ("topic_info".equals(target, true)) {
                    startActivity(Intent(this@TopicListActivity, TopicInfoActivity::class.java).apply {
                        putExtra("url", uri.toString())
                    })
                    goToInfo = true
                } else if ("course_info".equals(target, true)) {
                    startActivity(Intent(this@TopicListActivity, TaoCourseInfoActivity::class.java).apply {
                        // course_id is passed as null when the link lacks it.
                        putExtra("course_id", uri.getQueryParameter("course_id"))
                    })
                    goToInfo = true
                } else if ("http".equals(uri.scheme, true) || "https".equals(uri.scheme, true)) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = uri
                    startActivity(intent)
                    goToInfo = true
                }
            }
        }
        binding.topicListWebview.webChromeClient = object : WebChromeClient() {

        }
        // Makes the JavaScript class methods callable from page scripts as window.android.
        binding.topicListWebview.addJavascriptInterface(JavaScript(), "android")
    }

    inner class LvOnScrollListener : MoreRefreshListener() {
        override fun onRefresh() {
            super.onRefresh()
            // Reloads the same built pageUrl after the base refresh handling runs.
            binding.topicListWebview.loadUrl(pageUrl)
        }
    }

    /**
     * Keeps the topic id the comment box was opened for; the ADD_COMMENT event is logged even when
     * the user is no longer logged in and nothing is sent.
     */
    private inner class MyClickToComment(val topicId: String) : ClickToCommentListener() {

        override fun toComment(content: String) {
            super.toComment(content)
            RXAnalyties.onEvent(this@TopicListActivity, "ADD_COMMENT")
            if (UserManager.isLogin(this@TopicListActivity)) {
                sendCommentPost(topicId, content, UserManager.getNickName())
            }
        }

    }

    /**
     * Bridge calls arrive on a WebView thread, not the main thread, so UI work is posted with
     * runOnUiThread; checkLogin only reads state and returns directly.
     */
    inner class JavaScript {

        @JavascriptInterface
        fun setShare(topic_id: String?, shareTitle: String?, shareText: String?, shareUrl: String?, shareImage: String?) {
            runOnUiThread {
                setBusinessIdAndType(topic_id, "topic")
                setShares(shareTitle, shareText, shareUrl, shareImage)
                // If shareIb is null, the share values are set but no share is started.
                shareIb?.callOnClick()
            }
        }

        @JavascriptInterface
        fun showCommentView(topic_id: String?) {
            runOnUiThread {
                if (UserManager.isLogin(this@TopicListActivity)) {
                    // A null topic id becomes an empty string, which is still sent as the comment
                    // target.
                    val view = sendCommentView(this@TopicListActivity, MyClickToComment(topic_id ?: ""))
                    view.show()
                    Tool.showSoftInput(this@TopicListActivity, view.comment_text)
                }
            }
        }

        @JavascriptInterface
        fun checkLogin(): Boolean {
            return UserManager.isLogin(this@TopicListActivity)
        }
    }

    /**
     * Posts the comment as type "topic"; every callback hides the loading view and shows a toast,
     * and a failure reads as "message(status)", for example "busy(500)".
     */
    private fun sendCommentPost(id: String, content: String, nick_name: String) {
        showLoading()
        ApiComment.add(nick_name, id, "topic", content, object : Network.OnResponseBaseListener {
            override fun onSuccess() {
                hideLoading()
                Toast.makeText(this@TopicListActivity, "评论成功", Toast.LENGTH_SHORT).show()
            }

            override fun onFailure(status: Int, message: String) {
                hideLoading()
                Toast.makeText(this@TopicListActivity, "$message($status)", Toast.LENGTH_SHORT).show()
            }

            override fun onError(message: String) {
                hideLoading()
                Toast.makeText(this@TopicListActivity, message, Toast.LENGTH_SHORT).show()
            }
        })
    }

    override fun initData() {
        bindingAppBar.messageIb.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                startActivity(Intent(it.context, MessageCenterActivity::class.java))
            }
        }
        findViewById<TextView>(R.id.title)?.apply {
            text = intent.getStringExtra("corner_title")
            visibility = View.VISIBLE
            // The cast needs the title's parent to be a RelativeLayout; -60 dp converted to pixels
            // pulls the title left.
            layoutParams = (layoutParams as RelativeLayout.LayoutParams).apply {
                setMargins(DisplayUtil.dip2px(context, -60), 0, 0, 0)
            }
        }
        bindingAppBar.mineIb.setOnClickListener {
            if (UserManager.isLogin(this@TopicListActivity)) {
                startActivity(Intent(this@TopicListActivity, MyTopicActivity::class.java))
            }
        }
        binding.postTopic.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                if (UserManager.isLogin(it.context)) {
                    startActivity(Intent(it.context, AddMyTopicActivity::class.java).apply {
                        putExtra("corner_id", cornerId)
                    })
                }
            }
        }
        binding.swipeContainer.setOnRefreshListener(LvOnScrollListener())
        // Clients and the bridge must be in place before the first loadUrl; the next line also
        // triggers the lazy build of pageUrl.
        initWebView()
        cornerId = Uri.parse(pageUrl).getQueryParameter("id") ?: ""
        // The cache is cleared only when the network is available, so offline the WebView can
        // still use cached copies.
        if (NetUtil.isNetworkAvalibleService(this)) {
            binding.topicListWebview.clearCache(true)
        }
        binding.topicListWebview.loadUrl(pageUrl)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("帖子列表页")
        RXAnalyties.onResume(this, "帖子列表页")
        isRefresh = true
        binding.topicListWebview.onResume()
        // Returning from a topic, course or outside link keeps the current page and scroll
        // position; any other return, including from the message center or MyTopicActivity,
        // reloads the list.
        if (!goToInfo) {
            binding.topicListWebview.loadUrl(pageUrl)
        }
        goToInfo = false
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("帖子列表页")
        RXAnalyties.onPuase(this, "帖子列表页")
        // Calls the page's own pauseVideo before pausing the WebView so in-page playback stops.
        binding.topicListWebview.loadUrl("javascript:pauseVideo();")
        binding.topicListWebview.onPause()
    }

}
