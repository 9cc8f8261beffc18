/*
 * Wraps the push library's PushManager in static entry points that keep it in step with the switch
 * and flag stored by PushSetting. initPush always starts the service and then stops it again if
 * the stored switch is off.
 */
package com.ixdalio.rx.push

import android.content.Context
import com.baidu.android.pushservice.PushManager

class Push {
    companion object {
        @JvmStatic
        fun initPush(context: Context) {
            PushManager.startWork(context.applicationContext, 0, "YOUR_BAIDU_PUSH_API_KEY")
            // A fresh install reads true here, because the stored switch defaults to on, so the
            // service keeps running.
            if (!PushSetting().isAvailable(context)) {
                PushManager.stopWork(context)
            }
        }
        @JvmStatic
        fun updateStatus(context: Context, isOpen: Boolean) {
            // The switch is saved before the service call, so the next initPush follows this
            // choice.
            PushSetting().updatePushStatus(context, isOpen)
            if (isOpen) {
                PushManager.resumeWork(context)
            } else {
                PushManager.stopWork(context)
            }
        }
        @JvmStatic
        fun setBind(context: Context, flag: Boolean) {
            val bindFlag = if (flag) {
                "ok"
            } else {
                "not"
            }
            PushSetting().updateBindFlag(context, bindFlag)
        }

        @JvmStatic
        fun registerMessageListener(l: PushMessageListener) {
            setMessageListener(l)
        }

    }
}
