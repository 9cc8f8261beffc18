/*
 * Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal, not served by any registry): the calls
 * the app makes, handed on to the system photo picker.
 */
package cn.finalteam.rxgalleryfinal.rxbus;

/** Hears the gallery's result. */
public abstract class RxBusResultSubscriber<T> {
    public final void onNext(T t) throws Exception {
        onEvent(t);
    }

    protected abstract void onEvent(T t) throws Exception;
}
