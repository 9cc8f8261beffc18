/*
 * Collects typed references to the twenty views of activity_userinfo_setting, rooted in a
 * RelativeLayout: ten TextViews, eight RelativeLayouts, a RoundImageView imported from
 * com.ixdalio.notyu.view and a ProgressBar. Both inflate overloads build the tree and hand it to
 * bind, which can also be used on an existing tree. bind looks the views up by ID one at a time
 * and reaches the private constructor only when all twenty are found; otherwise it throws, naming
 * the first absent ID.
 */
package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.qx.R;
import com.ixdalio.notyu.view.RoundImageView;

/**
 * Typed handles to the twenty views of activity_userinfo_setting, with a RelativeLayout root.
 * userHeaderImage is a RoundImageView from com.ixdalio.rx.view, so that class must be on the
 * classpath and must match the layout's tag.
 */
public final class ActivityUserinfoSettingBinding implements ViewBinding {
  /**
   * Private, and returned through getRoot as a RelativeLayout, the type bind casts the root to.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView accountLabel;

  @NonNull
  public final TextView mobileLabel;

  @NonNull
  public final TextView nicknameLabel;

  @NonNull
  public final TextView platformLabel;

  @NonNull
  public final TextView platformLeft;

  @NonNull
  public final TextView sexLabel;

  @NonNull
  public final TextView signtitleLabel;

  /**
   * Eight RelativeLayout fields follow, each bound to a sub_service_ ID. bind requires each of
   * them to be a RelativeLayout, or the typed assignment throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout subServiceAccount;

  @NonNull
  public final RelativeLayout subServiceMobile;

  @NonNull
  public final RelativeLayout subServiceNickname;

  @NonNull
  public final RelativeLayout subServicePlatform;

  @NonNull
  public final RelativeLayout subServiceSex;

  @NonNull
  public final RelativeLayout subServiceSigntitle;

  @NonNull
  public final TextView subServiceSigntitleLeft;

  @NonNull
  public final RelativeLayout subServiceUser;

  @NonNull
  public final RelativeLayout subServiceUsername;

  /**
   * Its type comes from com.ixdalio.notyu.view, so the view inflated for user_header_image must be
   * an instance of that class, or bind fails with ClassCastException.
   */
  @NonNull
  public final RoundImageView userHeaderImage;

  /**
   * Bound separately from the image; bind only checks that user_header_pb exists and is a
   * ProgressBar, and sets no state on it.
   */
  @NonNull
  public final ProgressBar userHeaderPb;

  @NonNull
  public final TextView userLabel;

  @NonNull
  public final TextView usernameLabel;

  /**
   * Many parameters share a type, so arguments passed in the wrong order would still compile and
   * silently put views in the wrong fields. bind passes them in the same order as the fields.
   */
  private ActivityUserinfoSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView accountLabel, @NonNull TextView mobileLabel,
      @NonNull TextView nicknameLabel, @NonNull TextView platformLabel,
      @NonNull TextView platformLeft, @NonNull TextView sexLabel,
      @NonNull TextView signtitleLabel, @NonNull RelativeLayout subServiceAccount,
      @NonNull RelativeLayout subServiceMobile, @NonNull RelativeLayout subServiceNickname,
      @NonNull RelativeLayout subServicePlatform, @NonNull RelativeLayout subServiceSex,
      @NonNull RelativeLayout subServiceSigntitle, @NonNull TextView subServiceSigntitleLeft,
      @NonNull RelativeLayout subServiceUser, @NonNull RelativeLayout subServiceUsername,
      @NonNull RoundImageView userHeaderImage, @NonNull ProgressBar userHeaderPb,
      @NonNull TextView userLabel, @NonNull TextView usernameLabel) {
    this.rootView = rootView;
    this.accountLabel = accountLabel;
    this.mobileLabel = mobileLabel;
    this.nicknameLabel = nicknameLabel;
    this.platformLabel = platformLabel;
    this.platformLeft = platformLeft;
    this.sexLabel = sexLabel;
    this.signtitleLabel = signtitleLabel;
    this.subServiceAccount = subServiceAccount;
    this.subServiceMobile = subServiceMobile;
    this.subServiceNickname = subServiceNickname;
    this.subServicePlatform = subServicePlatform;
    this.subServiceSex = subServiceSex;
    this.subServiceSigntitle = subServiceSigntitle;
    this.subServiceSigntitleLeft = subServiceSigntitleLeft;
    this.subServiceUser = subServiceUser;
    this.subServiceUsername = subServiceUsername;
    this.userHeaderImage = userHeaderImage;
    this.userHeaderPb = userHeaderPb;
    this.userLabel = userLabel;
    this.usernameLabel = usernameLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserinfoSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is inflated detached and without parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserinfoSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns this layout's own root for bind. When
    // attachToParent is true, addView attaches the root, and parent must then be non-null. Passing
    // parent still lets the root's layout parameters be made for that parent type.
    View root = inflater.inflate(R.layout.activity_userinfo_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserinfoSettingBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so the break leaves it equal to the ID not found. The
    // order is alphabetical by ID name: if both sex_label and user_label were absent, the message
    // would name sex_label, and the user_label lookup would never run.
    missingId: {
      id = R.id.account_label;
      TextView accountLabel = ViewBindings.findChildViewById(rootView, id);
      if (accountLabel == null) {
        break missingId;
      }

      id = R.id.mobile_label;
      TextView mobileLabel = ViewBindings.findChildViewById(rootView, id);
      if (mobileLabel == null) {
        break missingId;
      }

      id = R.id.nickname_label;
      TextView nicknameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nicknameLabel == null) {
        break missingId;
      }

      id = R.id.platform_label;
      TextView platformLabel = ViewBindings.findChildViewById(rootView, id);
      if (platformLabel == null) {
        break missingId;
      }

      id = R.id.platform_left;
      TextView platformLeft = ViewBindings.findChildViewById(rootView, id);
      if (platformLeft == null) {
        break missingId;
      }

      id = R.id.sex_label;
      TextView sexLabel = ViewBindings.findChildViewById(rootView, id);
      if (sexLabel == null) {
        break missingId;
      }

      id = R.id.signtitle_label;
      TextView signtitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (signtitleLabel == null) {
        break missingId;
      }

      id = R.id.sub_service_account;
      RelativeLayout subServiceAccount = ViewBindings.findChildViewById(rootView, id);
      if (subServiceAccount == null) {
        break missingId;
      }

      id = R.id.sub_service_mobile;
      RelativeLayout subServiceMobile = ViewBindings.findChildViewById(rootView, id);
      if (subServiceMobile == null) {
        break missingId;
      }

      id = R.id.sub_service_nickname;
      RelativeLayout subServiceNickname = ViewBindings.findChildViewById(rootView, id);
      if (subServiceNickname == null) {
        break missingId;
      }

      id = R.id.sub_service_platform;
      RelativeLayout subServicePlatform = ViewBindings.findChildViewById(rootView, id);
      if (subServicePlatform == null) {
        break missingId;
      }

      id = R.id.sub_service_sex;
      RelativeLayout subServiceSex = ViewBindings.findChildViewById(rootView, id);
      if (subServiceSex == null) {
        break missingId;
      }

      id = R.id.sub_service_signtitle;
      RelativeLayout subServiceSigntitle = ViewBindings.findChildViewById(rootView, id);
      if (subServiceSigntitle == null) {
        break missingId;
      }

      id = R.id.sub_service_signtitle_left;
      TextView subServiceSigntitleLeft = ViewBindings.findChildViewById(rootView, id);
      if (subServiceSigntitleLeft == null) {
        break missingId;
      }

      id = R.id.sub_service_user;
      RelativeLayout subServiceUser = ViewBindings.findChildViewById(rootView, id);
      if (subServiceUser == null) {
        break missingId;
      }

      id = R.id.sub_service_username;
      RelativeLayout subServiceUsername = ViewBindings.findChildViewById(rootView, id);
      if (subServiceUsername == null) {
        break missingId;
      }

      id = R.id.user_header_image;
      RoundImageView userHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (userHeaderImage == null) {
        break missingId;
      }

      id = R.id.user_header_pb;
      ProgressBar userHeaderPb = ViewBindings.findChildViewById(rootView, id);
      if (userHeaderPb == null) {
        break missingId;
      }

      id = R.id.user_label;
      TextView userLabel = ViewBindings.findChildViewById(rootView, id);
      if (userLabel == null) {
        break missingId;
      }

      // This is the last lookup, so a tree missing only username_label still fails, after nineteen
      // successful finds.
      id = R.id.username_label;
      TextView usernameLabel = ViewBindings.findChildViewById(rootView, id);
      if (usernameLabel == null) {
        break missingId;
      }

      // Only reached when all twenty lookups returned a view; the cast further requires the root
      // to be a RelativeLayout.
      return new ActivityUserinfoSettingBinding((RelativeLayout) rootView, accountLabel,
          mobileLabel, nicknameLabel, platformLabel, platformLeft, sexLabel, signtitleLabel,
          subServiceAccount, subServiceMobile, subServiceNickname, subServicePlatform,
          subServiceSex, subServiceSigntitle, subServiceSigntitleLeft, subServiceUser,
          subServiceUsername, userHeaderImage, userHeaderPb, userLabel, usernameLabel);
    }
    // getResourceName converts the integer ID into its package:type/entry name for the message. If
    // the ID is not in the view's resources, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
