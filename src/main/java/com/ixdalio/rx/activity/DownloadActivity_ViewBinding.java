/*
 * Fills DownloadActivity's tab layout, pager, ad image and wifi layout fields from the layout, and
 * forwards next-button clicks to onClick with the clicked view. unbind nulls the four fields,
 * detaches that listener and then calls the base unbind.
 */
package com.ixdalio.rx.activity;

import androidx.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdalio.qx.R;
import com.ixdalio.rx.base.BaseActivity_ViewBinding;

public class DownloadActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DownloadActivity target;

  private View nextButtonView;

  @UiThread
  public DownloadActivity_ViewBinding(DownloadActivity target) {
    // Searches from the decor view, so the activity's layout must be inflated before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadActivity_ViewBinding(final DownloadActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.downloadTabLayout = Utils.findRequiredViewAsType(source, R.id.download_tab_layout, "field 'downloadTabLayout'", TabLayout.class);
    target.myPager = Utils.findRequiredViewAsType(source, R.id.my_pager, "field 'myPager'", ViewPager.class);
    target.adIv = Utils.findRequiredViewAsType(source, R.id.ad_iv, "field 'adIv'", ImageView.class);
    // The activity field is declared as View, so no cast is requested.
    target.wifi_layout = Utils.findRequiredView(source, R.id.wifi_layout, "field 'wifi_layout'");
    view = Utils.findRequiredView(source, R.id.next_button, "method 'onClick'");
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The activity acts only when this view is the same object as its nextButton field.
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DownloadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.downloadTabLayout = null;
    target.myPager = null;
    target.adIv = null;
    target.wifi_layout = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;

    super.unbind();
  }
}
