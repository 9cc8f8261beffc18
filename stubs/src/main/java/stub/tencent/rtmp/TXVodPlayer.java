// Stand-in for LiteAV's com.tencent.rtmp.TXVodPlayer. The LiteAV SDK is served, but its classes fail
// JVM verification and play through native libraries, so the app's calls are routed here. The
// player is not rebuilt: it decodes nothing; it keeps the play state and reports the SDK's start
// events (2013 prepared, 2004 begin, 2003 first frame) on the main thread, or -2303 for a missing
// local file. The video's length is read on a background thread from the source (the server
// stand-in serves its media URLs, and a downloaded copy holds the same, as a line "duration=<seconds>");
// -2303 when the source is not found, -2301 when it can't be reached. Once the length is known,
// the position keeps time on Android's uptime clock (the looper's clock under Robolectric) at the
// set rate: a progress event (2005) at each whole second played, pause, resume and seek act on the
// position, and the end event (2006) comes at the length (or playing starts over when looped).
package stub.tencent.rtmp;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import stub.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private ITXVodPlayListener listener;
    private TXVodPlayConfig config = new TXVodPlayConfig();
    private TXCloudVideoView playerView;
    private boolean autoPlay = true;
    private boolean loop;
    private boolean hardwareDecode;
    private int renderMode;
    private float rate = 1f;
    private float startTime;
    private long positionMs;    // the position at anchor
    private long anchor;        // uptime at which positionMs was taken
    private long durationMs;    // 0 until the length is read
    private boolean playing;
    private String playUrl;
    private int session;        // counts the plays, so a late read of an earlier one is dropped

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
        handler.removeCallbacks(tick);
        playUrl = url;
        positionMs = (long) (startTime * 1000);
        startTime = 0;
        durationMs = 0;
        int play = ++session;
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
        Map<String, String> headers = config.headers;
        new Thread(() -> load(play, url, headers), "TXVodPlayer").start();
        return 0;
    }

    public int startPlay(TXPlayerAuthBuilder auth) {
        return startPlay("txvod://" + auth.appId + "/" + auth.fileId);
    }

    public void pause() {
        positionMs = position();
        playing = false;
        handler.removeCallbacks(tick);
    }

    public void resume() {
        if (playUrl == null || playing) return;
        playing = true;
        anchor = SystemClock.uptimeMillis();
        if (durationMs > 0) schedule(positionMs);
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        playUrl = null;
        session++;
        handler.removeCallbacksAndMessages(null);
        return 0;
    }

    public void seek(int seconds) {
        positionMs = Math.max(0, durationMs > 0 ? Math.min(seconds * 1000L, durationMs) : seconds * 1000L);
        anchor = SystemClock.uptimeMillis();
        if (playing && durationMs > 0) {
            handler.removeCallbacks(tick);
            handler.post(tick);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Seconds; 0 until the length is read. */
    public float getDuration() {
        return durationMs / 1000f;
    }

    public float getCurrentPlaybackTime() {
        return position() / 1000f;
    }

    /** Seconds loaded: all of it, once the length is read. */
    public float getBufferDuration() {
        return durationMs / 1000f;
    }

    public void setRate(float rate) {
        positionMs = position();
        anchor = SystemClock.uptimeMillis();
        this.rate = rate;
        if (playing && durationMs > 0) {
            handler.removeCallbacks(tick);
            schedule(positionMs);
        }
    }

    private long position() {
        if (!playing || durationMs <= 0) return positionMs;
        return Math.min(durationMs, positionMs + (long) ((SystemClock.uptimeMillis() - anchor) * (double) rate));
    }

    /** Reads the source's length (background thread), then starts keeping time on the main thread. */
    private void load(int play, String url, Map<String, String> headers) {
        long length = 0;
        int error = 0;
        try {
            length = readLength(url, headers);
        } catch (FileNotFoundException e) {
            error = -2303;
        } catch (IOException e) {
            error = -2301;
        }
        long read = length;
        int failed = error;
        handler.post(() -> {
            if (play != session) return;
            if (failed != 0) {
                playing = false;
                event(failed, failed == -2303 ? "file not found" : "network disconnected", new Bundle());
                return;
            }
            durationMs = read;
            positionMs = Math.min(positionMs, durationMs);
            anchor = SystemClock.uptimeMillis();
            if (playing && durationMs > 0) tick();
        });
    }

    /** The length in milliseconds from the source's first line "duration=<seconds>"; 0 when it has none (also the device's video player's). */
    public static long readLength(String url, Map<String, String> headers) throws IOException {
        Uri uri = Uri.parse(url);
        InputStream in;
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            in = new FileInputStream(uri.getScheme() == null ? url : uri.getPath());
        } else {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            if (headers != null) headers.forEach(connection::setRequestProperty);
            in = connection.getInputStream();
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line = reader.readLine();
            return line != null && line.matches("duration=\\d+") ? Long.parseLong(line.substring(9)) * 1000 : 0;
        }
    }

    /** Reports the position; at the length, the end (or starts over when looped). */
    private void tick() {
        long at = position();
        progress(at);
        if (at < durationMs) {
            schedule(at);
        } else if (loop) {
            positionMs = 0;
            anchor = SystemClock.uptimeMillis();
            schedule(0);
        } else {
            positionMs = durationMs;
            playing = false;
            event(2006, "play end", new Bundle());
        }
    }

    /** The next tick: when the position reaches its next whole second (or the length). */
    private void schedule(long at) {
        long next = Math.min(durationMs, (at / 1000 + 1) * 1000);
        handler.postDelayed(tick, Math.max(1, (long) Math.ceil((next - at) / (double) rate)));
    }

    private void progress(long at) {
        Bundle param = new Bundle();
        param.putInt("EVT_PLAY_PROGRESS_MS", (int) at);
        param.putInt("EVT_PLAY_DURATION_MS", (int) durationMs);
        param.putInt("EVT_PLAYABLE_DURATION_MS", (int) durationMs);
        event(2005, "play progress", param);
    }

    private void event(int event, String message, Bundle param) {
        if (listener == null) return;
        param.putString("EVT_MSG", message);
        listener.onPlayEvent(this, event, param);
    }

    private void post(int event, String message) {
        handler.post(() -> event(event, message, new Bundle()));
    }
}
