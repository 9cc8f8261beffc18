/*
 * Binds the course category filter layout, a LinearLayout holding three CheckedTextView options,
 * to typed fields. inflate builds the tree and passes it to bind, which resolves the options in a
 * fixed order and throws naming the first one missing. Only view references are held here; no
 * checked state is set or read.
 */
package com.ixdalio.planmodulekotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.planmodulekotlin.R;

public final class FragmentCourseCategoryFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as CheckedTextView, so callers can call setChecked and isChecked on the options without
   * a cast.
   */
  @NonNull
  public final CheckedTextView filterCategoryAll;

  @NonNull
  public final CheckedTextView filterNotRequired;

  @NonNull
  public final CheckedTextView filterRequired;

  private FragmentCourseCategoryFilterBinding(@NonNull LinearLayout rootView,
      @NonNull CheckedTextView filterCategoryAll, @NonNull CheckedTextView filterNotRequired,
      @NonNull CheckedTextView filterRequired) {
    this.rootView = rootView;
    this.filterCategoryAll = filterCategoryAll;
    this.filterNotRequired = filterNotRequired;
    this.filterRequired = filterRequired;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCourseCategoryFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent feeds only layout parameters into inflation; the view is added to it afterwards when
   * attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static FragmentCourseCategoryFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_course_category_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCourseCategoryFilterBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to report its resource name.
    int id;
    // Checks run in the order all, not required, required; the first null breaks out with id still
    // set to that view's id.
    missingId: {
      id = R.id.filter_category_all;
      CheckedTextView filterCategoryAll = ViewBindings.findChildViewById(rootView, id);
      if (filterCategoryAll == null) {
        break missingId;
      }

      id = R.id.filter_not_required;
      CheckedTextView filterNotRequired = ViewBindings.findChildViewById(rootView, id);
      if (filterNotRequired == null) {
        break missingId;
      }

      id = R.id.filter_required;
      CheckedTextView filterRequired = ViewBindings.findChildViewById(rootView, id);
      if (filterRequired == null) {
        break missingId;
      }

      // All three options share one type, so the argument order alone decides which field gets
      // which view; a swap here would compile and silently mismatch them.
      return new FragmentCourseCategoryFilterBinding((LinearLayout) rootView, filterCategoryAll,
          filterNotRequired, filterRequired);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
