/*
 * Opens the live room screen. enterRoom packs the room number, nickname, password and user id into
 * an Intent under the four key constants and starts LiveActivity, which has to read them back with
 * the same keys.
 */
package com.ixdalio.app.livekit.cloudlivekit

import android.content.Context
import android.content.Intent
import com.ixdalio.app.livekit.cloudlivekit.view.LiveActivity

object CloudLiveKit {
    const val INTENT_EXTRA_KEY_NICK_NAME = "INTENT_EXTRA_KEY_NICK_NAME"
    const val INTENT_EXTRA_KEY_PASSWORD = "INTENT_EXTRA_KEY_PASSWORD"
    const val INTENT_EXTRA_KEY_ROOM_NUMBER = "INTENT_EXTRA_KEY_ROOM_NUMBER"
    const val INTENT_EXTRA_KEY_USER_ID = "INTENT_EXTRA_KEY_USER_ID"

    @JvmStatic
    fun enterRoom(context: Context, roomNumber: String, nickName: String, password: String, userId: String? = "") {
        val intent = Intent(context, LiveActivity::class.java)
        intent.putExtra(INTENT_EXTRA_KEY_NICK_NAME, nickName)
        intent.putExtra(INTENT_EXTRA_KEY_PASSWORD, password)
        intent.putExtra(INTENT_EXTRA_KEY_ROOM_NUMBER, roomNumber)
        // userId defaults to an empty string, but it is nullable, so an explicit null is stored as
        // is under this key.
        intent.putExtra(INTENT_EXTRA_KEY_USER_ID, userId)
        context.startActivity(intent)

    }
}
