// Stand-in for LiteAV's com.tencent.live2.V2TXLiveDef (see V2TXLivePlayerImpl).
package stub.tencent.live2;

public class V2TXLiveDef {
    public enum V2TXLiveFillMode {
        V2TXLiveFillModeFill,
        V2TXLiveFillModeFit
    }

    private V2TXLiveDef() {
    }
}
