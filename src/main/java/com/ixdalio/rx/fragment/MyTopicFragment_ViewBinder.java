/*
 * Butter Knife binder: it builds a MyTopicFragment_ViewBinding that resolves the fragment's views
 * from the source through the Finder.
 */
package com.ixdalio.rx.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyTopicFragment_ViewBinder implements ViewBinder<MyTopicFragment> {
  @Override public Unbinder bind(Finder finder, MyTopicFragment target, Object source) {
    return new MyTopicFragment_ViewBinding<>(target, finder, source);
  }
}
