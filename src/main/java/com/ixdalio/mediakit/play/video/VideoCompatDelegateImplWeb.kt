/*
 * Plays video inside a WebView page served from the app's assets. The delegate drives the page by
 * loading javascript: URLs and hears back from it through the JavaScript object exposed as
 * "android". Commands issued before the page calls onCreate are queued in actionList and run in
 * order on the main thread once it does; later commands are loaded at once. Bridge callbacks
 * update the playing, currentTime and videoDuration fields that the getters read, and pass events
 * to the listener through a main-looper Handler.
 */
package com.ixdalio.mediakit.play.video

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.webkit.WebViewAssetLoader
import com.ixdalio.mediakit.MediaKit
import com.ixdalio.mediakit.MediaLog
import com.ixdalio.mediakit.databinding.CompatViewPlayerWebBinding

/**
 * The constructor is private: instances come from the companion factories, and each factory fixes
 * which asset page is loaded.
 */
class VideoCompatDelegateImplWeb private constructor(private val webUrl: String) : VideoCompatDelegate() {
    private var webView: WebView? = null

    private var playerListener: OnPlayerCompatListener? = null
    /**
     * Becomes true only inside the task that onCreate posts, after the queue has been drained;
     * nothing sets it back to false.
     */
    private var playerReady = false
    private val actionList = ArrayList<String>()

    /**
     * These mirror the page's last reports and are what the getters return; they start at false
     * and 0.
     */
    private var playing: Boolean = false
    private var currentTime: Int = 0
    private var videoDuration: Int = 0

    companion object {
        fun defaultWeb(): VideoCompatDelegateImplWeb {
            return VideoCompatDelegateImplWeb("https://${WebViewAssetLoader.DEFAULT_DOMAIN}/assets/video/video.html")
        }

        fun openUniversityWeb(): VideoCompatDelegateImplWeb {
            return VideoCompatDelegateImplWeb("https://${WebViewAssetLoader.DEFAULT_DOMAIN}/assets/video/open_u_video.html")
        }
    }

    override fun initView(rootView: FrameLayout, playerListener: OnPlayerCompatListener) {
        this.playerListener = playerListener
        val context = rootView.context
        // Clears the root first so a repeated initView does not stack a second player view.
        rootView.removeAllViews()
        val binding = CompatViewPlayerWebBinding.inflate(LayoutInflater.from(context), rootView)

        webView = binding.webVideoView

        webView?.settings?.apply {
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            domStorageEnabled = true
            databaseEnabled = true
            javaScriptEnabled = true
            allowContentAccess = true
            // File access is off; the page and its assets come over https from the asset loader's
            // domain instead.
            allowFileAccess = false
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            setSupportZoom(false)
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            textZoom = 100
            useWideViewPort = true
            loadWithOverviewMode = true
        }
        webView?.webViewClient = object : WebViewClient() {
            // Maps /assets/ and /res/ on the loader's domain to the app's assets and resources,
            // which is how the factory URLs are served.
            val assetLoader = WebViewAssetLoader.Builder()
                    .addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(context))
                    .addPathHandler("/res/", WebViewAssetLoader.ResourcesPathHandler(context))
                    .build()

            override fun shouldInterceptRequest(
                    view: WebView?,
                    request: WebResourceRequest?
            ): WebResourceResponse? {
                // Null means the loader matched nothing, so the WebView loads that request itself.
                return request?.url?.let { assetLoader.shouldInterceptRequest(it) }
            }
        }

        webView?.apply {
            // Registered before loadUrl so the page can call onCreate and the other callbacks as
            // soon as it runs.
            addJavascriptInterface(JavaScript(), "android")
            loadUrl(webUrl)

            setOnTouchListener { _, event ->
                this@VideoCompatDelegateImplWeb.playerListener?.onTouchEvent(event) ?: false
            }
        }

        if (MediaKit.showMediaLog) {
            // playerReady is still false here, so this is queued and sent once the page reports
            // onCreate.
            runAction("javascript:setDebug(true);")
        }
    }

    /**
     * Each message becomes one event: what is the event code, and arg1 and arg2 its values, both 0
     * for empty messages.
     */
    private val handler = Handler(Looper.getMainLooper()) {
        playerListener?.onPlayEvent(it.what, it.arg1, it.arg2) // 在子线程回调主线程
        true
    }

    override fun startPlay(url: String, position: Int, header: Map<String, String>?): Int {
        MediaLog.d("play position[$position] in url = $url")
        // keep the url inside the single-quoted script literal
        val safeUrl = url.replace("\\", "\\\\").replace("'", "\\'")
        runAction("javascript:start('$safeUrl',$position);", header)
        // Always returns 0, whether the page accepts the url or not.
        return 0
    }

    override fun pausePlay() {
        runAction("javascript:pause();")
        webView?.onPause()
    }

    override fun resumePlay() {
        runAction("javascript:play();")
        webView?.onResume()
    }

    override fun stopPlay(clearLastImg: Boolean) {
        // Only pauses the page: clearLastImg is not used and the position is kept.
        runAction("javascript:pause();")
    }

    override fun seekTo(progress: Int) {
        runAction("javascript:seekToPosition($progress);")
    }

    override fun isPlaying(): Boolean {
        return playing
    }

    override fun getDuration(): Int {
        return videoDuration
    }

    override fun getCurrentProgress(): Int {
        return currentTime
    }

    override fun getBufferProgress(): Int {
        // No bridge callback reports a buffered position, so this returns the last played time
        // from onPlaying.
        return currentTime
    }

    override fun setCacheFolderPath(path: String) {

        // The path is only printed; the only setting made is the cache mode initView already sets.
        webView?.settings?.apply {
            println("cacheDirPath=$path")
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        }
    }

    private val actionHandler = Handler(Looper.getMainLooper()) {
        val action = it.obj
        if (action != null && action is String) {
            webView?.loadUrl(action)
            MediaLog.d("执行：$action")
        }
        true
    }

    /**
     * Before the page is ready only the action string is queued; once ready it is loaded at once,
     * with the header map when one is given.
     */
    private fun runAction(action: String, header: Map<String, String>? = null) {
        if (playerReady) {
            if (header == null) {
                webView?.loadUrl(action)
            } else {
                webView?.loadUrl(action, header)
            }
        } else {
            actionList.add(action)
            MediaLog.d("待执行：$action")
        }
    }

    inner class JavaScript {
        @JavascriptInterface
        fun onCreate() {
            MediaLog.i("onCreate")
            // Queued actions are drained on the main thread before message 1, and the main looper
            // handles messages in order. So they run before the listener sees event 1.
            actionHandler.post {
                actionList.forEach {
                    webView?.loadUrl(it)
                    MediaLog.d("执行：$it")
                }
                actionList.clear()
                MediaLog.d("待执行事件执行完成")
                playerReady = true
            }

            handler.sendEmptyMessage(1)
        }

        @JavascriptInterface
        fun onBuff(type: String) {
            MediaLog.i("onBuff:$type")
            // Only "loadstart" (event 6) and "end" (event 7) are forwarded; other types are only
            // logged.
            if (type == "loadstart") {
                handler.sendEmptyMessage(6)
            } else if (type == "end") {
                handler.sendEmptyMessage(7)
            }
        }

        @JavascriptInterface
        fun onPlay(duration: Int) {
            MediaLog.i("onPlay$duration")
            // Events 2 and 3 are queued in that order; duration is only logged here.
            handler.sendEmptyMessage(2)
            playing = true
            handler.sendEmptyMessage(3)
        }

        @JavascriptInterface
        fun onPlaying(currentTime: Int, duration: Int) {
            playing = true
            MediaLog.i("onPlaying$currentTime,$duration")
            // Qualified because the parameter shadows the outer field.
            this@VideoCompatDelegateImplWeb.currentTime = currentTime
            videoDuration = duration
            // Event 4 carries time and duration as arg1 and arg2, in whatever units the page sent.
            handler.sendMessage(handler.obtainMessage(4, currentTime, duration))
        }

        @JavascriptInterface
        fun onEnded() {
            MediaLog.i("onEnded")
            playing = false
            handler.sendEmptyMessage(5)
        }

        @JavascriptInterface
        fun onPause() {
            MediaLog.i("onPause")
            // Only the flag changes; the listener gets no event for a pause.
            playing = false
        }

        @JavascriptInterface
        fun onError(error: String) {
            MediaLog.i("onError:$error")
            // The page sends the media error's code: 2 is a network error, any other code (an
            // unreachable or unplayable address) is reported as a file not found.
            handler.sendEmptyMessage(if (error == "2") 8 else 9)
        }
    }

    override fun onRateChange(rate: Float) {

    }
}
