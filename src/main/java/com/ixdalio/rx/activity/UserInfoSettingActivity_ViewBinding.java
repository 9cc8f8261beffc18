/*
 * Binds a UserInfoSettingActivity's views: a RoundImageView with a ProgressBar, several TextView
 * labels and seven RelativeLayout rows. Each row gets a debounced listener that forwards to the
 * activity's single onClick(View), so that method has to tell the rows apart by the view it
 * receives. The constructor binds the base first and then each ID in a fixed order. unbind nulls
 * all eighteen activity fields, detaches the seven listeners and finally delegates to the base.
 */
package com.ixdalio.rx.activity;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdalio.qx.R;
import com.ixdalio.rx.base.BaseActivity_ViewBinding;
import com.ixdalio.notyu.view.RoundImageView;

public class UserInfoSettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind; null means the bindings were already cleared.
   */
  private UserInfoSettingActivity target;

  /**
   * One reference per clickable row, kept only so unbind can remove that row's listener.
   */
  private View subServiceUserView;
  private View subServiceNicknameView;
  private View subServicePlatformView;
  private View subServiceSexView;
  private View subServiceSigntitleView;
  private View subServiceMobileView;
  private View subServiceAccountView;

  @UiThread
  public UserInfoSettingActivity_ViewBinding(UserInfoSettingActivity target) {
    // Binds against the window's decor view so IDs anywhere in the activity's content resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoSettingActivity_ViewBinding(final UserInfoSettingActivity target, View source) {
    // The base binding comes first. If any lookup below throws, construction aborts and the
    // activity keeps only the fields set before the failure.
    super(target, source);

    this.target = target;

    View view;
    target.userLabel = Utils.findRequiredViewAsType(source, R.id.user_label, "field 'userLabel'", TextView.class);
    // The view at user_header_image must be a RoundImageView; any other class makes
    // findRequiredViewAsType throw.
    target.userHeaderImage = Utils.findRequiredViewAsType(source, R.id.user_header_image, "field 'userHeaderImage'", RoundImageView.class);
    target.userHeaderPb = Utils.findRequiredViewAsType(source, R.id.user_header_pb, "field 'userHeaderPb'", ProgressBar.class);
    // Each row follows the same pattern. findRequiredView's error names both the field and
    // onClick, castView checks for RelativeLayout, and the raw view is saved for unbind before its
    // listener is set.
    view = Utils.findRequiredView(source, R.id.sub_service_user, "field 'subServiceUser' and method 'onClick'");
    target.subServiceUser = Utils.castView(view, R.id.sub_service_user, "field 'subServiceUser'", RelativeLayout.class);
    subServiceUserView = view;
    // Every row forwards the clicked View, so onClick can branch on its ID to know which row was
    // tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.nicknameLabel = Utils.findRequiredViewAsType(source, R.id.nickname_label, "field 'nicknameLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sub_service_nickname, "field 'subServiceNickname' and method 'onClick'");
    target.subServiceNickname = Utils.castView(view, R.id.sub_service_nickname, "field 'subServiceNickname'", RelativeLayout.class);
    subServiceNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.usernameLabel = Utils.findRequiredViewAsType(source, R.id.username_label, "field 'usernameLabel'", TextView.class);
    // platformLeft and platformLabel are bound as TextViews with no listener; only
    // sub_service_platform reacts to clicks.
    target.platformLeft = Utils.findRequiredViewAsType(source, R.id.platform_left, "field 'platformLeft'", TextView.class);
    target.platformLabel = Utils.findRequiredViewAsType(source, R.id.platform_label, "field 'platformLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sub_service_platform, "field 'subServicePlatform' and method 'onClick'");
    target.subServicePlatform = Utils.castView(view, R.id.sub_service_platform, "field 'subServicePlatform'", RelativeLayout.class);
    subServicePlatformView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.sexLabel = Utils.findRequiredViewAsType(source, R.id.sex_label, "field 'sexLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sub_service_sex, "field 'subServiceSex' and method 'onClick'");
    target.subServiceSex = Utils.castView(view, R.id.sub_service_sex, "field 'subServiceSex'", RelativeLayout.class);
    subServiceSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.subServiceSigntitleLeft = Utils.findRequiredViewAsType(source, R.id.sub_service_signtitle_left, "field 'subServiceSigntitleLeft'", TextView.class);
    target.signtitleLabel = Utils.findRequiredViewAsType(source, R.id.signtitle_label, "field 'signtitleLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sub_service_signtitle, "field 'subServiceSigntitle' and method 'onClick'");
    target.subServiceSigntitle = Utils.castView(view, R.id.sub_service_signtitle, "field 'subServiceSigntitle'", RelativeLayout.class);
    subServiceSigntitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mobileLabel = Utils.findRequiredViewAsType(source, R.id.mobile_label, "field 'mobileLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sub_service_mobile, "field 'subServiceMobile' and method 'onClick'");
    target.subServiceMobile = Utils.castView(view, R.id.sub_service_mobile, "field 'subServiceMobile'", RelativeLayout.class);
    subServiceMobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This is the last row. If it is missing, the constructor throws after the other six listeners
    // are already attached.
    view = Utils.findRequiredView(source, R.id.sub_service_account, "field 'subServiceAccount' and method 'onClick'");
    target.subServiceAccount = Utils.castView(view, R.id.sub_service_account, "field 'subServiceAccount'", RelativeLayout.class);
    subServiceAccountView = view;
    // DebouncingOnClickListener shares one enabled flag across instances, so tapping two rows
    // before the first click is handled delivers only the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoSettingActivity target = this.target;
    // Guards against a double unbind. The target is cleared straight after, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the eighteen fields stops the activity from holding these views after unbind.
    target.userLabel = null;
    target.userHeaderImage = null;
    target.userHeaderPb = null;
    target.subServiceUser = null;
    target.nicknameLabel = null;
    target.subServiceNickname = null;
    target.usernameLabel = null;
    target.platformLeft = null;
    target.platformLabel = null;
    target.subServicePlatform = null;
    target.sexLabel = null;
    target.subServiceSex = null;
    target.subServiceSigntitleLeft = null;
    target.signtitleLabel = null;
    target.subServiceSigntitle = null;
    target.mobileLabel = null;
    target.subServiceMobile = null;
    target.subServiceAccount = null;

    // Removing each listener breaks the reference from the view to the captured activity, and
    // nulling the saved view lets the binding release it too.
    subServiceUserView.setOnClickListener(null);
    subServiceUserView = null;
    subServiceNicknameView.setOnClickListener(null);
    subServiceNicknameView = null;
    subServicePlatformView.setOnClickListener(null);
    subServicePlatformView = null;
    subServiceSexView.setOnClickListener(null);
    subServiceSexView = null;
    subServiceSigntitleView.setOnClickListener(null);
    subServiceSigntitleView = null;
    subServiceMobileView.setOnClickListener(null);
    subServiceMobileView = null;
    subServiceAccountView.setOnClickListener(null);
    subServiceAccountView = null;

    // Base unbind runs last, after this class has cleared its own fields and listeners.
    super.unbind();
  }
}
