/*
 * Binds ChangePasswordActivity's three password fields and its save button, and forwards save
 * clicks to the activity's no-argument onClick. unbind nulls those four fields, removes the save
 * listener and then calls the base unbind; calling it twice throws IllegalStateException.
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

public class ChangePasswordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChangePasswordActivity target;

  private View saveBtnView;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    // Convenience form that searches from the window's decor view, so setContentView must have run
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.oldpasswordEdit = Utils.findRequiredViewAsType(source, R.id.oldpassword_edit, "field 'oldpasswordEdit'", EditText.class);
    target.newpasswordEdit = Utils.findRequiredViewAsType(source, R.id.newpassword_edit, "field 'newpasswordEdit'", EditText.class);
    target.setpasswordSurepasswordEdit = Utils.findRequiredViewAsType(source, R.id.setpassword_surepassword_edit, "field 'setpasswordSurepasswordEdit'", EditText.class);
    // One lookup serves both the button field and the click listener, so the view is found once
    // and then cast.
    view = Utils.findRequiredView(source, R.id.setpassword_save_btn, "field 'setpasswordSaveBtn' and method 'onClick'");
    target.setpasswordSaveBtn = Utils.castView(view, R.id.setpassword_save_btn, "field 'setpasswordSaveBtn'", Button.class);
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because the target's handler takes no parameter.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oldpasswordEdit = null;
    target.newpasswordEdit = null;
    target.setpasswordSurepasswordEdit = null;
    target.setpasswordSaveBtn = null;

    // Detaching the listener stops the button from keeping the activity reachable through the
    // captured final target.
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;

    super.unbind();
  }
}
