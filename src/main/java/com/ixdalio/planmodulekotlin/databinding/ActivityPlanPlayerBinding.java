/*
 * Binds the player screen's layout, a FrameLayout holding one PlanVideoView, to typed fields.
 * inflate builds the tree and passes it to bind, which looks up the video view and throws if it is
 * absent.
 */
package com.ixdalio.planmodulekotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.mediakit.ui.widget.PlanVideoView;
import com.ixdalio.planmodulekotlin.R;

public final class ActivityPlanPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PlanVideoView mediaPlanPlayer;

  private ActivityPlanPlayerBinding(@NonNull FrameLayout rootView,
      @NonNull PlanVideoView mediaPlanPlayer) {
    this.rootView = rootView;
    this.mediaPlanPlayer = mediaPlanPlayer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlanPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent only to get layout parameters, then adds the view itself when
   * attachToParent is true, so that case needs a non-null parent.
   */
  @NonNull
  public static ActivityPlanPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_plan_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlanPlayerBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to report its resource name.
    int id;
    // With a single lookup, any break here means media_plan_player was not found, and id still
    // holds its value for the error message.
    missingId: {
      id = R.id.media_plan_player;
      PlanVideoView mediaPlanPlayer = ViewBindings.findChildViewById(rootView, id);
      if (mediaPlanPlayer == null) {
        break missingId;
      }

      // Requires the layout's top view to be a FrameLayout; any other type throws
      // ClassCastException here.
      return new ActivityPlanPlayerBinding((FrameLayout) rootView, mediaPlanPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
