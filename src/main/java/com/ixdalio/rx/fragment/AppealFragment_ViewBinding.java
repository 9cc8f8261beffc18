package com.ixdalio.rx.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdalio.qx.R;

/**
 * ButterKnife binding of AppealFragment: the refresh container, the square list with its item
 * click and the ask button.
 */
public class AppealFragment_ViewBinding implements Unbinder {
  private AppealFragment target;

  private View listView;

  private View addView;

  public AppealFragment_ViewBinding(final AppealFragment target, View source) {
    this.target = target;

    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeContainer'", SwipeRefreshLayout.class);
    View view = Utils.findRequiredView(source, R.id.appeal_square_lv, "field 'appealSquareLv' and method 'onItemClick'");
    target.appealSquareLv = Utils.castView(view, R.id.appeal_square_lv, "field 'appealSquareLv'", ListView.class);
    listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    view = Utils.findRequiredView(source, R.id.appeal_add_ib, "field 'appealAddIb' and method 'onClick'");
    target.appealAddIb = Utils.castView(view, R.id.appeal_add_ib, "field 'appealAddIb'", ImageButton.class);
    addView = view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AppealFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeContainer = null;
    target.appealSquareLv = null;
    target.appealAddIb = null;

    ((AdapterView<?>) listView).setOnItemClickListener(null);
    listView = null;
    addView.setOnClickListener(null);
    addView = null;
  }
}
