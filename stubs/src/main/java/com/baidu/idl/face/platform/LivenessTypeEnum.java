// Stand-in for Baidu's face SDK (not served): the liveness actions the app can ask for.
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
    Eye
}
