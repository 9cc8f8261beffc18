/*
 * Generated Butter Knife binding for AppealSuccessActivity. It finds the related-appeals list,
 * checks its type and routes item clicks to the activity's onItemClick. unbind clears that field
 * and the item listener after the base binding is released.
 */
package com.ixdalio.rx.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.ixdalio.qx.R;
import com.ixdalio.rx.base.BaseActivity_ViewBinding;

// Generated code from Butter Knife. Do not modify!
public class AppealSuccessActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AppealSuccessActivity target;

  /**
   * Kept separately so unbind can remove the item listener after the target's list field has been
   * cleared.
   */
  private View appealSuccessLvView;

  public AppealSuccessActivity_ViewBinding(final AppealSuccessActivity target, View source) {
    super(target, source);
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.appeal_success_lv, "field 'appealSuccessLv' and method 'onItemClick'");
    target.appealSuccessLv = Utils.castView(view, R.id.appeal_success_lv, "field 'appealSuccessLv'", ListView.class);
    appealSuccessLvView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
  }

  @Override public void unbind() {
    // Captured before super.unbind so the list field can still be cleared afterwards.
    AppealSuccessActivity target = this.target;
    super.unbind();

    target.appealSuccessLv = null;

    ((AdapterView<?>) appealSuccessLvView).setOnItemClickListener(null);
    appealSuccessLvView = null;
  }
}
