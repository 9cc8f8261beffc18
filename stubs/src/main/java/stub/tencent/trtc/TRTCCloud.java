// Stand-in for LiteAV's com.tencent.trtc.TRTCCloud. LiteAV is served but cannot run on the JVM
// (native audio/video engine), so the app's calls are routed here. The real-time room is not
// rebuilt: entering and leaving are reported to the listener on the main thread, and the state
// (room, local audio, remote views) is kept.
package stub.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

import stub.tencent.rtmp.ui.TXCloudVideoView;

public class TRTCCloud {
    private static TRTCCloud instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    private TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams room;
    private int audioQuality;

    private TRTCCloud() {
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) instance = new TRTCCloud();
        return instance;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        long start = SystemClock.uptimeMillis();
        room = params;
        handler.post(() -> {
            if (listener != null) listener.onEnterRoom(Math.max(1, SystemClock.uptimeMillis() - start));
        });
    }

    public void exitRoom() {
        boolean wasIn = room != null;
        room = null;
        audioQuality = 0;
        remoteViews.clear();
        if (wasIn) handler.post(() -> {
            if (listener != null) listener.onExitRoom(0);
        });
    }

    public void startLocalAudio(int quality) {
        audioQuality = quality;
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        remoteViews.put(userId + "/" + streamType, view);
    }

    public void stopAllRemoteView() {
        remoteViews.clear();
    }

    /** Whether the app is in a room (enterRoom called and not yet exitRoom). */
    public boolean isInRoom() {
        return room != null;
    }

    /** The quality given to startLocalAudio while in the room, 0 when local audio is off. */
    public int getLocalAudioQuality() {
        return audioQuality;
    }
}
