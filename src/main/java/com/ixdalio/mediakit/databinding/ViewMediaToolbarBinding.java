package com.ixdalio.mediakit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.mediakit.R;

/**
 * Holds the views of view_media_toolbar; bind() either sets every field non-null or throws.
 */
public final class ViewMediaToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView mediaToolbarClose;

  @NonNull
  public final TextView mediaToolbarOpenAudio;

  @NonNull
  public final TextView mediaToolbarOpenKeynote;

  @NonNull
  public final TextView mediaToolbarTitle;

  private ViewMediaToolbarBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView mediaToolbarClose, @NonNull TextView mediaToolbarOpenAudio,
      @NonNull TextView mediaToolbarOpenKeynote, @NonNull TextView mediaToolbarTitle) {
    this.rootView = rootView;
    this.mediaToolbarClose = mediaToolbarClose;
    this.mediaToolbarOpenAudio = mediaToolbarOpenAudio;
    this.mediaToolbarOpenKeynote = mediaToolbarOpenKeynote;
    this.mediaToolbarTitle = mediaToolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMediaToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMediaToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_media_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMediaToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.media_toolbar_close;
      ImageView mediaToolbarClose = ViewBindings.findChildViewById(rootView, id);
      if (mediaToolbarClose == null) {
        break missingId;
      }

      id = R.id.media_toolbar_open_Audio;
      TextView mediaToolbarOpenAudio = ViewBindings.findChildViewById(rootView, id);
      if (mediaToolbarOpenAudio == null) {
        break missingId;
      }

      id = R.id.media_toolbar_open_keynote;
      TextView mediaToolbarOpenKeynote = ViewBindings.findChildViewById(rootView, id);
      if (mediaToolbarOpenKeynote == null) {
        break missingId;
      }

      id = R.id.media_toolbar_title;
      TextView mediaToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (mediaToolbarTitle == null) {
        break missingId;
      }

      return new ViewMediaToolbarBinding((LinearLayout) rootView, mediaToolbarClose,
          mediaToolbarOpenAudio, mediaToolbarOpenKeynote, mediaToolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
