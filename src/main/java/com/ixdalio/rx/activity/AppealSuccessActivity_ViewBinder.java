/*
 * Butter Knife binder factory for AppealSuccessActivity: bind builds the
 * AppealSuccessActivity_ViewBinding that wires its list and returns it as the Unbinder.
 */
package com.ixdalio.rx.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class AppealSuccessActivity_ViewBinder implements ViewBinder<AppealSuccessActivity> {
  @Override public Unbinder bind(Finder finder, AppealSuccessActivity target, Object source) {
    return new AppealSuccessActivity_ViewBinding<>(target, finder, source);
  }
}
