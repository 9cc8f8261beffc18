package com.ixdalio.app.livekit.cloudlivekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.app.livekit.cloudlivekit.R;
import stub.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Typed handles to the views of fragment_live_player; bind() either sets every field non-null or throws.
 */
public final class FragmentLivePlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bottomToolBarLayout;

  @NonNull
  public final TextView onlineNumberTextView;

  @NonNull
  public final TXCloudVideoView subVideoView;

  @NonNull
  public final TextView switchOrientationButton;

  @NonNull
  public final TXCloudVideoView videoView;

  private FragmentLivePlayerBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout bottomToolBarLayout, @NonNull TextView onlineNumberTextView, @NonNull TXCloudVideoView subVideoView, @NonNull TextView switchOrientationButton, @NonNull TXCloudVideoView videoView) {
    this.rootView = rootView;
    this.bottomToolBarLayout = bottomToolBarLayout;
    this.onlineNumberTextView = onlineNumberTextView;
    this.subVideoView = subVideoView;
    this.switchOrientationButton = switchOrientationButton;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLivePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLivePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_live_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLivePlayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomToolBarLayout;
      LinearLayout bottomToolBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomToolBarLayout == null) {
        break missingId;
      }

      id = R.id.onlineNumberTextView;
      TextView onlineNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (onlineNumberTextView == null) {
        break missingId;
      }

      id = R.id.subVideoView;
      TXCloudVideoView subVideoView = ViewBindings.findChildViewById(rootView, id);
      if (subVideoView == null) {
        break missingId;
      }

      id = R.id.switchOrientationButton;
      TextView switchOrientationButton = ViewBindings.findChildViewById(rootView, id);
      if (switchOrientationButton == null) {
        break missingId;
      }

      id = R.id.videoView;
      TXCloudVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new FragmentLivePlayerBinding((FrameLayout) rootView, bottomToolBarLayout, onlineNumberTextView, subVideoView, switchOrientationButton, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
