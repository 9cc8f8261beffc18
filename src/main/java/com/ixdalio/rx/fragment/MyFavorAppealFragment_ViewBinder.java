/*
 * Lets ButterKnife bind MyFavorAppealFragment: bind wraps target, finder and source in a new
 * MyFavorAppealFragment_ViewBinding and returns it as the Unbinder.
 */
package com.ixdalio.rx.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyFavorAppealFragment_ViewBinder
    implements ViewBinder<MyFavorAppealFragment> {
  @Override
  public Unbinder bind(Finder finder, MyFavorAppealFragment target, Object source) {
    return new MyFavorAppealFragment_ViewBinding<>(target, finder, source);
  }
}
