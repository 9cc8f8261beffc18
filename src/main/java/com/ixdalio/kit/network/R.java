package com.ixdalio.kit.network;

public final class R {
  private R() {
  }
}
