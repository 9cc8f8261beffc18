/*
 * Serializable release record with text, names, the APK URL and a force-update flag.
 */
package com.ixdalio.kit.upgrader.service

import kotlinx.serialization.Serializable

@Serializable
data class Version(
    val desc: String,
    val appName: String,
    val versionName: String,
    val apkUrl: String,
    val forceUpdate: Boolean
)
