// Stand-in for Tencent IM's com.tencent.imsdk.v2.V2TIMSDKListener (see V2TIMManager).
package stub.tencent.imsdk.v2;

public abstract class V2TIMSDKListener {
    public void onConnecting() {
    }

    public void onConnectSuccess() {
    }

    public void onConnectFailed(int code, String error) {
    }
}
