package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.ixdalio.qx.R;

/** Binding for activity_platform_list2. */
public final class ActivityPlatformList2Binding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final android.widget.TextView currentPlatformText;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  private ActivityPlatformList2Binding(@NonNull View rootView) {
    this.rootView = (android.widget.LinearLayout) rootView;
    toolbar = rootView.findViewById(R.id.toolbar);
    currentPlatformText = rootView.findViewById(R.id.current_platform_text);
    recyclerView = rootView.findViewById(R.id.recycler_view);
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlatformList2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlatformList2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_platform_list2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlatformList2Binding bind(@NonNull View rootView) {
    return new ActivityPlatformList2Binding(rootView);
  }
}
