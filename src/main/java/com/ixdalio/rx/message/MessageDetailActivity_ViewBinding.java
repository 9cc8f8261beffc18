/*
 * Fills the message detail screen's three text views from a root view and clears them again on
 * unbind. The constructor delegates first to the base binding and then assigns the title, time and
 * content fields. Unbind may run only once and releases the base binding after its own fields.
 */
package com.ixdalio.rx.message;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ixdalio.qx.R;
import com.ixdalio.rx.base.BaseActivity_ViewBinding;

public class MessageDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MessageDetailActivity target;

  @UiThread
  public MessageDetailActivity_ViewBinding(MessageDetailActivity target) {
    // Uses the window's decor view as the root, so this must run after the activity's layout is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageDetailActivity_ViewBinding(MessageDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup both finds the view by id and casts it to TextView, so a missing id or a wrong
    // view type fails here, at bind time.
    target.messageDetailTitleTv = Utils.findRequiredViewAsType(source, R.id.message_detail_title_tv, "field 'messageDetailTitleTv'", TextView.class);
    target.messageDetailTimeTv = Utils.findRequiredViewAsType(source, R.id.message_detail_time_tv, "field 'messageDetailTimeTv'", TextView.class);
    target.messageDetailContentTv = Utils.findRequiredViewAsType(source, R.id.message_detail_content_tv, "field 'messageDetailContentTv'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageDetailActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageDetailTitleTv = null;
    target.messageDetailTimeTv = null;
    target.messageDetailContentTv = null;

    super.unbind();
  }
}
