/*
 * Binds the scan-login layout: a LinearLayout root with the scanLogin and scanCancelLogin buttons,
 * a close image, a ProgressBar, a tip text, and the user's avatar and nickname views. inflate
 * creates the tree without attaching it and calls bind. bind checks seven ids in order and either
 * returns a binding holding all of them or throws an exception naming the first id it could not
 * find.
 */
package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.qx.R;

public final class ActivityScanLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button scanCancelLogin;

  @NonNull
  public final ImageView scanClose;

  /**
   * The ProgressBar under R.id.scan_loading. The binding only holds it; showing or hiding it is
   * left to the code that uses the binding.
   */
  @NonNull
  public final ProgressBar scanLoading;

  @NonNull
  public final Button scanLogin;

  @NonNull
  public final TextView scanTip;

  @NonNull
  public final ImageView scanUserAvatar;

  @NonNull
  public final TextView scanUserNickName;

  /**
   * Only bind calls this, after every lookup has succeeded, so no argument is null.
   */
  private ActivityScanLoginBinding(@NonNull LinearLayout rootView,
      @NonNull Button scanCancelLogin, @NonNull ImageView scanClose,
      @NonNull ProgressBar scanLoading, @NonNull Button scanLogin, @NonNull TextView scanTip,
      @NonNull ImageView scanUserAvatar, @NonNull TextView scanUserNickName) {
    this.rootView = rootView;
    this.scanCancelLogin = scanCancelLogin;
    this.scanClose = scanClose;
    this.scanLoading = scanLoading;
    this.scanLogin = scanLogin;
    this.scanTip = scanTip;
    this.scanUserAvatar = scanUserAvatar;
    this.scanUserNickName = scanUserNickName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If a parent is given, it is used only to build the layout params; attaching happens below,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_scan_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in id order from scan_cancel_login to scan_user_nick_name. If both scan_close and
   * scan_tip are absent, the message names scan_close because it is checked first.
   */
  @NonNull
  public static ActivityScanLoginBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.scan_cancel_login;
      Button scanCancelLogin = ViewBindings.findChildViewById(rootView, id);
      if (scanCancelLogin == null) {
        break missingId;
      }

      id = R.id.scan_close;
      ImageView scanClose = ViewBindings.findChildViewById(rootView, id);
      if (scanClose == null) {
        break missingId;
      }

      id = R.id.scan_loading;
      ProgressBar scanLoading = ViewBindings.findChildViewById(rootView, id);
      if (scanLoading == null) {
        break missingId;
      }

      id = R.id.scan_login;
      Button scanLogin = ViewBindings.findChildViewById(rootView, id);
      if (scanLogin == null) {
        break missingId;
      }

      id = R.id.scan_tip;
      TextView scanTip = ViewBindings.findChildViewById(rootView, id);
      if (scanTip == null) {
        break missingId;
      }

      id = R.id.scan_user_avatar;
      ImageView scanUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (scanUserAvatar == null) {
        break missingId;
      }

      id = R.id.scan_user_nick_name;
      TextView scanUserNickName = ViewBindings.findChildViewById(rootView, id);
      if (scanUserNickName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a LinearLayout.
      return new ActivityScanLoginBinding((LinearLayout) rootView, scanCancelLogin, scanClose,
          scanLoading, scanLogin, scanTip, scanUserAvatar, scanUserNickName);
    }
    // Reached only through a break, so id holds the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
