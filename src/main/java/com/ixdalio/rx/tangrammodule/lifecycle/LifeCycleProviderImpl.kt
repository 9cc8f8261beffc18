package com.ixdalio.rx.tangrammodule.lifecycle

import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

/**
 * Publishes the host's lifecycle events and hands out transformers that end a stream at the
 * matching event (through LifeCycleHelper).
 */
class LifeCycleProviderImpl<T : Any>(private val correspondingEvents: Function<T, T>) {
    private val lifecycle = BehaviorSubject.create<T>()

    fun emitNext(event: T) {
        lifecycle.onNext(event)
    }

    fun <R> bindUntil(event: T): LifecycleTransformer<R> = LifeCycleHelper.bindUntilEvent(lifecycle, event)

    fun <R> bindToLifecycle(): LifecycleTransformer<R> = LifeCycleHelper.bindToLifeCycle(lifecycle, correspondingEvents)
}
