/*
 * STAND-IN for a phone (see Device.kt): the Robolectric session that starts the activity and
 * carries out the commands read from standard input. Started activities are followed (results go
 * back to their callers); other intents are printed.
 */
package stub.device

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Robolectric on a 360 × 760 dp phone, with the application class given by the system property device.application, if any. */
class DeviceRunner(testClass: Class<*>) : RobolectricTestRunner(testClass.also {
    // Robolectric calls buildGlobalConfig only while this field is empty, and it starts filled.
    DeprecatedTestRunnerDefaultConfigProvider::class.java.getDeclaredField("globalConfig").apply { isAccessible = true }.set(null, null)
}) {
    override fun buildGlobalConfig(): Config {
        val builder = Config.Builder().setQualifiers("w360dp-h760dp-xhdpi")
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

    private val top: Activity get() = stack.last().first.get()

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        // Native graphics looks up its JNI classes on first use; done here on the main thread, an image
        // decoded first in the background can't fail that look-up and abort the process.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4))
        launch(Intent().setClassName(app, System.getProperty("device.activity")!!), -1)
        settle(2000)
        println("ready")
        val input = System.`in`.bufferedReader()
        while (stack.isNotEmpty()) {
            val line = input.readLine()?.trim() ?: break
            val command = line.substringBefore(' ')
            val arg = line.substringAfter(' ', "").trim()
            try {
                when (command) {
                    "" -> continue
                    "tap" -> tap(arg)
                    "type" -> type(arg)
                    "back" -> back()
                    "swipe" -> swipe(arg)
                    "text" -> texts().forEach(::println)
                    "shot" -> shot(File(arg))
                    "wait" -> settle(arg.toLongOrNull() ?: 1000)
                    "quit" -> break
                    else -> println("commands: tap <text>, type <text>, back, swipe left|right|up|down, text, shot <file.png>, wait <ms>, quit")
                }
                if (command != "wait") settle(600)
            } catch (e: Throwable) {
                println("error: $e")
            }
            System.out.flush()
        }
    }

    // ---------------------------------------------------------------- activities and time

    private fun launch(intent: Intent, requestCode: Int) {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        stack += Robolectric.buildActivity(cls, intent).setup() to requestCode
    }

    /** Lets the app run for [ms] (its clock and background work), following activity starts and toasts. */
    private fun settle(ms: Long) {
        val end = System.nanoTime() + ms * 1_000_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            if (stack.isEmpty()) return
            // Compose lays out in its draw pass, which nothing here runs.
            windows().forEach { window -> composeRoots(window).forEach { it.measureAndLayoutForTest() } }
            follow()
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount()
                println("toast: ${ShadowToast.getTextOfLatestToast()}")
            }
            Thread.sleep(5)
        } while (System.nanoTime() < end)
    }

    private fun follow() {
        val started = shadowOf(top).nextStartedActivityForResult
        if (started != null) {
            val intent = started.intent
            val component = intent.component ?: top.packageManager.resolveActivity(intent, 0)?.activityInfo
                ?.let { android.content.ComponentName(it.packageName, it.name) }
            if (component != null && runCatching { Class.forName(component.className) }.isSuccess) {
                stack.last().first.pause()
                launch(Intent(intent).setComponent(component), started.requestCode)
            } else {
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

    /** The windows of the top activity (its own, dialogs, popups), bottom first. */
    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val field = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }
        val token = top.window.decorView.applicationWindowToken
        @Suppress("UNCHECKED_CAST")
        return (field.get(global) as List<View>).toList()
            .filter { it.isAttachedToWindow && it.visibility == View.VISIBLE && (it.applicationWindowToken == token ||
                (it.layoutParams as? WindowManager.LayoutParams)?.token == top.window.attributes.token) }
            // Stacked as the window manager stacks them: by type (a dialog shown in onCreate is added before its activity's window).
            .sortedBy { (it.layoutParams as? WindowManager.LayoutParams)?.type ?: 0 }
    }

    private fun composeRoots(view: View): List<ViewRootForTest> = when {
        view is ViewRootForTest -> listOf(view)
        view is ViewGroup && view.isShown -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** A window's texts and text fields, and its clickable views without a text as "[button n]". */
    private fun viewLabels(window: View): List<Pair<View, String>> {
        var buttons = 0
        fun walk(view: View): List<Pair<View, String>> = when {
            !view.isShown || view is ViewRootForTest -> emptyList()
            view is EditText -> listOf(view to "[field] ${view.text} (${view.hint ?: ""})")
            view is TextView -> listOf(view to view.text.toString())
            view is ViewGroup -> (0 until view.childCount).flatMap { walk(view.getChildAt(it)) }
            view.isClickable -> listOf(view to "[button ${++buttons}]")
            else -> emptyList()
        }
        return walk(window)
    }

    /** The visible semantics nodes (merged, as a user sees them) of a compose root. */
    private fun nodes(root: ViewRootForTest): List<SemanticsNode> {
        val width = root.view.width.toFloat()
        val height = root.view.height.toFloat()
        val out = ArrayList<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            val b = node.boundsInRoot
            if (b.width > 0 && b.height > 0 && b.right > 0 && b.bottom > 0 && b.left < width && b.top < height) out += node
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
    }.filter { it.isNotBlank() }

    // ---------------------------------------------------------------- commands

    private fun tap(text: String) {
        for (window in windows().reversed()) {
            for (root in composeRoots(window).reversed()) {
                val nodes = labelled(root)
                val node = (nodes.lastOrNull { it.second == text || it.second == "($text)" }
                    ?: nodes.lastOrNull { it.second.contains(text) })?.first ?: continue
                val click = node.config.getOrNull(SemanticsActions.OnClick)?.action
                if (click != null) click() else touch(root.view, node.boundsInRoot.center.x, node.boundsInRoot.center.y)
                return
            }
            val labels = viewLabels(window)
            val view = (labels.lastOrNull { it.second == text } ?: labels.lastOrNull { it.second.contains(text) })?.first
            if (view != null) {
                var target: View? = view
                while (target != null && !target.isClickable) target = target.parent as? View
                if (view is EditText) view.requestFocus()
                (target ?: view).performClick()
                return
            }
        }
        println("not found: $text")
    }

    private fun touch(view: View, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    /** Drags a finger across the middle of the top window; `swipe left` brings in what is on the right. */
    private fun swipe(direction: String) {
        val (dx, dy) = mapOf("left" to (-1 to 0), "right" to (1 to 0), "up" to (0 to -1), "down" to (0 to 1))[direction]
            ?: return println("swipe left|right|up|down")
        val window = windows().last()
        val (x, y) = window.width / 2f - dx * window.width / 3f to window.height / 2f - dy * window.height / 4f
        val time = SystemClock.uptimeMillis()
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        for (step in 1..10) {
            val (tx, ty) = x + dx * window.width * step / 15f to y + dy * window.height * step / 20f
            window.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 16L, if (step < 10) MotionEvent.ACTION_MOVE else MotionEvent.ACTION_UP, tx, ty, 0))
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

    private fun back() {
        val window = windows().lastOrNull() ?: return top.onBackPressed()
        window.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        window.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    }

    /** Draws the top activity's windows, bottom first, into one picture. */
    private fun shot(file: File) {
        val windows = windows()
        val screen = top.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        windows.forEachIndexed { i, window ->
            val params = window.layoutParams as? WindowManager.LayoutParams
            if (i > 0 && params != null && params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                canvas.drawColor(Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
            }
            // Placed as the window manager places it: by its gravity and offset (a dialog in the middle).
            val at = Rect().also { params?.run { Gravity.apply(gravity, window.width, window.height, Rect(0, 0, screen.width, screen.height), x, y, it) } }
            canvas.save()
            canvas.translate(at.left.toFloat(), at.top.toFloat())
            window.draw(canvas)
            canvas.restore()
        }
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("shot: ${file.path} ${bitmap.width}x${bitmap.height}")
    }
}
