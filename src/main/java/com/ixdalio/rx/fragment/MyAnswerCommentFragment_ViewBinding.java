package com.ixdalio.rx.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdalio.qx.R;

/**
 * ButterKnife binding of MyAnswerCommentFragment: the refresh container and the list with its item click.
 */
public class MyAnswerCommentFragment_ViewBinding implements Unbinder {
  private MyAnswerCommentFragment target;

  private View listView;

  public MyAnswerCommentFragment_ViewBinding(final MyAnswerCommentFragment target, View source) {
    this.target = target;

    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeContainer'", SwipeRefreshLayout.class);
    View view = Utils.findRequiredView(source, R.id.my_answer_comment_lv, "field 'myAnswerCommentLv' and method 'onItemClick'");
    target.myAnswerCommentLv = Utils.castView(view, R.id.my_answer_comment_lv, "field 'myAnswerCommentLv'", ListView.class);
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
    MyAnswerCommentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeContainer = null;
    target.myAnswerCommentLv = null;

    ((AdapterView<?>) listView).setOnItemClickListener(null);
    listView = null;
  }
}
