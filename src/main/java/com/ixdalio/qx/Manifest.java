/*
 * Exposes permission names as string constants inside a nested permission class, so other code can
 * refer to them by field instead of repeating literal text.
 */
package com.ixdalio.qx;

public final class Manifest {
  public static final class permission {
    public static final String WRITE_EXTERNAL_STORAGE="android.permission.WRITE_EXTERNAL_STORAGE";

    public static final String WRITE_MEDIA_STORAGE="android.permission.WRITE_MEDIA_STORAGE";

    public static final String qx="baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.ixdalio.qx";
  }
}
