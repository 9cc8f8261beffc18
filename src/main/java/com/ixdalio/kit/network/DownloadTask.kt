/*
 * Serializable mutable record of start and end positions, plus a downloaded-size counter starting
 * at zero.
 */
package com.ixdalio.kit.network

import kotlinx.serialization.Serializable

@Serializable
data class DownloadTask(var start: Long, var end: Long, var downloadSize: Long = 0L)
