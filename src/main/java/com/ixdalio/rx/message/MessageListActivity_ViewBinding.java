/*
 * Binds the message list screen's list view to the activity's field and forwards item clicks to
 * the activity's onItemClick. The list view is also kept in this binding so its listener can be
 * removed on unbind. Unbind clears the field, removes the listener and finally releases the base
 * binding, and it throws if called twice.
 */
package com.ixdalio.rx.message;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.ixdalio.qx.R;
import com.ixdalio.rx.base.BaseActivity_ViewBinding;

public class MessageListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MessageListActivity target;

  /**
   * Kept separately from the activity field so the listener can still be removed after that field
   * is set to null.
   */
  private View boundMessageListLvView;

  @UiThread
  public MessageListActivity_ViewBinding(MessageListActivity target) {
    // The decor view is the default root, so the content view must exist before this binding is
    // created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageListActivity_ViewBinding(final MessageListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A single required lookup feeds both the typed field and the click listener.
    view = Utils.findRequiredView(source, R.id.message_list_lv, "field 'messageListLv' and method 'onItemClick'");
    target.messageListLv = Utils.castView(view, R.id.message_list_lv, "field 'messageListLv'", ListView.class);
    boundMessageListLvView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
  }

  @Override
  public void unbind() {
    MessageListActivity target = this.target;
    // A repeated unbind fails here, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageListLv = null;

    ((AdapterView<?>) boundMessageListLvView).setOnItemClickListener(null);
    boundMessageListLvView = null;

    super.unbind();
  }
}
