/*
 * Binds a plan row under a ConstraintLayout root. The row holds text views assessValue, endTime,
 * planName and planProgress, image views completedTag, imageView and status, and the FrameLayout
 * flIv. Both inflate overloads create the row from its layout and end in bind. bind resolves the
 * eight children by id in field order and builds the binding only when all are present; otherwise
 * it throws with the first missing id's resource name.
 */
package com.ixdalio.planmodulekotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.planmodulekotlin.R;

/**
 * Instances come only from bind because the constructor is private, so every view field refers to
 * a child that was found.
 */
public final class ItemPlanListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView assessValue;

  /**
   * completedTag and status are ImageViews here, while the chapter row binds its status id as a
   * TextView. Each binding types an id by its own layout.
   */
  @NonNull
  public final ImageView completedTag;

  @NonNull
  public final TextView endTime;

  /**
   * flIv is looked up on its own. bind does not check whether imageView sits inside it.
   */
  @NonNull
  public final FrameLayout flIv;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView planName;

  @NonNull
  public final TextView planProgress;

  @NonNull
  public final ImageView status;

  private ItemPlanListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView assessValue,
      @NonNull ImageView completedTag, @NonNull TextView endTime, @NonNull FrameLayout flIv,
      @NonNull ImageView imageView, @NonNull TextView planName, @NonNull TextView planProgress,
      @NonNull ImageView status) {
    this.rootView = rootView;
    this.assessValue = assessValue;
    this.completedTag = completedTag;
    this.endTime = endTime;
    this.flIv = flIv;
    this.imageView = imageView;
    this.planName = planName;
    this.planProgress = planProgress;
    this.status = status;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlanListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the row is returned detached, and its root layout attributes are not applied
    // as layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlanListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so the inflater returns the row root instead of the parent.
    // Attaching happens only below.
    View root = inflater.inflate(R.layout.item_plan_list, parent, false);
    // attachToParent true with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlanListBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // Each id is stored before its lookup so the catch-all exception below can name it. Only the
      // first miss is reported: with end_time and status both missing, the message names end_time.
      id = R.id.assess_value;
      TextView assessValue = ViewBindings.findChildViewById(rootView, id);
      if (assessValue == null) {
        break missingId;
      }

      id = R.id.completed_tag;
      ImageView completedTag = ViewBindings.findChildViewById(rootView, id);
      if (completedTag == null) {
        break missingId;
      }

      id = R.id.end_time;
      TextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.fl_iv;
      FrameLayout flIv = ViewBindings.findChildViewById(rootView, id);
      if (flIv == null) {
        break missingId;
      }

      // This id is camelCase, unlike the snake_case ids around it, so a miss reports a name ending
      // in ":id/imageView".
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.plan_name;
      TextView planName = ViewBindings.findChildViewById(rootView, id);
      if (planName == null) {
        break missingId;
      }

      id = R.id.plan_progress;
      TextView planProgress = ViewBindings.findChildViewById(rootView, id);
      if (planProgress == null) {
        break missingId;
      }

      id = R.id.status;
      ImageView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs after all eight lookups, so a wrong root type throws
      // ClassCastException only once every child has been found.
      return new ItemPlanListBinding((ConstraintLayout) rootView, assessValue, completedTag,
          endTime, flIv, imageView, planName, planProgress, status);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
