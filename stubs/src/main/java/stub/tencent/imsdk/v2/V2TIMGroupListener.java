// Stand-in for Tencent IM's com.tencent.imsdk.v2.V2TIMGroupListener (see V2TIMManager).
package stub.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMGroupListener {
    public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
    }

    public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {
    }
}
