// Stand-in for Tencent IM's com.tencent.imsdk.v2.V2TIMTextElem (see V2TIMManager).
package stub.tencent.imsdk.v2;

public class V2TIMTextElem {
    private final String text;

    V2TIMTextElem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
