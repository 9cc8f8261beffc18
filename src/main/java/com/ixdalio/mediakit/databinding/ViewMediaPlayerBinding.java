/*
 * Wraps the media player layout's root RelativeLayout and six of its child views in typed fields,
 * so callers reach them without repeated id lookups. Both inflate overloads build the view tree
 * from the layout resource and pass it to bind, which resolves each child by id. The result is
 * either a fully populated binding or a NullPointerException. The root also serves as
 * videoInnerContainer, so that field and getRoot return the same object.
 */
package com.ixdalio.mediakit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.mediakit.R;
import com.ixdalio.mediakit.play.video.view.MediaController;
import com.ixdalio.mediakit.play.video.view.MediaToolbar;

public final class ViewMediaPlayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout playerCompatFrame;

  @NonNull
  public final MediaController playerController;

  @NonNull
  public final FrameLayout playerFrameLayout;

  @NonNull
  public final FrameLayout playerLoading;

  @NonNull
  public final TextView playerTipText;

  @NonNull
  public final MediaToolbar playerToolbar;

  @NonNull
  public final RelativeLayout videoInnerContainer;

  /**
   * Private, so bind is the only way to create an instance, and it calls this only after every
   * lookup has succeeded.
   */
  private ViewMediaPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout playerCompatFrame, @NonNull MediaController playerController,
      @NonNull FrameLayout playerFrameLayout, @NonNull FrameLayout playerLoading,
      @NonNull TextView playerTipText, @NonNull MediaToolbar playerToolbar,
      @NonNull RelativeLayout videoInnerContainer) {
    this.rootView = rootView;
    this.playerCompatFrame = playerCompatFrame;
    this.playerController = playerController;
    this.playerFrameLayout = playerFrameLayout;
    this.playerLoading = playerLoading;
    this.playerTipText = playerTipText;
    this.playerToolbar = playerToolbar;
    this.videoInnerContainer = videoInnerContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMediaPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMediaPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself, so inflate returns the layout's own top view rather than
    // the parent; attaching is done by hand below, which means attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_media_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMediaPlayerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and falling through
    // to the error path.
    missingId: {
      id = R.id.player_compat_frame;
      FrameLayout playerCompatFrame = ViewBindings.findChildViewById(rootView, id);
      if (playerCompatFrame == null) {
        break missingId;
      }

      id = R.id.player_controller;
      MediaController playerController = ViewBindings.findChildViewById(rootView, id);
      if (playerController == null) {
        break missingId;
      }

      id = R.id.player_frame_layout;
      FrameLayout playerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerFrameLayout == null) {
        break missingId;
      }

      id = R.id.player_loading;
      FrameLayout playerLoading = ViewBindings.findChildViewById(rootView, id);
      if (playerLoading == null) {
        break missingId;
      }

      id = R.id.player_tip_text;
      TextView playerTipText = ViewBindings.findChildViewById(rootView, id);
      if (playerTipText == null) {
        break missingId;
      }

      id = R.id.player_toolbar;
      MediaToolbar playerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (playerToolbar == null) {
        break missingId;
      }

      // The root is itself the inner container; a root of any other type fails this cast with
      // ClassCastException instead of the missing-view error.
      RelativeLayout videoInnerContainer = (RelativeLayout) rootView;

      return new ViewMediaPlayerBinding((RelativeLayout) rootView, playerCompatFrame,
          playerController, playerFrameLayout, playerLoading, playerTipText, playerToolbar,
          videoInnerContainer);
    }
    // Here id still holds the last id tried, the one not found, and getResourceName turns it into
    // a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
