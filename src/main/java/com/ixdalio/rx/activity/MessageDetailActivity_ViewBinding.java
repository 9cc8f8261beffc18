/*
 * Fills MessageDetailActivity's three text view fields from the source view and clears them again
 * on unbind. There are no listeners, so unbind only nulls the fields after the base class releases
 * its own.
 */
package com.ixdalio.rx.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ixdalio.qx.R;
import com.ixdalio.rx.base.BaseActivity_ViewBinding;

public class MessageDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MessageDetailActivity target;

  public MessageDetailActivity_ViewBinding(final MessageDetailActivity target, View source) {
    super(target, source);
    this.target = target;

    // Each lookup is required and checks that the view is a TextView, so a missing or wrongly
    // typed view fails here with the field name in the error.
    target.messageDetailTitleTv = Utils.findRequiredViewAsType(source, R.id.message_detail_title_tv, "field 'messageDetailTitleTv'", TextView.class);
    target.messageDetailTimeTv = Utils.findRequiredViewAsType(source, R.id.message_detail_time_tv, "field 'messageDetailTimeTv'", TextView.class);
    target.messageDetailContentTv = Utils.findRequiredViewAsType(source, R.id.message_detail_content_tv, "field 'messageDetailContentTv'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageDetailActivity target = this.target;

    super.unbind();

    target.messageDetailTitleTv = null;
    target.messageDetailTimeTv = null;
    target.messageDetailContentTv = null;
  }
}
