package com.ixdalio.app.livekit.cloudlivekit;

public class BR {
  public static final int _all = 0;

  public static final int paperEntity = 1;

  public static final int viewModel = 2;
}
