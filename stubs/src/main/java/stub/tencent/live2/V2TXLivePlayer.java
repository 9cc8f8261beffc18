// Stand-in for LiteAV's com.tencent.live2.V2TXLivePlayer (see V2TXLivePlayerImpl).
package stub.tencent.live2;

import stub.tencent.rtmp.ui.TXCloudVideoView;

public interface V2TXLivePlayer {
    int setRenderView(TXCloudVideoView view);

    int setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode mode);

    int startPlay(String url);

    int stopPlay();

    /** @return 1 while playing, 0 otherwise */
    int isPlaying();

    int pauseAudio();

    int resumeAudio();

    int pauseVideo();

    int resumeVideo();
}
