/*
 * Gives typed access to five views of the activity_user_sure_rx layout under a RelativeLayout
 * root: a login button, a name field with its clear button, a text view and a linear layout. The
 * inflate overloads create the tree and pass it to bind. bind finds every view by ID, throws on
 * the first missing one, and only then calls the private constructor.
 */
package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.qx.R;

public final class ActivityUserSureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonLogin;

  @NonNull
  public final EditText editRegisterUName;

  @NonNull
  public final ImageButton nicknameClear;

  @NonNull
  public final TextView procotolText1;

  @NonNull
  public final LinearLayout thirdProcotolLayout;

  private ActivityUserSureBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonLogin,
      @NonNull EditText editRegisterUName, @NonNull ImageButton nicknameClear,
      @NonNull TextView procotolText1, @NonNull LinearLayout thirdProcotolLayout) {
    this.rootView = rootView;
    this.buttonLogin = buttonLogin;
    this.editRegisterUName = editRegisterUName;
    this.nicknameClear = nicknameClear;
    this.procotolText1 = procotolText1;
    this.thirdProcotolLayout = thirdProcotolLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserSureBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no parent and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserSureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView afterwards keeps the result as the layout root, where true
    // would make the inflater return parent. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_user_sure_rx, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserSureBinding bind(@NonNull View rootView) {
    int id;
    // id is written before each find, so after a break it identifies the absent view. The five IDs
    // are tried in alphabetical order, so a missing buttonLogin is reported ahead of the rest.
    missingId: {
      id = R.id.buttonLogin;
      Button buttonLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.editRegisterUName;
      EditText editRegisterUName = ViewBindings.findChildViewById(rootView, id);
      if (editRegisterUName == null) {
        break missingId;
      }

      id = R.id.nickname_clear;
      ImageButton nicknameClear = ViewBindings.findChildViewById(rootView, id);
      if (nicknameClear == null) {
        break missingId;
      }

      id = R.id.procotol_text1;
      TextView procotolText1 = ViewBindings.findChildViewById(rootView, id);
      if (procotolText1 == null) {
        break missingId;
      }

      id = R.id.third_procotol_layout;
      LinearLayout thirdProcotolLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdProcotolLayout == null) {
        break missingId;
      }

      // Casting to RelativeLayout means bind accepts only a root of that type; any other throws
      // ClassCastException.
      return new ActivityUserSureBinding((RelativeLayout) rootView, buttonLogin, editRegisterUName,
          nicknameClear, procotolText1, thirdProcotolLayout);
    }
    // getResourceName expands the numeric ID into package:type/entry form for the message, and
    // throws Resources.NotFoundException if the ID is unknown to those resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
