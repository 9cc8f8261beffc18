package com.ixdalio.rx.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Gives ButterKnife a binder for GuideFragment: bind builds a GuideFragment_ViewBinding from the
 * target, finder and source, and returns it.
 */
public final class GuideFragment_ViewBinder implements ViewBinder<GuideFragment> {
  @Override public Unbinder bind(Finder finder, GuideFragment target, Object source) {
    return new GuideFragment_ViewBinding<>(target, finder, source);
  }
}
