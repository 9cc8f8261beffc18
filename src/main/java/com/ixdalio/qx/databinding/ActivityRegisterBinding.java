/*
 * Binds the registration layout: a RelativeLayout root with the EditText fields phoneNum, snsCode,
 * imageCode, nickName and password, a checkbox, two procotol texts, a register button, images and
 * an included progressbar view. inflate builds the layout without attaching it and passes the root
 * to bind. bind checks sixteen ids in a fixed order and stops at the first absent one; otherwise
 * it returns a binding with every view. The progressbar view is wrapped in its own LoadingBinding,
 * so callers reach it through that nested binding rather than as a View.
 */
package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.qx.R;

/**
 * 注册页面
 */
public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView getSnsCode;

  @NonNull
  public final ImageView image;

  @NonNull
  public final EditText imageCode;

  @NonNull
  public final LinearLayout imageCodeLayout;

  @NonNull
  public final LinearLayout layoutForm;

  /**
   * Typed as a plain View, so any view class with this id is accepted without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final EditText nickName;

  @NonNull
  public final EditText password;

  @NonNull
  public final EditText phoneNum;

  @NonNull
  public final TextView procotolText1;

  @NonNull
  public final TextView procotolText2;

  /**
   * Holds a nested binding, not a view; the root of that binding is the view found under
   * R.id.progressbar.
   */
  @NonNull
  public final LoadingBinding progressbar;

  @NonNull
  public final ImageView refreshImageCode;

  @NonNull
  public final Button register;

  @NonNull
  public final EditText snsCode;

  /**
   * Arguments come in the order bind finds them, which is alphabetical by id. Adding a view needs
   * matching edits to the fields, to this signature and to the constructor call at the end of
   * bind.
   */
  private ActivityRegisterBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox checkbox,
      @NonNull TextView getSnsCode, @NonNull ImageView image, @NonNull EditText imageCode,
      @NonNull LinearLayout imageCodeLayout, @NonNull LinearLayout layoutForm, @NonNull View line,
      @NonNull EditText nickName, @NonNull EditText password, @NonNull EditText phoneNum,
      @NonNull TextView procotolText1, @NonNull TextView procotolText2,
      @NonNull LoadingBinding progressbar, @NonNull ImageView refreshImageCode,
      @NonNull Button register, @NonNull EditText snsCode) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.getSnsCode = getSnsCode;
    this.image = image;
    this.imageCode = imageCode;
    this.imageCodeLayout = imageCodeLayout;
    this.layoutForm = layoutForm;
    this.line = line;
    this.nickName = nickName;
    this.password = password;
    this.phoneNum = phoneNum;
    this.procotolText1 = procotolText1;
    this.procotolText2 = procotolText2;
    this.progressbar = progressbar;
    this.refreshImageCode = refreshImageCode;
    this.register = register;
    this.snsCode = snsCode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource is activity_register_rx. The parent supplies layout params only, and
    // attachToParent true requires a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.activity_register_rx, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step stores the id before searching, so on a break id still names the absent view. If
   * several views are absent, only the first in this order is reported. The method returns only
   * when all sixteen views were found.
   */
  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.get_sns_code;
      TextView getSnsCode = ViewBindings.findChildViewById(rootView, id);
      if (getSnsCode == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_code;
      EditText imageCode = ViewBindings.findChildViewById(rootView, id);
      if (imageCode == null) {
        break missingId;
      }

      id = R.id.image_code_layout;
      LinearLayout imageCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageCodeLayout == null) {
        break missingId;
      }

      id = R.id.layout_form;
      LinearLayout layoutForm = ViewBindings.findChildViewById(rootView, id);
      if (layoutForm == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.nick_name;
      EditText nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.phone_num;
      EditText phoneNum = ViewBindings.findChildViewById(rootView, id);
      if (phoneNum == null) {
        break missingId;
      }

      id = R.id.procotol_text1;
      TextView procotolText1 = ViewBindings.findChildViewById(rootView, id);
      if (procotolText1 == null) {
        break missingId;
      }

      id = R.id.procotol_text2;
      TextView procotolText2 = ViewBindings.findChildViewById(rootView, id);
      if (procotolText2 == null) {
        break missingId;
      }

      id = R.id.progressbar;
      // Found as a plain View and then handed to LoadingBinding.bind, which takes this view as the
      // root of its own binding.
      View progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }
      LoadingBinding binding_progressbar = LoadingBinding.bind(progressbar);

      id = R.id.refresh_image_code;
      ImageView refreshImageCode = ViewBindings.findChildViewById(rootView, id);
      if (refreshImageCode == null) {
        break missingId;
      }

      id = R.id.register;
      Button register = ViewBindings.findChildViewById(rootView, id);
      if (register == null) {
        break missingId;
      }

      id = R.id.sns_code;
      EditText snsCode = ViewBindings.findChildViewById(rootView, id);
      if (snsCode == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout; all sixteen
      // lookups have passed by this point.
      return new ActivityRegisterBinding((RelativeLayout) rootView, checkbox, getSnsCode, image,
          imageCode, imageCodeLayout, layoutForm, line, nickName, password, phoneNum,
          procotolText1, procotolText2, binding_progressbar, refreshImageCode, register, snsCode);
    }
    // getResourceName turns the numeric id into its resource name, e.g. a missing sns_code view
    // gives a message ending in id/sns_code.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
