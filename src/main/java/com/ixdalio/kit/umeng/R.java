package com.ixdalio.kit.umeng;

public final class R {
  private R() {
  }
}
