/*
 * Butter Knife binder: it builds a MyFavorTopicFragment_ViewBinding that resolves the fragment's
 * views from the given source through the Finder.
 */
package com.ixdalio.rx.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyFavorTopicFragment_ViewBinder implements ViewBinder<MyFavorTopicFragment> {
  @Override public Unbinder bind(Finder finder, MyFavorTopicFragment target, Object source) {
    return new MyFavorTopicFragment_ViewBinding<>(target, finder, source);
  }
}
