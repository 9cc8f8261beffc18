// Stand-in for LiteAV's com.tencent.rtmp.ITXVodPlayListener (see TXVodPlayer).
package stub.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
