// Stand-in for Tencent IM's com.tencent.imsdk.v2.V2TIMUserFullInfo (see V2TIMManager).
package stub.tencent.imsdk.v2;

public class V2TIMUserFullInfo {
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
