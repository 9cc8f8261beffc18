// Stand-in for Tencent IM's com.tencent.imsdk.v2.V2TIMValueCallback (see V2TIMManager).
package stub.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}
