package com.ixdalio.kit.permissions.core.viewmodel

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.ixdalio.kit.permissions.Permission
import com.ixdalio.kit.permissions.core.extensions.checkShouldRequestPermissions
import com.ixdalio.kit.permissions.core.extensions.forRequest
import com.ixdalio.kit.permissions.core.extensions.messageForRequest
import com.ixdalio.kit.permissions.core.utils.log
import java.lang.ref.WeakReference

/**
 * State and steps of the permission description: request, then on denial offer the app's
 * settings page; the activity ends with RESULT_OK once every permission is granted, else
 * RESULT_CANCELED.
 */
class ViewModel(
    private val activity: WeakReference<ComponentActivity>,
    val permissions: List<Permission>
) {

    val message: String = ArrayList(permissions).messageForRequest()

    /** Permission names for the system request. */
    val forRequest: Array<String> = permissions.forRequest().toTypedArray()

    /** True once a request was denied: the description dialog offers cancel or the settings. */
    var showSettingsDialog by mutableStateOf(false)
        private set

    private var inSettings = false

    fun onRequestResult(result: Map<String, Boolean>) {
        "ViewModel".log("onRequestResult: $result")
        if (result.isNotEmpty() && result.values.all { it }) {
            finish(Activity.RESULT_OK)
        } else {
            showSettingsDialog = true
        }
    }

    fun openSettings() {
        val activity = activity.get() ?: return
        inSettings = true
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        )
    }

    /** Back from the settings page: checks again. */
    fun onResume() {
        val activity = activity.get() ?: return
        if (!inSettings) return
        inSettings = false
        if (permissions.checkShouldRequestPermissions(activity).isEmpty()) {
            finish(Activity.RESULT_OK)
        }
    }

    fun cancel() {
        finish(Activity.RESULT_CANCELED)
    }

    private fun finish(resultCode: Int) {
        val activity = activity.get() ?: return
        activity.setResult(resultCode)
        activity.finish()
    }
}
