// Stand-in for Tencent IM's com.tencent.imsdk.v2.V2TIMSDKConfig (see V2TIMManager).
package stub.tencent.imsdk.v2;

public class V2TIMSDKConfig {
}
