/*
 * Lets ButterKnife bind MyAnswerFragment: bind wraps target, finder and source in a new
 * MyAnswerFragment_ViewBinding and returns it as the Unbinder.
 */
package com.ixdalio.rx.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyAnswerFragment_ViewBinder
    implements ViewBinder<MyAnswerFragment> {
  @Override
  public Unbinder bind(Finder finder, MyAnswerFragment target, Object source) {
    return new MyAnswerFragment_ViewBinding<>(target, finder, source);
  }
}
