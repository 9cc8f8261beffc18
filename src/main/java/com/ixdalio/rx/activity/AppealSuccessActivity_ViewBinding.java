package com.ixdalio.rx.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.internal.Finder;

import com.ixdalio.qx.R;
import com.ixdalio.rx.base.BaseActivity_ViewBinding;

// Generated code from Butter Knife. Do not modify!
public class AppealSuccessActivity_ViewBinding<T extends AppealSuccessActivity> extends BaseActivity_ViewBinding<T> {
  private View appealSuccessLvView;

  /**
   * This binds the list and forwards item clicks to onItemClick with all four arguments unchanged.
   */
  public AppealSuccessActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    view = finder.findRequiredView(source, R.id.appeal_success_lv, "field 'appealSuccessLv' and method 'onItemClick'");
    target.appealSuccessLv = finder.castView(view, R.id.appeal_success_lv, "field 'appealSuccessLv'", ListView.class);
    // The list is kept so unbind can remove the item click listener.
    appealSuccessLvView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
  }

  /**
   * The field and item listener are cleared after the base unbind.
   */
  @Override public void unbind() {
    T target = this.target;
    super.unbind();

    target.appealSuccessLv = null;

    ((AdapterView<?>) appealSuccessLvView).setOnItemClickListener(null);
    appealSuccessLvView = null;
  }
}
