package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdalio.qx.R;

public final class ActivityShareToCornerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView shareContent;

  @NonNull
  public final ImageView shareImageIv;

  @NonNull
  public final TextView shareInfo;

  @NonNull
  public final EditText topicContent;

  private ActivityShareToCornerBinding(@NonNull LinearLayout rootView, @NonNull TextView shareContent, @NonNull ImageView shareImageIv, @NonNull TextView shareInfo, @NonNull EditText topicContent) {
    this.rootView = rootView;
    this.shareContent = shareContent;
    this.shareImageIv = shareImageIv;
    this.shareInfo = shareInfo;
    this.topicContent = topicContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareToCornerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareToCornerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_share_to_corner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareToCornerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.share_content;
      TextView shareContent = ViewBindings.findChildViewById(rootView, id);
      if (shareContent == null) {
        break missingId;
      }

      id = R.id.share_image_iv;
      ImageView shareImageIv = ViewBindings.findChildViewById(rootView, id);
      if (shareImageIv == null) {
        break missingId;
      }

      id = R.id.share_info;
      TextView shareInfo = ViewBindings.findChildViewById(rootView, id);
      if (shareInfo == null) {
        break missingId;
      }

      id = R.id.topic_content;
      EditText topicContent = ViewBindings.findChildViewById(rootView, id);
      if (topicContent == null) {
        break missingId;
      }

      return new ActivityShareToCornerBinding((LinearLayout) rootView, shareContent, shareImageIv, shareInfo, topicContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
