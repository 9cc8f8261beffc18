/*
 * STAND-IN for the phone's camera: Robolectric has none for CameraX to bind, so a photo that the app
 * takes in memory (ImageCapture.takePicture, the course page's face check) is a plain skin-coloured
 * picture of 480 × 640 that the camera hands back at once.
 */
package stub.device

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Rect
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.utils.ExifData
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.concurrent.Executor

@Implements(value = ImageCapture::class, isInAndroidSdk = false)
class FrontCamera {
    @Implementation
    fun takePicture(executor: Executor, callback: ImageCapture.OnImageCapturedCallback) {
        executor.execute { callback.onCaptureSuccess(Photo()) }
    }

    private class Photo : ImageProxy, ImageInfo {
        private val bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(233, 196, 160)) }
        private var crop = Rect(0, 0, 480, 640)
        override fun close() {}
        override fun getCropRect() = crop
        override fun setCropRect(rect: Rect?) { crop = rect ?: crop }
        override fun getFormat() = ImageFormat.JPEG
        override fun getHeight() = bitmap.height
        override fun getWidth() = bitmap.width
        override fun getPlanes() = emptyArray<ImageProxy.PlaneProxy>()
        override fun getImageInfo() = this
        override fun getImage() = null
        override fun toBitmap() = bitmap
        override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
        override fun getTimestamp() = System.nanoTime()
        override fun getRotationDegrees() = 0
        override fun populateExifData(exifBuilder: ExifData.Builder) {}
    }
}
