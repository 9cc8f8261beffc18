/*
 * Decodes this image file at a reduced sample size, re-encodes it as JPEG with falling quality
 * until it is about one megabyte, and writes it under the same name in DirUtils.cacheDir,
 * returning null if decoding or writing fails.
 */
package com.ixdalio.rx.extensions

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.ixdalio.rx.utils.DirUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

fun File.compress(): File? {
    val compressFile = File(DirUtils.cacheDir, this.name)
    // 先只读取图片尺寸
    val options = BitmapFactory.Options()
    // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
    options.inJustDecodeBounds = true
    BitmapFactory.decodeFile(this.absolutePath, options)
    options.inJustDecodeBounds = false
    val w = options.outWidth
    val h = options.outHeight
    var size = 1
    // Only the longer side over 3000 sets the factor, truncated; for example 7000x4000 gives 2,
    // while square images always stay at 1.
    size = if (w > h && w > 3000f) (options.outWidth / 3000f).toInt() else {
        if (w < h && h > 3000f) {
            (options.outHeight / 3000f).toInt()
        } else {
            1
        }
    }

    size = if (size > 0) size else 1
    options.inSampleSize = size

    val bitmap = BitmapFactory.decodeFile(this.absolutePath, options) ?: return null

    var quality = 100 // 默认最高画质
    val byteArrayOutputStream = ByteArrayOutputStream()
    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream)

    // Integer KiB division means the loop stops once the output is below 1025 KiB, lowering
    // quality by 10 each pass.
    while (byteArrayOutputStream.toByteArray().size / 1024 > 1024) {
        byteArrayOutputStream.reset()
        quality -= 10
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream)
    }

    try {
        // An earlier cached file with the same name is replaced.
        if (compressFile.exists()) {
            compressFile.delete()
        }
        compressFile.createNewFile()
        FileOutputStream(compressFile).use { fileOutputStream ->
            fileOutputStream.write(byteArrayOutputStream.toByteArray())
            fileOutputStream.flush()
        }
        return compressFile
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}
