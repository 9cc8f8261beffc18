package com.ixdalio.mediakit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.mediakit.R;

/**
 * Holds the views of compat_view_player_web, a merge layout: the parent it is inflated into is the
 * root.
 */
public final class CompatViewPlayerWebBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final WebView webVideoView;

  private CompatViewPlayerWebBinding(@NonNull View rootView, @NonNull WebView webVideoView) {
    this.rootView = rootView;
    this.webVideoView = webVideoView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CompatViewPlayerWebBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.compat_view_player_web, parent);
    return bind(parent);
  }

  @NonNull
  public static CompatViewPlayerWebBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.web_video_view;
      WebView webVideoView = ViewBindings.findChildViewById(rootView, id);
      if (webVideoView == null) {
        break missingId;
      }

      return new CompatViewPlayerWebBinding(rootView, webVideoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
