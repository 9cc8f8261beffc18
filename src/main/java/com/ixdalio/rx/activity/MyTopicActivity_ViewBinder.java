/*
 * Creates the MyTopicActivity view binding from the finder and source and returns it as the
 * Unbinder that later undoes it.
 */
package com.ixdalio.rx.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyTopicActivity_ViewBinder implements ViewBinder<MyTopicActivity> {
  @Override
  public Unbinder bind(Finder finder, MyTopicActivity target, Object source) {
    return new MyTopicActivity_ViewBinding<>(target, finder, source);
  }
}
