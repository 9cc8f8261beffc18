package com.ixdalio.app.livekit.cloudlivekit.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

object Utils {


    /**
     * Math.random is in [0,1), so the result is below num. For number <= 4 the range is 0..999.
     * Otherwise it is 0..10^number - 1, so 9 gives up to 999999999. There is no zero padding, so
     * the length varies.
     */
    @JvmStatic
    fun randomNumber(number:Int):String {
        var num:Long=1000
        if (number>4){
            val sb = StringBuilder("1")
            for (i in 1..number) {
                sb.append("0")
            }
            num = sb.toString().toLong()
        }

        val random : Long = ((Math.random()) * (num)).toLong()
        return random.toString()
    }


    @JvmStatic
    private fun isPermissionPresentInManifest(context: Context, permissionName: String): Boolean {
        try {
            // If the package is not found, this returns false.
            val pInfo: PackageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
            val permissions = pInfo.requestedPermissions
            return permissions.toList().contains(permissionName)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return false
    }

    @JvmStatic
    fun needRequestCameraPermission(context: Context): Boolean {
        // This statement also correctly handles the case when the camera
        // permission is present in the manifest but has not been granted.
        // In this case we return true and defer the permission request
        // until actual usage of the API.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && isPermissionPresentInManifest(context, Manifest.permission.CAMERA))
    }

}
