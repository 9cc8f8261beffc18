package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.ixdalio.qx.R;

/** Binding for activity_login_rx (activity_login is the first version's login layout). */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final android.widget.TextView visitor;

  @NonNull
  public final android.widget.EditText userName;

  @NonNull
  public final android.widget.EditText password;

  @NonNull
  public final android.widget.LinearLayout imageCodeLayout;

  @NonNull
  public final android.widget.EditText imageCode;

  @NonNull
  public final android.widget.ImageView images;

  @NonNull
  public final android.view.View line;

  @NonNull
  public final android.widget.RelativeLayout snsRel;

  @NonNull
  public final android.widget.EditText snsCode;

  @NonNull
  public final android.widget.Button getSnsCode;

  @NonNull
  public final android.widget.Button signInButton;

  @NonNull
  public final android.widget.TextView codeLogin;

  @NonNull
  public final android.widget.TextView register;

  @NonNull
  public final android.widget.CheckBox checkbox;

  @NonNull
  public final android.widget.TextView userAgreement;

  @NonNull
  public final android.widget.TextView userPrivacy;

  @NonNull
  public final android.widget.ImageView qqLogin;

  @NonNull
  public final android.widget.ImageView wechatLogin;

  @NonNull
  public final android.widget.ImageView dingtalkLogin;

  @NonNull
  public final LoadingBinding progressbarLogin;

  private ActivityLoginBinding(@NonNull View rootView) {
    this.rootView = (android.widget.FrameLayout) rootView;
    visitor = rootView.findViewById(R.id.visitor);
    userName = rootView.findViewById(R.id.user_name);
    password = rootView.findViewById(R.id.password);
    imageCodeLayout = rootView.findViewById(R.id.image_code_layout);
    imageCode = rootView.findViewById(R.id.image_code);
    images = rootView.findViewById(R.id.images);
    line = rootView.findViewById(R.id.line);
    snsRel = rootView.findViewById(R.id.sns_rel);
    snsCode = rootView.findViewById(R.id.sns_code);
    getSnsCode = rootView.findViewById(R.id.get_sns_code);
    signInButton = rootView.findViewById(R.id.sign_in_button);
    codeLogin = rootView.findViewById(R.id.code_login);
    register = rootView.findViewById(R.id.register);
    checkbox = rootView.findViewById(R.id.checkbox);
    userAgreement = rootView.findViewById(R.id.user_agreement);
    userPrivacy = rootView.findViewById(R.id.user_privacy);
    qqLogin = rootView.findViewById(R.id.qq_login);
    wechatLogin = rootView.findViewById(R.id.wechat_login);
    dingtalkLogin = rootView.findViewById(R.id.dingtalk_login);
    progressbarLogin = LoadingBinding.bind(rootView.findViewById(R.id.progressbar_login));
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login_rx, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    return new ActivityLoginBinding(rootView);
  }
}
