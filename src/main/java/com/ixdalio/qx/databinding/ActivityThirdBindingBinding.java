/*
 * Holds typed references to seven views of the activity_third_binding layout, whose root is a
 * ConstraintLayout. Both inflate overloads build the view tree and hand it to bind, and callers
 * may also call bind on a tree they already have. bind finds each view by ID and is the only
 * caller of the private constructor. If any of the seven views is absent, bind throws rather than
 * return a partly filled object.
 */
package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.qx.R;

public final class ActivityThirdBindingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonBind;

  @NonNull
  public final EditText editPassword;

  @NonNull
  public final EditText editRegisterUName;

  @NonNull
  public final RelativeLayout nameLayout;

  @NonNull
  public final ImageButton nicknameClear;

  @NonNull
  public final ImageButton passwordClear;

  @NonNull
  public final RelativeLayout passwordLayout;

  private ActivityThirdBindingBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonBind,
      @NonNull EditText editPassword, @NonNull EditText editRegisterUName,
      @NonNull RelativeLayout nameLayout, @NonNull ImageButton nicknameClear,
      @NonNull ImageButton passwordClear, @NonNull RelativeLayout passwordLayout) {
    this.rootView = rootView;
    this.buttonBind = buttonBind;
    this.editPassword = editPassword;
    this.editRegisterUName = editRegisterUName;
    this.nameLayout = nameLayout;
    this.nicknameClear = nicknameClear;
    this.passwordClear = passwordClear;
    this.passwordLayout = passwordLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThirdBindingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so the root gets no parent layout parameters
    // and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThirdBindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here and addView is done by hand, because inflating with attach true
    // would return the parent, not the layout root that bind needs. parent is still passed so the
    // root's layout parameters suit it. Calling with attachToParent true and a null parent throws
    // at addView.
    View root = inflater.inflate(R.layout.activity_third_binding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThirdBindingBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still names the view that was not found.
    // Lookups run in alphabetical order of ID name, so only the first absent view is reported.
    missingId: {
      id = R.id.buttonBind;
      Button buttonBind = ViewBindings.findChildViewById(rootView, id);
      if (buttonBind == null) {
        break missingId;
      }

      id = R.id.editPassword;
      EditText editPassword = ViewBindings.findChildViewById(rootView, id);
      if (editPassword == null) {
        break missingId;
      }

      id = R.id.editRegisterUName;
      EditText editRegisterUName = ViewBindings.findChildViewById(rootView, id);
      if (editRegisterUName == null) {
        break missingId;
      }

      id = R.id.name_layout;
      RelativeLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.nickname_clear;
      ImageButton nicknameClear = ViewBindings.findChildViewById(rootView, id);
      if (nicknameClear == null) {
        break missingId;
      }

      id = R.id.password_clear;
      ImageButton passwordClear = ViewBindings.findChildViewById(rootView, id);
      if (passwordClear == null) {
        break missingId;
      }

      id = R.id.password_layout;
      RelativeLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a ConstraintLayout; any other root type
      // throws ClassCastException.
      return new ActivityThirdBindingBinding((ConstraintLayout) rootView, buttonBind, editPassword,
          editRegisterUName, nameLayout, nicknameClear, passwordClear, passwordLayout);
    }
    // Reached only by a break. getResourceName gives the full package:type/entry name of the
    // missing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
