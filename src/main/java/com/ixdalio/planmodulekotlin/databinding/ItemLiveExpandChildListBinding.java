/*
 * Binds a child row of an expandable live list: a ConstraintLayout root containing the
 * LinearLayout liveRoundView and the text views tvChild, tvLiveState, tvLiveTime, tvProgress and
 * tvTime. inflate builds the row, optionally attaches it, and calls bind. bind can also take a
 * view inflated elsewhere. bind checks the six children in field order and throws with the first
 * missing id's name, so an instance exists only when every child was found.
 */
package com.ixdalio.planmodulekotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.planmodulekotlin.R;

/**
 * With a private constructor, bind is the only source of instances; both inflate overloads pass
 * through it.
 */
public final class ItemLiveExpandChildListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * liveRoundView is a nested LinearLayout found by id, separate from the ConstraintLayout root
   * returned by getRoot.
   */
  @NonNull
  public final LinearLayout liveRoundView;

  @NonNull
  public final TextView tvChild;

  @NonNull
  public final TextView tvLiveState;

  @NonNull
  public final TextView tvLiveTime;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvTime;

  /**
   * The argument order matches the lookup order in bind.
   */
  private ItemLiveExpandChildListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout liveRoundView, @NonNull TextView tvChild,
      @NonNull TextView tvLiveState, @NonNull TextView tvLiveTime, @NonNull TextView tvProgress,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.liveRoundView = liveRoundView;
    this.tvChild = tvChild;
    this.tvLiveState = tvLiveState;
    this.tvLiveTime = tvLiveTime;
    this.tvProgress = tvProgress;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveExpandChildListBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned row has no parent, and its root-level layout attributes are not turned into
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveExpandChildListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the row root that bind needs. Attaching
    // happens afterwards only when asked.
    View root = inflater.inflate(R.layout.item_live_expand_child_list, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveExpandChildListBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // id is reassigned before each lookup so that, after a break, it holds the child that was
      // not found.
      id = R.id.live_round_view;
      LinearLayout liveRoundView = ViewBindings.findChildViewById(rootView, id);
      if (liveRoundView == null) {
        break missingId;
      }

      id = R.id.tv_child;
      TextView tvChild = ViewBindings.findChildViewById(rootView, id);
      if (tvChild == null) {
        break missingId;
      }

      id = R.id.tv_live_state;
      TextView tvLiveState = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveState == null) {
        break missingId;
      }

      id = R.id.tv_live_time;
      TextView tvLiveTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveTime == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_time;
      // tv_time is checked last, so its absence is reported only when the five earlier children
      // are present.
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout after the checks. A different root type throws
      // ClassCastException even though all children were found.
      return new ItemLiveExpandChildListBinding((ConstraintLayout) rootView, liveRoundView, tvChild,
          tvLiveState, tvLiveTime, tvProgress, tvTime);
    }
    // getResourceName gives a package:type/entry name; a missing tv_live_state yields a message
    // ending in ":id/tv_live_state".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
