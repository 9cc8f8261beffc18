package com.ixdalio.rx.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.internal.Finder;

import com.ixdalio.qx.R;
import com.ixdalio.rx.base.BaseActivity_ViewBinding;

public class MessageListActivity_ViewBinding<T extends MessageListActivity> extends BaseActivity_ViewBinding<T> {
  private View messageListLvView;

  public MessageListActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    // message_list_lv is required, so binding throws if the layout lacks it.
    view = finder.findRequiredView(source, R.id.message_list_lv, "field 'messageListLv' and method 'onItemClick'");
    target.messageListLv = finder.castView(view, R.id.message_list_lv, "field 'messageListLv'", ListView.class);
    // The view is kept so unbind can detach the click listener after the target field is cleared.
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
    // A local copy keeps the target reachable for the clears below after super.unbind().
    T target = this.target;

    super.unbind();

    target.messageListLv = null;

    ((AdapterView<?>) messageListLvView).setOnItemClickListener(null);
    messageListLvView = null;
  }
}
