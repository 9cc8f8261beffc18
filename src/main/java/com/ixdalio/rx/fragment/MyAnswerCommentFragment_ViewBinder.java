/*
 * Lets ButterKnife bind MyAnswerCommentFragment: bind wraps target, finder and source in a new
 * MyAnswerCommentFragment_ViewBinding and returns it as the Unbinder.
 */
package com.ixdalio.rx.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyAnswerCommentFragment_ViewBinder
    implements ViewBinder<MyAnswerCommentFragment> {
  @Override
  public Unbinder bind(Finder finder, MyAnswerCommentFragment target, Object source) {
    return new MyAnswerCommentFragment_ViewBinding<>(target, finder, source);
  }
}
