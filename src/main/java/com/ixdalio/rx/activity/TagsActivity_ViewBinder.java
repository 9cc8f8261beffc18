/*
 * Binds a TagsActivity's views through the supplied finder and source and hands back the Unbinder
 * for them.
 */
package com.ixdalio.rx.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TagsActivity_ViewBinder implements ViewBinder<TagsActivity> {
  @Override
  public Unbinder bind(Finder finder, TagsActivity target, Object source) {
    return new TagsActivity_ViewBinding<>(target, finder, source);
  }
}
