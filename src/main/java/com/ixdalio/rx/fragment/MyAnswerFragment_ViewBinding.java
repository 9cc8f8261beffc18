package com.ixdalio.rx.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdalio.qx.R;

/**
 * ButterKnife binding of MyAnswerFragment: the refresh container and the list with its item click.
 */
public class MyAnswerFragment_ViewBinding implements Unbinder {
  private MyAnswerFragment target;

  private View listView;

  public MyAnswerFragment_ViewBinding(final MyAnswerFragment target, View source) {
    this.target = target;

    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeContainer'", SwipeRefreshLayout.class);
    View view = Utils.findRequiredView(source, R.id.my_answer_lv, "field 'myAnswerLv' and method 'onItemClick'");
    target.myAnswerLv = Utils.castView(view, R.id.my_answer_lv, "field 'myAnswerLv'", ListView.class);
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
    MyAnswerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeContainer = null;
    target.myAnswerLv = null;

    ((AdapterView<?>) listView).setOnItemClickListener(null);
    listView = null;
  }
}
