/*
 * Creates the view binding for UserInfoChanegActivity from the finder and source, returning it so
 * the caller can later call unbind.
 */
package com.ixdalio.rx.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserInfoChanegActivity_ViewBinder implements ViewBinder<UserInfoChanegActivity> {
  @Override
  public Unbinder bind(Finder finder, UserInfoChanegActivity target, Object source) {
    return new UserInfoChanegActivity_ViewBinding<>(target, finder, source);
  }
}
