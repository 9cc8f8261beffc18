/*
 * STAND-IN for a phone (see Device.kt): the Robolectric session that starts the activity and
 * carries out the commands read from standard input. Started activities are followed (results go
 * back to their callers); other intents are printed. The phone has WeChat installed (its requests wait
 * for `wechat`), answers permission requests "allow" and loads web pages from the server stand-in.
 */
package stub.device

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.Gravity
import android.view.KeyEvent
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.VideoView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView
import stub.tencent.rtmp.TXVodPlayer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.net.URL
import java.security.Permission
import java.time.Duration

/** Robolectric on a 360 × 760 dp phone, with the application class given by the system property device.application, if any. */
class DeviceRunner(testClass: Class<*>) : RobolectricTestRunner(testClass.also {
    // Robolectric calls buildGlobalConfig only while this field is empty, and it starts filled.
    DeprecatedTestRunnerDefaultConfigProvider::class.java.getDeclaredField("globalConfig").apply { isAccessible = true }.set(null, null)
}) {
    override fun buildGlobalConfig(): Config {
        val builder = Config.Builder().setQualifiers("w360dp-h760dp-xhdpi")
            .setShadows(FrontCamera::class.java, StartedIntents::class.java).setInstrumentedPackages("androidx.camera.core")
        System.getProperty("device.application")?.let {
            @Suppress("UNCHECKED_CAST")
            builder.setApplication(Class.forName(it, false, javaClass.classLoader) as Class<out Application>)
        }
        return builder.build()
    }
}

@RunWith(DeviceRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeviceSession {
    /** The activities on screen, the top last, each with the request code its result goes back under. */
    private val stack = ArrayList<Pair<ActivityController<out Activity>, Int>>()
    private var toasts = 0
    /** The permission request last answered, the app's pending WeChat sign-in, the pages the WebViews show. */
    private var answered: ShadowActivity.PermissionsRequest? = null
    private var weChatAuth: SendAuth.Req? = null
    private var picking: Pair<Activity, Int>? = null
    private val pages = java.util.WeakHashMap<WebView, Pair<String, List<String>>>()
    /** The links of the page that each WebView shows: their text and their address. */
    private val links = java.util.WeakHashMap<WebView, List<Pair<String, String>>>()
    /** The scope that the scripts of each WebView's page run in, and the address that the page came from. */
    private val scripts = java.util.WeakHashMap<WebView, Pair<org.mozilla.javascript.Scriptable, String?>>()
    /** How many times the app had called each WebView's reload() when the device last looked. */
    private val reloads = java.util.WeakHashMap<WebView, Int>()
    /** The video that each VideoView was prepared with. */
    private val videos = java.util.WeakHashMap<VideoView, String>()

    private val top: Activity get() = stack.last().first.get()

    /** The phone's network (`network off|on`): while it is off, the app's connections (to the server stand-in too) find no route. */
    private val route = object : ProxySelector() {
        val direct: ProxySelector = ProxySelector.getDefault()
        var online = true
        override fun select(uri: URI): List<Proxy> =
            if (online) direct.select(uri) else listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress(InetAddress.getLoopbackAddress(), 1)))
        override fun connectFailed(uri: URI, address: SocketAddress, e: java.io.IOException) {}
    }

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        // Native graphics looks up its JNI classes on first use; done here on the main thread, an image
        // decoded first in the background can't fail that look-up and abort the process.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4))
        installWeChat()
        ProxySelector.setDefault(route)
        network(true)
        // A phone's storage is mounted; the app's own System.exit ends its process, not the phone.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        Gallery.install(app)
        @Suppress("DEPRECATION")
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) {
                if (stack.isNotEmpty() && Looper.myLooper() == Looper.getMainLooper()) throw ProcessEnded()
            }
        })
        val start = Intent().setClassName(app, System.getProperty("device.activity")!!)
        val arguments = System.getProperty("device.extras").orEmpty().lines()
        // A link (scheme://…) opens the activity as a tapped link does.
        arguments.firstOrNull { "://" in it }?.let { start.setAction(Intent.ACTION_VIEW).setData(android.net.Uri.parse(it)) }
        arguments.filter { '=' in it && "://" !in it }.forEach {
            val (name, value) = it.split('=', limit = 2)
            when {
                value == "true" || value == "false" -> start.putExtra(name, value.toBoolean())
                value.toIntOrNull() != null -> start.putExtra(name, value.toInt())
                else -> start.putExtra(name, value.removeSurrounding("\""))
            }
        }
        try {
            launch(start, -1)
            settle(2000)
        } catch (e: Throwable) {
            crashed(e)
        }
        println("ready")
        val input = System.`in`.bufferedReader()
        while (stack.isNotEmpty() || overlays().isNotEmpty()) {
            val line = input.readLine()?.trim() ?: break
            val command = line.substringBefore(' ')
            val arg = line.substringAfter(' ', "").trim()
            try {
                when (command) {
                    "" -> continue
                    "tap" -> tap(arg)
                    "type" -> type(arg)
                    "enter" -> enter()
                    "back" -> back()
                    "swipe" -> swipe(arg.substringBefore(' '), arg.substringAfter(' ', ""))
                    "drag" -> arg.split(' ').mapNotNull(String::toFloatOrNull).takeIf { it.size == 3 }
                        ?.let { (x, y, dx) -> drag(x, y, dx) } ?: println("drag <x> <y> <dx> (dp)")
                    "network" -> if (arg == "on" || arg == "off") network(arg == "on") else println("network off|on")
                    "text" -> texts().forEach(::println)
                    "shot" -> shot(File(arg))
                    "wait" -> settle(arg.toLongOrNull() ?: 1000)
                    "js" -> js(arg.substringBefore(' '), arg.substringAfter(' ', ""))
                    "wechat" -> weChat(arg)
                    "pick" -> pick(File(arg))
                    "open" -> Intent(Intent.ACTION_VIEW, android.net.Uri.parse(arg)).let { link ->
                        resolve(link)?.let { launch(link.setComponent(it), -1) } ?: println("no activity for: $arg")
                    }
                    "quit" -> break
                    else -> println("commands: tap <text>, type <text>, enter, back, swipe left|right|up|down [<text>], drag <x> <y> <dx>, " +
                        "network off|on, text, shot <file.png>, wait <ms>, js <object>.<method> [<argument>], wechat <code>, pick <file>, open <link>, quit")
                }
                if (command != "wait") settle(600)
            } catch (e: Throwable) {
                crashed(e)
            }
            System.out.flush()
        }
        @Suppress("DEPRECATION")
        System.setSecurityManager(null)
    }

    // ---------------------------------------------------------------- activities and time

    private fun launch(intent: Intent, requestCode: Int) {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(activityClass(intent.component!!)) as Class<out Activity>
        stack += Robolectric.buildActivity(cls, intent).setup() to requestCode
    }

    /** The activity an intent starts; the app's launcher on this device is the activity it was started with. */
    private fun resolve(intent: Intent): android.content.ComponentName? {
        val app = RuntimeEnvironment.getApplication()
        if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)) return android.content.ComponentName(app, System.getProperty("device.activity")!!)
        return intent.component ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo
            ?.let { android.content.ComponentName(it.packageName, it.name) }
    }

    /** An activity-alias stands for its target activity. */
    private fun activityClass(component: android.content.ComponentName): String =
        runCatching { RuntimeEnvironment.getApplication().packageManager.getActivityInfo(component, 0).targetActivity }
            .getOrNull() ?: component.className

    /**
     * An exception that escaped the app's code on the main thread goes to the uncaught-exception
     * handler that the app installed, as on a phone; with none, the session ends with its trace.
     */
    private fun crashed(e: Throwable) {
        // Not the thread's group (no handler of its own) and not one of Robolectric's.
        fun installed(handler: Thread.UncaughtExceptionHandler?) =
            handler?.takeIf { it !is ThreadGroup && !it.javaClass.name.startsWith("org.robolectric.") }
        try {
            if (e is ProcessEnded) throw e
            val thread = Thread.currentThread()
            val handler = installed(thread.uncaughtExceptionHandler) ?: installed(Thread.getDefaultUncaughtExceptionHandler()) ?: throw e
            println("crash: $e (to ${handler.javaClass.name})")
            handler.uncaughtException(thread, e)
        } catch (ended: ProcessEnded) {
            processEnded()
        }
    }

    /** The app called System.exit on the main thread. */
    private class ProcessEnded : SecurityException()

    /**
     * The app ended its process: its activities are gone, and an activity that it asked for last is
     * started in a new process, as the phone does (a crash dialog, a restart).
     */
    private fun processEnded() {
        println("app process ended")
        val app = RuntimeEnvironment.getApplication()
        // Started from an activity or from the application (each keeps its own list).
        val started = stack.asReversed().map { generateSequence { shadowOf(it.first.get()).nextStartedActivity }.lastOrNull() } +
            generateSequence { shadowOf(app).nextStartedActivity }.lastOrNull()
        val pending = started.firstNotNullOfOrNull { it }
        while (stack.isNotEmpty()) runCatching { stack.removeAt(stack.size - 1).first.pause().stop().destroy() }
        val component = pending?.let(::resolve)
        if (component != null) launch(Intent(pending).setComponent(component), -1) else println("app closed")
    }

    /**
     * Lets the app run for [ms] of wall time (its clock and background work), following activity
     * starts, toasts, permission requests and page loads. The clock goes on in frames of 16 ms and the
     * main thread runs what is due one task at a time, so that an endless animation can't hold it.
     */
    private fun settle(ms: Long) {
        val end = System.nanoTime() + ms * 1_000_000
        val looper = shadowOf(Looper.getMainLooper())
        do {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16))
            while (!looper.isIdle && System.nanoTime() < end) looper.runOneTask()
            if (stack.isEmpty() && overlays().isEmpty()) return
            // Compose lays out in its draw pass, which nothing here runs; views scroll on (a pager's page change) and videos play.
            windows().forEach { window ->
                composeRoots(window).forEach { it.measureAndLayoutForTest() }
                drawFrame(window)
            }
            follow()
            if (stack.isEmpty()) {
                if (overlays().isEmpty()) return
            } else answerPermissions()
            windows().forEach { window -> webViews(window).forEach(::loadPage) }
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount()
                println("toast: ${ShadowToast.getTextOfLatestToast()}")
            }
            Thread.sleep(5)
        } while (System.nanoTime() < end)
    }

    /** What a drawn frame does for each view that shows: its scroll animation (Scroller, OverScroller) goes on a step, a video plays on. */
    private fun drawFrame(view: View) {
        if (view.visibility != View.VISIBLE) return
        view.computeScroll()
        if (view is VideoView) play(view)
        if (view is ViewGroup) (0 until view.childCount).forEach { drawFrame(view.getChildAt(it)) }
    }

    /**
     * The phone's video player: a video that shows is prepared (a video of the server stand-in lasts the seconds
     * of its line `duration=<seconds>`, read as the player stand-in reads it), then plays on in the app's time to its end.
     */
    private fun play(view: VideoView) {
        val video = shadowOf(view)
        val uri = video.videoURIString ?: video.videoPath ?: return
        if (videos.put(view, uri) != uri) {
            video.setDuration(runCatching { TXVodPlayer.readLength(uri, null).toInt() }.getOrDefault(0))
            video.onPreparedListener?.onPrepared(MediaPlayer())
        } else if (view.isPlaying) {
            view.seekTo(minOf(view.currentPosition + 16, view.duration))
            if (view.currentPosition < view.duration) return
            view.pause()
            video.onCompletionListener?.onCompletion(MediaPlayer())
        }
    }

    private fun follow() {
        if (stack.isEmpty()) return
        val started = shadowOf(top).nextStartedActivityForResult
        if (started != null) {
            val intent = started.intent
            val component = resolve(intent)
            val activity = component?.let(::activityClass)
            if (component?.packageName == WECHAT) {
                weChatRequest(intent)
            } else if (intent.action == Settings.ACTION_MANAGE_OVERLAY_PERMISSION) {
                // The system's page, where the user switches "draw over other apps" on and goes back.
                ShadowSettings.setCanDrawOverlays(true)
                println("overlay allowed: ${intent.dataString}")
                if (started.requestCode >= 0) shadowOf(top).callOnActivityResult(started.requestCode, Activity.RESULT_CANCELED, null)
            } else if (activity != null && runCatching { Class.forName(activity) }.isSuccess) {
                if (!clearTop(stack, intent, activity)) {
                    stack.lastOrNull()?.first?.apply { if (get().isResumed) pause() }
                    launch(Intent(intent).setComponent(component), started.requestCode)
                }
            } else if (intent.action == Intent.ACTION_GET_CONTENT || intent.action == Intent.ACTION_PICK) {
                // The phone's file picker: waits for `pick <file>`.
                picking = top to started.requestCode
                println("file picker: ${intent.type ?: ""} (answer with: pick <file>)")
            } else if (intent.action != PackageManager.ACTION_REQUEST_PERMISSIONS) {
                println("intent: ${intent.action ?: ""} ${intent.dataString ?: ""}".trim())
            }
        }
        if (top.isFinishing) {
            val (controller, requestCode) = stack.removeAt(stack.size - 1)
            val finished = shadowOf(controller.get())
            controller.pause().stop().destroy()
            if (stack.isEmpty()) {
                println("app closed")
                return
            }
            if (requestCode >= 0) {
                shadowOf(top).callOnActivityResult(requestCode, finished.resultCode, finished.resultIntent)
            }
            stack.last().first.resume()
        }
    }

    // ---------------------------------------------------------------- windows and their contents

    /** All windows the app added. */
    private fun allWindows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val field = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        return (field.get(global) as List<View>).toList().filter { it.isAttachedToWindow && it.visibility == View.VISIBLE }
    }

    /** The app's windows over other apps (a float player), which stay on screen when its activities close. */
    private fun overlays(): List<View> =
        allWindows().filter { (it.layoutParams as? WindowManager.LayoutParams)?.type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY }

    /** The windows of the top activity (its own, dialogs, popups) and the overlays, bottom first. */
    private fun windows(): List<View> {
        if (stack.isEmpty()) return overlays()
        val token = top.window.decorView.applicationWindowToken
        return allWindows()
            .filter { it.applicationWindowToken == token || (it.layoutParams as? WindowManager.LayoutParams)?.token == top.window.attributes.token ||
                (it.layoutParams as? WindowManager.LayoutParams)?.type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY }
            // Stacked as the window manager stacks them: by type (a dialog shown in onCreate is added before its activity's window).
            .sortedBy { (it.layoutParams as? WindowManager.LayoutParams)?.type ?: 0 }
    }

    private fun composeRoots(view: View): List<ViewRootForTest> = when {
        view is ViewRootForTest -> listOf(view)
        view is ViewGroup && view.isShown -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * A window's texts and text fields, its web pages, and its clickable views without a text as
     * "(description)" or "[button n]", check boxes without a text as "[checkbox n]", and a list's described rows
     * (a picker's photos) as "(description)"; only what shows.
     */
    private fun viewLabels(window: View): List<Pair<View, String>> {
        var buttons = 0
        var checkboxes = 0
        fun walk(view: View): List<Pair<View, String>> = when {
            // Compose's own content is read from its semantics; its children are the views it hosts.
            !view.isShown -> emptyList()
            // A WebView has no size here: it shows where its parent shows (not on a pager's other pages).
            view is WebView -> if ((view.parent as? View)?.getGlobalVisibleRect(Rect()) != false) pages[view]?.second.orEmpty().map { view to it } else emptyList()
            view is ViewGroup -> (0 until view.childCount).flatMap { walk(view.getChildAt(it)) }
            // Off screen (a pager's other pages), clipped away or of no size.
            !view.getGlobalVisibleRect(Rect()) -> emptyList()
            view is EditText -> listOf(view to "[field] ${view.text} (${view.hint ?: ""})")
            view is CheckBox && view.text.isEmpty() -> listOf(view to "[checkbox ${++checkboxes}]")
            view is TextView -> listOf(view to view.text.toString())
            view.isClickable -> listOf(view to (view.contentDescription?.let { "($it)" } ?: "[button ${++buttons}]"))
            view.parent is AdapterView<*> && view.contentDescription != null -> listOf(view to "(${view.contentDescription})")
            else -> emptyList()
        }
        return walk(window)
    }

    /** The visible semantics nodes (merged, as a user sees them) of a compose root: inside the part of it on screen. */
    private fun nodes(root: ViewRootForTest): List<SemanticsNode> {
        val shown = Rect()
        if (!root.view.isShown || !root.view.getLocalVisibleRect(shown)) return emptyList()
        val out = ArrayList<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            val b = node.boundsInRoot
            if (b.width > 0 && b.height > 0 && b.right > shown.left && b.bottom > shown.top && b.left < shown.right && b.top < shown.bottom) out += node
            node.children.forEach(::walk)
        }
        walk(root.semanticsOwner.rootSemanticsNode)
        return out
    }

    /** The nodes of a compose root with what a user reads on them; unnamed buttons are "[button n]". */
    private fun labelled(root: ViewRootForTest): List<Pair<SemanticsNode, String>> {
        var buttons = 0
        return nodes(root).map { node ->
            val config = node.config
            val text = config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text } ?: ""
            val label = config.getOrNull(SemanticsProperties.EditableText)?.let { "[field] ${it.text} $text".trim() }
                ?: text.ifEmpty { config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")?.let { "($it)" } ?: "" }
                    .ifEmpty { if (config.contains(SemanticsActions.OnClick)) "[button ${++buttons}]" else "" }
            node to label
        }.filter { it.second.isNotEmpty() }
    }

    private fun texts(): List<String> = windows().flatMap { window ->
        composeRoots(window).flatMap { root -> labelled(root).map { it.second } } +
            viewLabels(window).map { it.second }
    }.filter { it.isNotBlank() } + notifications()

    /** The app's notifications, as the status bar shows them. */
    private fun notifications(): List<String> =
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).allNotifications.map {
            "[notification] " + listOfNotNull(it.extras.getCharSequence(Notification.EXTRA_TITLE), it.extras.getCharSequence(Notification.EXTRA_TEXT)).joinToString(" ")
        }

    /** The element showing [text] in the top-most window that has one: its window, its centre there, and a tap on it. */
    private class Found(val window: View, val x: Float, val y: Float, val tap: () -> Unit)

    private fun find(text: String): Found? {
        // `<text> #n`: the n-th element showing the text, in the order `text` lists them (else the last).
        val nth = Regex("(.+) #(\\d+)").matchEntire(text)
        val wanted = nth?.groupValues?.get(1) ?: text
        fun <T> pick(labels: List<Pair<T, String>>): Pair<T, String>? {
            val matches = labels.filter { it.second == wanted || it.second == "($wanted)" }.ifEmpty { labels.filter { it.second.contains(wanted) } }
            return if (nth == null) matches.lastOrNull() else matches.getOrNull(nth.groupValues[2].toInt() - 1)
        }
        for (window in windows().reversed()) {
            for (root in composeRoots(window).reversed()) {
                val node = pick(labelled(root))?.first ?: continue
                val at = node.boundsInWindow.center
                return Found(window, at.x, at.y) {
                    // A text field takes the focus, as under a finger.
                    if (node.config.contains(SemanticsActions.SetText)) node.config.getOrNull(SemanticsActions.RequestFocus)?.action?.invoke()
                    val click = node.config.getOrNull(SemanticsActions.OnClick)?.action
                    // A disabled control keeps its click action, but a finger on it does nothing.
                    if (node.config.contains(SemanticsProperties.Disabled)) Unit
                    else if (click != null) click() else touch(root.view, node.boundsInRoot.center.x, node.boundsInRoot.center.y)
                }
            }
            val (view, label) = pick(viewLabels(window)) ?: continue
            val at = IntArray(2).also(view::getLocationInWindow)
            return Found(window, at[0] + view.width / 2f, at[1] + view.height / 2f) {
                // A link of a web page is followed as a WebView does: the app's WebViewClient may take it, else the page loads it.
                val link = (view as? WebView)?.let { links[it] }?.firstOrNull { it.first.isNotEmpty() && label.contains(it.first) }?.second
                if (view is WebView && link != null) {
                    if (shadowOf(view).webViewClient?.shouldOverrideUrlLoading(view, link) != true) view.loadUrl(link)
                    return@Found
                }
                // The finger lands on the first clickable view under it (a sibling beneath, such as the image
                // under a caption, before a parent), or on a row of a list.
                var target: View = view
                val x = at[0] + view.width / 2; val y = at[1] + view.height / 2
                fun under(v: View) = v.isClickable && v.isShown && IntArray(2).also(v::getLocationInWindow).let { x >= it[0] && y >= it[1] && x < it[0] + v.width && y < it[1] + v.height }
                while (!target.isClickable && target.parent !is AdapterView<*> && target.parent is ViewGroup) {
                    val parent = target.parent as ViewGroup
                    target = (0 until parent.indexOfChild(target)).map(parent::getChildAt).lastOrNull(::under) ?: parent
                }
                val list = target.parent as? AdapterView<*>
                if (!target.isEnabled) return@Found
                if (target.isFocusableInTouchMode) target.requestFocus()
                if (!target.isClickable && list != null) {
                    val position = list.getPositionForView(target)
                    list.performItemClick(target, position, list.getItemIdAtPosition(position))
                } else {
                    (if (target.isClickable) target else view).performClick()
                }
            }
        }
        return null
    }

    private fun tap(text: String) {
        val found = find(text)
        if (found != null) found.tap() else if (!menuItem(text)) println("not found: $text")
    }

    /** An item of a toolbar's menu (its overflow ⋮ included) or of the activity's options menu. */
    private fun menuItem(title: String): Boolean {
        fun item(menu: Menu) = (0 until menu.size()).map(menu::getItem).firstOrNull { it.isVisible && it.title?.toString() == title }
        fun toolbars(view: View): List<View> = when {
            !view.isShown -> emptyList()
            view is android.widget.Toolbar || view is androidx.appcompat.widget.Toolbar -> listOf(view)
            view is ViewGroup -> (0 until view.childCount).flatMap { toolbars(view.getChildAt(it)) }
            else -> emptyList()
        }
        for (toolbar in windows().reversed().flatMap(::toolbars)) {
            val menu = (toolbar as? androidx.appcompat.widget.Toolbar)?.menu ?: (toolbar as android.widget.Toolbar).menu
            val found = item(menu) ?: continue
            return menu.performIdentifierAction(found.itemId, 0)
        }
        if (stack.isEmpty()) return false
        val menu = RoboMenu(top)
        if (!top.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu) || !top.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) return false
        return item(menu)?.let { top.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, it) } ?: false
    }

    private fun touch(view: View, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    /**
     * Drags a finger across the middle of the top window, or from the element showing [text] half the
     * window's width (a quarter of its height) on; `swipe left` brings in what is on the right.
     */
    private fun swipe(direction: String, text: String) {
        val (dx, dy) = mapOf("left" to (-1 to 0), "right" to (1 to 0), "up" to (0 to -1), "down" to (0 to 1))[direction]
            ?: return println("swipe left|right|up|down [<text>]")
        val found = if (text.isEmpty()) null else find(text) ?: return println("not found: $text")
        val window = found?.window ?: windows().last()
        val (x, y) = if (found != null) found.x to found.y else window.width / 2f - dx * window.width / 3f to window.height / 2f - dy * window.height / 4f
        val (width, height) = if (found != null) window.width * 3 / 4f to window.height * 5 / 8f else window.width.toFloat() to window.height.toFloat()
        val time = SystemClock.uptimeMillis()
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        for (step in 1..10) {
            val (tx, ty) = x + dx * width * step / 15f to y + dy * height * step / 20f
            window.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 16L, if (step < 10) MotionEvent.ACTION_MOVE else MotionEvent.ACTION_UP, tx, ty, 0))
        }
    }

    /**
     * A finger down at ([x], [y]) dp of the screen, as read off a `shot` (its pixels / 2), moved [dx] dp
     * to the right (left if negative) in the top window there; what it holds moves [dx] past the touch slop.
     */
    private fun drag(x: Float, y: Float, dx: Float) {
        val density = RuntimeEnvironment.getApplication().resources.displayMetrics.density
        val window = windows().lastOrNull { placed(it).contains((x * density).toInt(), (y * density).toInt()) } ?: return println("no window there")
        val at = placed(window)
        val (sx, sy) = x * density - at.left to y * density - at.top
        val distance = dx * density + Math.signum(dx) * android.view.ViewConfiguration.get(window.context).scaledTouchSlop
        val time = SystemClock.uptimeMillis()
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, sx, sy, 0))
        // The finger lifts where its last move ended: a drag takes no distance from the lift.
        for (step in 1..11) {
            window.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 16L, if (step <= 10) MotionEvent.ACTION_MOVE else MotionEvent.ACTION_UP, sx + distance * minOf(step, 10) / 10, sy, 0))
        }
    }

    private fun type(text: String) {
        for (window in windows().reversed()) {
            for (root in composeRoots(window)) {
                val fields = nodes(root).filter { it.config.contains(SemanticsActions.SetText) }
                val field = fields.firstOrNull { it.config.getOrNull(SemanticsProperties.Focused) == true }
                    ?: fields.firstOrNull() ?: continue
                val insert = field.config.getOrNull(SemanticsActions.InsertTextAtCursor)?.action
                if (insert != null && field.config.getOrNull(SemanticsProperties.Focused) == true) {
                    insert(AnnotatedString(text))
                } else {
                    val current = field.config.getOrNull(SemanticsProperties.EditableText)?.text ?: ""
                    field.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(current + text))
                }
                return
            }
            val edit = window.findFocus() as? EditText ?: viewLabels(window).map { it.first }.filterIsInstance<EditText>().firstOrNull()
            if (edit != null) {
                edit.append(text)
                return
            }
        }
        println("no text field")
    }

    /** The keyboard's action key (search, done, send …) for the focused text field (else the first one, as `type`). */
    private fun enter() {
        for (window in windows().reversed()) {
            for (root in composeRoots(window)) {
                val fields = nodes(root).filter { it.config.contains(SemanticsActions.OnImeAction) }
                val field = fields.firstOrNull { it.config.getOrNull(SemanticsProperties.Focused) == true } ?: fields.firstOrNull() ?: continue
                field.config[SemanticsActions.OnImeAction].action?.invoke()
                return
            }
            val edit = window.findFocus() as? EditText ?: viewLabels(window).map { it.first }.filterIsInstance<EditText>().firstOrNull() ?: continue
            // A field without an action gets "done" from the keyboard.
            edit.onEditorAction((edit.imeOptions and EditorInfo.IME_MASK_ACTION).takeIf { it != 0 } ?: EditorInfo.IME_ACTION_DONE)
            return
        }
        println("no text field")
    }

    private fun back() {
        val window = windows().lastOrNull() ?: return top.onBackPressed()
        window.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        window.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    }

    // ---------------------------------------------------------------- the phone's other parts

    /** A permission request is answered as by a user who taps "allow". */
    private fun answerPermissions() {
        val request = shadowOf(top).lastRequestedPermission ?: return
        if (request === answered) return
        answered = request
        shadowOf(top.application).grantPermissions(*request.requestedPermissions)
        println("permission allowed: ${request.requestedPermissions.joinToString()}")
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
    }

    private fun webViews(view: View): List<WebView> = when (view) {
        is WebView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Loads what the app last asked [view] to show: a URL is fetched (from the server stand-in) with the app's headers. Each ask
     * is taken once, so that the same page asked again, or reload(), loads it again; a javascript: URL runs its script in the page shown.
     */
    private fun loadPage(view: WebView) {
        val shadow = shadowOf(view)
        val url = shadow.lastLoadedUrl
        val data = shadow.lastLoadDataWithBaseURL?.data ?: shadow.lastLoadData?.data
        listOf("lastUrl", "lastLoadDataWithBaseURL", "lastLoadData").forEach { ShadowWebView::class.java.getDeclaredField(it).apply { isAccessible = true }.set(shadow, null) }
        val reloaded = shadow.reloadInvocations != (reloads.put(view, shadow.reloadInvocations) ?: 0)
        if (url?.startsWith("javascript:") == true) return scripts[view]?.let { runScript(it.first, android.net.Uri.decode(url.removePrefix("javascript:"))) } ?: Unit
        val source = url ?: data ?: pages[view]?.first?.takeIf { reloaded } ?: return
        val address = url ?: if (data == null) scripts[view]?.second else null
        val html = if (address == null) source else runCatching {
            val connection = URL(address).openConnection().apply { connectTimeout = 5000; readTimeout = 5000 }
            shadow.lastAdditionalHttpHeaders?.forEach(connection::setRequestProperty)
            connection.getInputStream().use { String(it.readBytes()) }
        }.getOrElse { "<title>not loaded: $it</title>" }
        val title = Regex("(?is)<title>(.*?)</title>").find(html)?.groupValues?.get(1)?.trim().orEmpty()
        // A picture of the page shows as "[picture]".
        val spanned = android.text.Html.fromHtml(html.replace(Regex("(?is)<(head|script|style)\\b.*?</\\1>"), ""), 0)
        val body = spanned.toString().replace("\uFFFC", "[picture]")
        links[view] = spanned.getSpans(0, spanned.length, android.text.style.URLSpan::class.java).map {
            spanned.substring(spanned.getSpanStart(it), spanned.getSpanEnd(it)).trim() to (runCatching { URL(URL(address), it.url).toString() }.getOrNull() ?: it.url)
        }
        pages[view] = source to listOf(title) + body.lines().map(String::trim).filter(String::isNotEmpty)
        shadow.webViewClient?.onPageStarted(view, address, null)
        val scope = pageScope(view)
        scripts[view] = scope to address
        runScript(scope, Regex("(?is)<script\\b[^>]*>(.*?)</script>").findAll(html).joinToString("\n") { it.groupValues[1] } +
            "\nif (typeof window.onload == 'function') window.onload();")
        shadow.webChromeClient?.onProgressChanged(view, 100)
        if (title.isNotEmpty()) shadow.webChromeClient?.onReceivedTitle(view, title)
        shadow.webViewClient?.onPageFinished(view, address)
    }

    /**
     * A page's scope (Rhino): the JavaScript interfaces that the app gave its WebView, `window` (the page's onload runs once
     * its scripts have run) and `location.reload()`, which loads the page again; the page has no DOM.
     */
    private fun pageScope(view: WebView): org.mozilla.javascript.Scriptable {
        val context = org.mozilla.javascript.Context.enter()
        try {
            val scope = context.initStandardObjects()
            @Suppress("UNCHECKED_CAST")
            (ShadowWebView::class.java.getDeclaredField("javascriptInterfaces").apply { isAccessible = true }.get(shadowOf(view)) as Map<String, Any>)
                .forEach { (name, target) -> scope.put(name, scope, org.mozilla.javascript.Context.javaToJS(target, scope)) }
            scope.put("window", scope, scope)
            scope.put("location", scope, context.newObject(scope).apply {
                put("reload", this, object : org.mozilla.javascript.BaseFunction() {
                    override fun call(cx: org.mozilla.javascript.Context, scope: org.mozilla.javascript.Scriptable,
                                      thisObj: org.mozilla.javascript.Scriptable?, args: Array<Any?>): Any = view.post { view.reload() }.let { org.mozilla.javascript.Undefined.instance }
                })
            })
            return scope
        } finally {
            org.mozilla.javascript.Context.exit()
        }
    }

    /** Runs a page's script as the WebView does, on another thread (where the app's JavaScript interfaces are called); its error is printed. */
    private fun runScript(scope: org.mozilla.javascript.Scriptable, script: String) = Thread {
        val context = org.mozilla.javascript.Context.enter().apply { optimizationLevel = -1 }
        try {
            context.evaluateString(scope, script, "page", 1, null)
        } catch (e: org.mozilla.javascript.RhinoException) {
            println("page script: ${e.message}")
        } finally {
            org.mozilla.javascript.Context.exit()
        }
    }.run { start(); join() }

    /** Calls a method of a JavaScript interface that the app added to a WebView, as the page's script does (on another thread). */
    private fun js(call: String, argument: String) {
        val name = call.substringBefore('.')
        val target = windows().flatMap(::webViews).firstNotNullOfOrNull { shadowOf(it).getJavascriptInterface(name) }
            ?: return println("no JavaScript object: $name")
        // A method of several parameters takes them as a JSON array, e.g. ["tp1",false,false,0,"","","",""].
        val several = runCatching { com.google.gson.JsonParser.parseString(argument).asJsonArray }.getOrNull()
        val method = target.javaClass.methods.firstOrNull {
            it.name == call.substringAfter('.') && it.isAnnotationPresent(JavascriptInterface::class.java) &&
                (it.parameterCount == (if (argument.isEmpty()) 0 else 1) || it.parameterCount > 1 && it.parameterCount == several?.size())
        } ?: return println("no JavaScript method: $call")
        val arguments = if (method.parameterCount > 1) method.parameterTypes.mapIndexed { i, type -> com.google.gson.Gson().fromJson(several!![i], type) }
            else listOfNotNull(argument.ifEmpty { null })
        var result: Any? = null
        Thread {
            result = runCatching { method.invoke(target, *arguments.toTypedArray()) }
                .getOrElse { "error: ${it.cause ?: it}" }
        }.apply { start(); join() }
        println("js: $result")
    }

    /** WeChat is installed (with its signature and pay entry), so that the app's WeChat SDK sends it its requests. */
    private fun installWeChat() {
        val signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE")
            .apply { isAccessible = true }.get(null) as String
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
            packageName = WECHAT
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature(signature))
            applicationInfo = ApplicationInfo().apply {
                packageName = WECHAT
                metaData = Bundle().apply { putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "$WECHAT.plugin.base.stub.WXPayEntryActivity") }
            }
        })
    }

    /** A request that the app sent WeChat: a sign-in waits for `wechat <code>`, a payment is cancelled. */
    private fun weChatRequest(intent: Intent) {
        when (intent.getIntExtra("_wxapi_command_type", 0)) {
            1 -> {
                weChatAuth = SendAuth.Req(intent.extras)
                println("wechat: sign-in request (answer with: wechat <code>)")
            }
            5 -> {
                println("wechat: payment cancelled")
                answerWeChat(PayResp().apply {
                    errCode = BaseResp.ErrCode.ERR_USER_CANCEL
                    transaction = intent.getStringExtra("_wxapi_basereq_transaction")
                    prepayId = intent.getStringExtra("_wxapi_payreq_prepayid")
                    extData = intent.getStringExtra("_wxapi_payreq_extdata")
                }, ".wxapi.WXPayEntryActivity")
            }
            else -> println("intent: wechat ${intent.getIntExtra("_wxapi_command_type", 0)}")
        }
    }

    /** Answers the app's open file picker with [file], as a user who picks it. */
    private fun pick(file: File) {
        val (activity, requestCode) = picking ?: return println("no file picker")
        picking = null
        shadowOf(activity).callOnActivityResult(requestCode, Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(file.absoluteFile)))
    }

    /** Answers the pending sign-in as WeChat does when its user agrees: its code, errCode 0, the request's state. */
    private fun weChat(code: String) {
        val request = weChatAuth ?: return println("no WeChat request")
        weChatAuth = null
        answerWeChat(SendAuth.Resp().apply {
            this.code = code
            state = request.state
            transaction = request.transaction
            errCode = BaseResp.ErrCode.ERR_OK
        }, ".wxapi.WXEntryActivity")
    }

    /** Starts the app's WeChat entry with [response], through the SDK's own channel, as sent from WeChat. */
    private fun answerWeChat(response: BaseResp, entry: String) {
        val app = RuntimeEnvironment.getApplication()
        val weChat = object : ContextWrapper(app) { override fun getPackageName() = WECHAT }
        MMessageActV2.send(weChat, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = app.packageName + entry
            content = "weixin://sendresp"
            bundle = Bundle().apply {
                response.toBundle(this)
                putString("wx_token_key", "com.tencent.mm.openapi.token")
            }
        })
    }

    /**
     * Takes the phone's network away or gives it back (mobile data with internet access): as the app reads it
     * from ConnectivityManager, and its connections. The phone starts with it on.
     */
    private fun network(on: Boolean) {
        route.online = on
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        @Suppress("DEPRECATION")
        shadowOf(manager).setActiveNetworkInfo(if (on) ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true) else null)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        manager.activeNetwork?.let { shadowOf(manager).setNetworkCapabilities(it, capabilities) }
    }

    /** Where the window manager places a window on the screen: by its gravity and offset (a dialog in the middle). */
    private fun placed(window: View): Rect {
        val params = window.layoutParams as? WindowManager.LayoutParams ?: return Rect(0, 0, window.width, window.height)
        val screen = RuntimeEnvironment.getApplication().resources.displayMetrics
        return Rect().also { params.run { Gravity.apply(gravity, window.width, window.height, Rect(0, 0, screen.widthPixels, screen.heightPixels), x, y, it) } }
    }

    /** Draws the top activity's windows, bottom first, into one picture. */
    private fun shot(file: File) {
        val windows = windows()
        val screen = RuntimeEnvironment.getApplication().resources.displayMetrics
        val bitmap = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        windows.forEachIndexed { i, window ->
            val params = window.layoutParams as? WindowManager.LayoutParams
            if (i > 0 && params != null && params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                canvas.drawColor(Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
            }
            val at = placed(window)
            canvas.save()
            canvas.translate(at.left.toFloat(), at.top.toFloat())
            window.draw(canvas)
            canvas.restore()
        }
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("shot: ${file.path} ${bitmap.width}x${bitmap.height}")
    }

    private companion object {
        const val WECHAT = "com.tencent.mm"
    }
}
