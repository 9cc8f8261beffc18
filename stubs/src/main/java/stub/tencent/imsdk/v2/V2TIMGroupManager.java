// Stand-in for Tencent IM's com.tencent.imsdk.v2.V2TIMGroupManager (see V2TIMManager).
package stub.tencent.imsdk.v2;

public class V2TIMGroupManager {
    private final V2TIMManager im;

    V2TIMGroupManager(V2TIMManager im) {
        this.im = im;
    }

    public void getGroupOnlineMemberCount(String groupID, V2TIMValueCallback<Integer> callback) {
        int count = im.memberCount(groupID);
        im.answer(callback, count, count < 0 ? V2TIMManager.ERR_NOT_IN_GROUP : 0);
    }
}
