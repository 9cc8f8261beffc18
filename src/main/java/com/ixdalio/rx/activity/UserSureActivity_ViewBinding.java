/*
 * Binds a UserSureActivity's nickname input and three clickable views into the activity's fields:
 * a clear button, the login button and procotol_text1. All three clicks go through debounced
 * listeners to the activity's onClick(View), which receives the tapped view. unbind clears the
 * four fields, removes the listeners and then calls the base unbind. It may run only once.
 */
package com.ixdalio.rx.activity;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdalio.qx.R;
import com.ixdalio.rx.base.BaseActivity_ViewBinding;

public class UserSureActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UserSureActivity target;

  /**
   * Raw view references, kept so unbind can detach their listeners.
   */
  private View nicknameClearView;
  private View buttonLoginView;
  private View procotolText1View;

  @UiThread
  public UserSureActivity_ViewBinding(UserSureActivity target) {
    // The decor view is the root, so lookups reach every view in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserSureActivity_ViewBinding(final UserSureActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The first lookup is a clickable view. If nickname_clear is missing, the constructor throws
    // before any field of this class is set.
    view = Utils.findRequiredView(source, R.id.nickname_clear, "field 'nicknameClear' and method 'onClick'");
    target.nicknameClear = Utils.castView(view, R.id.nickname_clear, "field 'nicknameClear'", ImageButton.class);
    nicknameClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.editRegisterUName = Utils.findRequiredViewAsType(source, R.id.editRegisterUName, "field 'editRegisterUName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.buttonLogin, "field 'buttonLogin' and method 'onClick'");
    target.buttonLogin = Utils.castView(view, R.id.buttonLogin, "field 'buttonLogin'", Button.class);
    buttonLoginView = view;
    // Debounced, so a quick double tap on the login button reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.procotol_text1, "field 'procotolText1' and method 'onClick'");
    // procotol_text1 is a TextView made clickable by the listener set below.
    target.procotolText1 = Utils.castView(view, R.id.procotol_text1, "field 'procotolText1'", TextView.class);
    procotolText1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    UserSureActivity target = this.target;
    // A second call finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nicknameClear = null;
    target.editRegisterUName = null;
    target.buttonLogin = null;
    target.procotolText1 = null;

    // Detaching the listeners releases the activity they captured as a final parameter.
    nicknameClearView.setOnClickListener(null);
    nicknameClearView = null;
    buttonLoginView.setOnClickListener(null);
    buttonLoginView = null;
    procotolText1View.setOnClickListener(null);
    procotolText1View = null;

    super.unbind();
  }
}
