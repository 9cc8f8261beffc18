/*
 * Adapts one lifecycle signal observable to every RxJava 2 stream type, so that compose(...) ends
 * the upstream once the signal emits. The five apply methods differ only in how the signal is
 * narrowed to fit each type's operator.
 */
package com.ixdalio.rx.tangrammodule.lifecycle;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

import org.reactivestreams.Publisher;

public class LifecycleTransformer<T> implements ObservableTransformer<T, T>, FlowableTransformer<T, T>,
        SingleTransformer<T, T>, MaybeTransformer<T, T>, CompletableTransformer {

    /**
     * Signal stream whose first emission ends the composed stream; its emitted values are never
     * inspected.
     */
    final Observable<?> mObservable;

    public LifecycleTransformer(Observable<?> lifecycle) {
        mObservable = lifecycle;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.takeUntil(mObservable);
    }

    @Override
    public Publisher<T> apply(Flowable<T> upstream) {
        // The LATEST strategy is needed only to convert the signal into a Flowable; takeUntil
        // reacts to its first item.
        return upstream.takeUntil(mObservable.toFlowable(BackpressureStrategy.LATEST));
    }

    @Override
    public CompletableSource apply(Completable upstream) {
        // Whichever of the upstream and the signal's first item finishes first wins. The signal
        // reduced to a Completable makes the result complete and disposes the upstream.
        return Completable.ambArray(upstream, mObservable.take(1).ignoreElements());
    }

    @Override
    public MaybeSource<T> apply(Maybe<T> upstream) {
        // When the signal emits first, the Maybe completes empty instead of delivering a value.
        return upstream.takeUntil(mObservable.firstElement());
    }

    @Override
    public SingleSource<T> apply(Single<T> upstream) {
        // A Single cannot end empty, so when the signal fires first the result fails with a
        // CancellationException. An empty signal becomes an error via firstOrError.
        return upstream.takeUntil(mObservable.firstOrError());
    }

}
