/*
 * Connects OpinionActivity's layout to its fields: a WebView, a RelativeLayout and two
 * RadioButtons, each looked up by id after the base class has bound its own views. Both radio
 * buttons forward their check changes to the same target.onCheckedChanged, so the activity has to
 * tell them apart by the button it is passed. unbind clears these fields and detaches both
 * listeners.
 */
package com.ixdalio.rx.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.ixdalio.qx.R;
import com.ixdalio.rx.base.BaseActivity_ViewBinding;

public class OpinionActivity_ViewBinding extends BaseActivity_ViewBinding {
  private OpinionActivity target;

  /**
   * The radio button views are kept here so that unbind can remove their listeners.
   */
  private View chatRbView;

  private View normalQuestionRbView;

  public OpinionActivity_ViewBinding(final OpinionActivity target, View source) {
    super(target, source);
    this.target = target;

    target.normalQuestionWv = Utils.findRequiredViewAsType(source, R.id.normal_question_wv, "field 'normalQuestionWv'", WebView.class);
    target.chatRl = Utils.findRequiredViewAsType(source, R.id.chat_rl, "field 'chatRl'", RelativeLayout.class);
    View view;
    // Fails with the quoted description when the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.chat_rb, "field 'chatRb' and method 'onCheckedChanged'");
    target.chatRb = Utils.castView(view, R.id.chat_rb, "field 'chatRb'", RadioButton.class);
    chatRbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.normal_question_rb, "field 'normalQuestionRb' and method 'onCheckedChanged'");
    target.normalQuestionRb = Utils.castView(view, R.id.normal_question_rb, "field 'normalQuestionRb'", RadioButton.class);
    normalQuestionRbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
  }

  @Override
  public void unbind() {
    OpinionActivity target = this.target;
    super.unbind();

    // Clearing the fields and listeners stops the released views from referring to or calling into
    // the activity.
    target.normalQuestionWv = null;
    target.chatRl = null;
    target.chatRb = null;
    target.normalQuestionRb = null;

    ((CompoundButton) chatRbView).setOnCheckedChangeListener(null);
    chatRbView = null;
    ((CompoundButton) normalQuestionRbView).setOnCheckedChangeListener(null);
    normalQuestionRbView = null;
  }
}
