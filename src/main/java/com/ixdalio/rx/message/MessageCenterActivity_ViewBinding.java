/*
 * Connects the message center screen's views to the activity's fields and sends list item clicks
 * to the activity's own onItemClick. The constructor looks up each view under a root view and
 * stores it on the activity. It also keeps the list view so that unbind can remove the click
 * listener later. Unbind clears the fields and that listener, then hands off to the base binding,
 * and a second call throws.
 */
package com.ixdalio.rx.message;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.ixdalio.qx.R;
import com.ixdalio.rx.base.BaseActivity_ViewBinding;

public class MessageCenterActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MessageCenterActivity target;

  /**
   * Held only so unbind can detach the click listener; the activity's field is nulled first, so it
   * cannot be used for that.
   */
  private View boundMessageLvView;

  @UiThread
  public MessageCenterActivity_ViewBinding(MessageCenterActivity target) {
    // Defaults the root to the window's decor view, so the activity's layout must already be
    // inflated or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageCenterActivity_ViewBinding(final MessageCenterActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // One lookup serves both the field and the listener, which is why the error description names
    // both.
    view = Utils.findRequiredView(source, R.id.message_lv, "field 'messageLv' and method 'onItemClick'");
    target.messageLv = Utils.castView(view, R.id.message_lv, "field 'messageLv'", ListView.class);
    boundMessageLvView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.noDataView = Utils.findRequiredView(source, R.id.no_data_layout, "field 'noDataView'");
  }

  @Override
  public void unbind() {
    MessageCenterActivity target = this.target;
    // Guards against a double unbind: the first call sets target to null, so a second one ends
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageLv = null;
    target.swipeContainer = null;
    target.noDataView = null;

    ((AdapterView<?>) boundMessageLvView).setOnItemClickListener(null);
    boundMessageLvView = null;

    // The base binding is released last, after this class has cleared its own fields.
    super.unbind();
  }
}
