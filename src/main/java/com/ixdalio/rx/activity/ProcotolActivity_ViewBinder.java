/*
 * Creates the Unbinder that binds a ProcotolActivity's views through the given ButterKnife finder
 * and source object.
 */
package com.ixdalio.rx.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProcotolActivity_ViewBinder implements ViewBinder<ProcotolActivity> {
  @Override
  public Unbinder bind(Finder finder, ProcotolActivity target, Object source) {
    return new ProcotolActivity_ViewBinding<>(target, finder, source);
  }
}
