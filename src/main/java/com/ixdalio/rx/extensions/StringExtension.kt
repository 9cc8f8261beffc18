/*
 * File helpers on strings for the app's private storage: saveToFile writes the receiver's text
 * into a named file, and readFile treats the receiver as a file name and reads it back. Both
 * report failure through their return value instead of throwing.
 */
package com.ixdalio.rx.extensions

import android.content.Context
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * The mode is passed straight to openFileOutput, and any exception returns false.
 */
fun String.saveToFile(context: Context, fileName: String, mode: Int): Boolean {
    try {
        val fos: FileOutputStream = context.openFileOutput(fileName, mode)
        fos.use {
            fos.write(this.toByteArray())
            fos.flush()
        }
        return true
    } catch (e: Exception) {
        return false
    }
}

/**
 * Any failure, including a missing file, returns the empty string.
 */
fun String.readFile(context: Context): String {
    var str = ""
    try {
        val fis: FileInputStream = context.openFileInput(this)
        fis.use {
            // Collect all bytes first so multi-byte characters are not split across reads
            val out = ByteArrayOutputStream()
            val bytes = ByteArray(1024)
            var len = fis.read(bytes)
            while (len > 0) {
                out.write(bytes, 0, len)
                len = fis.read(bytes)
            }
            str = String(out.toByteArray())
        }
    } catch (e: Exception) {
    }
    return str
}
