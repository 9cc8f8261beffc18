package com.ixdalio.kit.upgrader;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static int update_rocket = 2131231034;

    public static int update_wind = 2131231035;

    private drawable() {
    }
  }

  public static final class style {
    public static int Dialog = 2131886376;

    public static int Theme_Dialog = 2131886745;

    private style() {
    }
  }

  public static final class xml {
    public static int network_security_config = 2132017158;

    private xml() {
    }
  }
}
