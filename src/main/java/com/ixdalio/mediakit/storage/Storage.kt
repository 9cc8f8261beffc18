/*
 * Stores per-URL playback positions in SharedPreferences files named by a caller prefix. A
 * registry file records each prefix used, so clearProgress can later wipe all of them. Every read
 * or write goes through getSP, which stamps the prefix into that registry before opening its file.
 */
package com.ixdalio.mediakit.storage

import android.content.Context
import android.content.SharedPreferences
import com.ixdalio.mediakit.MediaLog
import com.ixdalio.mediakit.appApplication

private const val DEFAULT_PREFIX = "DEFAULT_PREFIX"

private const val PREFIX_PREFERENCES_MANAGER = "PREFIX_PREFERENCES_MANAGER"

@Suppress("unused")
fun getProgress(prefix: String, url: String): Int {
    // A blank URL never reaches storage: reads fall back to 0 and writes are dropped.
    if (!url.isNullOrBlank()) {
        getSP(checkPrefix(prefix))?.let { sp ->
            return sp.getInt(url, 0)
        }
    }
    return 0
}

@Suppress("unused")
fun saveProgress(prefix: String, url: String, progress: Int) {
    if (!url.isNullOrBlank()) {
        getSP(checkPrefix(prefix))?.let { sp ->
            sp.edit()?.putInt(url, progress)?.apply()
        }
    }
}

@Suppress("unused")
fun clearProgress() {
    MediaLog.i("清空播放进度——开始")
    appApplication?.getSharedPreferences(PREFIX_PREFERENCES_MANAGER, Context.MODE_PRIVATE)
        ?.also { sp ->
            sp.all.entries.forEach {
                // Registry keys are prefixes. A blank one maps to DEFAULT_PREFIX here, the same
                // way it does on save.
                val prefix = it.key?.let { checkPrefix(it) }
                if (prefix != null) {
                    getSP(prefix)?.edit()?.clear()?.apply()
                    MediaLog.i("清空进度记录[${it.key}]")
                }
            }
            // getSP above re-stamps each prefix into this registry, so the registry can only be
            // cleared after the loop.
            sp.edit().clear().apply()
            MediaLog.i("清空文件名记录")
        }
    MediaLog.i("清空播放进度——结束")
}

/**
 * A blank prefix, such as one made only of spaces, maps to DEFAULT_PREFIX, so all such callers
 * share one file.
 */
private fun checkPrefix(prefix: String): String {
    if (prefix.isNullOrBlank()) {
        return DEFAULT_PREFIX
    }
    return prefix
}

private fun getSP(prefix: String): SharedPreferences? {
    // Writes the prefix and the current time into the registry on every call, reads included.
    // Returns null when appApplication is not set.
    appApplication?.getSharedPreferences(PREFIX_PREFERENCES_MANAGER, Context.MODE_PRIVATE)
        ?.also { sp ->
            sp?.edit()?.putLong(prefix, System.currentTimeMillis())?.apply()
        }
    return appApplication?.getSharedPreferences(prefix, Context.MODE_PRIVATE)
}
