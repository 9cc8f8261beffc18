/*
 * Binds MyAppealActivity's tab indicator and pager as required views. It attaches the next
 * button's click handler only when the layout has that button.
 */
package com.ixdalio.rx.activity;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdalio.qx.R;
import com.ixdalio.rx.base.BaseActivity_ViewBinding;
import com.viewpagerindicator.TabPageIndicator;

public class MyAppealActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MyAppealActivity target;

  private View nextButtonView;

  public MyAppealActivity_ViewBinding(final MyAppealActivity target, View source) {
    super(target, source);
    this.target = target;

    View view;
    target.myIndicator = Utils.findRequiredViewAsType(source, R.id.my_indicator, "field 'myIndicator'", TabPageIndicator.class);
    target.myPager = Utils.findRequiredViewAsType(source, R.id.my_pager, "field 'myPager'", ViewPager.class);
    // Uses plain findViewById rather than a required lookup, so a missing next_button is allowed
    // and simply gets no handler.
    view = source.findViewById(R.id.next_button);
    if (view != null) {
      nextButtonView = view;
      // DebouncingOnClickListener drops taps that arrive in quick succession, so one tap toggles
      // delete mode only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick();
        }
      });
    }
  }

  @Override
  public void unbind() {
    MyAppealActivity target = this.target;

    super.unbind();

    target.myIndicator = null;
    target.myPager = null;

    // This is null when the button was absent, and in that case there is no listener to remove.
    if (nextButtonView != null) {
      nextButtonView.setOnClickListener(null);
      nextButtonView = null;
    }
  }
}
