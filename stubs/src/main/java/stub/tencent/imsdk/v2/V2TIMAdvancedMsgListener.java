// Stand-in for Tencent IM's com.tencent.imsdk.v2.V2TIMAdvancedMsgListener (see V2TIMManager).
package stub.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
