package com.ixdalio.app.rong;

public final class BuildConfig {
  public static final String defaultEnvName = "Product";
  public static final Boolean enableSwitchEnv = false;
  public static final String APPLICATION_ID = "com.ixdalio.qx";
  public static final String VERSION_NAME = "6.0.9";
  public static final int VERSION_CODE = 6009;
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hrtEnvProduct";
  public static final String FLAVOR_Channel = "hrt";
  public static final String FLAVOR_Env = "envProduct";
  public static final String CHANNEL = "hrt";
}
