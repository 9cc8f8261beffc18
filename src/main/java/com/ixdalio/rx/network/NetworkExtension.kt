/*
 * Extension properties and a function on Context that ask ConnectivityManager, through
 * NetworkInfo, whether Wi-Fi, mobile data or any network is connected, and that classify the
 * current connection. The private networkType check feeds the public networkTypeLabel. The other
 * checks each query ConnectivityManager on their own, so every call reads the current state and
 * nothing is cached.
 */
package com.ixdalio.rx.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT
import android.telephony.TelephonyManager.NETWORK_TYPE_CDMA
import android.telephony.TelephonyManager.NETWORK_TYPE_EDGE
import android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B
import android.telephony.TelephonyManager.NETWORK_TYPE_GPRS
import android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA
import android.telephony.TelephonyManager.NETWORK_TYPE_HSPA
import android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP
import android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA
import android.telephony.TelephonyManager.NETWORK_TYPE_IDEN
import android.telephony.TelephonyManager.NETWORK_TYPE_LTE
import android.telephony.TelephonyManager.NETWORK_TYPE_UMTS

/**
 * 返回当前网络是否为Wifi连接
 */
val Context.isWLAN: Boolean
    get() {
        val connectivityManager = getSystemService(ConnectivityManager::class.java)
        val activeNetInfo = connectivityManager.activeNetworkInfo
        // Only the active network counts here. With no active network, the safe call yields null,
        // which never equals TYPE_WIFI, so the result is false.
        if (activeNetInfo?.type == ConnectivityManager.TYPE_WIFI) {
            return true
        }
        return false
    }

/**
 * 检测网络是否可用
 */
fun Context.isNetworkAvailableService(): Boolean {
    // 得到网络连接信息
    val connectivityManager =
        getSystemService(ConnectivityManager::class.java)
    // 去进行判断网络是否连接
    val allNetInfo = connectivityManager.allNetworkInfo
    // Scans every network, not just the active one, and returns true on the first in CONNECTED
    // state. An empty array, or networks that are only CONNECTING, give false.
    for (info in allNetInfo) {
        if (info.state == NetworkInfo.State.CONNECTED) {
            return true
        }
    }
    return false
}

/**
 * 检测流量是否连接
 */
val Context.isMobileNetConnect: Boolean
    get() {
        var isConnect = false
        try {
            val connMgr =
                getSystemService(ConnectivityManager::class.java)
            // If the device has no mobile NetworkInfo, the !! throws and the catch below leaves
            // isConnect false. A null ConnectivityManager also gives false through the safe call.
            isConnect = NetworkInfo.State.CONNECTED == connMgr?.run {
                getNetworkInfo(ConnectivityManager.TYPE_MOBILE)!!.state
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isConnect
    }

/**
 * 获取网络类型标签
 */
val Context.networkTypeLabel: String
    get() = networkType.label

/**
 * 获取当前的网络类型
 */
private val Context.networkType: NetType
    get() {
        val connectivityManager =
            getSystemService(ConnectivityManager::class.java) ?: return NetType.TypeNONE
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // With no usable active network, the result is TypeNONE before Wi-Fi or mobile are looked
        // at.
        if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable) {
            return NetType.TypeNONE
        }

        // 判断WIFI
        val wifiInfo =
            connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        if (wifiInfo != null) {
            val state = wifiInfo.state
            if (null != state) {
                // Wi-Fi takes precedence over mobile, and CONNECTING counts as well as CONNECTED,
                // so a link still coming up is already reported as TypeWIFI.
                if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                    return NetType.TypeWIFI
                }
            }
        }

        // 判断手机类型
        val networkInfo =
            connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        if (networkInfo != null) {
            val state = networkInfo.state
            val strSubTypeName = networkInfo.subtypeName
            if (null != state) {
                if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                    // The generation comes from the active network's subtype, while the state and
                    // subtype name come from the mobile NetworkInfo. For example,
                    // NETWORK_TYPE_HSPA maps to Type3G and NETWORK_TYPE_LTE to Type4G.
                    return when (activeNetworkInfo.subtype) {
                        NETWORK_TYPE_GPRS, NETWORK_TYPE_EDGE, NETWORK_TYPE_CDMA, NETWORK_TYPE_1xRTT, NETWORK_TYPE_IDEN -> NetType.Type2G
                        NETWORK_TYPE_UMTS, NETWORK_TYPE_EVDO_0, NETWORK_TYPE_EVDO_A, NETWORK_TYPE_HSDPA, NETWORK_TYPE_HSUPA, NETWORK_TYPE_HSPA, NETWORK_TYPE_EVDO_B, NETWORK_TYPE_EHRPD, NETWORK_TYPE_HSPAP -> NetType.Type3G
                        NETWORK_TYPE_LTE -> NetType.Type4G
                        else -> if (!strSubTypeName.equals(
                                "TD-SCDMA", ignoreCase = true
                            ) && !strSubTypeName.equals(
                                "WCDMA", ignoreCase = true
                            ) && !strSubTypeName.equals("CDMA2000", ignoreCase = true)
                        ) {
                            // Unlisted subtypes fall back to the subtype name: "wcdma" in any
                            // letter case gives Type3G, while any other name, including null,
                            // gives TypeMOBILE.
                            NetType.TypeMOBILE
                        } else {
                            NetType.Type3G
                        }
                    }
                }
            }
        }
        // Reached when neither Wi-Fi nor mobile is connected or connecting, for example when the
        // available active network uses another transport.
        return NetType.TypeNONE
    }
