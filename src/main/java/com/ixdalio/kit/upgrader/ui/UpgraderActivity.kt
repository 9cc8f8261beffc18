/*
 * Shows the upgrade dialog as its own activity rather than inside an existing one. show packs the
 * caller's values into intent extras under the companion keys and starts this activity. onCreate
 * reads those extras back into fields, then passes the fields to DialogScreen. The dialog's close
 * callback finishes the activity, so closing the dialog also ends the screen.
 */
package com.ixdalio.kit.upgrader.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat
import com.ixdalio.kit.upgrader.R

class UpgraderActivity : ComponentActivity() {
    private var title: String = "有新版本"
    private lateinit var desc: String
    private lateinit var version: String
    private lateinit var name: String
    private var forceUpdate: Boolean = false
    private lateinit var apkUrl: String
    override fun onCreate(savedInstanceState: Bundle?) {
        // The dialog theme is set before super.onCreate so it is in place when the window and
        // content are created.
        setTheme(R.style.Theme_Dialog)
        super.onCreate(savedInstanceState)
        // Lets content draw behind the system bars, leaving insets to the composed UI.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // 优先使用 Intent 的 extras ，没有时再使用 savedInstanceState
        val bundle = intent.extras ?: savedInstanceState ?: Bundle()
        // Absent strings become empty.
        apkUrl = bundle.getString(KEY_APK_URL) ?: ""
        desc = bundle.getString(KEY_DESC) ?: ""
        // getBoolean yields false when the key is absent.
        forceUpdate = bundle.getBoolean(KEY_FORCE_UPDATE)
        // A missing or null title falls back to the same default that show uses.
        title = bundle.getString(KEY_TITLE) ?: "有新版本"
        version = bundle.getString(KEY_VERSION) ?: ""
        name = bundle.getString(KEY_NAME) ?: ""
        setContent {
            DialogScreen(
                title,
                name,
                version,
                desc,
                forceUpdate,
                apkUrl
            ) {
                // Closing the dialog finishes the activity, which removes it from the task.
                finish()
            }
        }
    }

    companion object {
        const val KEY_APK_URL = "apkUrl"
        const val KEY_DESC = "desc"
        const val KEY_VERSION = "version"
        const val KEY_TITLE = "title"
        const val KEY_FORCE_UPDATE = "forceUpdate"
        const val KEY_NAME = "name"

        @JvmStatic
        fun show(
            context: Context,
            title: String? = "有新版本",
            name: String,
            version: String,
            desc: String,
            forceUpdate: Boolean = false,
            apkUrl: String
        ) {
            val bundle = Bundle().apply {
                putString(KEY_APK_URL, apkUrl)
                putString(KEY_DESC, desc)
                putString(KEY_VERSION, version)
                // title may be null here; onCreate reads a null back as the default title.
                putString(KEY_TITLE, title)
                putString(KEY_NAME, name)
                putBoolean(KEY_FORCE_UPDATE, forceUpdate)
            }
            val intent = Intent(context, UpgraderActivity::class.java).apply {
                putExtras(bundle)
                // NEW_TASK lets show be called with a non-activity context, such as the
                // application context.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
