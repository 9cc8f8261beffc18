/*
 * Binds the unselected course screen's layout to typed fields: four TextViews each paired with a
 * LinearLayout, a FrameLayout, a plain divider view, a RecyclerView, a SwipeRefreshLayout, a tip
 * TextView, and nested bindings for the included toolbar and no-data layouts. inflate creates the
 * tree and hands it to bind. bind resolves all fifteen views in a fixed order, builds the nested
 * bindings as it goes, and throws with the name of the first view it cannot find. The finished
 * object holds only references fixed at construction.
 */
package com.ixdalio.planmodulekotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.planmodulekotlin.R;

public final class ActivityUnselectedCourseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView category;

  @NonNull
  public final LinearLayout categoryLl;

  @NonNull
  public final TextView classHours;

  @NonNull
  public final LinearLayout classHoursLl;

  @NonNull
  public final TextView classify;

  @NonNull
  public final LinearLayout classifyLl;

  @NonNull
  public final FrameLayout filterFrame;

  /**
   * Typed as a plain View, so only generic View methods are available on it without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final RecyclerView listView;

  /**
   * Nested binding built from the view found under no_data_layout; the included layout's own
   * children are reached through it.
   */
  @NonNull
  public final NoDataLayoutBinding noDataLayout;

  @NonNull
  public final TextView price;

  @NonNull
  public final LinearLayout priceLl;

  /**
   * Nested binding built from the view found under tool_bar, so the toolbar's inner views come
   * from this object and not from this class's fields.
   */
  @NonNull
  public final PlanModuleToolbarBinding toolBar;

  @NonNull
  public final SwipeRefreshLayout unselectedCourseRefresh;

  @NonNull
  public final TextView unselectedTip;

  private ActivityUnselectedCourseBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView category, @NonNull LinearLayout categoryLl, @NonNull TextView classHours,
      @NonNull LinearLayout classHoursLl, @NonNull TextView classify,
      @NonNull LinearLayout classifyLl, @NonNull FrameLayout filterFrame, @NonNull View line,
      @NonNull RecyclerView listView, @NonNull NoDataLayoutBinding noDataLayout,
      @NonNull TextView price, @NonNull LinearLayout priceLl,
      @NonNull PlanModuleToolbarBinding toolBar,
      @NonNull SwipeRefreshLayout unselectedCourseRefresh, @NonNull TextView unselectedTip) {
    this.rootView = rootView;
    this.category = category;
    this.categoryLl = categoryLl;
    this.classHours = classHours;
    this.classHoursLl = classHoursLl;
    this.classify = classify;
    this.classifyLl = classifyLl;
    this.filterFrame = filterFrame;
    this.line = line;
    this.listView = listView;
    this.noDataLayout = noDataLayout;
    this.price = price;
    this.priceLl = priceLl;
    this.toolBar = toolBar;
    this.unselectedCourseRefresh = unselectedCourseRefresh;
    this.unselectedTip = unselectedTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnselectedCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout parameters during inflation. The view is attached by hand
   * afterwards, so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ActivityUnselectedCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_unselected_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnselectedCourseBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to report its resource name.
    int id;
    // id tracks the last lookup, so a break reports the first missing view in this order. For
    // example, if both category and price are absent, only category is named, because the block
    // exits before price is ever looked up.
    missingId: {
      id = R.id.category;
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.category_ll;
      LinearLayout categoryLl = ViewBindings.findChildViewById(rootView, id);
      if (categoryLl == null) {
        break missingId;
      }

      id = R.id.class_hours;
      TextView classHours = ViewBindings.findChildViewById(rootView, id);
      if (classHours == null) {
        break missingId;
      }

      id = R.id.class_hours_ll;
      LinearLayout classHoursLl = ViewBindings.findChildViewById(rootView, id);
      if (classHoursLl == null) {
        break missingId;
      }

      id = R.id.classify;
      TextView classify = ViewBindings.findChildViewById(rootView, id);
      if (classify == null) {
        break missingId;
      }

      id = R.id.classify_ll;
      LinearLayout classifyLl = ViewBindings.findChildViewById(rootView, id);
      if (classifyLl == null) {
        break missingId;
      }

      id = R.id.filter_frame;
      FrameLayout filterFrame = ViewBindings.findChildViewById(rootView, id);
      if (filterFrame == null) {
        break missingId;
      }

      // Looked up as a plain View, so a view of any type with this id meets the check.
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.no_data_layout;
      View noDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDataLayout == null) {
        break missingId;
      }
      // Wrapped right after its null check, so the nested binding is only ever built from a view
      // that was found.
      NoDataLayoutBinding binding_noDataLayout = NoDataLayoutBinding.bind(noDataLayout);

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_ll;
      LinearLayout priceLl = ViewBindings.findChildViewById(rootView, id);
      if (priceLl == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      PlanModuleToolbarBinding binding_toolBar = PlanModuleToolbarBinding.bind(toolBar);

      id = R.id.unselected_course_refresh;
      SwipeRefreshLayout unselectedCourseRefresh = ViewBindings.findChildViewById(rootView, id);
      if (unselectedCourseRefresh == null) {
        break missingId;
      }

      id = R.id.unselected_tip;
      TextView unselectedTip = ViewBindings.findChildViewById(rootView, id);
      if (unselectedTip == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root. Arguments must follow the constructor's parameter order:
      // swapping two of the same type, such as two TextViews or two LinearLayouts, still compiles
      // but wires fields to the wrong views.
      return new ActivityUnselectedCourseBinding((ConstraintLayout) rootView, category, categoryLl,
          classHours, classHoursLl, classify, classifyLl, filterFrame, line, listView,
          binding_noDataLayout, price, priceLl, binding_toolBar, unselectedCourseRefresh,
          unselectedTip);
    }
    // Turns the numeric id into its full resource name, so the message names the view, for example
    // one ending in id/unselected_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
