/*
 * Measures and clears the app's cache directories. Both operations cover the internal cache
 * directory and, only while external storage is mounted, the external cache directory too. Each
 * walks the directory tree recursively.
 */
package com.ixdalio.app.rong.tool

import android.content.Context
import android.os.Environment
import com.ixdalio.tool.format.formatFileSize
import java.io.File

object DataCleanManager {

    fun Context.getTotalCacheSize(): String {
        var cacheSize: Long = 0
        if (cacheDir != null) {
            cacheSize = getFolderSize(cacheDir)
        }
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            if (externalCacheDir != null) {
                cacheSize += getFolderSize(externalCacheDir)
            }
        }
        // The byte total is returned already formatted as a display string.
        return cacheSize.formatFileSize()
    }

    fun Context.clearAllCache() {
        if (cacheDir != null) {
            // This deletes the cache directory itself as well as its contents.
            deleteDir(cacheDir)
        }
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            if (externalCacheDir != null) {
                deleteDir(externalCacheDir)
            }
        }
    }

    private fun deleteDir(dir: File): Boolean {
        if (dir.isDirectory) {
            dir.list()?.forEach {
                // Children are deleted first because File.delete fails on a directory that is not
                // empty. When a child fails, the parent is queued for deletion when the JVM exits.
                val success = deleteDir(File(dir, it))
                if (!success) {
                    dir.deleteOnExit()
                }
            }
        }

        // For a plain file this is the whole action. For a directory it fails if any child was
        // left behind.
        return dir.delete()
    }

    private fun getFolderSize(dir: File): Long {
        var size: Long = 0
        // Any exception is printed and swallowed, and the size counted so far is returned.
        try {
            // This returns null when the path is not a directory or cannot be read, which counts
            // as 0 bytes.
            val fileList = dir.listFiles()
            fileList?.forEach {
                size += if (it.isDirectory) {
                    getFolderSize(it)
                } else {
                    it.length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }
}
