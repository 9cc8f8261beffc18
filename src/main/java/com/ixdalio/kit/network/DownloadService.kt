package com.ixdalio.kit.network

import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.prepareGet
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentLength
import io.ktor.utils.io.readAvailable
import java.io.IOException
import java.io.RandomAccessFile
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Downloads one URL into a file in up to blockCount byte ranges at once; a server that answers
 * without ranges gets one plain transfer.
 */
class DownloadService private constructor(private val config: DownloadServiceConfig) {

    companion object {
        fun create(block: DownloadServiceConfig.() -> Unit): DownloadService =
            DownloadService(DownloadServiceConfig().apply(block))
    }

    private lateinit var client: HttpClient
    private var job: Job? = null
    private var failure: Throwable? = null
    private val tasks = mutableListOf<DownloadTask>()

    @Volatile
    var isDownloading: Boolean = false
        private set

    @Volatile
    var contentLength: Long = 0L
        private set

    val downloadSize: Long
        get() = synchronized(tasks) { tasks.sumOf { it.downloadSize } }

    /** Between 0 and 1; 0 while the length is unknown. */
    val progress: Float
        get() = if (contentLength > 0) downloadSize.toFloat() / contentLength else 0f

    fun init(client: HttpClient) {
        this.client = client
    }

    fun start(scope: CoroutineScope) {
        isDownloading = true
        job = scope.launch(Dispatchers.IO) {
            try {
                download()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                failure = e
            } finally {
                isDownloading = false
            }
        }
    }

    /** Suspends until the download ends; a failed download throws its cause here. */
    suspend fun await() {
        job?.join()
        failure?.let { throw it }
    }

    private suspend fun download() {
        // A one-byte range tells the length and whether the server serves ranges.
        var lengthUnknown = false
        client.prepareGet(config.url) { header(HttpHeaders.Range, "bytes=0-0") }.execute { response ->
            val total = response.headers[HttpHeaders.ContentRange]?.substringAfter('/')?.toLongOrNull()
            if (response.status == HttpStatusCode.PartialContent && total != null) {
                contentLength = total
            } else if (response.status == HttpStatusCode.PartialContent) {
                lengthUnknown = true
            } else if (response.status.value in 200..299) {
                contentLength = response.contentLength() ?: 0L
                val task = DownloadTask(0, contentLength - 1)
                synchronized(tasks) { tasks.add(task) }
                RandomAccessFile(config.targetPath, "rw").use { it.setLength(0) }
                write(response, task)
                return@execute
            } else {
                throw IOException("HTTP ${response.status.value}")
            }
        }
        if (lengthUnknown) {
            client.prepareGet(config.url).execute { response ->
                if (response.status.value !in 200..299) throw IOException("HTTP ${response.status.value}")
                contentLength = response.contentLength() ?: 0L
                val task = DownloadTask(0, contentLength - 1)
                synchronized(tasks) { tasks.add(task) }
                RandomAccessFile(config.targetPath, "rw").use { it.setLength(0) }
                write(response, task)
            }
        }
        if (tasks.isNotEmpty()) return

        RandomAccessFile(config.targetPath, "rw").use { it.setLength(contentLength) }
        val count = minOf(config.blockCount.toLong(), contentLength).coerceAtLeast(1).toInt()
        val blockSize = (contentLength + count - 1) / count
        synchronized(tasks) {
            for (i in 0 until count) {
                val start = i * blockSize
                tasks.add(DownloadTask(start, minOf(start + blockSize, contentLength) - 1))
            }
        }
        coroutineScope {
            tasks.forEach { task ->
                launch {
                    client.prepareGet(config.url) {
                        header(HttpHeaders.Range, "bytes=${task.start}-${task.end}")
                    }.execute { response ->
                        if (response.status != HttpStatusCode.PartialContent) {
                            throw IOException("HTTP ${response.status.value} for range ${task.start}-${task.end}")
                        }
                        write(response, task)
                    }
                }
            }
        }
    }

    private suspend fun write(response: HttpResponse, task: DownloadTask) {
        val channel = response.bodyAsChannel()
        val buffer = ByteArray(config.bufferedSize.toInt())
        RandomAccessFile(config.targetPath, "rw").use { file ->
            file.seek(task.start)
            while (true) {
                val read = channel.readAvailable(buffer, 0, buffer.size)
                if (read == -1) break
                if (read > 0) {
                    file.write(buffer, 0, read)
                    synchronized(tasks) { task.downloadSize += read }
                }
            }
        }
    }
}
