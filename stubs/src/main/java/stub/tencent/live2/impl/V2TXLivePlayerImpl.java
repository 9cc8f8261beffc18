// Stand-in for LiteAV's com.tencent.live2.impl.V2TXLivePlayerImpl. LiteAV is served but cannot run
// on the JVM (native player), so the app's calls are routed here. The live player is not rebuilt:
// it keeps the stream url and the play/pause state and renders nothing.
package stub.tencent.live2.impl;

import android.content.Context;

import stub.tencent.live2.V2TXLiveDef;
import stub.tencent.live2.V2TXLivePlayer;
import stub.tencent.rtmp.ui.TXCloudVideoView;

public class V2TXLivePlayerImpl implements V2TXLivePlayer {
    private TXCloudVideoView renderView;
    private V2TXLiveDef.V2TXLiveFillMode fillMode = V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFill;
    private String url;
    private boolean audioPaused;
    private boolean videoPaused;

    public V2TXLivePlayerImpl(Context context) {
    }

    @Override
    public int setRenderView(TXCloudVideoView view) {
        renderView = view;
        return 0;
    }

    @Override
    public int setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode mode) {
        fillMode = mode;
        return 0;
    }

    /** @return 0, or -2 (invalid parameter) for an empty url */
    @Override
    public int startPlay(String url) {
        if (url == null || url.isEmpty()) return -2;
        this.url = url;
        return 0;
    }

    @Override
    public int stopPlay() {
        url = null;
        return 0;
    }

    @Override
    public int isPlaying() {
        return url != null ? 1 : 0;
    }

    @Override
    public int pauseAudio() {
        audioPaused = true;
        return 0;
    }

    @Override
    public int resumeAudio() {
        audioPaused = false;
        return 0;
    }

    @Override
    public int pauseVideo() {
        videoPaused = true;
        return 0;
    }

    @Override
    public int resumeVideo() {
        videoPaused = false;
        return 0;
    }
}
