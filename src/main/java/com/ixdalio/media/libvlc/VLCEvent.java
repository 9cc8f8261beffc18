/*
 * Base for events that carry a fixed integer type and are delivered through generic Listener
 * callbacks.
 */
package com.ixdalio.media.libvlc;

public abstract class VLCEvent {

    public interface Listener<T extends VLCEvent> {
        void onEvent(T event);
    }

    public final int type;

    protected VLCEvent(final int type) {
        this.type = type;
    }
}
