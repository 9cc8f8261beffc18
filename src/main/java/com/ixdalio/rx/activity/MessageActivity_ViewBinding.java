/*
 * Connects MessageActivity's views. The constructor looks up the list and the refresh layout,
 * assigns them to the activity's fields and routes list item clicks to the activity's onItemClick;
 * unbind clears those fields and the click listener.
 */
package com.ixdalio.rx.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.ixdalio.qx.R;
import com.ixdalio.rx.base.BaseActivity_ViewBinding;

public class MessageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MessageActivity target;

  private View messageLvView;

  public MessageActivity_ViewBinding(final MessageActivity target, View source) {
    super(target, source);
    this.target = target;

    View view;
    // This lookup is required, so a missing view makes ButterKnife throw with this description in
    // its message.
    view = Utils.findRequiredView(source, R.id.message_lv, "field 'messageLv' and method 'onItemClick'");
    target.messageLv = Utils.castView(view, R.id.message_lv, "field 'messageLv'", ListView.class);
    // Kept so that unbind can still detach the listener after the activity's field is cleared.
    messageLvView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeContainer'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MessageActivity target = this.target;

    // Base bindings are released before this class nulls its own fields.
    super.unbind();

    target.messageLv = null;
    target.swipeContainer = null;

    ((AdapterView<?>) messageLvView).setOnItemClickListener(null);
    messageLvView = null;
  }
}
