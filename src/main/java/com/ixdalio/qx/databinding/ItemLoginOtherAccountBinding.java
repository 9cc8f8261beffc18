/*
 * Holds one inflated item_login_other_account tree, whose root is a LinearLayout, with a direct
 * reference to one RelativeLayout child. The inflate overloads build the tree and pass it to bind;
 * a caller may also bind an existing tree. bind checks the child before construction, so
 * loginOtherAccount is non-null in every instance.
 */
package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.qx.R;

/**
 * A view Binding object can inflate XML layout resources and provide type-safe references to
 * the views within them.
 */
public final class ItemLoginOtherAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout loginOtherAccount;

  private ItemLoginOtherAccountBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout loginOtherAccount) {
    this.rootView = rootView;
    this.loginOtherAccount = loginOtherAccount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoginOtherAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoginOtherAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_login_other_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoginOtherAccountBinding bind(@NonNull View rootView) {
    // The child is a RelativeLayout nested in the root, not the root itself, so unlike rlItem in
    // ItemAccountSelectBinding it needs a real lookup that can fail.
    RelativeLayout loginOtherAccount = ViewBindings.findChildViewById(rootView, R.id.login_other_account);
    if (loginOtherAccount == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.login_other_account)));
    }

    // Only reached once the child is found; a root that is not a LinearLayout throws
    // ClassCastException.
    return new ItemLoginOtherAccountBinding((LinearLayout) rootView, loginOtherAccount);
  }
}
