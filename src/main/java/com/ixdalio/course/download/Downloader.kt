/*
 * Downloads one course section's video into an app-private folder and reports progress through the
 * section's observable download status. initDownloader must run first: it sets the shared folder
 * that createDownload, takeDownloadFile and clearDownloadData all read. createDownload opens its
 * own HTTP client, starts the transfer in the caller's scope and then polls it once per second
 * until it ends. A second coroutine closes the client once the transfer ends, while the caller
 * suspends until then.
 */
package com.ixdalio.course.download

import android.content.Context
import android.util.Log
import com.ixdalio.course.CourseModuleExchanger
import com.ixdalio.course.download.database.clearCourseDatabase
import com.ixdalio.course.download.model.DownloadSectionInfoWrapper
import com.ixdalio.course.download.model.DownloadStatus
import com.ixdalio.kit.network.DownloadService
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout
import java.io.File
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private val TAG = "Downloader"

/**
 * Stays null until initDownloader finds a files directory; while null, createDownload stops with a
 * toast and takeDownloadFile resolves names without a parent folder.
 */
private var appDownloadDir: File? = null

/**
 * Builds the folder as filesDir/course and creates any missing levels.
 */
fun Context.initDownloader() {
    val appRootDir = filesDir
    if (appRootDir == null) {
        appDownloadDir = null
        return
    }
    if (!appRootDir.exists()) {
        appRootDir.mkdirs()
    }
    val downloadDir = File(appRootDir, "course")
    if (!downloadDir.exists()) {
        downloadDir.mkdirs()
    }
    appDownloadDir = downloadDir
}

suspend fun createDownload(
    scope: CoroutineScope,
    section: DownloadSectionInfoWrapper,
    onSuccess: (Long) -> Unit
) {
    val videoInfo = section.videoInfo
    if (videoInfo == null) {
        Log.d(TAG, "createDownload: videoInfo = null")
        CourseModuleExchanger.showToast("缓存失败，视频信息为空")
        return
    }
    val cacheDir = appDownloadDir
    if (cacheDir == null) {
        Log.d(TAG, "createDownload: cacheDir = null")
        CourseModuleExchanger.showToast("缓存失败，缓存路径为空")
        return
    }
    // Pending is published before the client exists, so the section shows as busy during setup.
    section.downloadStatus.value = DownloadStatus.Pending

    // Each download gets its own client with 30-minute request, connect and socket limits, so
    // slow, large videos are not cut off early.
    val client = HttpClient {
        install(HttpTimeout) {
            requestTimeoutMillis = 30.minutes.inWholeMilliseconds
            connectTimeoutMillis = 30.minutes.inWholeMilliseconds
            socketTimeoutMillis = 30.minutes.inWholeMilliseconds
        }
    }

    val target = takeDownloadFile(section.planId, section.courseId, section.sectionId)
    // Any earlier file for the same section is removed first, so a new download never appends to
    // stale bytes.
    target.delete()
    target.absoluteFile.parentFile?.mkdirs()
    target.createNewFile()

    Log.d(TAG, "download: target = ${target.absolutePath}")

    val downloader = DownloadService.create {
        this.url = videoInfo.url
        this.targetPath = target
    }

    downloader.init(client)
    // The transfer runs in scope, so the polling coroutine below can observe it while this
    // function keeps going.
    downloader.start(scope)

    // Poll the download once per second and publish its progress until it finishes
    scope.launch {
        // A download that has already ended reports at once, without waiting the first second.
        if (!downloader.isDownloading) {
            // A transfer that failed is no cached copy: its part goes and the section can be
            // downloaded again.
            if (runCatching { downloader.await() }.isFailure) {
                target.delete()
                section.downloadStatus.value = DownloadStatus.Unknown
                return@launch
            }
            Log.d(TAG, "download: 下载完成")
            onSuccess.invoke(downloader.downloadSize)
            section.downloadStatus.value = DownloadStatus.Success
            return@launch
        }
        delay(1.seconds.inWholeMilliseconds)

        // Each tick publishes Running before checking for the end, so the last byte counts are
        // shown before Success or Unknown replaces them.
        while (true) {
            Log.d(
                TAG,
                "download: ${downloader.downloadSize} --- ${downloader.contentLength} (${downloader.progress})"
            )
            section.downloadStatus.value = DownloadStatus.Running(
                downloader.downloadSize,
                downloader.contentLength,
                downloader.progress
            )
            if (!downloader.isDownloading) {
                if (runCatching { downloader.await() }.isFailure) {
                    target.delete()
                    section.downloadStatus.value = DownloadStatus.Unknown
                    break
                }
                Log.d(TAG, "download: 下载完成")
                onSuccess.invoke(downloader.downloadSize)
                section.downloadStatus.value = DownloadStatus.Success
                break
            }
            delay(1.seconds.inWholeMilliseconds)
        }
    }
    // The client is closed in scope once the transfer ends, so a caller that stops waiting (its
    // screen closed) does not cut off the download, which goes on in scope.
    scope.launch {
        try {
            downloader.await()
        } catch (e: Exception) {
            Log.d(TAG, "download: ", e)
        } finally {
            client.close()
        }
    }
    // Holds the caller until the transfer ends.
    downloader.await()
}

/**
 * Ids "p1", "c2" and "s3" map to the file "p1_c2_s3" in the download folder.
 */
fun takeDownloadFile(planId: String, courseId: String, sectionId: String): File {
    val fileName = generateFileName(planId, courseId, sectionId)
    return File(appDownloadDir, fileName)
}

private fun generateFileName(planId: String, courseId: String, sectionId: String): String {
    return "${planId}_${courseId}_$sectionId"
}

/**
 * Only plain files in the download folder are deleted; subfolders stay, and nothing is deleted
 * before initDownloader has set the folder.
 */
suspend fun clearDownloadData() {
    clearCourseDatabase()
    appDownloadDir?.listFiles()?.forEach { file ->
        if (file.isFile) {
            file.delete()
        }
    }
}
