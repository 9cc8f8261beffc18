package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdalio.qx.R;

public final class ActivityShareCornerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListView shareCornerLv;

  private ActivityShareCornerBinding(@NonNull FrameLayout rootView, @NonNull ListView shareCornerLv) {
    this.rootView = rootView;
    this.shareCornerLv = shareCornerLv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareCornerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareCornerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_share_corner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareCornerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.share_corner_lv;
      ListView shareCornerLv = ViewBindings.findChildViewById(rootView, id);
      if (shareCornerLv == null) {
        break missingId;
      }

      return new ActivityShareCornerBinding((FrameLayout) rootView, shareCornerLv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
