/*
 * Butter Knife binder: it builds a MyTopicCommentsFragment_ViewBinding that resolves the target's
 * views from the source through the Finder.
 */
package com.ixdalio.rx.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyTopicCommentsFragment_ViewBinder implements ViewBinder<MyTopicCommentsFragment> {
  @Override public Unbinder bind(Finder finder, MyTopicCommentsFragment target, Object source) {
    return new MyTopicCommentsFragment_ViewBinding<>(target, finder, source);
  }
}
