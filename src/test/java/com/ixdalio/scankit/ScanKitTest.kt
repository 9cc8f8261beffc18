package com.ixdalio.scankit

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import com.google.zxing.BarcodeFormat
import com.google.zxing.client.android.CaptureActivity
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanKitTest {
    private val received = mutableListOf<String>()

    @After
    fun clear() {
        ScanKit.scanResult = null
    }

    private fun scan(picture: Bitmap): Activity {
        val file = File.createTempFile("scan", ".png").apply { outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        ScanKit.scanResult = object : ScanResult {
            override fun onScanResult(result: String) { received += result }
        }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val intent = host.createScanIntent().setData(Uri.fromFile(file))
        return Robolectric.buildActivity(CaptureActivity::class.java, intent).setup().get()
    }

    @Test
    fun qrCodePictureGivesItsTextToCallerAndCallback() {
        val url = "https://example.com/#/course?action=course_info&course_id=7"
        val matrix = QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 300, 300)
        val picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        for (x in 0 until 300) for (y in 0 until 300) picture.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)

        val capture = scan(picture)

        assertEquals(Activity.RESULT_OK, shadowOf(capture).resultCode)
        assertEquals(url, shadowOf(capture).resultIntent.getStringExtra(ScanKit.SCAN_RESULT))
        assertEquals(listOf(url), received)
    }

    @Test
    fun pictureWithoutCodeIsCancelled() {
        val blank = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }

        val capture = scan(blank)

        assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).resultCode)
        assertEquals(emptyList<String>(), received)
    }
}
