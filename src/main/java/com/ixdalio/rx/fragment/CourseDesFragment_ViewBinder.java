package com.ixdalio.rx.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Gives ButterKnife a binder for CourseDesFragment: bind builds a CourseDesFragment_ViewBinding
 * from the target, finder and source, and returns it.
 */
public final class CourseDesFragment_ViewBinder implements ViewBinder<CourseDesFragment> {
  @Override public Unbinder bind(Finder finder, CourseDesFragment target, Object source) {
    return new CourseDesFragment_ViewBinding<>(target, finder, source);
  }
}
