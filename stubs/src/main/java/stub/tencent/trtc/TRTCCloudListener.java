// Stand-in for LiteAV's com.tencent.trtc.TRTCCloudListener (see TRTCCloud).
package stub.tencent.trtc;

public abstract class TRTCCloudListener {
    /** @param result positive: the milliseconds entering took; negative: an error code */
    public void onEnterRoom(long result) {
    }

    public void onExitRoom(int reason) {
    }
}
