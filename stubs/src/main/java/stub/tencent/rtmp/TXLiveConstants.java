// Stand-in for LiteAV's com.tencent.rtmp.TXLiveConstants (see TXVodPlayer): the constants the app uses.
package stub.tencent.rtmp;

public class TXLiveConstants {
    public static final int RENDER_MODE_FULL_FILL_SCREEN = 0;
    public static final int RENDER_MODE_ADJUST_RESOLUTION = 1;

    private TXLiveConstants() {
    }
}
