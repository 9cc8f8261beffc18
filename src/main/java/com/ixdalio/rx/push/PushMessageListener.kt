package com.ixdalio.rx.push

/** Receives the push messages that reach this app (see Push.registerMessageListener). */
fun interface PushMessageListener {
    fun onMessage(message: String?, customContentString: String?)
}

/** The listener that Push.registerMessageListener set; null until then. */
internal var pushMessageListener: PushMessageListener? = null

internal fun setMessageListener(l: PushMessageListener) {
    pushMessageListener = l
}
