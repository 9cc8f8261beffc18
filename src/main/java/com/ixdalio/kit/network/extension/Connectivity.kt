/*
 * Reports whether the active network advertises internet capability, returning false when there is
 * no active network or its capabilities are null.
 */
package com.ixdalio.kit.network.extension

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

fun Context.isOnline(): Boolean{
    val connectivityManager = getSystemService(ConnectivityManager::class.java)
    connectivityManager.activeNetwork?.run {
        val capability = connectivityManager.getNetworkCapabilities(this)
        return capability?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }?:return false
}
