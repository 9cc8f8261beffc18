// Stand-in for Tencent IM's com.tencent.imsdk.v2.V2TIMCustomElem (see V2TIMManager).
package stub.tencent.imsdk.v2;

public class V2TIMCustomElem {
    private final byte[] data;

    V2TIMCustomElem(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
