/*
 * A landscape-only SuperVideoPlayer that can lay a WebView with keynote pages, supplied by a
 * KeynoteLoader, over the video. Setting a loader rebuilds the WebView inside the player frame and
 * wires the toolbar button to switch between video and keynote. Each time the keynote opens, the
 * page for the current progress value is requested and loaded, and the controller is pinned
 * visible. Page requests under /assets/ and /res/ are served from the app through
 * WebViewAssetLoader. The host must forward onResume and onPause so the WebView resumes and pauses
 * along with the player.
 */
package com.ixdalio.mediakit.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.webkit.WebViewAssetLoader
import com.ixdalio.mediakit.R
import com.ixdalio.mediakit.play.video.view.SuperVideoPlayer

class PlanVideoView : SuperVideoPlayer {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Implemented by the host. onShowKeynote receives the current progress as text and returns the
     * HTML to show, and getBaseUrl supplies the base for that HTML's relative links.
     */
    interface KeynoteLoader {
        /**
         * 获取显示的网页
         */
        fun onShowKeynote(time: String): String

        /**
         * 网页的baseUrl
         */
        fun getBaseUrl(): String
    }

    private var webView: WebView? = null
    private var keynoteLoader: KeynoteLoader? = null

    init {
        init()
    }

    private fun init() {
        // The frame stays hidden until the keynote button opens it, even after a loader has been
        // set.
        forceLandscapeMode()
        //不自动加课件
        binding.playerFrameLayout.visibility = GONE
    }

    /**
     * 打开课件
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun setKeynoteLoader(loader: KeynoteLoader?) {
        keynoteLoader = loader
        // A null loader only clears the field; any existing WebView and button listener are left
        // in place.
        loader ?: return
        createKeynote()
        binding.playerToolbar.openKeynote.visibility = VISIBLE
        binding.playerToolbar.openKeynote.setOnClickListener {
            // Frame visibility holds the toggle state. Visible means the keynote is open, so this
            // click closes it.
            val show: Int = if (binding.playerFrameLayout.visibility != GONE) {
                //是显示状态
                showOrHideController(context)
                binding.playerToolbar.openKeynote.setText(R.string.media_label_open_keynote)
                GONE
            } else {
                //是隐藏状态
                val html = loader.onShowKeynote(binding.playerController.progressView.progress.toString())
                webView?.loadDataWithBaseURL(loader.getBaseUrl(), html, "text/html", "utf-8", null)
                //显示，则始终加载，插播中很可能播放器控制器已经隐藏了，没有显示状态
                alwaysShowController()
                binding.playerToolbar.openKeynote.setText(R.string.media_label_back_video)
                VISIBLE
            }
            binding.playerFrameLayout.visibility = show
        }
    }

    /**
     * 语音播放
     */
    fun showPlayAudio(onClick: () -> Unit) {
        binding.playerToolbar.openAudio.visibility = VISIBLE

        binding.playerToolbar.openAudio.setOnClickListener {
            onClick()
        }
    }

    /**
     * 播放课程
     */
    fun playPlanVideo(title: String, url: String, position: Int, header: Map<String, String>? = null) {
        // The title is set after loading, with no check for blank text.
        setPlayUrl(url, position, header)
        loadVideo()
        updateTitle(title)
    }

    /**
     * 播放课程
     */
    fun playCourseVideo(
        appId: Int,
        fileId: String,
        sign: String,
        exper: Int,
        us: String,
        timeout: String,
        position: Int,
        title: String,
        header: Map<String, String>? = null
    ) {
        setPlayUrl(appId, fileId, sign, exper, us, timeout, position, header)
        loadVideo()
        updateTitle(title)
    }

    /**
     * 只能向前播放
     */
    fun firstPlay() {
        // This only ever turns the fast-forward limit on; nothing in this view turns it off.
        binding.playerController.setFastForwardLimit(true)
    }

    /**
     * The empty override keeps the parent's checkPlayer logic from running for this view.
     */
    override fun checkPlayer() {

    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun createKeynote() {
        // Any previous WebView is detached and destroyed first, so repeated setKeynoteLoader calls
        // leave only the new one alive.
        webView?.let {
            binding.playerFrameLayout.removeView(it)
            it.destroy()
        }
        webView = WebView(context)
        webView?.also { webView ->
            webView.settings.also {
                // Keynote pages may run scripts, open windows automatically, and read local files
                // and content URIs.
                it.allowContentAccess = true
                it.allowFileAccess = true
                it.javaScriptCanOpenWindowsAutomatically = true
                it.javaScriptEnabled = true
                it.loadsImagesAutomatically = true
            }
            webView.isVerticalScrollBarEnabled = false
            webView.isHorizontalScrollBarEnabled = false
            webView.overScrollMode = View.OVER_SCROLL_NEVER
            webView.webChromeClient = WebChromeClient()
            webView.webViewClient = object : WebViewClient() {
                // Built once per client. It maps /assets/ and /res/ paths on the loader's default
                // domain to the app's assets and resources.
                val assetLoader = WebViewAssetLoader.Builder().addPathHandler(
                    "/assets/",
                    WebViewAssetLoader.AssetsPathHandler(context)
                ).addPathHandler(
                    "/res/",
                    WebViewAssetLoader.ResourcesPathHandler(context)
                ).build()

                override fun shouldInterceptRequest(
                    view: WebView?,
                    request: WebResourceRequest?
                ): WebResourceResponse? {
                    // A request with no URL, or one the asset loader does not match, returns null,
                    // so the WebView loads it normally.
                    return request?.url?.let {
                        assetLoader.shouldInterceptRequest(it)
                    }
                }
            }
            // removeAllViews also clears anything else placed in the frame before the new WebView
            // fills it.
            binding.playerFrameLayout.removeAllViews()
            binding.playerFrameLayout.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * 外部需要调用
     */
    override fun onResume() {
        super.onResume()
        // The WebView resumes only after the player, in the same order used by onPause below.
        webView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
    }
}
