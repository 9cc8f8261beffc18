package com.ixdalio.app.service;

public final class R {
  private R() {
  }
}
