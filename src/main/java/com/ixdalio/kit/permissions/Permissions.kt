/*
 * Checks permissions for an activity. It calls onGranted at once if nothing needs requesting, or
 * else launches DescriptionActivity with only the permissions still to request. The suspend
 * overload wraps the callback form and resumes with true on grant and false on denial.
 */
package com.ixdalio.kit.permissions

import androidx.activity.ComponentActivity
import com.ixdalio.kit.permissions.core.DescriptionActivity
import com.ixdalio.kit.permissions.core.extensions.checkShouldRequestPermissions
import com.ixdalio.kit.permissions.core.utils.log
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object Permissions {
    fun <T: ComponentActivity> checkPermissions(activity: T, permissions: MutableList<Permission>, onDenied: (() -> Unit)? = {}, onGranted: () -> Unit){
        // An empty list counts as granted without launching anything.
        if(permissions.isEmpty()){
            log("Permissions.checkPermissions","permissions is empty")
            onGranted()
            return
        }
        permissions.checkShouldRequestPermissions(activity).also {
            if(it.size == 0){
                log("Permissions.checkPermissions","all granted")
                onGranted()
            }else{
                log("Permissions.checkPermissions","need request permissions --- start activity")
                DescriptionActivity.launch(activity, it, onGranted = onGranted, onDenied = onDenied!!)
            }
        }
    }

    /**
     * A continuation resumed twice throws, so exactly one of the two callbacks may fire per call.
     */
    suspend fun <T: ComponentActivity> checkPermissions(activity: T, permissions: MutableList<Permission>) = suspendCoroutine<Boolean>{ continuation ->
        checkPermissions(activity, permissions
            , onDenied = { continuation.resume(false) }
            , onGranted = { continuation.resume(true) }
        )
    }
}
