/*
 * Returns the Unbinder for TopicListActivity, created by binding its views through the supplied
 * ButterKnife finder and source object.
 */
package com.ixdalio.rx.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopicListActivity_ViewBinder implements ViewBinder<TopicListActivity> {
  @Override
  public Unbinder bind(Finder finder, TopicListActivity target, Object source) {
    return new TopicListActivity_ViewBinding<>(target, finder, source);
  }
}
