package com.ixdalio.face

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BaiduFaceTest {
    private val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    private fun host(): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        return activity
    }

    @Test
    fun faceCheckStaysClosedWhileTheSdkLicenceIsRefused() {
        val activity = host()
        shadowOf(activity.application).grantPermissions(*permissions)
        BaiduFace.initLicense(activity)
        shadowOf(Looper.getMainLooper()).idle()
        var image: String? = null
        BaiduFace.startFace(activity) { image = it }

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, intent.component!!.className)
        val face = Robolectric.buildActivity(HomeActivity::class.java, intent).create().get()
        assertTrue(face.isFinishing)
        assertEquals("人脸识别未授权，暂时无法进行人脸验证", ShadowToast.getTextOfLatestToast())
        assertEquals(null, image)
    }

    @Test
    fun missingPermissionsAreAskedForAndADenialOffersTheSettings() {
        val activity = host()
        BaiduFace.startFace(activity) {}
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(permissions.toList(), request.requestedPermissions.toList())
        shadowOf(activity).nextStartedActivity // the system's permission screen

        BaiduFace.onRequestPermissionsResult(request.requestCode, permissions, IntArray(3) { PackageManager.PERMISSION_DENIED })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        BaiduFace.onRequestPermissionsResult(request.requestCode, permissions, intArrayOf(PackageManager.PERMISSION_GRANTED, -1, -1))
        val reasked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), reasked.requestedPermissions.toList())
    }
}
