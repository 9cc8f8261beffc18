/*
 * Starts a permission description screen from any ComponentActivity and reports whether the user
 * granted the permissions. launch registers a result launcher on the caller's registry under a
 * unique key, then starts this activity with the permission list in its extras. The result goes to
 * onGranted or onDenied. onCreate reads the list back and shows it in DescriptionScreen through a
 * ViewModel. The launcher is unregistered either on the first result or when the caller is
 * destroyed, whichever comes first.
 */
package com.ixdalio.kit.permissions.core

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.BundleCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.ixdalio.kit.permissions.Permission
import com.ixdalio.kit.permissions.R
import com.ixdalio.kit.permissions.core.ui.DescriptionScreen
import com.ixdalio.kit.permissions.core.utils.log
import com.ixdalio.kit.permissions.core.viewmodel.ViewModel
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger

/**
 * 权限说明Activity
 */
class DescriptionActivity : ComponentActivity() {

    companion object {

        /**
         * 权限列表
         */
        private const val ARG_PERMISSIONS = "permissions"

        /**
         * Holds only the launcher from the most recent launch call; each launch replaces it, while
         * the result callback and the destroy observer unregister the launcher of their own call.
         */
        internal lateinit var activityResultLauncher: ActivityResultLauncher<Intent>

        /**
         * Makes each call's registry key unique: andIncrement returns the old value, so the first
         * call uses "activity_rq_for_result#0" and the next uses "#1".
         */
        private val nextLocalRequestCode = AtomicInteger()

        /**
         * 启动类
         *
         * @param activity Activity
         * @param permissions 权限数组
         * @param onGranted 权限获取成功回调
         * @param onDenied 权限获取失败回调
         */
        fun <T : ComponentActivity> launch(
            activity: T,
            permissions: ArrayList<Permission>,
            onGranted: () -> Unit,
            onDenied: () -> Unit
        ) {
            val activityRqForResultKey =
                "activity_rq_for_result#${nextLocalRequestCode.andIncrement}"
            // Declared before it is assigned because both the observer and the callback refer to
            // it. Neither can run before the assignment at the register call.
            lateinit var launcher: ActivityResultLauncher<Intent>
            // This register overload takes no LifecycleOwner, so it is not cleaned up
            // automatically. If the caller is destroyed before a result arrives, this observer
            // unregisters the launcher and then removes itself.
            val lifecycleOwner = object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (Lifecycle.Event.ON_DESTROY == event) {
                        "DescriptionActivity".log("onDestroy 销毁launcher")
                        launcher.unregister()
                        activity.lifecycle.removeObserver(this)
                    }
                }
            }
            activity.lifecycle.addObserver(lifecycleOwner)
            launcher =
                activity.activityResultRegistry.register(
                    activityRqForResultKey,
                    ActivityResultContracts.StartActivityForResult(),
                    object : ActivityResultCallback<ActivityResult> {
                        override fun onActivityResult(result: ActivityResult) {
                            // Unregisters after the first result, so each launcher delivers at
                            // most once. Removing the observer stops a later ON_DESTROY from
                            // unregistering it again.
                            launcher.unregister()
                            activity.lifecycle.removeObserver(lifecycleOwner)
                            // Any code other than RESULT_OK, such as a cancel, counts as denied.
                            if (result.resultCode == Activity.RESULT_OK) {
                                "onActivityResult".log("onActivityResult: 授权成功")
                                onGranted.invoke()
                            } else {
                                "onActivityResult".log("onActivityResult: 授权失败")
                                onDenied.invoke()
                            }
                        }
                    })
            val starter = Intent(activity, DescriptionActivity::class.java)
                .apply {
                    // The extra key must match the one onCreate reads back. The list is passed as
                    // Parcelable items.
                    putParcelableArrayListExtra(ARG_PERMISSIONS, permissions)
                }
            activityResultLauncher = launcher
            launcher.launch(starter)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the theme is in place before the window and content are
        // created.
        setTheme(R.style.Theme_PermissionInspector1)
        super.onCreate(savedInstanceState)
        // Lets the content draw behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // If there are no extras or the key is missing, the screen gets an empty list.
        val permissions =
            intent.extras?.let { BundleCompat.getParcelableArrayList<Permission>(it, ARG_PERMISSIONS, Permission::class.java) } ?: emptyList()
        // The ViewModel holds the activity only weakly, so it does not keep the activity alive.
        val viewModel = ViewModel(WeakReference(this), permissions)
        setContent {
            DescriptionScreen(viewModel)
        }
    }

}
