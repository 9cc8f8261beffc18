package com.ixdalio.tool.string

import android.graphics.BitmapFactory
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

/*
 * Desc: String Extension
 */
@OptIn(ExperimentalEncodingApi::class)
fun String.toImageBitmap(): ImageBitmap {
    // Malformed Base64 throws IllegalArgumentException.
    val decodedBytes = Base64.decode(this)
    // Bytes that are not a decodable image give a blank 1x1 bitmap.
    val bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
        ?: return ImageBitmap(1, 1)
    return bitmap.asImageBitmap()
}
