/*
 * Network connection kinds, each paired with a display label.
 */
package com.ixdalio.rx.network

internal enum class NetType(val label: String) {
    TypeNONE("无网络"),TypeWIFI ("WIFI网络") ,Type2G ("2G网络"),Type3G("3G网络"),Type4G("4G网络") ,TypeMOBILE("移动数据")
}
