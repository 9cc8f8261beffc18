/*
 * Lets ButterKnife bind MyAppealFragment: bind wraps target, finder and source in a new
 * MyAppealFragment_ViewBinding and returns it as the Unbinder.
 */
package com.ixdalio.rx.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyAppealFragment_ViewBinder
    implements ViewBinder<MyAppealFragment> {
  @Override
  public Unbinder bind(Finder finder, MyAppealFragment target, Object source) {
    return new MyAppealFragment_ViewBinding<>(target, finder, source);
  }
}
