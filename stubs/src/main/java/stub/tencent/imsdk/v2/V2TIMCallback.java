// Stand-in for Tencent IM's com.tencent.imsdk.v2.V2TIMCallback (see V2TIMManager).
package stub.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
