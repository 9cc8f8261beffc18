/*
 * Butterknife entry point for HuoDongActivity. It constructs a binding that attaches the WebView
 * immediately.
 */
package com.ixdalio.rx.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HuoDongActivity_ViewBinder implements ViewBinder<HuoDongActivity> {
  @Override
  public Unbinder bind(Finder finder, HuoDongActivity target, Object source) {
    return new HuoDongActivity_ViewBinding<>(target, finder, source);
  }
}
