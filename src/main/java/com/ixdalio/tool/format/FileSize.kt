/*
 * Formats a byte count as a size in B through TB with two decimals, dropping an exact ".00".
 */
package com.ixdalio.tool.format

import java.util.Locale

fun Long.formatFileSize(): String {
    val units = listOf("B", "KB", "MB", "GB", "TB")
    var size = this.toDouble()
    var unit = units.first()
    // Divides by 1024 until the next step would fall below 1; e.g. 1536 gives 1.5 and "1.50 KB".
    for (candidate in units) {
        val nextSize = size / 1024
        if (nextSize < 1) {
            unit = candidate
            break
        }
        size = nextSize
    }
    val sizeString = String.format(Locale.ROOT,"%.2f $unit", size)
        .replace(".00","")
    return sizeString
}
