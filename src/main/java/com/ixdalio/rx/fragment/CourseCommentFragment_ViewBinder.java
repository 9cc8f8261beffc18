package com.ixdalio.rx.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Gives ButterKnife a binder for CourseCommentFragment: bind builds a
 * CourseCommentFragment_ViewBinding from the target, finder and source, and returns it.
 */
public final class CourseCommentFragment_ViewBinder implements ViewBinder<CourseCommentFragment> {
  @Override public Unbinder bind(Finder finder, CourseCommentFragment target, Object source) {
    return new CourseCommentFragment_ViewBinding<>(target, finder, source);
  }
}
