package com.ixdalio.rx.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ixdalio.adsmodule.AdsUtil
import com.ixdalio.adsmodule.PreferenceUtils as AdsPreferenceUtils
import com.ixdalio.media.utils.ToastUtils
import com.ixdalio.planmodulekotlin.activity.PlanListActivity
import com.ixdalio.qx.R
import com.ixdalio.rx.RxApplication
import com.ixdalio.rx.dialog.ProtocolDialog
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.ad.AdModel
import com.ixdalio.rx.network.ad.ApiAd
import com.ixdalio.rx.network.app.ApiApp
import com.ixdalio.rx.network.app.LatestVersion
import com.ixdalio.rx.network.app.Token
import com.ixdalio.rx.payment.Payment
import com.ixdalio.rx.utils.PreferenceUtils
import com.ixdalio.rx.utils.UpdateUtils
import com.ixdalio.rx.utils.UserManager

/**
 * The splash: asks for consent to the service agreement and privacy policy once, refreshes the ads,
 * then goes on to the fullscreen ad, the guide (first start) or the main tabs.
 */
class WelcomeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        if (PreferenceUtils(this).protocol) {
            next()
        } else {
            ProtocolDialog(this) { RxApplication.initOtherSdk(this); next() }.showDialog()
        }
    }

    private fun next() {
        AdsUtil.parseAdsDatas()
        getAdByNet(this)
        val target = when {
            AdsUtil.fullscreenAd.isNotEmpty() -> AdActivity::class.java
            !PreferenceUtils(this).guideStatus -> GuideActivity::class.java
            else -> MainActivity::class.java
        }
        startActivity(Intent(this, target))
        finish()
    }

    companion object {
        /** Ads of the course category page; the other locations are read by AdsUtil. */
        private const val COURSE_CATEGORY_AD_LOCATION = 6

        /**
         * Syncs the app config: the latest version (an update dialog on an activity, forced when this
         * build is below min_build) and a session token, which is kept for Rx-Token.
         */
        @JvmStatic
        fun initSyncConfig(context: Context, showToast: Boolean) {
            val build = UpdateUtils.getCurrentVersion(context)["versionCode"]?.toIntOrNull() ?: 0
            ApiApp.syncConfig(build, object : Network.OnResponseModel2Listener<LatestVersion, Token> {
                override fun onSuccess(model1: LatestVersion?, model2: Token?) {
                    // Off an activity there is no window for the dialog: only the token is kept.
                    UpdateUtils.getInstance().showUpdate(context, showToast, null, build, if (context is Activity) model1 else null, model2)
                }

                override fun onError(message: String) {
                    if (showToast) ToastUtils.showToast(context, message)
                }

                override fun onFailure(status: Int, message: String) {
                    if (showToast) ToastUtils.showToast(context, message)
                }
            })
        }

        /**
         * Fetches all ads and keeps them for AdsUtil (fullscreen, home popup, plan and download
         * ads, and the course category ones).
         */
        @JvmStatic
        fun getAdByNet(context: Context) {
            ApiAd.getAllAds(success = { ads ->
                val prefs = AdsPreferenceUtils(context)
                prefs.saveAdsList(ads.filter { it.location != COURSE_CATEGORY_AD_LOCATION })
                prefs.saveCourseCategoryAdsList(ads.filter { it.location == COURSE_CATEGORY_AD_LOCATION })
                AdsUtil.parseAdsDatas()
            }, failed = { _, _ -> })
        }

        /**
         * Opens what an ad points at: a web page in the app (with the login name) or in the
         * browser, a course, the training plans or the user's orders.
         */
        @JvmStatic
        fun adClick(ad: AdModel, context: Context) {
            val data = ad.businessData
            when (ad.type) {
                "internal_url", "external_url" -> {
                    if (data.isBlank()) return
                    val builder = Uri.parse(data).buildUpon()
                    val uri = Uri.parse(data)
                    if (uri.getQueryParameter("login_name") == null) {
                        builder.appendQueryParameter("login_name", UserManager.getLoginName())
                    }
                    if (uri.scheme == null) builder.scheme("https")
                    val intent = if (ad.type == "internal_url") {
                        Intent(context, WebActivity::class.java).putExtra("Url", builder.build().toString())
                    } else {
                        Intent(Intent.ACTION_VIEW, builder.build())
                    }
                    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }

                "course_info" -> if (data.isNotBlank()) {
                    context.openTaoCourseInfoActivity(data, "ad", if (context is Activity) null else Intent.FLAG_ACTIVITY_NEW_TASK)
                }

                "train" -> {
                    if (!UserManager.isLogin(context)) return
                    if (!UserManager.isInternal()) {
                        ToastUtils.showToast(context, "您的账号为非培训账号.")
                        return
                    }
                    val intent = Intent(context, PlanListActivity::class.java)
                    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }

                "order" -> {
                    if (!UserManager.isLogin(context)) return
                    Payment.userOrder(context, UserManager.getLoginName())
                }
            }
        }
    }
}
