// Stand-in for Baidu's face SDK (not served): com.baidu.idl.face.platform.listener.IInitCallback.
package com.baidu.idl.face.platform.listener;

public interface IInitCallback {
    void initSuccess();

    void initFailure(int errCode, String errMsg);
}
