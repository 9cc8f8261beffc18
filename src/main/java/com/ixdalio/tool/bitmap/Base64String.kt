/*
 * Encodes a bitmap as a Base64 JPEG string aimed at a target byte size. It first encodes at
 * quality 100 and reads the dimensions back from those bytes. It then picks a power-of-two sample
 * size from the shorter side and, if that is above 1, decodes a smaller bitmap and re-encodes it.
 * Finally it lowers JPEG quality in steps of 10 until the bytes fit targetSize or quality would
 * reach 0, and Base64-encodes the last bytes produced.
 */
package com.ixdalio.tool.bitmap

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.util.Log
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

fun Bitmap.toBase64StringWithSampleSize(targetWidth: Int = 480, targetSize: Int = 100 * 1024): String {
    val tag = "TAG"
    Log.d(tag, "toBase64StringWithSampleSize: start = ${System.currentTimeMillis()}")

    var originalBytes: ByteArray
    var originalByteSize: Int
    ByteArrayOutputStream().apply {
        compress(Bitmap.CompressFormat.JPEG, 100, this)
        originalBytes = toByteArray()
        originalByteSize = originalBytes.size
    }.close()
    Log.d(tag, "toBase64StringWithSampleSize: bitmapSize = $originalByteSize")

    // 获取图片宽高
    val options1 = BitmapFactory.Options()
    options1.inJustDecodeBounds = true
    // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels are
    // allocated.
    BitmapFactory.decodeByteArray(originalBytes, 0, originalBytes.size, options1)
    val dstWidth = options1.outWidth
    val dstHeight = options1.outHeight
    Log.d(tag, "toBase64StringWithSampleSize: width = $dstWidth, height = $dstHeight")

    // 计算缩放
    var inSampleSize = 1
    // 采样多少由最小边的值来决定
    val minSide = if (dstWidth < dstHeight) dstWidth else dstHeight
    // Doubles while the shorter side divided by the sample size still exceeds targetWidth; e.g. a
    // shorter side of 1920 with a target of 480 tries 2, then 4, and stops at 4 because 480 is not
    // above 480.
    while (minSide / inSampleSize > targetWidth) {
        inSampleSize *= 2
    }
    Log.d(tag, "toBase64StringWithSampleSize: inSampleSize = $inSampleSize")

    var scaledBitmap: Bitmap? = null
    if (inSampleSize > 1) {
        options1.inSampleSize = inSampleSize
        // The same options object is reused, so bounds-only mode must be switched off here or no
        // bitmap is returned.
        options1.inJustDecodeBounds = false
        val inputStream = ByteArrayInputStream(originalBytes)
        scaledBitmap = BitmapFactory.decodeStream(inputStream, null, options1)
        inputStream.close()

        Log.d(tag, "toBase64StringWithSampleSize: scaledBitmap.width = ${scaledBitmap?.width}, scaledBitmap.height = ${scaledBitmap?.height}, scaledBitmap.byteCount = ${scaledBitmap?.byteCount}")

        var scaledBitmapBytes: ByteArray
        var scaledBitmapSize: Int
        ByteArrayOutputStream().apply {
            scaledBitmap?.compress(Bitmap.CompressFormat.JPEG, 100, this)
            scaledBitmapBytes = toByteArray()
            scaledBitmapSize = scaledBitmapBytes.size
        }.close()
        Log.d(tag, "toBase64StringWithSampleSize: scaledBitmapSize = $scaledBitmapSize")
        // 后续压缩基于缩放后的数据
        originalBytes = scaledBitmapBytes
        originalByteSize = scaledBitmapSize
    }

    // Falls back to the receiver when no scaled bitmap was made or decoding returned null.
    var zippedBitmap: Bitmap = scaledBitmap ?: this
    var quality = 100
    // Starts from the last full-quality encoding, so input already under targetSize is returned
    // without recompression.
    var zippedBitmapSize = originalByteSize
    var zippedBitmapBytes: ByteArray = originalBytes

    // 循环判断压缩后图片是否大于目标大小，如大于则进一步压缩
    while (zippedBitmapSize > targetSize) {
        quality -= 10
        Log.d(tag, "toBase64StringWithSampleSize: quality = $quality")
        // The lowest quality actually tried is 10; reaching 0 keeps the quality-10 bytes as the
        // result even if they are still over targetSize.
        if (quality <= 0) break
        ByteArrayOutputStream().apply {
            zippedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, this)
            zippedBitmapBytes = toByteArray()
            zippedBitmapSize = zippedBitmapBytes.size
            Log.d(tag, "toBase64StringWithSampleSize: zippedBitmapSize = $zippedBitmapSize")
        }.close()
    }

    // Base64.DEFAULT wraps output lines, so the string contains newlines.
    val base64String = Base64.encodeToString(zippedBitmapBytes, Base64.DEFAULT)
    Log.d(tag, "toBase64StringWithSampleSize: base64String.length = ${base64String.length}")

    Log.d(tag, "toBase64StringWithSampleSize: end = ${System.currentTimeMillis()}")
    return base64String
}
