package com.ixdalio.kit.upgrader.service

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import io.ktor.client.HttpClient
import io.ktor.client.request.prepareGet
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.contentLength
import io.ktor.http.isSuccess
import io.ktor.utils.io.readAvailable
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Downloads an APK into the app's files, with a progress notification, and hands back a content
 * Uri (FileProvider) that the installer can read. Callbacks run on the main thread.
 */
class DownloadService {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun download(
        context: Context,
        notificationTitle: String,
        apkUrl: String,
        onProgress: (Long, Long) -> Unit,
        onError: (DownloadCode, String) -> Unit,
        onSuccess: (Uri) -> Unit
    ) {
        val appContext = context.applicationContext
        val notifier = Notifier(appContext, notificationTitle)
        scope.launch {
            val target = File(File(appContext.filesDir, DIRECTORY).apply { mkdirs() }, "upgrade.apk")
            try {
                withContext(Dispatchers.IO) {
                    HttpClient().use { client ->
                        client.prepareGet(apkUrl).execute { response ->
                            if (!response.status.isSuccess()) throw IOException("下载失败(${response.status.value})")
                            val total = response.contentLength() ?: -1L
                            val channel = response.bodyAsChannel()
                            val buffer = ByteArray(8 * 1024)
                            var saved = 0L
                            target.outputStream().use { out ->
                                while (true) {
                                    val read = channel.readAvailable(buffer, 0, buffer.size)
                                    if (read == -1) break
                                    out.write(buffer, 0, read)
                                    saved += read
                                    val sp = saved
                                    withContext(Dispatchers.Main) {
                                        notifier.progress(sp, total)
                                        onProgress(sp, total)
                                    }
                                }
                            }
                        }
                    }
                }
                notifier.done("下载完成")
                onSuccess(FileProvider.getUriForFile(appContext, authority(appContext), target))
            } catch (e: IOException) {
                notifier.done("下载失败")
                onError(DownloadCode.Network, e.message ?: "下载失败，请检查网络")
            } catch (e: Exception) {
                notifier.done("下载失败")
                onError(DownloadCode.Exception, e.message ?: "下载失败")
            }
        }
    }

    private class Notifier(private val context: Context, private val title: String) {
        private val manager = NotificationManagerCompat.from(context)
        private var lastPercent = -1

        private fun allowed() = Build.VERSION.SDK_INT < 33 ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED

        private fun builder() = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle(title)
            .setOnlyAlertOnce(true)

        fun progress(saved: Long, total: Long) {
            val percent = if (total > 0) (saved * 100 / total).toInt() else 0
            if (percent == lastPercent) return
            lastPercent = percent
            notify(builder().setProgress(100, percent, total <= 0).setContentText("$percent%").setOngoing(true))
        }

        fun done(text: String) {
            notify(builder().setContentText(text).setSmallIcon(android.R.drawable.stat_sys_download_done))
        }

        @Suppress("MissingPermission")
        private fun notify(builder: NotificationCompat.Builder) {
            if (!allowed()) return
            if (Build.VERSION.SDK_INT >= 26) {
                context.getSystemService(NotificationManager::class.java).createNotificationChannel(
                    NotificationChannel(CHANNEL_ID, "应用更新", NotificationManager.IMPORTANCE_LOW)
                )
            }
            manager.notify(NOTIFICATION_ID, builder.build())
        }
    }

    companion object {
        /** Under filesDir; res/xml/upgrader_file_paths.xml shares it. */
        private const val DIRECTORY = "upgrade"
        private const val CHANNEL_ID = "upgrader"
        private const val NOTIFICATION_ID = 0x5547

        fun authority(context: Context) = "${context.packageName}.upgrader.fileprovider"
    }
}
