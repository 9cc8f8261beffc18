/*
 * Creates the MyAppealActivity view binding from the finder and source and returns it as the
 * Unbinder that later undoes it.
 */
package com.ixdalio.rx.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyAppealActivity_ViewBinder implements ViewBinder<MyAppealActivity> {
  @Override
  public Unbinder bind(Finder finder, MyAppealActivity target, Object source) {
    return new MyAppealActivity_ViewBinding<>(target, finder, source);
  }
}
