/*
 * Binds UserInfoSettingActivity's views using the given ButterKnife finder and source, and returns
 * the resulting binding as an Unbinder.
 */
package com.ixdalio.rx.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserInfoSettingActivity_ViewBinder implements ViewBinder<UserInfoSettingActivity> {
  @Override
  public Unbinder bind(Finder finder, UserInfoSettingActivity target, Object source) {
    return new UserInfoSettingActivity_ViewBinding<>(target, finder, source);
  }
}
