package com.ixdalio.rx.x5.reader

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.ixdalio.rx.x5.R
import com.ixdalio.rx.x5.databinding.ActivityBaseWebViewBinding
import com.leaf.library.StatusBarUtil
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import androidx.appcompat.app.AppCompatActivity

open class BaseWebViewActivity :AppCompatActivity(){
    var context: Context?=null
    /**
     * Assigned in onCreate before initWebView runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mWebView:WebView;
    private lateinit var mBinding: ActivityBaseWebViewBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityBaseWebViewBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        context=this
        mWebView=mBinding.X5WebView
        initToolsBar()
        initWebView()
    }
    private fun initToolsBar() {
        StatusBarUtil.setGradientColor(this as Activity, mBinding.toolBar)
        setSupportActionBar(mBinding.toolBar)
        val actionBar = supportActionBar
        if (null != actionBar) {
            actionBar.setDisplayShowTitleEnabled(false)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeAsUpIndicator(R.drawable.payment_ic_chevron_left)
        }
        // The back arrow behaves like the system back button.
        mBinding.toolBar.setNavigationOnClickListener(View.OnClickListener { onBackPressed() })
    }
    /**
     * Subclasses that override this without calling super lose these settings and the link routing
     * set by initWebViewClient.
     */
    protected open fun initWebView(){
        val webViewSetting = mWebView.settings
        webViewSetting.setJavaScriptEnabled(true) //开启Javascript
        webViewSetting.setAllowFileAccess(true) //设置 WebView 可以访问文件
        webViewSetting.setSupportZoom(true) //支持缩放
        webViewSetting.setDatabaseEnabled(true) //设置启用数据库
        webViewSetting.setAllowFileAccess(true)
        webViewSetting.setDomStorageEnabled(true) //启用DOM存储API，HTML5 的 localStorage 需要它
        webViewSetting.setBlockNetworkImage(false) //不阻止加载网络图片
        mWebView.webChromeClient = WebChromeClient()
        initWebViewClient()
    }
    private fun initWebViewClient() {
        mWebView.setWebViewClient(object : WebViewClient() {

            // Returning true stops the WebView from navigating on its own, so only what goToTarget
            // loads is shown.
            override fun shouldOverrideUrlLoading(webView: WebView,url: String): Boolean {
                goToTarget(webView,url)
                return true
            }
            override fun onPageFinished(webView: WebView, url: String) {
                super.onPageFinished(webView, url)
                mBinding.toolbarTitle.text = webView.title
            }
        })
    }
    private fun goToTarget(view: WebView, url: String) {
        var uri = Uri.parse(url)
        if (uri.scheme == null) { //当URL不含协议时，默认使用Http，例处理baidu.com
            uri = Uri.parse("http://" + url)
        }
        // 只加载 http/https 链接，其他协议忽略
        if ("http".equals(uri.scheme!!, ignoreCase = true) ||
            "https".equals(uri.scheme!!, ignoreCase = true)
        ) {
            view.loadUrl(uri.toString())
        }
    }
}
