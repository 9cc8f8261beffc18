// Stand-in for LiteAV's com.tencent.rtmp.TXVodPlayConfig (see TXVodPlayer): holds the settings.
package stub.tencent.rtmp;

import java.util.Map;

public class TXVodPlayConfig {
    Map<String, String> headers;
    String cacheFolderPath;
    int maxCacheItems;

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setCacheFolderPath(String path) {
        this.cacheFolderPath = path;
    }

    public void setMaxCacheItems(int maxCacheItems) {
        this.maxCacheItems = maxCacheItems;
    }
}
