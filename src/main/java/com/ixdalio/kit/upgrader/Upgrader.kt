package com.ixdalio.kit.upgrader

import android.content.Context
import android.util.Log
import android.widget.Toast
import com.ixdalio.kit.upgrader.service.VersionService
import com.ixdalio.kit.upgrader.ui.UpgraderActivity
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object Upgrader {

    private const val TAG = "Upgrader"

    private val scope = MainScope()

    /**
     * Asks for the latest version and, when it is newer than the installed one, shows the upgrade
     * dialog. A manual check also says when there is nothing new or the check failed.
     */
    fun check(context: Context, manual: Boolean = false, showLoadTip: Boolean) {
        val appContext = context.applicationContext
        scope.launch {
            if (showLoadTip) {
                Toast.makeText(appContext, "正在检查新版本…", Toast.LENGTH_SHORT).show()
            }
            val latest = try {
                VersionService().latest()
            } catch (e: Exception) {
                Log.d(TAG, "check: ", e)
                if (manual) Toast.makeText(appContext, "检查新版本失败", Toast.LENGTH_SHORT).show()
                return@launch
            }
            val installed = appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionName ?: ""
            if (latest != null && isNewer(latest.versionName, installed)) {
                UpgraderActivity.show(
                    context,
                    name = latest.appName,
                    version = latest.versionName,
                    desc = latest.desc,
                    forceUpdate = latest.forceUpdate,
                    apkUrl = latest.apkUrl
                )
            } else if (manual) {
                Toast.makeText(appContext, "已是最新版本", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Compares dotted versions part by part as numbers ("6.0.10" is newer than "6.0.9"); a
     * missing part counts as 0 and non-digits are ignored.
     */
    private fun isNewer(latest: String, installed: String): Boolean {
        val a = latest.split('.').map { part -> part.filter { it.isDigit() }.toIntOrNull() ?: 0 }
        val b = installed.split('.').map { part -> part.filter { it.isDigit() }.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (x != y) return x > y
        }
        return false
    }
}
