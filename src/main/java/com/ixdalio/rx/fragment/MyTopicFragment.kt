/*
 * Shows the signed-in user's topic list as a web page inside a WebView, with pull-to-refresh
 * reloading it. The page address carries the user's login name, nickname, avatar and a
 * Base64-encoded token as query parameters. Each link the page tries to follow is intercepted and
 * turned into an Activity start chosen by its target parameter, or handed to the system. The page
 * reloads on every resume, and load errors or HTTP errors on the main page swap in a bundled error
 * page.
 */
package com.ixdalio.rx.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment

import com.ixdalio.qx.databinding.ActivityTopicListBinding
import com.ixdalio.rx.RxApplication
import com.ixdalio.rx.activity.TaoCourseInfoActivity
import com.ixdalio.rx.activity.TopicInfoActivity
import com.ixdalio.rx.activity.TopicListActivity
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.rongxueanalytics.RXAnalyties
import com.ixdalio.rx.utils.UserManager
import com.umeng.analytics.MobclickAgent

class MyTopicFragment : Fragment() {

    private var binding: ActivityTopicListBinding? = null

    /**
     * Built once on first use and then cached for this fragment instance, so the user details and
     * token read at that moment stay in the URL until the fragment is recreated.
     */
    private val url by lazy {
        Uri.parse("${Network.h5Url}/h5/app/corner/myTopicList.html").buildUpon()
                .appendQueryParameter("login_name", UserManager.getLoginName())
                .appendQueryParameter("nick_name", UserManager.getNickName())
                .appendQueryParameter("avatar", UserManager.getAvatarUrl())
                .appendQueryParameter("t", Base64.encodeToString(RxApplication.getTokenId().toByteArray(), Base64.DEFAULT))
        .build().toString()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding exists only between onCreateView and onDestroyView, which is why every later
        // use goes through a null-safe call.
        binding = ActivityTopicListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            // Pulling down reloads the same URL; the spinner is switched off in onPageFinished
            // once the page has loaded.
            swipeContainer?.setOnRefreshListener {
                binding?.apply {
                    topicListWebview?.loadUrl(url)
                }
                Log.d("MyTopicFragment", "onRefresh: $url")
            }
        }
        initWebView()
    }

    private fun initWebView() {
        binding?.topicListWebview?.settings?.apply {
            //设置 https 加载 http混合内容
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Lets an https page load http subresources; the property only exists from
                // Lollipop, hence the version check.
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            //不设置不能加载 js
            javaScriptEnabled = true
        }
        binding?.topicListWebview?.webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                if (errorCode == 404) {
                    System.out.print("404")
                }
                super.onReceivedError(view, errorCode, description, failingUrl)
                // Any load error, whatever its code, replaces the content with the bundled asset
                // page.
                view.loadUrl("file:///android_asset/error.html")
            }

            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
                super.onReceivedHttpError(view, request, errorResponse)
                val requestUrl = request.url.toString()
                val currentUrl = view.url
                // Only an HTTP error on the page's own main URL shows the error page; failing
                // images, scripts and other subresources leave the page as it is.
                if (requestUrl == currentUrl) {
                    view.loadUrl("file:///android_asset/error.html")
                }
            }

            // 证书验证错误
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // Cancelling aborts the load whenever the certificate check fails.
                handler.cancel()
            }


            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val uri = Uri.parse(url)
                goToTarget(uri)
                // Returning true stops the WebView from navigating by itself, so every link the
                // page follows is routed through goToTarget and the list stays on screen.
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                binding?.swipeContainer?.isRefreshing = false
                Log.d("MyTopicFragment", "onPageFinished")
            }

            private fun goToTarget(uri: Uri) {
                // A missing target becomes empty and falls through to the last branch. For
                // example, target=TOPIC_INFO matches case-insensitively and opens
                // TopicInfoActivity with the full link as its url extra, while target=course_info
                // passes only the course_id parameter.
                val target = uri.getQueryParameter("target") ?: ""
                if ("topic_list".equals(target, ignoreCase = true)) {
                    val intent = Intent(requireContext(), TopicListActivity::class.java)
                    intent.putExtra("url", uri.toString())
                    startActivity(intent)
                } else if ("topic_info".equals(target, ignoreCase = true)) {
                    val intent = Intent(requireContext(), TopicInfoActivity::class.java)
                    intent.putExtra("url", uri.toString())
                    startActivity(intent)
                } else if ("course_info".equals(target, ignoreCase = true)) {
                    val intent = Intent(requireContext(), TaoCourseInfoActivity::class.java)
                    intent.putExtra("course_id", uri.getQueryParameter("course_id"))
                    startActivity(intent)
                } else {
                    // Any other link goes to whichever app handles ACTION_VIEW for it; if no app
                    // does, the failure is only logged.
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = uri
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Log.w("MyTopicFragment", "No activity for: $uri", e)
                    }
                }
            }
        }
        binding?.topicListWebview?.webChromeClient = object : WebChromeClient() {}
    }

    fun showDelete(show: Boolean) {
        // Calls the page's showDelete function with true or false, so this has an effect only on a
        // page that defines that function.
        binding?.topicListWebview?.loadUrl("javascript:showDelete($show)")
    }

    override fun onResume() {
        super.onResume()
        binding?.topicListWebview?.onResume()
        MobclickAgent.onPageStart("我的帖子")
        RXAnalyties.onResume(requireActivity(), "我的帖子")
        // Reloads on every resume, so the list reflects changes made in activities opened from it.
        binding?.topicListWebview?.loadUrl(url)
        Log.d("MyTopicFragment", "onResume: $url")
    }

    override fun onPause() {
        super.onPause()
        binding?.topicListWebview?.onPause()
        MobclickAgent.onPageEnd("我的帖子")
        RXAnalyties.onPuase(requireActivity(), "我的帖子")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive by this fragment.
        binding = null
    }
}
