package com.ixdalio.mediakit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.mediakit.R;

/**
 * Holds the views of view_media_controller; bind() either sets every field non-null or throws.
 */
public final class ViewMediaControllerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView mediaControllerExpand;

  @NonNull
  public final ImageView mediaControllerPip;

  @NonNull
  public final TextView mediaControllerPlaylist;

  @NonNull
  public final SeekBar mediaControllerProgress;

  @NonNull
  public final TextView mediaControllerSpeed;

  @NonNull
  public final ImageView pause;

  @NonNull
  public final TextView timeDuration;

  @NonNull
  public final TextView timePos;

  private ViewMediaControllerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView mediaControllerExpand, @NonNull ImageView mediaControllerPip,
      @NonNull TextView mediaControllerPlaylist, @NonNull SeekBar mediaControllerProgress,
      @NonNull TextView mediaControllerSpeed, @NonNull ImageView pause,
      @NonNull TextView timeDuration, @NonNull TextView timePos) {
    this.rootView = rootView;
    this.mediaControllerExpand = mediaControllerExpand;
    this.mediaControllerPip = mediaControllerPip;
    this.mediaControllerPlaylist = mediaControllerPlaylist;
    this.mediaControllerProgress = mediaControllerProgress;
    this.mediaControllerSpeed = mediaControllerSpeed;
    this.pause = pause;
    this.timeDuration = timeDuration;
    this.timePos = timePos;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMediaControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMediaControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_media_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMediaControllerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.media_controller_expand;
      ImageView mediaControllerExpand = ViewBindings.findChildViewById(rootView, id);
      if (mediaControllerExpand == null) {
        break missingId;
      }

      id = R.id.media_controller_pip;
      ImageView mediaControllerPip = ViewBindings.findChildViewById(rootView, id);
      if (mediaControllerPip == null) {
        break missingId;
      }

      id = R.id.media_controller_playlist;
      TextView mediaControllerPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (mediaControllerPlaylist == null) {
        break missingId;
      }

      id = R.id.media_controller_progress;
      SeekBar mediaControllerProgress = ViewBindings.findChildViewById(rootView, id);
      if (mediaControllerProgress == null) {
        break missingId;
      }

      id = R.id.media_controller_speed;
      TextView mediaControllerSpeed = ViewBindings.findChildViewById(rootView, id);
      if (mediaControllerSpeed == null) {
        break missingId;
      }

      id = R.id.pause;
      ImageView pause = ViewBindings.findChildViewById(rootView, id);
      if (pause == null) {
        break missingId;
      }

      id = R.id.time_duration;
      TextView timeDuration = ViewBindings.findChildViewById(rootView, id);
      if (timeDuration == null) {
        break missingId;
      }

      id = R.id.time_pos;
      TextView timePos = ViewBindings.findChildViewById(rootView, id);
      if (timePos == null) {
        break missingId;
      }

      return new ViewMediaControllerBinding((LinearLayout) rootView, mediaControllerExpand,
          mediaControllerPip, mediaControllerPlaylist, mediaControllerProgress,
          mediaControllerSpeed, pause, timeDuration, timePos);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
