package com.ixdalio.rx.tangrammodule.lifecycle

import io.reactivex.functions.Function

/**
 * The host's lifecycle events that Tangram's streams are bound to.
 */
enum class ActivityLFEvent {
    CREATE, START, RESUME, PAUSE, STOP, DESTROY;

    companion object {
        /** The event that ends what began at each event (CREATE ends at DESTROY, and so on). */
        @JvmField
        val ACTIVITY_LIFECYCLE = Function<ActivityLFEvent, ActivityLFEvent> {
            when (it) {
                CREATE -> DESTROY
                START -> STOP
                RESUME -> PAUSE
                PAUSE -> STOP
                STOP -> DESTROY
                DESTROY -> throw IllegalStateException("Cannot bind to lifecycle after destroy")
            }
        }
    }
}
