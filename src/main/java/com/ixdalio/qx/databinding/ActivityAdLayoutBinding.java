package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.ixdalio.qx.R;

/** Binding for activity_ad_layout. */
public final class ActivityAdLayoutBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView adView;

  @NonNull
  public final android.widget.TextView countDown;

  private ActivityAdLayoutBinding(@NonNull View rootView) {
    this.rootView = (android.widget.FrameLayout) rootView;
    adView = rootView.findViewById(R.id.ad_view);
    countDown = rootView.findViewById(R.id.count_down);
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ad_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdLayoutBinding bind(@NonNull View rootView) {
    return new ActivityAdLayoutBinding(rootView);
  }
}
