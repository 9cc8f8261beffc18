/*
 * Builds the binding that attaches AddAppealTagsActivity's views and handlers; the returned
 * Unbinder releases them again.
 */
package com.ixdalio.rx.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddAppealTagsActivity_ViewBinder implements ViewBinder<AddAppealTagsActivity> {
  @Override
  public Unbinder bind(Finder finder, AddAppealTagsActivity target, Object source) {
    return new AddAppealTagsActivity_ViewBinding<>(target, finder, source);
  }
}
