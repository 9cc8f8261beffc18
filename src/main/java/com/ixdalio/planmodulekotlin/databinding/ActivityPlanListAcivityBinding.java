/*
 * Binds the plan list screen's layout to typed fields, so callers reach its ad image, its list,
 * its toolbar and several included sub-layouts without repeated lookups. Callers either call
 * inflate, which builds the view tree and hands it to bind, or call bind on a tree that already
 * exists. bind resolves each required view and wraps each included layout in that layout's own
 * binding. The object then holds only references fixed at construction, and getRoot returns the
 * top view to hand to setContentView or to a parent.
 */
package com.ixdalio.planmodulekotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.planmodulekotlin.R;

public final class ActivityPlanListAcivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView adView;

  /**
   * Same object as rootView: bind fills it by casting the passed view, not by a lookup.
   */
  @NonNull
  public final ConstraintLayout constrainLayout;

  /**
   * Wraps the included layout by calling its own bind on the view found under no_data_layout, so
   * that layout's children are reached through this field.
   */
  @NonNull
  public final NoDataLayoutBinding noDataLayout;

  @NonNull
  public final RecyclerView recyclerViewPlan;

  @NonNull
  public final IncludeRefreshDataLayoutBinding refreshDataLayout;

  @NonNull
  public final PlanModuleToolbarBinding toolBar;

  @NonNull
  public final RequestCommitProgressLayoutBinding wifiLayout;

  private ActivityPlanListAcivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView adView, @NonNull ConstraintLayout constrainLayout,
      @NonNull NoDataLayoutBinding noDataLayout, @NonNull RecyclerView recyclerViewPlan,
      @NonNull IncludeRefreshDataLayoutBinding refreshDataLayout,
      @NonNull PlanModuleToolbarBinding toolBar,
      @NonNull RequestCommitProgressLayoutBinding wifiLayout) {
    this.rootView = rootView;
    this.adView = adView;
    this.constrainLayout = constrainLayout;
    this.noDataLayout = noDataLayout;
    this.recyclerViewPlan = recyclerViewPlan;
    this.refreshDataLayout = refreshDataLayout;
    this.toolBar = toolBar;
    this.wifiLayout = wifiLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlanListAcivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only to build layout parameters during inflation; the view is added by hand
   * afterwards, so parent must be non-null whenever attachToParent is true.
   */
  @NonNull
  public static ActivityPlanListAcivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_plan_list_acivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlanListAcivityBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to report its resource name.
    int id;
    // id always holds the last id tried, so after a break it names the absent view. Lookups run in
    // this order and stop at the first miss: if no_data_layout is absent, the later ids are never
    // checked and the message ends with its full package:id/no_data_layout name.
    missingId: {
      id = R.id.ad_view;
      ImageView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      // This cast comes after the ad_view check, so if ad_view is present but the root is not a
      // ConstraintLayout, it throws ClassCastException before the remaining lookups run.
      ConstraintLayout constrainLayout = (ConstraintLayout) rootView;

      id = R.id.no_data_layout;
      View noDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDataLayout == null) {
        break missingId;
      }
      NoDataLayoutBinding binding_noDataLayout = NoDataLayoutBinding.bind(noDataLayout);

      id = R.id.recyclerView_plan;
      RecyclerView recyclerViewPlan = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPlan == null) {
        break missingId;
      }

      id = R.id.refresh_data_layout;
      View refreshDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshDataLayout == null) {
        break missingId;
      }
      IncludeRefreshDataLayoutBinding binding_refreshDataLayout = IncludeRefreshDataLayoutBinding.bind(refreshDataLayout);

      id = R.id.tool_bar;
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      PlanModuleToolbarBinding binding_toolBar = PlanModuleToolbarBinding.bind(toolBar);

      id = R.id.wifi_layout;
      View wifiLayout = ViewBindings.findChildViewById(rootView, id);
      if (wifiLayout == null) {
        break missingId;
      }
      RequestCommitProgressLayoutBinding binding_wifiLayout = RequestCommitProgressLayoutBinding.bind(wifiLayout);

      return new ActivityPlanListAcivityBinding((ConstraintLayout) rootView, adView,
          constrainLayout, binding_noDataLayout, recyclerViewPlan, binding_refreshDataLayout,
          binding_toolBar, binding_wifiLayout);
    }
    // Reached only through a break. The method throws here rather than return, so a layout that no
    // longer matches these fields fails at bind time instead of later on a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
