/*
 * STAND-IN for the phone's gallery: a few photos that the camera left in DCIM/Camera of its storage,
 * listed in its media store as a phone lists them (content://media, Robolectric's FakeMediaProvider),
 * so that the app's own picture pickers find them. Each is a plain solid-colour picture made at the
 * device's start.
 */
package stub.device

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import android.provider.MediaStore
import org.robolectric.Robolectric
import org.robolectric.fakes.FakeMediaProvider
import java.io.File

object Gallery {
    private val COLOURS = intArrayOf(Color.rgb(0xe5, 0x39, 0x35), Color.rgb(0x43, 0xa0, 0x47), Color.rgb(0x1e, 0x88, 0xe5), Color.rgb(0xfb, 0x8c, 0x00))

    fun install(context: Context) {
        Robolectric.setupContentProvider(FakeMediaProvider::class.java, MediaStore.AUTHORITY)
        val now = System.currentTimeMillis() / 1000
        COLOURS.forEachIndexed { i, colour ->
            val photo = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_%04d.jpg".format(i + 1))
                put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera/")
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                put(MediaStore.Images.Media.WIDTH, 640)
                put(MediaStore.Images.Media.HEIGHT, 480)
                // The first is the newest.
                put(MediaStore.Images.Media.DATE_MODIFIED, now - i * 3600)
            }
            val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo)!!
            // Robolectric's store adds a random number to each file name; the camera names them IMG_0001.jpg, ….
            val file = File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + photo.getAsString(MediaStore.Images.Media.DISPLAY_NAME))
            context.contentResolver.update(uri, ContentValues().apply { put(MediaStore.Images.Media.DATA, file.path) }, null, null)
            val picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }
            context.contentResolver.openOutputStream(uri)!!.use { picture.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
    }
}
