/*
 * Binds AboutActivity's views from an already inflated layout into the activity's fields, and
 * routes clicks on three of them to its onClick method. The constructor first lets the base
 * binding do its part. It then looks up each required id and casts it. For each clickable view it
 * keeps a private reference so unbind can detach the listener later. unbind reverses this: it
 * nulls the activity's fields, removes the three listeners and lastly calls the base unbind, and
 * it may run only once per binding.
 */
package com.ixdalio.rx.activity;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdalio.qx.R;
import com.ixdalio.rx.base.BaseActivity_ViewBinding;

public class AboutActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held only until unbind and null afterwards, which is how a second unbind call is detected.
   */
  private AboutActivity target;

  private View checkUpdateRlView;

  private View shareRlView;

  private View qrCodeView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException, naming the quoted description, when the
    // id is absent or the view has another type.
    target.copyrightView = Utils.findRequiredViewAsType(source, R.id.about_copyright, "field 'copyrightView'", TextView.class);
    target.aboutVersionTv = Utils.findRequiredViewAsType(source, R.id.about_version_tv, "field 'aboutVersionTv'", TextView.class);
    target.llAboutVersionTv = Utils.findRequiredViewAsType(source, R.id.ll_about_version_tv, "field 'llAboutVersionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_check_update_rl, "field 'settingCheckUpdateRl' and method 'onClick'");
    target.settingCheckUpdateRl = Utils.castView(view, R.id.setting_check_update_rl, "field 'settingCheckUpdateRl'", RelativeLayout.class);
    checkUpdateRlView = view;
    // The debouncing listener ignores clicks that arrive before the main thread re-enables it
    // after the previous click, so one quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_share_rl, "field 'settingShareRl' and method 'onClick'");
    target.settingShareRl = Utils.castView(view, R.id.setting_share_rl, "field 'settingShareRl'", RelativeLayout.class);
    shareRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.about_block_1 = Utils.findRequiredViewAsType(source, R.id.about_block_1, "field 'about_block_1'", LinearLayout.class);
    target.about_block_3 = Utils.findRequiredViewAsType(source, R.id.about_block_3, "field 'about_block_3'", LinearLayout.class);
    target.about_bottom_1 = Utils.findRequiredViewAsType(source, R.id.about_bottom_1, "field 'about_bottom_1'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.about_qr_code, "field 'qrCodeView' and method 'onClick'");
    target.qrCodeView = Utils.castView(view, R.id.about_qr_code, "field 'qrCodeView'", ImageView.class);
    qrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated call fails at the check above rather than
    // touching released views.
    this.target = null;

    target.copyrightView = null;
    target.aboutVersionTv = null;
    target.llAboutVersionTv = null;
    target.settingCheckUpdateRl = null;
    target.settingShareRl = null;
    target.about_block_1 = null;
    target.about_block_3 = null;
    target.about_bottom_1 = null;
    target.qrCodeView = null;

    // These listeners capture the activity, so removing them stops the views from keeping it
    // reachable.
    checkUpdateRlView.setOnClickListener(null);
    checkUpdateRlView = null;
    shareRlView.setOnClickListener(null);
    shareRlView = null;
    qrCodeView.setOnClickListener(null);
    qrCodeView = null;

    super.unbind();
  }
}
