/*
 * Gives ButterKnife a binder for AppealFragment: bind builds an AppealFragment_ViewBinding from
 * the target, finder and source, and returns it.
 */
package com.ixdalio.rx.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AppealFragment_ViewBinder implements ViewBinder<AppealFragment> {
  @Override public Unbinder bind(Finder finder, AppealFragment target, Object source) {
    return new AppealFragment_ViewBinding<>(target, finder, source);
  }
}
