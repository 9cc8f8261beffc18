// Stand-in for LiteAV's com.tencent.rtmp.ui.TXCloudVideoView (see TXVodPlayer): the surface a
// player renders into; here a black frame, as no video is decoded.
package stub.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /** Releases the surface; the stand-in only drops its children. */
    public void onDestroy() {
        removeAllViews();
    }
}
