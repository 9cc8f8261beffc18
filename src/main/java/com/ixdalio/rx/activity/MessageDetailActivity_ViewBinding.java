package com.ixdalio.rx.activity;

import android.widget.TextView;

import butterknife.internal.Finder;

import com.ixdalio.qx.R;
import com.ixdalio.rx.base.BaseActivity_ViewBinding;

public class MessageDetailActivity_ViewBinding<T extends MessageDetailActivity> extends BaseActivity_ViewBinding<T> {
  public MessageDetailActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    // All three text views are required, and binding throws if the layout lacks any of them.
    target.messageDetailTitleTv = finder.findRequiredViewAsType(source, R.id.message_detail_title_tv, "field 'messageDetailTitleTv'", TextView.class);
    target.messageDetailTimeTv = finder.findRequiredViewAsType(source, R.id.message_detail_time_tv, "field 'messageDetailTimeTv'", TextView.class);
    target.messageDetailContentTv = finder.findRequiredViewAsType(source, R.id.message_detail_content_tv, "field 'messageDetailContentTv'", TextView.class);
  }

  @Override
  public void unbind() {
    // A local copy keeps the target reachable for the clears below after super.unbind().
    T target = this.target;

    super.unbind();

    target.messageDetailTitleTv = null;
    target.messageDetailTimeTv = null;
    target.messageDetailContentTv = null;
  }
}
