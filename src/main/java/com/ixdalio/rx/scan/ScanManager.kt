/*
 * Routes what the camera scanner reads to the right screen or server call. openScan keeps the
 * calling activity in a weak reference, checks the camera permission, puts the scanResult callback
 * on ScanKit and opens the scanner. The hosting activity must forward its permission results to
 * onRequestPermissionsResult, which reopens the scanner after a grant or offers the system
 * settings page. The callback sorts the scanned text: http(s) links are routed by their action or
 * target query parameter to course details, an outside browser, web login or a face check backed
 * by ApiFace. Other links get an in-app web page or a WeChat hint, and plain text is shown in
 * ScanResultActivity. Every route starts from the activity in weakActivity, so it does nothing
 * before openScan has run or after that activity has been collected.
 */
package com.ixdalio.rx.scan

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.util.Log
import android.webkit.URLUtil
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.annotation.MainThread
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import com.ixdalio.face.BaiduFace
import com.ixdalio.kit.permissions.Permission
import com.ixdalio.kit.permissions.Permissions
import com.ixdalio.rx.activity.WebActivity
import com.ixdalio.rx.activity.openTaoCourseInfoActivity
import com.ixdalio.rx.network.face.ApiFace
import com.ixdalio.rx.utils.UserManager
import com.ixdalio.scankit.ScanKit
import com.ixdalio.scankit.ScanResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

/**
 * A singleton, so the stored activity reference and the callback are shared by every caller; a
 * second openScan replaces the activity used by results still pending.
 */
object ScanManager {
    private const val TAG = "ScanManager"

    /**
     * 二维码链接中的目标参数
     */
    private const val KEY_ACTION = "action"
    /**
     * Read only when the action parameter is missing, so a link carrying both is routed by action.
     */
    private const val KEY_TARGET = "target"
    /**
     * Query key added to outside links; it carries the login name from UserManager.
     */
    private const val QP_LOGIN_NAME = "login_name"

    /**
     * 扫一扫打开后结果回调
     */
    private val scanResult = object : ScanResult {
        // Called by ScanKit once per decoded code with the raw text.
        override fun onScanResult(result: String) {
            parseScanResult(result)
        }

        private fun parseScanResult(result: String) {
            if (URLUtil.isNetworkUrl(result)) {
                // 去掉 hash 路由中的 /#/，以便解析查询参数
                val uri = Uri.parse(result.replace("/#/", "/"))
                val action = uri.getQueryParameter(KEY_ACTION)

                // Picks action first, then target, then an empty string; the empty string matches
                // no case and falls to the generic link handling.
                when (action ?: uri.getQueryParameter(KEY_TARGET) ?: "") {
                    "course_info" -> {
                        // 课程二维码
                        val activity = weakActivity?.get()
                        activity?.let {
                            // Prefers course_id and falls back to id. In the example above there
                            // is no course_id, so the course screen opens with "7". With neither
                            // key it opens with an empty id.
                            val courseId =
                                uri.getQueryParameter("course_id") ?: uri.getQueryParameter("id") ?: ""
                            activity.openTaoCourseInfoActivity(courseId)
                        }
                        return
                    }

                    "external_url" -> {
                        // 附带登录名，打开外链
                        val activity = weakActivity?.get()
                        activity?.let {
                            // Starts from the normalized URI, so the hash marker stays removed and
                            // the action parameter is kept; login_name is appended to them.
                            val url = uri.buildUpon()
                                .appendQueryParameter(QP_LOGIN_NAME, UserManager.getLoginName())
                                .build()
                            activity.startActivity(Intent(Intent.ACTION_VIEW).setData(url))
                        }
                        return
                    }

                    "web_login" -> {
                        // 网页登录二维码  WEB 登录
                        val activity = weakActivity?.get()
                        activity?.let {
                            // A user who is not logged in gets no screen and no message. The login
                            // screen receives the normalized URI, not the raw scanned text.
                            if (UserManager.isLogin(it)) {
                                it.startActivity(
                                    Intent(activity, ScanLoginActivity::class.java).putExtra(
                                        "ACTION_URL",
                                        uri.toString()
                                    )
                                )
                            }
                        }
                        return
                    }

                    "faceLogin", "faceCompare", "examCheckFace" -> {
                        // 人脸识别二维码
                        val signs = result.contains("qr/code")
                        // Face links that lack "qr/code" anywhere in the text are dropped without
                        // feedback.
                        if (signs) {
                            val token = uri.getQueryParameter("token") ?: ""

                            val activity = weakActivity?.get()
                            activity?.let {
                                activity.lifecycleScope.launch {
                                    try {
                                        // Reports the scan to the server first; a null response
                                        // ends the flow silently.
                                        val resp = ApiFace.updateScanStatus(token)
                                        resp?.also {
                                            // A non-zero status means the server refused, and its
                                            // message is shown instead of starting face capture.
                                            if (it.status != 0) {
                                                Toast.makeText(activity, it.message, Toast.LENGTH_SHORT)
                                                    .show()
                                            } else {
                                                // openFace is marked @MainThread, so capture is
                                                // started on the main dispatcher.
                                                withContext(Dispatchers.Main) {
                                                    openFace(activity, token)
                                                }
                                            }
                                        }
                                    } catch (ex: Exception) {
                                        // Network or parsing failures are caught here so the
                                        // coroutine does not crash the activity.
                                        Toast.makeText(
                                            activity,
                                            "服务器错误\n${ex.localizedMessage}",
                                            Toast.LENGTH_SHORT
                                        )
                                            .show()
                                    }
                                }
                            }
                        }

                    }

                    else -> {
                        // 其他的网络链接
                        /*
                        扫码以下链接，显示对应的处理：

                        微信公账号二维码：http://weixin.qq.com/r/

                        微信群二维码：http://weixin.qq.com/g/

                        用户名片二维码：http://u.wechat.com/
                         */
                        when {
                            // Checked in this order against the raw text, including its hash part;
                            // a match shows only a hint telling the user to scan with WeChat.
                            result.contains("weixin.qq.com/r/") -> showScanResult(tipsWeChat("公众号"))
                            result.contains("weixin.qq.com/g/") -> showScanResult(tipsWeChat("群"))
                            result.contains("u.wechat.com/") -> showScanResult(tipsWeChat("用户名片"))
                            else -> {
                                // Any other web link opens in WebActivity with the original
                                // scanned string, hash route included.
                                val activity = weakActivity?.get()
                                activity?.let {
                                    activity.startActivity(
                                        Intent(activity, WebActivity::class.java).putExtra(
                                            "Url",
                                            result
                                        )
                                    )
                                }
                            }
                        }
                    }
                }

            } else {
                // Text that is not a link goes to the result screen unchanged.
                showScanResult(result)
            }
        }

        @MainThread
        fun openFace(activity: ComponentActivity, token: String) {
            // The capture callback yields a url, which is sent with the same token from the
            // scanned code. The server's message is shown whatever its status.
            BaiduFace.startFace(activity) { url ->
                activity.lifecycleScope.launch {
                    try {
                        val resp = ApiFace.faceForScan(token, url)
                        resp?.also {
                            Toast.makeText(activity, it.message, Toast.LENGTH_SHORT).show()
                        }
                    } catch (ex: Exception) {
                        Toast.makeText(activity, "服务器错误\n${ex.localizedMessage}", Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            }
        }

        // Shared by the WeChat hints and plain text; does nothing if the activity is gone.
        private fun showScanResult(text: String) {
            val activity = weakActivity?.get()
            activity?.let {
                val intent = Intent(activity, ScanResultActivity::class.java)
                intent.putExtra("ARG_SHOW_TEXT", text)
                activity.startActivity(intent)
            }
        }

        // For "群" the message reads 这好像是一个微信群二维码 plus the advice line.
        private fun tipsWeChat(name: String): String {
            return "这好像是一个微信${name}二维码，\n请使用微信扫一扫"
        }
    }

    /**
     * 使用扫一扫
     * 权限检测成功后，通过 ScanKit 打开扫码页面，扫码结果回调给 scanResult
     * 然后给结果扫的 URL，进行二次处理
     *
     * 普通文本结果由 ScanResultActivity 显示
     */
    fun openScan(activity: ComponentActivity) {
        // Must be stored before openScanActivity, which reads it, and before any later permission
        // result arrives.
        weakActivity = WeakReference(activity)
        openScanActivity()
    }

    /**
     * 存储的 ref
     */
    private var weakActivity: WeakReference<ComponentActivity>? = null

    private fun openScanActivity() {
        weakActivity?.get()?.let { activity ->
            val permissions = arrayListOf(
                Permission(Manifest.permission.CAMERA, "相机：用于扫一扫场景"),
            )
            // The lambda only logs that the permission is held and opens the scanner. The callback
            // is set on ScanKit each time, just before the scanner opens.
            Permissions.checkPermissions(activity, permissions) {
                Log.d(TAG, "已经拥有权限，可以打开扫一扫")
                ScanKit.scanResult = scanResult
                ScanKit.openScanActivity(activity)
            }
        }
    }

    private fun requestCameraPermission() {
        // The rationale check is true only after an earlier denial; that case explains the need in
        // a dialog before asking again.
        weakActivity?.get()?.let { activity ->
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.CAMERA
                )
            ) {
                // 之前请求过权限但是被拒绝了
                Log.d(TAG, "之前请求过权限但是被拒绝了")
                AlertDialog.Builder(activity)
                    .setMessage("扫一扫需要使用相机")
                    .setPositiveButton("授权") { _, _ ->
                        Log.d(TAG, "点击授权按钮开始调用系统授权对话框")
                        // Uses REQUEST_CAMERA so the answer is recognized in
                        // onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(
                            activity,
                            arrayOf(Manifest.permission.CAMERA),
                            REQUEST_CAMERA
                        )
                    }
                    .setNegativeButton("不用了") { dialogInterface, _ ->
                        Log.d(TAG, "用户放弃了授权")
                        dialogInterface.dismiss()
                    }.show()
            } else {
                // 未请求过权限，第一次使用相机
                Log.d(TAG, "点击授权按钮开始调用系统授权对话框")
                // 请求授权
                ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(Manifest.permission.CAMERA),
                    REQUEST_CAMERA
                )
            }
        }
    }

    /**
     * 权限请求结果：已授权则打开扫一扫，否则提示用户去设置中开启
     */
    @JvmStatic
    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Results for other request codes are ignored.
        if (requestCode == REQUEST_CAMERA) {
            // One grant is enough to reopen the scanner. An empty array, as from a cancelled
            // request, falls through to the settings dialog.
            for (result in grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "已授权，打开扫一扫")
                    openScanActivity()
                    return
                }
            }
            Log.d(TAG, "已拒绝，需要再次请求权限，弹出对话框提示用户开启")
            weakActivity?.get()?.let { activity ->
                AlertDialog.Builder(activity)
                    .setMessage("请在设置-应用-权限中开启相机权限，以正常使用扫一扫功能")
                    .setPositiveButton("去设置") { _, _ ->
                        Log.d(TAG, "打开设置页面")
                        val intent = Intent()
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        // Builds a package: URI so the settings page opens on this app's details.
                        val uri: Uri = Uri.fromParts("package", activity.packageName, null)
                        intent.data = uri
                        activity.startActivity(intent)
                    }.setNegativeButton("不用了") { dialogInterface, _ ->
                        Log.d(TAG, "用户仍然放弃了授权")
                        dialogInterface.dismiss()
                    }.show()
            }
        }
    }

    /**
     * 相机权限请求
     */
    private const val REQUEST_CAMERA = 1913

}
