package com.ixdalio.kit.permissions;

public final class R {
  private R() {
  }

  public static final class string {
    public static int title_activity_description = 2131820974;

    private string() {
    }
  }

  public static final class style {
    public static int Theme_PermissionInspector = 2131886823;

    public static int Theme_PermissionInspector1 = 2131886824;

    private style() {
    }
  }
}
