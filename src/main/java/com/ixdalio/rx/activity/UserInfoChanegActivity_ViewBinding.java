/*
 * Binds the text field and button of a UserInfoChanegActivity and routes debounced clicks on
 * user_change_btn to the activity's no-argument onClick(). unbind nulls both fields, detaches the
 * listener and then calls the base unbind. Calling unbind twice throws.
 */
package com.ixdalio.rx.activity;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdalio.qx.R;
import com.ixdalio.rx.base.BaseActivity_ViewBinding;

public class UserInfoChanegActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UserInfoChanegActivity target;

  private View userChangeBtnView;

  @UiThread
  public UserInfoChanegActivity_ViewBinding(UserInfoChanegActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoChanegActivity_ViewBinding(final UserInfoChanegActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.userChangeEt = Utils.findRequiredViewAsType(source, R.id.user_change_et, "field 'userChangeEt'", EditText.class);
    // Throws IllegalStateException if user_change_btn is absent, and castView throws if the view
    // is not a Button.
    view = Utils.findRequiredView(source, R.id.user_change_btn, "field 'userChangeBtn' and method 'onClick'");
    target.userChangeBtn = Utils.castView(view, R.id.user_change_btn, "field 'userChangeBtn'", Button.class);
    userChangeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is not passed on because this handler takes no arguments. This button
        // is the only view routed to it here.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoChanegActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userChangeEt = null;
    target.userChangeBtn = null;

    userChangeBtnView.setOnClickListener(null);
    userChangeBtnView = null;

    super.unbind();
  }
}
