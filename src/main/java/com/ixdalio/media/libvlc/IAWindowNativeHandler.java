/*
 * Package-private contract for giving out video and subtitle Surfaces and for taking window
 * layout, buffer geometry, size and mouse calls, several of them carrying a long libvlc_event
 * handle.
 */
package com.ixdalio.media.libvlc;

import android.view.Surface;

interface IAWindowNativeHandler {
    Surface getVideoSurface();

    Surface getSubtitlesSurface();

    void setWindowLayout(int width, int height, int sar_num, int sar_den, int visible_width, int visible_height);

    boolean setBuffersGeometry(Surface surface, int width, int height, int format);

    void nativeOnMouseEvent(long libvlc_event, int action, int x, int y, int button);

    void nativeOnWindowSize(long libvlc_event, int width, int height);

    boolean setCallback(long libvlc_event);
}
