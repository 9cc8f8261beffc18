package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.ixdalio.qx.R;

/** Binding for activity_mobile_valid. */
public final class ActivityMobileValidBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolBar;

  @NonNull
  public final android.widget.FrameLayout bindMobileFragment;

  private ActivityMobileValidBinding(@NonNull View rootView) {
    this.rootView = (android.widget.LinearLayout) rootView;
    toolBar = rootView.findViewById(R.id.tool_bar);
    bindMobileFragment = rootView.findViewById(R.id.bind_mobile_fragment);
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMobileValidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMobileValidBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mobile_valid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMobileValidBinding bind(@NonNull View rootView) {
    return new ActivityMobileValidBinding(rootView);
  }
}
