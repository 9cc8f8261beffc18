/*
 * Drives an app-update button through download, retry and install states, with the text, enabled
 * flag and error exposed as Compose state. downloadButtonAction picks the branch: a stored apkUri
 * means install, otherwise download through DownloadService or, after an exception, open the URL
 * in a browser. DownloadService's progress, failure and success callbacks rewrite the state
 * fields, and the success callback stores the Uri that switches later taps to installApk.
 */
package com.ixdalio.kit.upgrader.view_model

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.ixdalio.kit.upgrader.service.DownloadCode
import com.ixdalio.kit.upgrader.service.DownloadService

internal class DownloadViewModel : ViewModel() {
    private val downloadService = DownloadService()

    var downloadButtonText by mutableStateOf("立即更新")
        private set
    var downloadButtonEnable by mutableStateOf(true)
        private set
    private var apkUri: Uri? = null
    private var useBrowser = false
    var error by mutableStateOf("")
        private set

    fun downloadButtonAction(context: Context, notificationTitle: String, apkUrl: String) {
        if (apkUri == null) {
            if (useBrowser) {
                selectBrowser(context, apkUrl)
            } else {
                download(context, notificationTitle, apkUrl)
            }
        } else {
            installApk(context)
        }
    }

    private fun download(context: Context, notificationTitle: String, apkUrl: String) {
        error = ""
        downloadButtonEnable = false
        downloadButtonText = "正在下载(0%)"
        // Progress is shown as a whole percent: for example, sp = 512 and tp = 2048 give 0.25 *
        // 100 = 25, so the button shows 正在下载(25%).
        downloadService.download(context, notificationTitle, apkUrl, { sp, tp ->
            downloadButtonText = "正在下载(${(sp.toDouble() / tp.toDouble() * 100.0).toInt()}%)"
        }, { code, message ->
            if (code == DownloadCode.Exception) {
                // This shows the error message. The next tap goes to selectBrowser, not download.
                downloadButtonEnable = true
                downloadButtonText = "重新下载"
                error = message
                useBrowser = true
            } else {
                // Failures other than DownloadCode.Exception leave useBrowser unchanged, so the
                // next tap runs the service download again.
                downloadButtonEnable = true
                downloadButtonText = "重新下载"
                error = message
            }
        }, {
            downloadButtonEnable = true
            downloadButtonText = "立即安装"
            // Once apkUri is set, it is never cleared, so every later tap installs this file.
            apkUri = it
        })
    }

    private fun installApk(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // When the permission is missing, the helper opens the settings screen and this returns
        // without installing; apkUri is kept, so tapping again after granting installs.
        if (!context.checkInstallPermission()) return
        intent.setDataAndType(
            apkUri,
            "application/vnd.android.package-archive"
        )
        context.startActivity(intent)
    }

    private fun selectBrowser(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(url))
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // With no activity to open the URL, nothing changes but the printed trace, and the
            // button stays on retry.
            e.printStackTrace()
        }
    }

    /**
     * Returns whether this package may request installs; when it may not, it shows a toast and
     * opens the unknown-sources settings page for this package.
     */
    private fun Context.checkInstallPermission(): Boolean {
        val packageManager: PackageManager = packageManager
        // 是否允许从此源安装应用
        val haveInstallPermission = packageManager.canRequestPackageInstalls()
        if (!haveInstallPermission) {
            Toast.makeText(this, "需要允许来自此源的应用安装未知应用哦", Toast.LENGTH_LONG).show()
            val packageURI = Uri.parse("package:${packageName}")
            startActivity(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI))
        }
        return haveInstallPermission
    }
}
