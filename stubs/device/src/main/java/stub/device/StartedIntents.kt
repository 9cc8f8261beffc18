/*
 * Part of the device stand-in (a phone): an activity that the app starts gets the intent as a phone hands it on,
 * a copy parcelled when the app calls startActivity. Robolectric keeps the app's own Intent, whose extras (a list
 * that the app empties after the call) would change under the started activity.
 */
package stub.device

import android.app.Activity
import android.app.Instrumentation
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowInstrumentation

@Implements(Instrumentation::class)
class StartedIntents : ShadowInstrumentation() {
    @Implementation
    override fun execStartActivity(who: Context?, thread: IBinder?, token: IBinder?, target: Activity?, intent: Intent, requestCode: Int, options: Bundle?) =
        super.execStartActivity(who, thread, token, target, parcelled(intent), requestCode, options)

    @Implementation
    override fun execStartActivity(who: Context?, thread: IBinder?, token: IBinder?, target: String?, intent: Intent, requestCode: Int, options: Bundle?) =
        super.execStartActivity(who, thread, token, target, parcelled(intent), requestCode, options)

    private fun parcelled(intent: Intent): Intent {
        val parcel = Parcel.obtain()
        try {
            intent.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            return Intent.CREATOR.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }
}
