/*
 * Binds the tags layout: a RelativeLayout root holding two CustomGridView grids (interests and
 * professions), two title texts, a confirm button and a LinearLayout named success. inflate builds
 * the tree without attaching it and hands the root to bind. bind checks the six ids in order and
 * returns all the views in one binding, or throws with the name of the first absent id.
 */
package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.qx.R;
import com.ixdalio.rx.view.CustomGridView;

/**
 * 标签
 */
public final class ActivityTagsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button confirm;

  /**
   * CustomGridView comes from com.ixdalio.rx.view. The view under R.id.interests must be that
   * class, or bind throws ClassCastException.
   */
  @NonNull
  public final CustomGridView interests;

  @NonNull
  public final CustomGridView professions;

  /**
   * A LinearLayout under R.id.success; the binding only exposes it and sets no visibility.
   */
  @NonNull
  public final LinearLayout success;

  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView title2;

  /**
   * Private, so instances only come from bind, with the arguments in the order bind finds them.
   */
  private ActivityTagsBinding(@NonNull RelativeLayout rootView, @NonNull Button confirm,
      @NonNull CustomGridView interests, @NonNull CustomGridView professions,
      @NonNull LinearLayout success, @NonNull TextView title1, @NonNull TextView title2) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.interests = interests;
    this.professions = professions;
    this.success = success;
    this.title1 = title1;
    this.title2 = title2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTagsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. With attachToParent true it must be non-null,
    // since the root is added to it afterwards.
    View root = inflater.inflate(R.layout.activity_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTagsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.confirm;
      Button confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.interests;
      CustomGridView interests = ViewBindings.findChildViewById(rootView, id);
      if (interests == null) {
        break missingId;
      }

      id = R.id.professions;
      CustomGridView professions = ViewBindings.findChildViewById(rootView, id);
      if (professions == null) {
        break missingId;
      }

      id = R.id.success;
      LinearLayout success = ViewBindings.findChildViewById(rootView, id);
      if (success == null) {
        break missingId;
      }

      // title1 and title2 are separate ids, each checked on its own; a missing title2 is reported
      // only after all five earlier views were found.
      id = R.id.title1;
      TextView title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.title2;
      TextView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      return new ActivityTagsBinding((RelativeLayout) rootView, confirm, interests, professions,
          success, title1, title2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
