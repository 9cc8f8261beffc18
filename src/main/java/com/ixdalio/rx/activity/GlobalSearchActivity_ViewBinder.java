/*
 * Butterknife entry point for GlobalSearchActivity. It returns a binding that binds views as soon
 * as it is constructed.
 */
package com.ixdalio.rx.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GlobalSearchActivity_ViewBinder implements ViewBinder<GlobalSearchActivity> {
  @Override
  public Unbinder bind(Finder finder, GlobalSearchActivity target, Object source) {
    return new GlobalSearchActivity_ViewBinding<>(target, finder, source);
  }
}
