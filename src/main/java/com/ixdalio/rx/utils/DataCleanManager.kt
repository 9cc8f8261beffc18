/*
 * Measures and clears the app's cache. getTotalCacheSize adds the internal cache to the external
 * cache (when storage is mounted) and formats the total. clearAllCache deletes those same two
 * directories. Both are member extensions on Context, so callers need the object in scope.
 * deleteDir and getFolderSize recurse through every child.
 */
package com.ixdalio.rx.utils

import android.content.Context
import android.os.Environment
import java.io.File
import java.util.Locale

object DataCleanManager {
    //获取缓存大小
    fun Context.getTotalCacheSize(): String {
        var cacheSize = cacheDir?.run {
            getFolderSize(this)
        } ?: 0L

        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            cacheSize += externalCacheDir?.run { getFolderSize(this) } ?: 0L
        }
        return getFormatSize(cacheSize)
    }

    //清除缓存
    fun Context.clearAllCache() {
        cacheDir?.run {
            deleteDir(this)
        }
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            externalCacheDir?.run {
                deleteDir(this)
            }
        }
    }

    //清除缓存
    private fun deleteDir(dir: File): Boolean {
        // Children are deleted depth-first so the directory can be empty before its own delete. A
        // child that fails to delete marks this directory for deletion at JVM exit.
        if (dir.isDirectory) {
            dir.list()?.forEach { name ->
                // 保留名称含 rxanalytics 的文件
                if (!name.contains("rxanalytics") && !deleteDir(File(dir, name))) {
                    dir.deleteOnExit()
                }
            }
        }
        return dir.delete()
    }

    //获取文件夹大小
    private fun getFolderSize(dir: File): Long {
        var size: Long = 0
        try {
            // A null listing adds nothing. Subdirectories recurse, and files add their byte
            // length.
            dir.listFiles()?.forEach { file ->
                size += if (file.isDirectory) {
                    getFolderSize(file)
                } else {
                    file.length()
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return size
    }

    //转换文件大小
    private fun getFormatSize(originSize: Long): String {
        val units = listOf("B", "KB", "MB", "GB", "TB")
        var size = originSize.toDouble()
        var _unit = units.first()
        // Divides by 1024 until the next step would drop below 1. For 1536 bytes, 1536/1024 = 1.5
        // becomes the size, then 1.5/1024 < 1 picks KB, giving "1.50 KB".
        for (unit in units) {
            val nextSize = size / 1024
            if (nextSize < 1) {
                _unit = unit
                break
            } else {
                size = nextSize
            }
        }
        // An empty cache formats as "0.00 B", which the replace shortens to "0 B".
        return String.format(Locale.getDefault(), "%.2f $_unit", size)
            .replace("0.00", "0")
    }
}
