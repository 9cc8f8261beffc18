/*
 * Creates the TopicInfoActivity binding from the given finder and source, returned as the Unbinder
 * that later releases its views.
 */
package com.ixdalio.rx.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopicInfoActivity_ViewBinder implements ViewBinder<TopicInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, TopicInfoActivity target, Object source) {
    return new TopicInfoActivity_ViewBinding<>(target, finder, source);
  }
}
