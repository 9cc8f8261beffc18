/*
 * Wraps the refresh-progress layout so callers can reach its LinearLayout root, a progress bar and
 * a progress text view without repeating lookups. Either inflate overload builds the layout and
 * hands it to bind, or a caller passes an already inflated view to bind directly. bind checks that
 * both children exist. If one is missing, it throws with that child's resource name.
 */
package com.ixdalio.planmodulekotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.planmodulekotlin.R;

public final class IncludeRefreshDataLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field holds the root view itself, cast in bind, so it and getRoot() return the same
   * object rather than a nested layout.
   */
  @NonNull
  public final LinearLayout detailRefreshDataLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressTv;

  /**
   * The constructor is private, so the only way to get an instance is through bind, after all
   * required children have been found.
   */
  private IncludeRefreshDataLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout detailRefreshDataLayout, @NonNull ProgressBar progressBar,
      @NonNull TextView progressTv) {
    this.rootView = rootView;
    this.detailRefreshDataLayout = detailRefreshDataLayout;
    this.progressBar = progressBar;
    this.progressTv = progressTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeRefreshDataLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // own layout_ attributes are not applied as layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeRefreshDataLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build fitting layout params. attachToRoot
    // stays false so that inflate returns the layout's root, which bind needs, instead of the
    // parent. When attachToParent is true the parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.include_refresh_data_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeRefreshDataLayoutBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // No lookup happens here. If the root is not a LinearLayout, this cast throws
      // ClassCastException before either child is checked.
      LinearLayout detailRefreshDataLayout = (LinearLayout) rootView;

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_tv;
      TextView progressTv = ViewBindings.findChildViewById(rootView, id);
      if (progressTv == null) {
        break missingId;
      }

      return new IncludeRefreshDataLayoutBinding((LinearLayout) rootView, detailRefreshDataLayout,
          progressBar, progressTv);
    }
    // getResourceName returns a package:type/entry name, so a missing progress_tv gives a message
    // ending in ":id/progress_tv".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
