/*
 * Copies the content behind a Uri into a new temporary file in the app's cache directory and
 * returns that file's path, or null on failure. getImageExtension picks the file suffix, and copy
 * moves the bytes. getPathFromUri ties them together and closes both streams. The helpers sit in
 * the companion object, but getPathFromUri is an instance method, so callers need a FileUtils
 * instance.
 */
package com.ixdalio.app.livekit.cloudlivekit.utils

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class FileUtils {

    companion object {
        /**
         * The suffix comes first from the resolver's MIME type, then from the text after the last
         * dot in the Uri path, and otherwise defaults to jpg. For example, "image/png" gives
         * ".png", an unknown type with path "/x/photo.jpeg" gives ".jpeg", and neither gives
         * ".jpg".
         */
        private fun getImageExtension(context: Context,uriImage: Uri): String {
            var extension: String? = null


            try {
                extension = MimeTypeMap.getSingleton()
                    .getExtensionFromMimeType(context.contentResolver.getType(uriImage))

            } catch (e: Exception) {
            }

            if (extension == null) {
                try {
                    val path: String? = uriImage.path
                    if (path != null && path.lastIndexOf(".") != -1) {
                        extension = path.substring(path.lastIndexOf(".") + 1)
                    }
                } catch (e: Exception) {
                }
            }

            if (extension.isNullOrEmpty()) {
                extension = "jpg"
            }

            return ".$extension"
        }


        @Throws(IOException::class)
        private fun copy(input: InputStream, output: OutputStream) {
            val buffer = ByteArray(4096)
            var n: Int
            // Only the n bytes actually read are written, so a short final chunk is not padded.
            // The loop ends when read returns -1. Neither stream is closed here, because the
            // caller owns them.
            while (input.read(buffer).also { n = it } != -1) {
                output.write(buffer, 0, n)
            }
            output.flush()


        }
    }



    fun getPathFromUri(context: Context,uri: Uri): String? {
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        var result = false
        var outputFile: File? = null
        try {
            val extension = getImageExtension(context,uri)
            inputStream = context.contentResolver.openInputStream(uri)
            // createTempFile inserts a generated part between the prefix and the suffix, so each
            // call makes a distinct file, such as image_picker123.png.
            outputFile = File.createTempFile("image_picker", extension, context.cacheDir)
            outputFile.deleteOnExit()
            outputStream = FileOutputStream(outputFile)
            // openInputStream can return null. In that case result stays false and the method
            // returns null.
            if (inputStream != null) {
                copy(inputStream, outputStream)
                result = true
            }
        } catch (exception: IOException) {
            // Only IOException is caught here. Other exceptions propagate, but finally still
            // closes the streams.
            return null
        } finally {
            // Each close has its own try, so a failure closing the input still lets the output
            // close.
            try {
                inputStream?.close()
            } catch (ignored: IOException) {
            }
            try {
                outputStream?.close()
            } catch (ignored: IOException) {
            }
        }

        return if (result) {
            outputFile?.path
        } else null
    }
}
