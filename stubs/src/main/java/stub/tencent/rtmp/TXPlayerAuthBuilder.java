// Stand-in for LiteAV's com.tencent.rtmp.TXPlayerAuthBuilder (see TXVodPlayer): the signed file
// id of a cloud VOD video.
package stub.tencent.rtmp;

public class TXPlayerAuthBuilder {
    int appId;
    String fileId;
    String sign;
    int exper;
    String us;
    String timeout;

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setExper(int exper) {
        this.exper = exper;
    }

    public void setUs(String us) {
        this.us = us;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }
}
