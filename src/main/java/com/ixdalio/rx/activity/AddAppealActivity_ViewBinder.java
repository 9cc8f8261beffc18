/*
 * ButterKnife binder for AddAppealActivity: bind returns an AddAppealActivity_ViewBinding, whose
 * Unbinder releases the view and listener bindings.
 */
package com.ixdalio.rx.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddAppealActivity_ViewBinder
    implements ViewBinder<AddAppealActivity> {
  @Override
  public Unbinder bind(Finder finder, AddAppealActivity target, Object source) {
    return new AddAppealActivity_ViewBinding<>(target, finder, source);
  }
}
