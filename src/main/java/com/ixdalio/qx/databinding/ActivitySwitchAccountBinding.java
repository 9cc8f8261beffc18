/*
 * Binds the account-switch layout, whose ConstraintLayout root holds a RecyclerView named
 * listview, a tip TextView and a Toolbar. Both inflate overloads create the layout without
 * attaching it and pass its root to bind. bind finds the three children by id in order and returns
 * them in one binding, or throws with the name of the first missing id.
 */
package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.qx.R;

/**
 * 切换账号界面
 */
public final class ActivitySwitchAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A RecyclerView; nothing here sets its adapter or layout manager, so the code using the binding
   * must do so.
   */
  @NonNull
  public final RecyclerView listview;

  @NonNull
  public final TextView tip;

  @NonNull
  public final Toolbar toolbar;

  private ActivitySwitchAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView listview, @NonNull TextView tip, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.listview = listview;
    this.tip = tip;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySwitchAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySwitchAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent because addView is called on it; false leaves
    // adding the root to the caller.
    View root = inflater.inflate(R.layout.activity_switch_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySwitchAccountBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.listview;
      RecyclerView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the top view is not a ConstraintLayout.
      return new ActivitySwitchAccountBinding((ConstraintLayout) rootView, listview, tip, toolbar);
    }
    // E.g. if tip is absent, listview has already passed and id holds R.id.tip, so the message
    // names the tip resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
