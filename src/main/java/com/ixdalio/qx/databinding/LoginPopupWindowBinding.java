/*
 * Holds one inflated login_popup_window_rx tree, whose root is a RelativeLayout, with fields for a
 * LinearLayout, a Button and two TextView children. The inflate overloads build the tree and pass
 * it to bind; a caller may also bind a tree it already has. bind looks up the four ids in a fixed
 * order and calls the private constructor only when all are found, so every field of an instance
 * is non-null. Otherwise it throws a NullPointerException naming the first missing id.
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

/**
 * A view Binding object can inflate XML layout resources and provide type-safe references to
 * the views within them.
 */
public final class LoginPopupWindowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout actionList;

  @NonNull
  public final Button closeBtn;

  @NonNull
  public final TextView needLogin;

  @NonNull
  public final TextView needRegister;

  private LoginPopupWindowBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout actionList, @NonNull Button closeBtn, @NonNull TextView needLogin,
      @NonNull TextView needRegister) {
    this.rootView = rootView;
    this.actionList = actionList;
    this.closeBtn = closeBtn;
    this.needLogin = needLogin;
    this.needRegister = needRegister;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginPopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginPopupWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout inflated here is login_popup_window_rx, whose name does not match this class's
    // name. attachToRoot false returns that layout's root for bind, and attaching is done by hand
    // below with a non-null parent.
    View root = inflater.inflate(R.layout.login_popup_window_rx, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginPopupWindowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup sets id first, so the break leaves the id of the first view not found. For
    // example, with action_list and close_btn found but need_login absent, the message names
    // need_login and need_register is never searched.
    missingId: {
      id = R.id.action_list;
      LinearLayout actionList = ViewBindings.findChildViewById(rootView, id);
      if (actionList == null) {
        break missingId;
      }

      id = R.id.close_btn;
      Button closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.need_login;
      TextView needLogin = ViewBindings.findChildViewById(rootView, id);
      if (needLogin == null) {
        break missingId;
      }

      id = R.id.need_register;
      TextView needRegister = ViewBindings.findChildViewById(rootView, id);
      if (needRegister == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the root cast throws ClassCastException
      // unless the root is a RelativeLayout.
      return new LoginPopupWindowBinding((RelativeLayout) rootView, actionList, closeBtn, needLogin,
          needRegister);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
