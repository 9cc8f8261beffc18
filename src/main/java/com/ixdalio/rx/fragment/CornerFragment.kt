/*
 * Shows a web page of topics in a WebView, reloads it when the fragment becomes visible or on a
 * swipe, and turns link clicks into native screens. Page JavaScript calls back through an object
 * registered as "android" to share, open a comment box or check login, and comments are posted
 * through ApiComment. The goToInfo flag is shared by goToTarget, onFragmentVisibleChange and
 * onResume: it is set when a detail screen is opened, so coming back from that screen does not
 * reload the page. The binding exists from onCreateView to onDestroyView, and every use of it goes
 * through safe calls.
 */
package com.ixdalio.rx.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ixdalio.qx.databinding.FragmentCornerBinding
import com.ixdalio.rx.RxApplication
import com.ixdalio.rx.activity.ShareCornerActivity
import com.ixdalio.rx.activity.TaoCourseInfoActivity
import com.ixdalio.rx.activity.TopicInfoActivity
import com.ixdalio.rx.activity.TopicListActivity
import com.ixdalio.rx.activity.WebActivity
import com.ixdalio.rx.base.BaseActivity
import com.ixdalio.rx.base.BaseFragment
import com.ixdalio.notyu.listener.ClickToCommentListener
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.comment.ApiComment
import com.ixdalio.rx.rongxueanalytics.RXAnalyties
import com.ixdalio.media.utils.NetUtil
import com.ixdalio.rx.utils.Tool
import com.ixdalio.rx.utils.UserManager
import com.ixdalio.notyu.view.sendCommentView
import com.umeng.analytics.MobclickAgent

class CornerFragment : BaseFragment() {
    /**
     * Set to null in onDestroyView, so any later refresh or callback touching the views does
     * nothing.
     */
    private var binding: FragmentCornerBinding? = null
    /**
     * True between opening a detail screen from the page and the next onResume or visibility
     * change.
     */
    private var goToInfo = false

    // Methods exposed to the page's JavaScript as "android"
    inner class JavaScript {
        /**
         * Bridge methods are called off the main thread, so the work is posted to the UI thread.
         * The business id and type "topic" are set before the share texts, then the share button
         * is clicked in code to start the share flow; if shareIb is null, nothing opens.
         */
        @JavascriptInterface
        fun setShare(topic_id: String?, shareTitle: String?, shareText: String?, shareUrl: String?, shareImage: String?) {
            (context as BaseActivity).runOnUiThread {
                (context as BaseActivity).setBusinessIdAndType(topic_id, "topic")
                (context as BaseActivity).setShares(shareTitle, shareText, shareUrl, shareImage)
                (context as BaseActivity).shareIb?.callOnClick()
            }
        }

        /**
         * Opens the comment box only for a logged-in user, and a null topic id becomes an empty
         * string.
         */
        @JavascriptInterface
        fun showCommentView(topic_id: String?) {
            (context as BaseActivity).runOnUiThread {
                if (UserManager.isLogin(context)) {
                    val sendCommentView = sendCommentView(
                            context as Activity?, MyClickToComment(topic_id
                            ?: ""))
                    sendCommentView.show()
                    // The keyboard is requested after show() so that the comment field is on
                    // screen to receive it.
                    Tool.showSoftInput((context as Activity?)!!, sendCommentView.comment_text)
                }
            }
        }

        @JavascriptInterface
        fun checkLogin(): Boolean {
            // Returns its answer straight to the calling script rather than through a callback.
            return UserManager.isLogin(context)
        }
    }

    /**
     * Login is checked again when the comment is sent, so a user who logged out in between posts
     * nothing.
     */
    inner class MyClickToComment(var topicId: String) : ClickToCommentListener() {
        override fun toComment(content: String) {
            super.toComment(content)
            if (UserManager.isLogin(context)) {
                sendCommentPost(topicId, content, UserManager.getNickName())
            }
        }
    }

    private val cornerUrl: String
        private get() {
            // Built anew on each read. The token is Base64-encoded into the t parameter, and the
            // bare millisecond value at the end makes every load a different URL.
            return Network.h5Url + "/h5/app/corner/index.html?login_name=" + UserManager.getLoginName() +
                    "&t=" + Base64.encodeToString(RxApplication.getTokenId().toByteArray(), Base64.DEFAULT) +
                    "&" + System.currentTimeMillis();
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentCornerBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWebView()
        // Clears the cache only when a network is available, so a start without a network keeps
        // what is already cached.
        if (NetUtil.isNetworkAvalibleService(context)) {
            binding?.cornerWebview?.clearCache(true)
        }
        binding?.swipeContainer?.setOnRefreshListener(RefreshListener())
        // Opens ShareCornerActivity with from=postCorner; for a user who is not logged in, the tap
        // does nothing here.
        binding?.postTopic?.setOnClickListener(View.OnClickListener {
            if (UserManager.isLogin(context)) {
                val intent = Intent(requireActivity(), ShareCornerActivity::class.java)
                intent.putExtra("from", "postCorner")
                startActivity(intent)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    fun getFragmentToolbar(): View? {
        return binding?.toolbar?.root
    }

    private inner class RefreshListener : SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
            // The spinner shown here is hidden again in onPageFinished.
            binding?.swipeContainer?.setRefreshing(true)
            binding?.cornerWebview?.loadUrl(cornerUrl)
        }
    }

    private fun initWebView() {
        binding?.cornerWebview?.getSettings()?.apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The mixed content setting is applied only on Lollipop and later.
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            // 设置与Js交互的权限
            javaScriptEnabled = true
            // 开启 DOM storage API 功能
            domStorageEnabled = true
            databaseEnabled = true
            // Lets page videos start without a tap.
            mediaPlaybackRequiresUserGesture = false
        }
        binding?.cornerWebview?.setWebViewClient(object : WebViewClient() {
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                // The 404 check only prints; any error code still replaces the page with the
                // bundled error page.
                if (errorCode == 404) {
                    System.out.print("404")
                }
                super.onReceivedError(view, errorCode, description, failingUrl)
                view.loadUrl("file:///android_asset/error.html")
            }

            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
                super.onReceivedHttpError(view, request, errorResponse)
                // Only a failure of the main page itself shows the error page; failed images or
                // scripts inside the page are ignored.
                if (request.getUrl().toString() == view.getUrl()) {
                    view.loadUrl("file:///android_asset/error.html")
                }
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // Any certificate error stops the load instead of letting it proceed.
                handler.cancel()
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Once the fragment is detached, the click is swallowed, and returning true keeps
                // the WebView from loading the URL.
                if (!isAdded) {
                    return true
                }
                val uri = Uri.parse(url)
                goToTarget(uri)
                // The WebView never follows a link itself; every click either leaves through
                // goToTarget or is dropped.
                return true
            }

            /**
             * 页面加载完成
             */
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                binding?.swipeContainer?.setRefreshing(false)
            }

            // Opens the native screen named by the link's "target" parameter
            private fun goToTarget(uri: Uri) {
                val target = uri.getQueryParameter("target")
                val from = uri.getQueryParameter("from")
                if ("topic_list".equals(target, ignoreCase = true)) {
                    val intent = Intent(activity, TopicListActivity::class.java)
                    intent.putExtra("url", uri.toString())
                    startActivity(intent)
                } else if ("topic_info".equals(target, ignoreCase = true)) {
                    val intent = Intent(context, TopicInfoActivity::class.java)
                    intent.putExtra("url", uri.toString())
                    if (!from.isNullOrEmpty()) {
                        intent.putExtra("from", from)
                    }
                    // goToInfo is set so that the onResume after returning skips the reload.
                    context!!.startActivity(intent)
                    goToInfo = true
                } else if ("course_info".equals(target, ignoreCase = true)) {
                    val intent = Intent(context, TaoCourseInfoActivity::class.java)
                    intent.putExtra("course_id", uri.getQueryParameter("course_id"))
                    if (!from.isNullOrEmpty()) {
                        intent.putExtra("from", from)
                    }
                    startActivity(intent)
                    goToInfo = true
                } else if ("internal_url".equals(target, ignoreCase = true)) {
                    val coureseInfoIntent = Intent(activity, WebActivity::class.java)
                    // Joining with "&" works because any URL that reaches this branch already has
                    // a query holding the target parameter.
                    coureseInfoIntent.putExtra("Url", uri.toString() + "&login_name=" + UserManager.getLoginName())
                    startActivity(coureseInfoIntent)
                } else if ("external_url".equals(target, ignoreCase = true)) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(uri.toString() + "&login_name=" + UserManager.getLoginName())
                    startActivity(intent)
                } else if ("http".equals(uri.getScheme(), ignoreCase = true) || "https".equals(uri.getScheme(), ignoreCase = true)) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = uri
                    startActivity(intent)
                    goToInfo = true
                }
            }

        })
        binding?.cornerWebview?.setWebChromeClient(WebChromeClient())
        // The name "android" is what page scripts use to call the JavaScript class.
        binding?.cornerWebview?.addJavascriptInterface(JavaScript(), "android")
    }

    /**
     * The loading indicator is shown before the request. Each callback first checks that the
     * fragment is still attached; if not, it returns without hiding the indicator or showing a
     * toast.
     */
    private fun sendCommentPost(id: String, content: String, nick_name: String) {
        (context as BaseActivity).showLoading()
        ApiComment.add(nick_name, id, "topic", content, object : Network.OnResponseBaseListener {
            override fun onSuccess() {
                if (context == null) return
                (context as BaseActivity).hideLoading()
                Toast.makeText(context, "评论成功", Toast.LENGTH_SHORT).show()
            }

            override fun onFailure(status: Int, message: String) {
                if (context == null) return
                (context as BaseActivity).hideLoading()
                // Shows the server message followed by the status, e.g. "Not allowed(403)".
                Toast.makeText(context, "$message($status)", Toast.LENGTH_SHORT).show()
            }

            override fun onError(message: String) {
                if (context == null) return
                (context as BaseActivity).hideLoading()
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Becoming visible starts both analytics pages and reloads the page with a spinner. Becoming
     * hidden ends them and runs the page's pauseVideo() through a javascript: URL. The flag is
     * cleared in both cases.
     */
    override fun onFragmentVisibleChange(isVisible: Boolean) {
        super.onFragmentVisibleChange(isVisible)
        if (isVisible) {
            MobclickAgent.onPageStart("圈子")
            RXAnalyties.onResume(requireActivity(), "圈子页")
            binding?.swipeContainer?.setRefreshing(true)
            binding?.cornerWebview?.loadUrl(cornerUrl)
        } else {
            MobclickAgent.onPageEnd("圈子")
            RXAnalyties.onPuase(requireActivity(), "圈子页")
            binding?.cornerWebview?.loadUrl("javascript:pauseVideo();")
        }
        goToInfo = false
    }

    /**
     * Example: tapping a topic_info link sets goToInfo; on returning, onResume sees true, skips
     * the reload and clears the flag. Any other resume is treated as becoming visible.
     */
    override fun onResume() {
        super.onResume()
        if (!goToInfo) {
            onFragmentVisibleChange(true)
        }
        goToInfo = false
    }

    companion object {
        fun newInstance(): CornerFragment {
            return CornerFragment()
        }
    }
}
