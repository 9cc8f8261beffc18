package com.ixdalio.kit.umeng

import android.app.Application
import android.content.Context
import com.umeng.commonsdk.UMConfigure

/**
 * Umeng statistics: pre-initialised at start, which collects nothing, and fully initialised only
 * after the user agreed to the privacy protocol. The app key is read from the manifest's
 * UMENG_APPKEY meta-data.
 */
object UMengAnalysis {

    private var channel: String = ""

    fun debugLog(enable: Boolean) {
        UMConfigure.setLogEnabled(enable)
    }

    fun setChannel(channel: String) {
        this.channel = channel
    }

    fun initOnApplicationCreate(application: Application) {
        UMConfigure.preInit(application, null, channel)
    }

    fun initAfterProtocolAgreed(context: Context) {
        val appContext = context.applicationContext
        UMConfigure.submitPolicyGrantResult(appContext, true)
        UMConfigure.init(appContext, null, channel, UMConfigure.DEVICE_TYPE_PHONE, null)
    }
}
