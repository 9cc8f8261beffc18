/*
 * Shows the same upgrade dialog as a DialogFragment on top of an existing FragmentActivity. show
 * stores the values as fragment arguments, makes the dialog non-cancelable and shows it at once.
 * onCreate copies the arguments into fields, and onSaveInstanceState writes those fields out.
 * After recreation, onViewStateRestored overwrites the fields from the saved bundle. onCreateView
 * hosts DialogScreen in a ComposeView, and its close callback removes the fragment immediately.
 */
package com.ixdalio.kit.upgrader.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

class UpgraderFragment : DialogFragment() {

    private lateinit var desc: String
    private lateinit var version: String
    private var title: String = "有新版本"
    private lateinit var name: String
    private var forceUpdate: Boolean = false
    private lateinit var apkUrl: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 重建时要利用 ViewState 恢复
        this.arguments?.let {
            // These are the same fallbacks as the activity: absent strings become empty, and a
            // missing or null title becomes the default.
            apkUrl = it.getString(KEY_APK_URL) ?: ""
            desc = it.getString(KEY_DESC) ?: ""
            forceUpdate = it.getBoolean(KEY_FORCE_UPDATE)
            title = it.getString(KEY_TITLE) ?: "有新版本"
            version = it.getString(KEY_VERSION) ?: ""
            name = it.getString(KEY_NAME) ?: ""
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // 保存当前参数，供 onViewStateRestored 恢复
        if (::apkUrl.isInitialized) outState.putString(KEY_APK_URL, apkUrl)
        if (::desc.isInitialized) outState.putString(KEY_DESC, desc)
        outState.putBoolean(KEY_FORCE_UPDATE, forceUpdate)
        outState.putString(KEY_TITLE, title)
        if (::version.isInitialized) outState.putString(KEY_VERSION, version)
        if (::name.isInitialized) outState.putString(KEY_NAME, name)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // On first display this bundle is null, so the fields keep the values taken from the
        // arguments.
        savedInstanceState?.let {
            // A key skipped in onSaveInstanceState comes back here as an empty string.
            apkUrl = it.getString(KEY_APK_URL) ?: ""
            desc = it.getString(KEY_DESC) ?: ""
            forceUpdate = it.getBoolean(KEY_FORCE_UPDATE)
            title = it.getString(KEY_TITLE) ?: "有新版本"
            version = it.getString(KEY_VERSION) ?: ""
            name = it.getString(KEY_NAME) ?: ""
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // dialog 的背景
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The Compose UI is hosted in a ComposeView built from the inflater's context.
        return ComposeView(inflater.context).apply {
            setContent {
                DialogScreen(
                    title,
                    name,
                    version,
                    desc, forceUpdate,
                    apkUrl
                ) {
                    // dismissNow removes the dialog fragment synchronously instead of scheduling
                    // the removal.
                    dismissNow()
                }
            }
        }
    }

    companion object {
        const val KEY_APK_URL = "apkUrl"
        const val KEY_NAME = "name"
        const val KEY_VERSION = "version"
        const val KEY_DESC = "desc"
        const val KEY_TITLE = "title"
        const val KEY_FORCE_UPDATE = "forceUpdate"

        @JvmStatic
        fun show(
            activity: FragmentActivity,
            title: String? = "有新版本",
            name: String,
            version: String,
            desc: String,
            forceUpdate: Boolean = false,
            apkUrl: String
        ) {
            val fragment = UpgraderFragment()
            val bundle = Bundle().apply {
                putString(KEY_APK_URL, apkUrl)
                putString(KEY_DESC, desc)
                putString(KEY_VERSION, version)
                // A null title is stored as null and read back as the default title in onCreate.
                putString(KEY_TITLE, title)
                putString(KEY_NAME, name)
                putBoolean(KEY_FORCE_UPDATE, forceUpdate)
            }
            // The fragment manager keeps arguments across recreation, which is why onCreate can
            // read them again.
            fragment.arguments = bundle
            // 不允许外部取消
            fragment.isCancelable = false
            // showNow commits immediately, so it must be called before the activity has saved its
            // state, or the commit throws.
            fragment.showNow(activity.supportFragmentManager, "dialog")
        }
    }
}
