package com.ixdalio.rx.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdalio.qx.R;

/**
 * ButterKnife binding of MyAppealFragment: the refresh container and the list with its item click.
 */
public class MyAppealFragment_ViewBinding implements Unbinder {
  private MyAppealFragment target;

  private View listView;

  public MyAppealFragment_ViewBinding(final MyAppealFragment target, View source) {
    this.target = target;

    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeContainer'", SwipeRefreshLayout.class);
    View view = Utils.findRequiredView(source, R.id.my_appeal_lv, "field 'myAppealLv' and method 'onItemClick'");
    target.myAppealLv = Utils.castView(view, R.id.my_appeal_lv, "field 'myAppealLv'", ListView.class);
    listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
  }

  @Override
  public void unbind() {
    MyAppealFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeContainer = null;
    target.myAppealLv = null;

    ((AdapterView<?>) listView).setOnItemClickListener(null);
    listView = null;
  }
}
