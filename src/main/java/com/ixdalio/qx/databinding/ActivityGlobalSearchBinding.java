package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdalio.qx.R;
import com.ixdalio.planmodule.view.PinnedHeaderListView;

/**
 * Binding for activity_global_search.
 */
public final class ActivityGlobalSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PinnedHeaderListView globalSearchPhlv;

  @NonNull
  public final NoSearchDataBinding noDataLayout;

  private ActivityGlobalSearchBinding(@NonNull RelativeLayout rootView, @NonNull PinnedHeaderListView globalSearchPhlv, @NonNull NoSearchDataBinding noDataLayout) {
    this.rootView = rootView;
    this.globalSearchPhlv = globalSearchPhlv;
    this.noDataLayout = noDataLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGlobalSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGlobalSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_global_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGlobalSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.global_search_phlv;
      PinnedHeaderListView globalSearchPhlv = ViewBindings.findChildViewById(rootView, id);
      if (globalSearchPhlv == null) {
        break missingId;
      }

      id = R.id.no_data_layout;
      View noDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDataLayout == null) {
        break missingId;
      }
      NoSearchDataBinding binding_noDataLayout = NoSearchDataBinding.bind(noDataLayout);

      return new ActivityGlobalSearchBinding((RelativeLayout) rootView, globalSearchPhlv, binding_noDataLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
