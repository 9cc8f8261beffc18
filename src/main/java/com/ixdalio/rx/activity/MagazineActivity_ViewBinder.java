/*
 * Butterknife entry point for MagazineActivity. It creates a binding that attaches views at once
 * and returns it.
 */
package com.ixdalio.rx.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MagazineActivity_ViewBinder implements ViewBinder<MagazineActivity> {
  @Override
  public Unbinder bind(Finder finder, MagazineActivity target, Object source) {
    return new MagazineActivity_ViewBinding<>(target, finder, source);
  }
}
