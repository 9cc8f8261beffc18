// Stand-in for LiteAV's com.tencent.rtmp.TXVodPlayer. The LiteAV SDK is served, but its classes fail
// JVM verification and play through native libraries, so the app's calls are routed here. The
// player is not rebuilt: it decodes nothing; it keeps the play state and position and reports the
// SDK's start events (2013 prepared, 2004 begin, 2003 first frame) on the main thread, or -2303 for
// a missing local file.
package stub.tencent.rtmp;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

import stub.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener listener;
    private TXVodPlayConfig config = new TXVodPlayConfig();
    private TXCloudVideoView playerView;
    private boolean autoPlay = true;
    private boolean loop;
    private boolean hardwareDecode;
    private int renderMode;
    private float rate = 1f;
    private float startTime;
    private float position;
    private boolean playing;
    private String playUrl;

    public TXVodPlayer(Context context) {
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public boolean enableHardwareDecode(boolean enable) {
        hardwareDecode = enable;
        return true;
    }

    public void setConfig(TXVodPlayConfig config) {
        this.config = config;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setStartTime(float seconds) {
        startTime = seconds;
    }

    /** @return 0 when playback starts, -1 for an empty url */
    public int startPlay(String url) {
        if (url == null || url.isEmpty()) return -1;
        playUrl = url;
        position = startTime;
        startTime = 0;
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            String path = uri.getScheme() == null ? url : uri.getPath();
            if (path == null || !new File(path).exists()) {
                post(-2303, "file not found");
                return 0;
            }
        }
        playing = autoPlay;
        post(2013, "prepared");
        if (autoPlay) {
            post(2004, "play begin");
            post(2003, "first frame");
        }
        return 0;
    }

    public int startPlay(TXPlayerAuthBuilder auth) {
        return startPlay("txvod://" + auth.appId + "/" + auth.fileId);
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        if (playUrl != null) playing = true;
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        playUrl = null;
        handler.removeCallbacksAndMessages(null);
        return 0;
    }

    public void seek(int seconds) {
        position = seconds;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Seconds; 0, as nothing is decoded to learn it. */
    public float getDuration() {
        return 0f;
    }

    public float getCurrentPlaybackTime() {
        return position;
    }

    public float getBufferDuration() {
        return position;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    private void post(int event, String message) {
        handler.post(() -> {
            if (listener == null) return;
            Bundle param = new Bundle();
            param.putString("EVT_MSG", message);
            listener.onPlayEvent(this, event, param);
        });
    }
}
