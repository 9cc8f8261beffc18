/*
 * Creates the binding for AnswerCommentsActivity from the given finder and source and returns it
 * as its Unbinder.
 */
package com.ixdalio.rx.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AnswerCommentsActivity_ViewBinder implements ViewBinder<AnswerCommentsActivity> {
  @Override
  public Unbinder bind(Finder finder, AnswerCommentsActivity target, Object source) {
    return new AnswerCommentsActivity_ViewBinding<>(target, finder, source);
  }
}
