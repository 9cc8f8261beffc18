package com.ixdalio.mediakit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.mediakit.R;
import stub.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Holds the views of compat_view_player_tx, a merge layout: the parent it is inflated into is the
 * root.
 */
public final class CompatViewPlayerTxBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TXCloudVideoView txVideoView;

  private CompatViewPlayerTxBinding(@NonNull View rootView,
      @NonNull TXCloudVideoView txVideoView) {
    this.rootView = rootView;
    this.txVideoView = txVideoView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CompatViewPlayerTxBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.compat_view_player_tx, parent);
    return bind(parent);
  }

  @NonNull
  public static CompatViewPlayerTxBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tx_video_view;
      TXCloudVideoView txVideoView = ViewBindings.findChildViewById(rootView, id);
      if (txVideoView == null) {
        break missingId;
      }

      return new CompatViewPlayerTxBinding(rootView, txVideoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
