/*
 * Creates the binding for AddMyTopicActivity from the given finder and source and returns it as
 * its Unbinder.
 */
package com.ixdalio.rx.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddMyTopicActivity_ViewBinder implements ViewBinder<AddMyTopicActivity> {
  @Override
  public Unbinder bind(Finder finder, AddMyTopicActivity target, Object source) {
    return new AddMyTopicActivity_ViewBinding<>(target, finder, source);
  }
}
