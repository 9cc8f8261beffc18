/*
 * Lets ButterKnife bind MyFavorCourseFragment: bind wraps target, finder and source in a new
 * MyFavorCourseFragment_ViewBinding and returns it as the Unbinder.
 */
package com.ixdalio.rx.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyFavorCourseFragment_ViewBinder
    implements ViewBinder<MyFavorCourseFragment> {
  @Override
  public Unbinder bind(Finder finder, MyFavorCourseFragment target, Object source) {
    return new MyFavorCourseFragment_ViewBinding<>(target, finder, source);
  }
}
