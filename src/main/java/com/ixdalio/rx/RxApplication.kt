package com.ixdalio.rx

import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.View
import com.ixdalio.adsmodule.AdsModule
import com.ixdalio.planmodulekotlin.PlanModuleKotlin
import com.ixdalio.qx.download.Download
import com.ixdalio.rx.activity.PlatformListActivity
import com.ixdalio.rx.activity.WebActivity
import com.ixdalio.rx.activity.WelcomeActivity
import com.ixdalio.rx.compose.plan.openPlanEvaluateActivity
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.NetworkConfig
import com.ixdalio.rx.network.app.Token
import com.ixdalio.rx.network.isNetworkAvailableService
import com.ixdalio.rx.push.Push
import com.ixdalio.rx.rongxueanalytics.RXAnalyties
import com.ixdalio.rx.utils.DirUtils
import com.ixdalio.rx.utils.InitOtherSdk
import com.ixdalio.rx.utils.PreferenceUtils
import com.ixdalio.rx.utils.UserManager
import java.io.File

/**
 * The second-generation version's application: wires the network layer (token, login name, cache,
 * default arguments), the user store, ads, downloads, analytics and the plan module's hooks; after
 * the privacy consent, the third-party SDKs.
 */
class RxApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        rxApplication = this
        DirUtils.appFileDir = getExternalFilesDir(null) ?: filesDir
        DirUtils.cacheDir = File(cacheDir, "compress").apply { mkdirs() }
        UserManager.setAppApplication(this)
        UserManager.checkNeedReLogin()
        Network.networkConfig = NetworkConfig().apply {
            token = { getTokenId() }
            loginName = { UserManager.getLoginName() }
            sharedPreferencesForApi = { getSharedPreferences("api_cache", Context.MODE_PRIVATE) }
            cacheFile = { File(cacheDir, "http") }
            isNetworkAvailable = { isNetworkAvailableService() }
            defaultArgs = { hashMapOf("os" to "android", "app_version" to packageManager.getPackageInfo(packageName, 0).versionName.orEmpty()) }
        }
        AdsModule.setContextListener(object : AdsModule.ContextListener {
            override fun getContext(): Context = applicationContext
        })
        Download.init(this)
        RXAnalyties.init(this)
        initPlanModule()
        initOtherSdk(this)
    }

    private fun initPlanModule() {
        PlanModuleKotlin.planToken = object : PlanModuleKotlin.PlanTokenListener {
            override val userConfigAutoPlay: Boolean get() = UserManager.getAutoPlayCourse()
            override val loginName: String get() = UserManager.getLoginName()
            override val faceRecognition: Boolean get() = UserManager.getFaceRecognition()
            override val systemInfo: String get() = "android " + android.os.Build.VERSION.RELEASE
        }
        PlanModuleKotlin.openWebActivity = { url ->
            startActivity(Intent(this, WebActivity::class.java).putExtra("Url", url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        PlanModuleKotlin.switchPlatformClickListener = View.OnClickListener {
            it.context.startActivity(Intent(it.context, PlatformListActivity::class.java))
        }
        PlanModuleKotlin.opinionClickListener = View.OnClickListener {
            it.context.startActivity(Intent(it.context, WebActivity::class.java).putExtra("Url", Network.h5Url + "/h5/app/consultation.html?from=plan"))
        }
        PlanModuleKotlin.evaluationClickListener = { planId -> openPlanEvaluateActivity(planId) }
        PlanModuleKotlin.getPlanAdsByNetListener = object : PlanModuleKotlin.GetPlanAdsByNetListener {
            override fun getAdsByNet() = WelcomeActivity.getAdByNet(this@RxApplication)
        }
    }

    companion object {
        /** Whether the user left by the back key (the course player resumes differently). */
        @JvmField
        var isBack = false

        /** When the app was last sent to the background; 0 while it has not been (cold start). */
        @JvmField
        var quitTime = 0L

        @JvmField
        var rxApplication: Application? = null

        private var token: Token? = null

        @JvmStatic
        fun setToken(token: Token?) {
            this.token = token
        }

        /**
         * The session token sent as Rx-Token: the one in memory, else the saved one; "" when there
         * is none or it has run out, so the next config sync asks for a new one.
         */
        @JvmStatic
        fun getTokenId(): String {
            val current = token ?: rxApplication?.let { PreferenceUtils(it).token }?.also { token = it }
            if (current == null || current.isExpired(System.currentTimeMillis())) return ""
            return current.tokenId
        }

        /** The third-party SDKs start only once the privacy consent is stored (ProtocolDialog saves it). */
        @JvmStatic
        fun initOtherSdk(context: Context) {
            if (!PreferenceUtils(context).protocol) return
            InitOtherSdk.initX5(context)
            InitOtherSdk.initBaiduFace(context)
            Push.initPush(context)
        }
    }
}
