/*
 * Handles the scan flow: openScan saves the URL and text callbacks in this object, checks the
 * camera permission, then gives the scan intent to the caller to launch. The caller must pass the
 * activity result to handleScanActivityResult, which reads the scanned string and has
 * parseScanResult send it to one of the saved callbacks.
 */
package com.ixdalio.app.rong.ui.scan

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.util.Log
import android.webkit.URLUtil

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult

import com.ixdalio.kit.permissions.Permission
import com.ixdalio.kit.permissions.Permissions
import com.ixdalio.scankit.createScanIntent

/**
 * 这个类主要管理整个通道扫描的快捷路由、和解析
 */
object ScanManager {
    /**
     * 调试日志
     */
    private const val TAG: String = "ScanManager"

    /**
     * There is only one slot for each callback. A later openScan replaces the earlier ones, and
     * results that arrive before any openScan go to no-op callbacks.
     */
    private var onScanUrl: (String) -> Unit = {}
    private var onScanText: (String) -> Unit = {}

    private fun parseScanResult(result: String) {
        if (URLUtil.isNetworkUrl(result)) {
            // The checks run in order and the first match returns. A matching WeChat link sends a
            // hint to the text callback instead of being treated as a URL.
            if (result.contains("weixin.qq.com/r/")) {
                onScanText(tipsWeChat("公众号"))
                return
            }
            if (result.contains("weixin.qq.com/g/")) {
                onScanText(tipsWeChat("群"))
                return
            }
            if (result.contains("u.wechat.com/")) {
                onScanText(tipsWeChat("用户名片"))
                return
            }
            // Any other http or https link goes to the URL callback unchanged.
            onScanUrl(result)
        } else {
            onScanText(result)
        }
    }

    /**
     * trimMargin removes the indentation up to the bar character, so the hint is two lines.
     */
    private fun tipsWeChat(source: String) = """这好像是一个微信${source}二维码，
        |请使用微信扫一扫""".trimMargin()

    // 动态扩展函数
    fun ComponentActivity.openScan(
        onResultUrl: (String) -> Unit = {},
        onResultText: (String) -> Unit = {},
        onLaunch: (Intent) -> Unit = {},
    ) {
        onScanUrl = onResultUrl
        onScanText = onResultText

        // The trailing lambda passes the scan intent to onLaunch. Launching it is left to the
        // caller.
        Permissions.checkPermissions(
            activity = this,
            permissions = arrayListOf(Permission(Manifest.permission.CAMERA, "相机：用于扫一扫场景")))
        {
            Log.d(TAG, "已经拥有权限，可以打开扫一扫")
            onLaunch(createScanIntent())
        }
    }

    /**
     * 扫一扫返回了结果
     */
    fun handleScanActivityResult(activityResult: ActivityResult) {
        // A cancelled or failed scan is ignored, and no callback runs.
        if (activityResult.resultCode == Activity.RESULT_OK) {
            val data: Intent? = activityResult.data
            if (data != null) {
                // A missing extra becomes an empty string. That is not a network URL, so the text
                // callback receives an empty string.
                val result = data.getStringExtra("SCAN_RESULT") ?: ""
                Log.d(TAG, "扫一扫结果：$result")
                parseScanResult(result)
            }
        }
    }
}
