/*
 * Butterknife entry point for CourseListActivity. Each bind call creates a binding that attaches
 * views at once.
 */
package com.ixdalio.rx.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CourseListActivity_ViewBinder implements ViewBinder<CourseListActivity> {
  @Override
  public Unbinder bind(Finder finder, CourseListActivity target, Object source) {
    return new CourseListActivity_ViewBinding<>(target, finder, source);
  }
}
