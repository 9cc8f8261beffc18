/*
 * Creates the MyFavorActivity view binding from the finder and source and returns it as the
 * Unbinder that later undoes it.
 */
package com.ixdalio.rx.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyFavorActivity_ViewBinder implements ViewBinder<MyFavorActivity> {
  @Override
  public Unbinder bind(Finder finder, MyFavorActivity target, Object source) {
    return new MyFavorActivity_ViewBinding<>(target, finder, source);
  }
}
