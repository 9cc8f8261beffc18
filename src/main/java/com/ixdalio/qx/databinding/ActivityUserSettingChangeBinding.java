/*
 * Wraps the activity_user_setting_change_rx layout, a RelativeLayout root with one Button and one
 * EditText, in an object whose fields point at those views. inflate builds the tree, and bind
 * checks that both views exist before constructing the object.
 */
package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.qx.R;

public final class ActivityUserSettingChangeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button userChangeBtn;

  @NonNull
  public final EditText userChangeEt;

  private ActivityUserSettingChangeBinding(@NonNull RelativeLayout rootView,
      @NonNull Button userChangeBtn, @NonNull EditText userChangeEt) {
    this.rootView = rootView;
    this.userChangeBtn = userChangeBtn;
    this.userChangeEt = userChangeEt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserSettingChangeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserSettingChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; addView does, so bind still receives the layout
    // root rather than parent. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.activity_user_setting_change_rx, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserSettingChangeBinding bind(@NonNull View rootView) {
    int id;
    // If user_change_btn is missing, the check for user_change_et is never reached, and id keeps
    // the first ID that failed.
    missingId: {
      id = R.id.user_change_btn;
      Button userChangeBtn = ViewBindings.findChildViewById(rootView, id);
      if (userChangeBtn == null) {
        break missingId;
      }

      id = R.id.user_change_et;
      EditText userChangeEt = ViewBindings.findChildViewById(rootView, id);
      if (userChangeEt == null) {
        break missingId;
      }

      // bind must be given the RelativeLayout root of this layout, or the cast throws
      // ClassCastException.
      return new ActivityUserSettingChangeBinding((RelativeLayout) rootView, userChangeBtn,
          userChangeEt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
