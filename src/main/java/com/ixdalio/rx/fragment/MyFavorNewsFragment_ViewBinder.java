/*
 * Butter Knife binder: it builds a MyFavorNewsFragment_ViewBinding that resolves the fragment's
 * views from the source through the Finder.
 */
package com.ixdalio.rx.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyFavorNewsFragment_ViewBinder implements ViewBinder<MyFavorNewsFragment> {
  @Override public Unbinder bind(Finder finder, MyFavorNewsFragment target, Object source) {
    return new MyFavorNewsFragment_ViewBinding<>(target, finder, source);
  }
}
