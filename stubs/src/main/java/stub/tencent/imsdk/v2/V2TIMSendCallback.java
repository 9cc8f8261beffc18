// Stand-in for Tencent IM's com.tencent.imsdk.v2.V2TIMSendCallback (see V2TIMManager).
package stub.tencent.imsdk.v2;

public interface V2TIMSendCallback<T> extends V2TIMValueCallback<T> {
    void onProgress(int progress);
}
