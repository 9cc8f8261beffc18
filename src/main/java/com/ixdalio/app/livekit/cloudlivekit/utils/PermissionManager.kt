/*
 * Contract for requesting a named permission with a request code and checking whether it is
 * granted.
 */
package com.ixdalio.app.livekit.cloudlivekit.utils

interface PermissionManager {
    fun askForPermission(permissionName: String, requestCode: Int)
    fun isPermissionGranted(permissionName: String): Boolean
}
