/*
 * Produces the UserSureActivity view binding from the finder and source object and returns it as
 * the Unbinder for those views.
 */
package com.ixdalio.rx.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserSureActivity_ViewBinder implements ViewBinder<UserSureActivity> {
  @Override
  public Unbinder bind(Finder finder, UserSureActivity target, Object source) {
    return new UserSureActivity_ViewBinding<>(target, finder, source);
  }
}
