/*
 * Binds the mobile binding form, whose root is a RelativeLayout, to thirteen typed fields. These
 * include three EditText inputs (phoneNum, snsCode, imageCode), an image with a refresh icon, a
 * submit Button, text views getSnsCode, quit and thankTip, two LinearLayout containers, a divider
 * View, and a nested LoadingBinding. Either inflate overload passes the inflated root to bind,
 * which finds each child by id in a fixed order. bind wraps the progressbar view in its own
 * binding and returns only when every child exists. The first missing id is reported in a thrown
 * NullPointerException.
 */
package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class FragmentMobileBindBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button bindMobile;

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

  @NonNull
  public final View line;

  @NonNull
  public final EditText phoneNum;

  @NonNull
  public final LoadingBinding progressbar;

  @NonNull
  public final TextView quit;

  @NonNull
  public final ImageView refreshImageCode;

  @NonNull
  public final EditText snsCode;

  @NonNull
  public final TextView thankTip;

  private FragmentMobileBindBinding(@NonNull RelativeLayout rootView, @NonNull Button bindMobile,
      @NonNull TextView getSnsCode, @NonNull ImageView image, @NonNull EditText imageCode,
      @NonNull LinearLayout imageCodeLayout, @NonNull LinearLayout layoutForm, @NonNull View line,
      @NonNull EditText phoneNum, @NonNull LoadingBinding progressbar, @NonNull TextView quit,
      @NonNull ImageView refreshImageCode, @NonNull EditText snsCode,
      @NonNull TextView thankTip) {
    this.rootView = rootView;
    this.bindMobile = bindMobile;
    this.getSnsCode = getSnsCode;
    this.image = image;
    this.imageCode = imageCode;
    this.imageCodeLayout = imageCodeLayout;
    this.layoutForm = layoutForm;
    this.line = line;
    this.phoneNum = phoneNum;
    this.progressbar = progressbar;
    this.quit = quit;
    this.refreshImageCode = refreshImageCode;
    this.snsCode = snsCode;
    this.thankTip = thankTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobileBindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToParent false gives the root proper layout params without
    // attaching it. addView does the attaching afterwards, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_mobile_bind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileBindBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Thirteen lookups run in order and stop at the first null. For example, if everything through
    // phone_num is found but progressbar is absent, id is R.id.progressbar at the break.
    // LoadingBinding.bind is then not reached, and quit and the remaining views are not searched.
    missingId: {
      id = R.id.bind_mobile;
      Button bindMobile = ViewBindings.findChildViewById(rootView, id);
      if (bindMobile == null) {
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
      // Declared as a plain View, this lookup accepts any view class with this id; only its
      // absence fails.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.phone_num;
      EditText phoneNum = ViewBindings.findChildViewById(rootView, id);
      if (phoneNum == null) {
        break missingId;
      }

      id = R.id.progressbar;
      // The progressbar id is looked up as a plain View rather than a widget type, because it is
      // handed to another binding next.
      View progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }
      // The field stores this nested LoadingBinding, not the raw view, so callers reach the
      // progressbar layout's views through it. It runs before quit and the later lookups.
      LoadingBinding binding_progressbar = LoadingBinding.bind(progressbar);

      id = R.id.quit;
      TextView quit = ViewBindings.findChildViewById(rootView, id);
      if (quit == null) {
        break missingId;
      }

      id = R.id.refresh_image_code;
      ImageView refreshImageCode = ViewBindings.findChildViewById(rootView, id);
      if (refreshImageCode == null) {
        break missingId;
      }

      id = R.id.sns_code;
      EditText snsCode = ViewBindings.findChildViewById(rootView, id);
      if (snsCode == null) {
        break missingId;
      }

      id = R.id.thank_tip;
      TextView thankTip = ViewBindings.findChildViewById(rootView, id);
      if (thankTip == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast; the nested binding is passed in the
      // progressbar slot.
      return new FragmentMobileBindBinding((RelativeLayout) rootView, bindMobile, getSnsCode, image,
          imageCode, imageCodeLayout, layoutForm, line, phoneNum, binding_progressbar, quit,
          refreshImageCode, snsCode, thankTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
