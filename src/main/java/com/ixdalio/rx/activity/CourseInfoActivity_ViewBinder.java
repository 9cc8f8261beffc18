/*
 * Butter Knife binder: binds against the given view, or the activity's window decor view
 * otherwise, by building a CourseInfoActivity_ViewBinding.
 */
package com.ixdalio.rx.activity;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CourseInfoActivity_ViewBinder
    implements ViewBinder<CourseInfoActivity> {
  @Override public Unbinder bind(final Finder finder, final CourseInfoActivity target, Object source) {
    View view = source instanceof View ? (View) source : target.getWindow().getDecorView();
    return new CourseInfoActivity_ViewBinding(target, view);
  }
}
