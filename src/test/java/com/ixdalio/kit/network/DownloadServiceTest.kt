package com.ixdalio.kit.network

import com.sun.net.httpserver.HttpServer
import io.ktor.client.HttpClient
import java.io.File
import java.net.InetSocketAddress
import kotlin.random.Random
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.fail
import org.junit.Test

class DownloadServiceTest {

    private val content = Random(7).nextBytes(100_003)
    private var rangedAnswers = 0

    /** Serves content at /ranged (with byte ranges), /plain (whole body only) and /unsized (ranges of an unknown total). */
    private fun serve(): HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val range = ex.requestHeaders.getFirst("Range")
            val path = ex.requestURI.path
            if (path == "/ranged" && range != null) {
                val (s, e) = range.removePrefix("bytes=").split("-").map { it.toInt() }
                rangedAnswers++
                ex.responseHeaders.add("Content-Range", "bytes $s-$e/${content.size}")
                ex.sendResponseHeaders(206, (e - s + 1).toLong())
                ex.responseBody.use { it.write(content, s, e - s + 1) }
            } else if (path == "/unsized" && range != null) {
                val (s, e) = range.removePrefix("bytes=").split("-").map { it.toInt() }
                ex.responseHeaders.add("Content-Range", "bytes $s-$e/*")
                ex.sendResponseHeaders(206, (e - s + 1).toLong())
                ex.responseBody.use { it.write(content, s, e - s + 1) }
            } else if (path == "/ranged" || path == "/plain" || path == "/unsized") {
                ex.sendResponseHeaders(200, content.size.toLong())
                ex.responseBody.use { it.write(content) }
            } else {
                ex.sendResponseHeaders(404, -1)
                ex.close()
            }
        }
        start()
    }

    @Test
    fun downloadsInRangesOrWholeAndReportsFailure() = runBlocking {
        val server = serve()
        val base = "http://127.0.0.1:${server.address.port}"
        try {
            for (path in listOf("/ranged", "/plain", "/unsized")) {
                val target = File.createTempFile("download", ".bin")
                val service = DownloadService.create {
                    url = base + path
                    targetPath = target
                    blockCount = 4
                }
                service.init(HttpClient())
                service.start(this)
                service.await()
                assertFalse(service.isDownloading)
                assertEquals(content.size.toLong(), service.contentLength)
                assertEquals(content.size.toLong(), service.downloadSize)
                assertEquals(1f, service.progress)
                assertArrayEquals(path, content, target.readBytes())
            }
            // The probe, then one request for each of the four blocks.
            assertEquals(5, rangedAnswers)
            val missing = DownloadService.create { url = "$base/missing"; targetPath = File.createTempFile("download", ".bin") }
            missing.init(HttpClient())
            missing.start(this)
            try {
                missing.await()
                fail()
            } catch (e: java.io.IOException) {
                assertEquals("HTTP 404", e.message)
            }
        } finally {
            server.stop(0)
        }
    }
}
