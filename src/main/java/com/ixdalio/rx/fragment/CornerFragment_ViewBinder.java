/*
 * Gives ButterKnife a binder for CornerFragment: bind builds a CornerFragment_ViewBinding from the
 * target, finder and source, and returns it.
 */
package com.ixdalio.rx.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CornerFragment_ViewBinder implements ViewBinder<CornerFragment> {
  @Override public Unbinder bind(Finder finder, CornerFragment target, Object source) {
    return new CornerFragment_ViewBinding<>(target, finder, source);
  }
}
