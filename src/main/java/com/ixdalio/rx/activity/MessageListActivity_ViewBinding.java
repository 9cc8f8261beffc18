/*
 * Binds MessageListActivity's list view and forwards its item clicks to the activity's
 * onItemClick. unbind releases the base bindings, clears the field and removes the listener.
 */
package com.ixdalio.rx.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.ixdalio.qx.R;
import com.ixdalio.rx.base.BaseActivity_ViewBinding;

public class MessageListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MessageListActivity target;

  private View messageListLvView;

  public MessageListActivity_ViewBinding(final MessageListActivity target, View source) {
    super(target, source);
    this.target = target;

    View view;
    // This lookup is required, so a layout without message_list_lv throws here, naming both the
    // field and the click method.
    view = Utils.findRequiredView(source, R.id.message_list_lv, "field 'messageListLv' and method 'onItemClick'");
    target.messageListLv = Utils.castView(view, R.id.message_list_lv, "field 'messageListLv'", ListView.class);
    // Kept separately so that unbind can still reach the view and remove its listener after the
    // field is nulled.
    messageListLvView = view;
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

    super.unbind();

    target.messageListLv = null;

    ((AdapterView<?>) messageListLvView).setOnItemClickListener(null);
    messageListLvView = null;
  }
}
