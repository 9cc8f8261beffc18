/*
 * Shows the user's favourite topics as an H5 page in a WebView. The page is loaded once, with the
 * login name and a Base64-encoded token id added as query parameters. Every link the page follows
 * is intercepted and routed by its "target" query parameter, either to a native activity or to the
 * system as an ACTION_VIEW intent. Pull-to-refresh reloads the WebView, and onPageFinished clears
 * the spinner again. The binding exists only between onCreateView and onDestroyView, so every
 * access uses a null-safe call.
 */
package com.ixdalio.rx.fragment

import android.annotation.TargetApi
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

import com.ixdalio.qx.databinding.ActivityTopicListBinding
import com.ixdalio.rx.RxApplication
import com.ixdalio.rx.activity.TaoCourseInfoActivity
import com.ixdalio.rx.activity.TopicInfoActivity
import com.ixdalio.rx.activity.TopicListActivity
import com.ixdalio.rx.base.BaseFragment
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.rongxueanalytics.RXAnalyties
import com.ixdalio.rx.utils.UserManager
import com.umeng.analytics.MobclickAgent

class MyFavorTopicFragment : BaseFragment() {


    /**
     * Non-null only between onCreateView and onDestroyView; WebView callbacks or showDelete calls
     * after that become no-ops through the safe calls.
     */
    private var binding: ActivityTopicListBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ActivityTopicListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener's onRefresh reloads the current page; the spinner is stopped by
        // onPageFinished, not here.
        binding?.swipeContainer?.setOnRefreshListener(LvOnScrollListener())

        initWebView()

    }

    private fun initWebView() {
        binding?.topicListWebview?.settings?.run {
            javaScriptEnabled = true
            // mixedContentMode only exists from API 21, so older devices skip this setting.
            if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP) {
                //在5.0上
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
        }

        binding?.topicListWebview?.apply {
            webViewClient = object : WebViewClient() {
                override fun onReceivedError(webView: WebView, errorCode: Int, description: String, failingUrl: String) {
                    if (errorCode == 404) {
                        System.out.print("404")
                    }
                    super.onReceivedError(webView, errorCode, description, failingUrl)
                    // Any reported error replaces the page with the bundled error page; the 404
                    // check above only prints and does not change this.
                    webView.loadUrl("file:///android_asset/error.html")
                }

                @TargetApi(23)
                override fun onReceivedHttpError(
                    webView: WebView,
                    webResourceRequest: WebResourceRequest,
                    webResourceResponse: WebResourceResponse
                ) {
                    super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse)
                    // Only an HTTP error on the page's own URL swaps in the error page; failing
                    // subresources such as images leave the page as it is.
                    if (webResourceRequest.url.toString() == webView.url) {
                        webView.loadUrl("file:///android_asset/error.html")
                    }
                }

                override fun onReceivedSslError(
                    webView: WebView,
                    sslErrorHandler: SslErrorHandler,
                    sslError: SslError
                ) {
                    // Cancelling rejects the certificate, so the load stops without any prompt to
                    // the user.
                    sslErrorHandler.cancel()
                }


                // Returning true for every URL means the WebView never navigates by itself; each
                // link, even one to the same host, goes through goToTarget.
                override fun shouldOverrideUrlLoading(
                    webView: WebView, url: String
                ): Boolean {
                    val uri = Uri.parse(url)

                    goToTarget(uri)
                    return true
                }

                override fun onPageFinished(webView: WebView, url: String) {
                    super.onPageFinished(webView, url)
                    // Runs for error pages too, so a refresh that fails still stops the spinner.
                    binding?.swipeContainer?.isRefreshing = false

                }


                // Matching is case-insensitive, and a missing target becomes an empty string that
                // falls through to ACTION_VIEW. For example, ...?target=TOPIC_INFO opens
                // TopicInfoActivity with the whole URL string as "url".
                private fun goToTarget(uri: Uri) {
                    val target = uri.getQueryParameter("target") ?: ""
                    if ("topic_list".equals(target, ignoreCase = true)) {
                        Intent(requireContext(), TopicListActivity::class.java).let {
                            it.putExtra("url", uri.toString())
                            startActivity(it)
                        }
                    } else if ("topic_info".equals(target, ignoreCase = true)) {
                        Intent(requireContext(), TopicInfoActivity::class.java).let {
                            it.putExtra("url", uri.toString())
                            startActivity(it)
                        }
                    } else if ("course_info".equals(target, ignoreCase = true)) {
                        Intent(requireContext(), TaoCourseInfoActivity::class.java).let {
                            // Only course_id is passed on, and it is null when the link lacks that
                            // parameter.
                            it.putExtra("course_id", uri.getQueryParameter("course_id"))
                            startActivity(it)
                        }
                    } else {
                        // With no app able to handle the URI, the exception is caught and logged,
                        // so the tap does nothing.
                        Intent(Intent.ACTION_VIEW, uri).let {
                            try {
                                startActivity(it)
                            } catch (e: ActivityNotFoundException) {
                                Log.w("MyFavorTopicFragment", "No activity for: $uri", e)
                            }
                        }
                    }
                }

            }
            webChromeClient = object : WebChromeClient() {
            }
        }
        val originUrl = Network.h5Url + "/h5/app/corner/favorTopicList.html"

        val currentUrl = Uri.parse(originUrl)

        // The token id is encoded from its UTF-8 bytes before being appended as t;
        // appendQueryParameter percent-encodes both values.
        val url = currentUrl
            .buildUpon()
            .appendQueryParameter("login_name", UserManager.getLoginName())
            .appendQueryParameter("t", Base64.encodeToString(RxApplication.getTokenId().toByteArray(Charsets.UTF_8), Base64.DEFAULT))
            .build()
            .toString()
        binding?.topicListWebview?.loadUrl(url)
    }

    /**
     * Calls the page's global showDelete function with true or false, so it has an effect only
     * once the page has loaded.
     */
    fun showDelete(show: Boolean) {
        binding?.topicListWebview?.loadUrl("javascript:showDelete($show)")
    }

override fun onResume() {
    super.onResume()
    // Resumes the WebView together with the fragment and starts the analytics page that onPause
    // ends under the same name.
    binding?.topicListWebview?.onResume()
    MobclickAgent.onPageStart("我收藏的帖子")
    RXAnalyties.onResume(requireActivity(), "我收藏的帖子")
}

override fun onPause() {
    super.onPause()
    binding?.topicListWebview?.onPause()
    MobclickAgent.onPageEnd("我收藏的帖子")
    RXAnalyties.onPuase(requireActivity(), "我收藏的帖子")
}

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Only pull-to-refresh is handled here; reload repeats the current URL, including its query
     * parameters.
     */
    inner class LvOnScrollListener : MoreRefreshListener() {

        override fun onRefresh() {
            super.onRefresh()
            binding?.topicListWebview?.reload()
        }
    }

}
