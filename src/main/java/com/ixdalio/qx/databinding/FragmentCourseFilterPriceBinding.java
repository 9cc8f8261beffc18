/*
 * Binds the three checkable options of the course price filter layout to typed public fields. Both
 * inflate overloads end in bind, and callers that already hold an inflated root can call bind
 * directly. bind looks up each child by id in a fixed order. It either returns a binding with
 * every field set or throws naming the first id it could not find. The root is kept so getRoot can
 * hand it back, for example as a fragment's content view.
 */
package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.qx.R;

public final class FragmentCourseFilterPriceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckedTextView courseFilterPriceAll;

  @NonNull
  public final CheckedTextView courseFilterPriceCharge;

  @NonNull
  public final CheckedTextView courseFilterPriceFree;

  private FragmentCourseFilterPriceBinding(@NonNull LinearLayout rootView,
      @NonNull CheckedTextView courseFilterPriceAll,
      @NonNull CheckedTextView courseFilterPriceCharge,
      @NonNull CheckedTextView courseFilterPriceFree) {
    this.rootView = rootView;
    this.courseFilterPriceAll = courseFilterPriceAll;
    this.courseFilterPriceCharge = courseFilterPriceCharge;
    this.courseFilterPriceFree = courseFilterPriceFree;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCourseFilterPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCourseFilterPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and
    // attaching is left to the explicit addView below. So parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_course_filter_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCourseFilterPriceBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The block ends in a return, so the code after it runs only after a break, with id holding
    // the last id tried. For example, if the all option is found but the charge option is not, id
    // holds R.id.course_filter_price_charge, and the free option is never searched.
    missingId: {
      id = R.id.course_filter_price_all;
      CheckedTextView courseFilterPriceAll = ViewBindings.findChildViewById(rootView, id);
      if (courseFilterPriceAll == null) {
        break missingId;
      }

      id = R.id.course_filter_price_charge;
      CheckedTextView courseFilterPriceCharge = ViewBindings.findChildViewById(rootView, id);
      if (courseFilterPriceCharge == null) {
        break missingId;
      }

      id = R.id.course_filter_price_free;
      CheckedTextView courseFilterPriceFree = ViewBindings.findChildViewById(rootView, id);
      if (courseFilterPriceFree == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root class fails here
      // with ClassCastException instead of the missing-view error.
      return new FragmentCourseFilterPriceBinding((LinearLayout) rootView, courseFilterPriceAll,
          courseFilterPriceCharge, courseFilterPriceFree);
    }
    // getResourceName gives the full package:type/entry form, so the exception text names the
    // exact layout id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
