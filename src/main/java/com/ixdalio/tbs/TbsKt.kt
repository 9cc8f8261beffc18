@file:JvmName("TbsKt")

package com.ixdalio.tbs

/**
 * 获取 Chrome 主版本号
 *
 * @receiver 用户代理字符串
 * @return Chrome 主版本号，未匹配时为 -1
 */
fun String.chromeMajorVersion(): Int {
    // 匹配字符串中的 Chrome 版本号
    val match = "Chrome/(\\d+)\\.\\d+\\.\\d+\\.\\d+".toRegex().find(this)
    // 获取主版本号，转整数
    return match?.groupValues?.get(1)?.toIntOrNull() ?: -1
}
