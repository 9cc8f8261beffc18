/*
 * Builds LifecycleTransformer instances from a stream of lifecycle events. The stop signal is
 * either one fixed event, or the event that a mapping function pairs with the first event
 * observed.
 */
package com.ixdalio.rx.tangrammodule.lifecycle;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class LifeCycleHelper {

    /**
     * 这个方法在具体的生命周期才会终止
     *
     * @param event1
     * @param <Y>
     */
    public static <T, Y> LifecycleTransformer<T> bindUntilEvent(Observable<Y> lifecycle, final Y event1) {
        // Passes only events equal to event1, so the transformer ends its upstream the first time
        // that event arrives.
        Observable<Y> compare = lifecycle.filter(event2 -> event2.equals(event1));
        return new LifecycleTransformer<>(compare);
    }

    /**
     * 这个方法在相对于Fragment 的整个生命周期绑定
     *
     * @param correspondingEvents
     * @param <Y>
     */
    public static <T, Y> LifecycleTransformer<T> bindToLifeCycle(Observable<Y> lifecycle, final Function<Y, Y> correspondingEvents) {
        Observable<Y> lifecycleObservable = lifecycle.share();
        // The first lifecycle event is mapped to its closing event, and each later event from the
        // shared stream is compared with it. Only matches pass the filter: if the first event maps
        // to X, the signal fires when X later arrives.
        Observable<Boolean> compare = Observable.combineLatest(
                lifecycle.take(1).map(correspondingEvents), lifecycleObservable.skip(1),
                (bindEvent, life) -> bindEvent.equals(life)).filter(bindUtilEvent -> bindUtilEvent);
        return new LifecycleTransformer<>(compare);
    }

}
