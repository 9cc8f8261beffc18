/*
 * Sets up the X5 web core through QbSdk and records the outcome in two mutable flags. initTbs runs
 * the steps in order: it sets useTbs, configures downloads and class loading, registers a
 * TbsListenerImpl, and then starts initialisation. The asynchronous callback sets
 * isX5CoreAvailable later.
 */
package com.ixdalio.tbs

import android.content.Context
import android.util.Log
import com.tencent.smtt.sdk.QbSdk

object Tbs {
    private const val TAG = "Tbs"

     /** 是否使用腾讯X5服务 */
    var useTbs: Boolean = false

    /** 是否已经加载 X5 服务 */
    var isX5CoreAvailable: Boolean = false

    /** 是否已经初始化x5环境。 */
    fun getIsInitX5Environment(): Boolean = QbSdk.getIsInitX5Environment()

    fun Context.initTbs() {
        Log.d(TAG, "initTbs")
        useTbs = true
        // This allows the core download over mobile data; without it the download stops with code
        // 111.
        QbSdk.setDownloadWithoutWifi(true) // 避免 `TbsListener.onDownloadFinish#111`
        QbSdk.initTbsSettings(
            mapOf(
                "use_speedy_classloader" to true,
                "use_dexloader_service" to true
            )
        )
        QbSdk.setTbsListener(TbsListenerImpl(this))

        QbSdk.initX5Environment(this, object : QbSdk.PreInitCallback {
            override fun onCoreInitFinished() {
                Log.d(TAG, "onCoreInitFinished")
            }

            // Until this callback runs, isX5CoreAvailable stays false, so any read right after
            // initTbs returns false.
            override fun onViewInitFinished(isX5Loaded: Boolean) {
                Log.d(TAG, "onViewInitFinished: $isX5Loaded")
                // X5 内核初始化完成的回调，为 true 表示 x5 内核加载成功，否则表示 x5 内核加载失败。
                isX5CoreAvailable = isX5Loaded
            }
        })
    }

    fun Context.getX5CoreLoadHelp(): String = QbSdk.getX5CoreLoadHelp(this)
}
