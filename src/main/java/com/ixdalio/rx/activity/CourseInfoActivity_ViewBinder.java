package com.ixdalio.rx.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Passes binding of the annotated views on CourseInfoActivity to CourseInfoActivity_ViewBinding.
 */
public final class CourseInfoActivity_ViewBinder
    implements ViewBinder<CourseInfoActivity> {
  @Override public Unbinder bind(final Finder finder, final CourseInfoActivity target, Object source) {
    return new CourseInfoActivity_ViewBinding<>(target, finder, source);
  }
}
