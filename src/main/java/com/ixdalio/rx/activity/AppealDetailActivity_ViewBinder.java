/*
 * Butter Knife binder factory for AppealDetailActivity: bind creates the
 * AppealDetailActivity_ViewBinding that wires its views and returns it as the Unbinder.
 */
package com.ixdalio.rx.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class AppealDetailActivity_ViewBinder implements ViewBinder<AppealDetailActivity> {
  @Override public Unbinder bind(Finder finder, AppealDetailActivity target, Object source) {
    return new AppealDetailActivity_ViewBinding<>(target, finder, source);
  }
}
