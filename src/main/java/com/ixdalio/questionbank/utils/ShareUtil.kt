package com.ixdalio.questionbank.utils

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import com.ixdalio.rx.network.questionbank.ApiQuestionBank
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb
import pub.devrel.easypermissions.EasyPermissions
import java.lang.ref.WeakReference

/**
 * Shares an exam record's report link. Below Android 10 the share needs storage access first; the
 * activity forwards the permission result to onRequestPermissionsResult, which then shares.
 */
object ShareUtil {
    private const val REQUEST_SHARE = 0x5148
    private val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private var pendingShare: (() -> Unit)? = null

    fun checkPermissionForShare(activity: Activity, subjectId: String, recordId: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || EasyPermissions.hasPermissions(activity, *permissions)) {
            share(activity, subjectId, recordId)
        } else {
            val activityRef = WeakReference(activity)
            pendingShare = { activityRef.get()?.takeIf { !it.isFinishing && !it.isDestroyed }?.let { share(it, subjectId, recordId) } }
            EasyPermissions.requestPermissions(activity, "分享需要存储权限", REQUEST_SHARE, *permissions)
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode != REQUEST_SHARE) return
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) pendingShare?.invoke()
        pendingShare = null
    }

    private fun share(activity: Activity, subjectId: String, recordId: String) {
        ApiQuestionBank.getShareUrl(subjectId, recordId, success = {
            val web = UMWeb(it.url)
            web.title = it.title
            web.description = it.description
            ShareAction(activity).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .open()
        }, failure = { _, message -> Toast.makeText(activity, message, Toast.LENGTH_SHORT).show() })
    }
}
