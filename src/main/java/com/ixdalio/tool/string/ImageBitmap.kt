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
    // Returns null when the bytes are not a decodable image.
    val bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
    return bitmap.asImageBitmap()
}
