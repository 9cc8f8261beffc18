/*
 * Shows one topic's detail page in a WebView, with native controls below it for commenting on the
 * topic and voting for it. initData works out the topic id and the page URL, adds login parameters
 * only for pages on the H5 host, and loads the page. The page then calls setShare through the
 * JavaScript bridge to fill in the favourite, share and vote state and to reveal the bottom bar.
 * Links tapped inside the page never load in place: MyWebViewClient sends each one to another
 * screen based on its "target" query parameter. A successful comment asks the page to reload its
 * comments.
 */
package com.ixdalio.rx.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import com.ixdalio.qx.R
import com.ixdalio.qx.databinding.ActivityTopicInfoBinding
import com.ixdalio.rx.RxApplication
import com.ixdalio.rx.base.BaseActivity
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.comment.ApiComment
import com.ixdalio.rx.network.common.ApiCommon
import com.ixdalio.rx.rongxueanalytics.RXAnalyties
import com.ixdalio.media.utils.NetUtil
import com.ixdalio.rx.utils.UserManager
import com.umeng.analytics.MobclickAgent

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class TopicInfoActivity: BaseActivity() {
    private lateinit var binding: ActivityTopicInfoBinding
    /**
     * The vote count the page last reported through setShare. It starts at 0, so addVote's success
     * text is only correct once the page has called setShare.
     */
    var topicVotes = 0


    /**
     * binding is assigned only here, and every other member reads it.
     */
    override fun getLayout(): View {
        binding = ActivityTopicInfoBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        commonTitleTv?.text="详情"
        initView()
        // The "from" extra is URL-encoded. A missing extra gives an empty value, and so does an
        // encoding failure.
        val from = try {
            URLEncoder.encode(intent.getStringExtra("from")?:"", "utf-8") ?: ""
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            ""
        }

        // The WebView cache is cleared only while the network is reachable. Offline, the cache is
        // kept.
        if(NetUtil.isNetworkAvalibleService(this)){
            binding.contentWebview.clearCache(true)
        }

        topicId = intent.getStringExtra("topic_id")?:""
        var url = intent.getStringExtra("url")?:""
        // An explicit topic_id extra wins and replaces any passed url with the detail page for
        // that id. Otherwise the id comes from the url's topic_id parameter, or stays empty.
        // Example: no extra and url "…/detail.html?topic_id=12" gives topicId "12".
        if (topicId.isNullOrBlank()){
            topicId = Uri.parse(url).getQueryParameter("topic_id") ?:""
        }else{
            url = "${Network.h5Url}/h5/app/corner/detail.html?target=topic_info&topic_id=$topicId"
        }

        val urlParserBuilder: Uri.Builder = Uri.parse(url).buildUpon()
        // Login name and Base64 token are added only when isH5Url accepts the url. "from" is
        // appended in every case.
        if (isH5Url(url)) {
            urlParserBuilder
                .appendQueryParameter("login_name", UserManager.getLoginName())
                .appendQueryParameter("t",Base64.encodeToString(RxApplication.getTokenId().toByteArray(), Base64.DEFAULT))
        }
        urlParserBuilder.appendQueryParameter("from", from)
        binding.contentWebview.loadUrl(urlParserBuilder.build().toString())
    }

    /**
     * True only when the url's host matches the host of Network.h5Url, ignoring case, and its
     * scheme is http or https. If the configured host parses to null or empty, the result is
     * false. Example: "HTTPS" on the H5 host passes, while "ftp" on the same host fails.
     */
    private fun isH5Url(url: String): Boolean {
        val uri = Uri.parse(url)
        val h5Host = Uri.parse("${Network.h5Url}").host
        val scheme = uri.scheme
        return !h5Host.isNullOrEmpty() && h5Host.equals(uri.host, ignoreCase = true) &&
                ("http".equals(scheme, ignoreCase = true) || "https".equals(scheme, ignoreCase = true))
    }

    /**
     * 加载布局
     */
    private  fun initView() {
        binding.commentText.run {
            // While the comment box has focus, the comment icon, a divider layout and the vote
            // area hide and the send button appears. Losing focus reverses this and also discards
            // any unsent text.
            onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    binding.bbsDetailCommentIv.visibility = View.GONE
                    binding.contentDilivLayout1.visibility = View.GONE
                    binding.zanLayout.visibility = View.GONE
                    binding.sendBtn.visibility = View.VISIBLE
                } else {
                    binding.bbsDetailCommentIv.visibility = View.VISIBLE
                    binding.contentDilivLayout1.visibility = View.VISIBLE
                    binding.zanLayout.visibility = View.VISIBLE
                    binding.sendBtn.visibility = View.GONE
                    binding.commentText.setText("")
                }

            }
        }

        binding.contentWebview.run {
            // Page script can reach the JavaScript object as "android"; setShare is its only
            // annotated method.
            addJavascriptInterface(JavaScript(), "android")
        }
       binding.contentWebview.run {
            webViewClient = MyWebViewClient()
        }
        binding.contentWebview.settings.run {

            this.domStorageEnabled = true
            this.databaseEnabled = true
            var cacheDirPath = filesDir.absolutePath
            println("cacheDirPath=$cacheDirPath")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // This setter exists only from API 21, hence the version check.
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }

            javaScriptEnabled = true
            allowContentAccess = true
            allowFileAccess = true
            setSupportZoom(false)
            //字体大小
            textZoom = 100
            useWideViewPort = true
             loadWithOverviewMode = true //缩放操作
             mediaPlaybackRequiresUserGesture = false //支持自动播放

        }
        // Tapping the empty view retries the load. With no topic id it stays visible and shows a
        // toast, and when offline it stays and shows the network message. Otherwise it hides and
        // loads the detail page with login name and token, but without the "from" or "target"
        // parameters that initData adds.
        binding.baseEmptyView.run{
            setOnClickListener {
                if (topicId.isNullOrBlank()){
                    binding.baseEmptyView.visibility = View.VISIBLE
                    Toast.makeText(this@TopicInfoActivity, "话题为空", Toast.LENGTH_SHORT).show()
                }else if (NetUtil.isNetworkAvalibleService(this@TopicInfoActivity )) {
                    binding.baseEmptyView.visibility = View.GONE
                    binding.contentWebview.loadUrl("${Network.h5Url}/h5/app/corner/detail.html?topic_id=$topicId&login_name=${UserManager.getLoginName()}&t=${Base64.encodeToString(RxApplication.getTokenId().toByteArray(), Base64.DEFAULT)}")
                } else {
                    binding.baseEmptyView.visibility = View.VISIBLE
                    Toast.makeText(this@TopicInfoActivity,R.string.net_unavailable,Toast.LENGTH_SHORT).show()
                }
            }
        }
        //点击发送
        binding.sendBtn.setOnClickListener {
            // The keyboard is hidden before validation. Blank text only shows a toast. The comment
            // is sent only when UserManager.isLogin is true and the network is reachable.
            RXAnalyties.onEvent(this, it, "ADD_COMMENT")
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(binding.commentText.windowToken, 0) //强制隐藏键盘
            val content = binding.commentText.text.toString()
            if (content.isNullOrBlank()) {
                Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show()
            } else {

                if (UserManager.isLogin(this)) {
                    if (NetUtil.isNetworkAvalibleService(this)) {
                         sendCommentPost(topicId, content, UserManager.getNickName())
                    } else {
                        Toast.makeText(this, R.string.net_unavailable, Toast.LENGTH_SHORT).show()
                    }
                }

            }
        }

        // Voting is gated on login the same way. Both setShare (for an existing vote) and
        // addVote's success make this layout unclickable, so a topic can't be voted for twice from
        // here.
        binding.zanLayout.setOnClickListener {
            RXAnalyties.onEvent(this, it, "VOTE")
            if (UserManager.isLogin(this)) {
                addVote()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The page's pauseVideo script is requested before the WebView itself is paused. The page
        // name matches the one started in onResume.
        binding.contentWebview.loadUrl("javascript:pauseVideo();")
        binding.contentWebview.onPause()
        MobclickAgent.onPageEnd("帖子详情")
        RXAnalyties.onPuase(this, "帖子详情")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("帖子详情")
        RXAnalyties.onResume(this, "帖子详情")
        binding.contentWebview.onResume()
    }

    /**
     * 内部类，和h5中js交互
     */
    inner class JavaScript {
        /**
         * Bridge methods run on a WebView background thread, so every view change is posted
         * through runOnUiThread. favorIb's tag mirrors is_favor. If the topic is already voted
         * for, the vote layout is disabled. The bottom bar and the favourite and share buttons
         * become visible only here, so they stay hidden until the page calls this.
         */
        @JavascriptInterface
        fun setShare(
            topic_id: String?, is_favor: Boolean, is_vote: Boolean, votes: Int,
            shareTitle: String?, shareText: String?, shareUrl: String?, shareImage: String?
        ) {
            runOnUiThread {

                favorIb?.run {
                    setImageResource(if (is_favor) R.drawable.finance_help_favor_checked else R.drawable.finance_help_favor_normal)
                }
                favorIb?.tag = is_favor
                setBusinessIdAndType(topic_id, "topic")
                setShares(shareTitle,shareText,shareUrl,shareImage)

                binding.zanIamgeIm.setBackgroundResource(if (is_vote) R.drawable.finance_help_vote_checked else R.drawable.finance_circle_praise)
                binding.zanIamgeTv.text = "$votes"
                topicVotes = votes
                if (is_vote) {
                    binding.zanLayout.isClickable = false
                }
                binding.bootomLayout.visibility = View.VISIBLE
                favorIb?.visibility = View.VISIBLE
                shareIb?.visibility = View.VISIBLE
            }
        }
    }

    inner class MyWebViewClient : WebViewClient() {

        override fun onReceivedError(view: WebView, errorCode: Int, description: String,
                                     failingUrl: String) {
            // Any main-load error replaces the page with the bundled error.html. A 404
            // additionally prints to stdout.
            if (errorCode == 404) {
                System.out.print("404")
            }
            super.onReceivedError(view, errorCode, description, failingUrl)
            view.loadUrl("file:///android_asset/error.html")
        }

        override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
            super.onReceivedHttpError(view, request, errorResponse)
            // The error page is shown only when the failing request is the page's own URL. A
            // failing image or script leaves the page in place.
            if (request.url.toString() == view.url) {

                view.loadUrl("file:///android_asset/error.html")
            }
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // Any certificate error cancels the load, and this handler shows no error page.
            handler.cancel() // 证书无效时不加载
        }

        /**
         * Always returning true stops the WebView from navigating by itself. Every tapped link
         * goes through goToTarget, and a link that matches no branch does nothing.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            Log.i("TopicInfoActivity", "shouldOverrideUrlLoading: 图片url__$url")

            val uri = Uri.parse(url)
            goToTarget(uri)

            return true

        }

        /**
         * 根据target决定接下来的去向
         * @param uri
         */
        private fun goToTarget(uri: Uri) {
            // Branches are tried in order, the first match wins, and targets are compared ignoring
            // case. topic_info opens a new instance of this activity with the whole url, and its
            // initData then reads topic_id from it. Example: "…?target=course_info&course_id=7"
            // opens TaoCourseInfoActivity with course_id "7". A topic_list link off the H5 host
            // matches no named target and, if it is http or https, falls through to the external
            // viewer.
            val target = uri.getQueryParameter("target")
            when {
                "topic_list".equals(target, ignoreCase = true) && isH5Url(uri.toString()) -> {
                    this@TopicInfoActivity.startActivity(
                        Intent(this@TopicInfoActivity, TopicListActivity::class.java)
                            .putExtra("url", uri.toString()))

                }
                "topic_info".equals(target, ignoreCase = true) -> {
                    this@TopicInfoActivity.startActivity(
                        Intent(this@TopicInfoActivity, TopicInfoActivity::class.java)
                            .putExtra("url", uri.toString()))

                }
                "course_info".equals(target, ignoreCase = true) -> {
                    this@TopicInfoActivity.startActivity(
                        Intent(this@TopicInfoActivity, TaoCourseInfoActivity::class.java)
                            .putExtra("course_id", uri.getQueryParameter("course_id")))

                }
                "course_categories".equals(target, ignoreCase = true) -> {
                    this@TopicInfoActivity.startActivity(
                        Intent(this@TopicInfoActivity, CourseListActivity::class.java)
                            .putExtra("CategoryId", uri.getQueryParameter("category_id"))
                            .putExtra("CategoryName", uri.getQueryParameter("category_title")))

                }
                "_blank".equals(target, ignoreCase = true) -> {
                    // The login name is added here whatever the link's host. WebActivity reads the
                    // result under the "Url" key.
                    val uriBuilder = uri.buildUpon().appendQueryParameter("login_name", UserManager.getLoginName())
                    val newUri = uriBuilder.build()

                    this@TopicInfoActivity.startActivity(
                        Intent(this@TopicInfoActivity, WebActivity::class.java)
                            .putExtra("Url", newUri.toString()))

                }
                "qqgroup".equals(target, ignoreCase = true) -> try {
                    // The androidkey parameter is appended to a fixed deep link. If no installed
                    // app can handle it, startActivity throws; the exception is caught and a toast
                    // is shown.
                    val androidkey = uri.getQueryParameter("androidkey") ?: ""
                    val qqgroupUrl = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D$androidkey"
                    startActivity(Intent().apply {
                        data = Uri.parse(qqgroupUrl)
                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(this@TopicInfoActivity, "无法打开", Toast.LENGTH_SHORT).show()
                }

                "http".equals(uri.scheme, ignoreCase = true) || "https".equals(uri.scheme, ignoreCase = true) -> startActivity(
                    Intent(Intent.ACTION_VIEW)
                        .apply {
                            // Any other http or https link with no recognised target opens in an
                            // external app through ACTION_VIEW.
                            data = uri
                        })
            }
        }
    }

    /**
     * Set in initData. An empty value means no topic is known. It is read by the retry handler,
     * addVote and the send button.
     */
    private var topicId = ""

    /**
     * 点赞
     */
    private fun addVote() {
        // The loading indicator is hidden in all three callbacks. On success the text shows
        // topicVotes + 1, or "99+" once topicVotes exceeds 99. Example: 5 shows "6", 99 shows
        // "100" and 100 shows "99+".
        showLoading()
        ApiCommon.addVote(topicId, "topic", object : Network.OnResponseBaseListener {
            override fun onSuccess() {
                hideLoading()
                binding.zanIamgeIm.setBackgroundResource(R.drawable.finance_help_vote_checked)
                binding.zanIamgeIm.startAnimation(AnimationUtils.loadAnimation(this@TopicInfoActivity, R.anim.zan_anim))
                binding.zanLayout.isClickable = false
                binding.zanIamgeTv.setTextColor(Color.parseColor("#f5693c"))
                binding.zanIamgeTv.text = if (topicVotes > 99) "99+" else (topicVotes + 1).toString()
            }

            override fun onFailure(status: Int, message: String) {
                hideLoading()
                // The failure message is shown with its status in brackets, for example
                // "message(500)". onError shows the message alone.
                Toast.makeText(this@TopicInfoActivity, "$message($status)", Toast.LENGTH_SHORT).show()
            }

            override fun onError(message: String) {
                this@TopicInfoActivity.hideLoading()
                Toast.makeText(this@TopicInfoActivity, message, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * 评论
     */
    private fun sendCommentPost(id: String, content: String, nick_name: String) {
        showLoading()
        // The comment is posted with type "topic" under the current nickname.
        ApiComment.add(nick_name, id, "topic", content, object : Network.OnResponseBaseListener {
            override fun onSuccess() {
                this@TopicInfoActivity.hideLoading()
                Toast.makeText(this@TopicInfoActivity, "评论成功", Toast.LENGTH_SHORT).show()
                binding.commentText.setText("")
                // The anonymous Handler subclass adds nothing; it simply posts the page's
                // refreshComments() call to the main thread after the box is cleared.
                object : Handler(Looper.getMainLooper()) {

                }.post { binding.contentWebview.loadUrl("javascript:refreshComments()") }


            }

            override fun onFailure(status: Int, message: String) {
                this@TopicInfoActivity.hideLoading()
                Toast.makeText(this@TopicInfoActivity, "$message($status)", Toast.LENGTH_SHORT).show()
            }

            override fun onError(message: String) {
                this@TopicInfoActivity.hideLoading()
                Toast.makeText(this@TopicInfoActivity, message, Toast.LENGTH_SHORT).show()
            }
        })
    }

}
