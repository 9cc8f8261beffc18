/*
 * Sets up app-wide services when the process starts and keeps the Application reachable through a
 * static field. Network plugins get a combined user agent, a token that is kept current from a
 * stream, an environment setup and a handler for expired tokens. The course download module is
 * then wired to a shared coroutine scope, followed by activity lifecycle tracking and analytics.
 * All background work runs in one scope that lives with the process.
 */
package com.ixdalio.app.rong

import android.app.Application
import android.util.Log
import android.webkit.WebSettings
import com.ixdalio.app.rong.tool.AppActivityManager
import com.ixdalio.app.service.AppServiceInfo
import com.ixdalio.app.service.ErrorCodePlugin
import com.ixdalio.app.service.updateTokenPluginConfig
import com.ixdalio.app.service.updateUserAgentPluginConfig
import com.ixdalio.course.CourseModuleExchanger
import com.ixdalio.course.download.courseDownloadDataSync
import com.ixdalio.course.download.database.initCourseDatabase
import com.ixdalio.course.download.initDownloader
import com.ixdalio.kit.umeng.UMengAnalysis
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class AppApplication : Application() {

    companion object {

        lateinit var instance: AppApplication
        private const val TAG = "AppApplication"
        const val APP_USER_AGENT = "RongXue/6.0.9 (com.ixdalio.qx; Build/6009)"
    }

    /**
     * SupervisorJob keeps a failing child from cancelling the token collector or the other
     * launched jobs, and this scope is never cancelled.
     */
    private val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    override fun onCreate() {
        super.onCreate()
        // Assigned before any other setup, so code started by the later steps can already read
        // instance.
        instance = this
        initNetwork()

        initCourseDownload()

        // The foreground callback only writes a debug log.
        registerActivityLifecycleCallbacks(AppActivityManager)
        AppActivityManager.setOnBackToForeground {
            Log.d(TAG, "onCreate: start capture from manager")
        }

        UMengAnalysis.debugLog(false)
        UMengAnalysis.setChannel("hrtEnvProduct")
        UMengAnalysis.initOnApplicationCreate(this)
    }

    private fun initNetwork() {
        // The app's constant comes first, followed by the platform's default WebView user agent.
        updateUserAgentPluginConfig(
            "$APP_USER_AGENT ${WebSettings.getDefaultUserAgent(this)}"
        )


        applicationScope.launch {
            // The collect keeps running for the life of the scope and pushes each emitted token
            // into the token plugin config.
            with(AppServiceInfo) { this@AppApplication.getToken() }.collect {
                updateTokenPluginConfig(it)
            }
        }



        applicationScope.launch {
            with(AppServiceInfo) {
                this@AppApplication.initEnv(
                    BuildConfig.enableSwitchEnv,
                    "Product"
                )
            }
        }



        // Clear the stored token once the server reports it as expired
        ErrorCodePlugin.ErrorCodeConfig.onTokenExpired = {
            Log.d(TAG, "onTokenExpired: ")
            applicationScope.launch {
                with(AppServiceInfo) { this@AppApplication.updateToken("") }
            }
        }
    }

    /**
     * The course module gets a lambda that returns the shared scope, and the sync is launched only
     * after the database and downloader are set up.
     */
    private fun initCourseDownload() {
        // init course module
        CourseModuleExchanger.applicationScope = {
            applicationScope
        }
        this.initCourseDatabase()
        this.initDownloader()

        applicationScope.launch {
            courseDownloadDataSync()
        }
    }
}
