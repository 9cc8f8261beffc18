/*
 * Looks up the activity's web view after the base binding has run and assigns it to the activity.
 * unbind nulls that field and then calls the base unbind.
 */
package com.ixdalio.rx.activity;

import androidx.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.ixdalio.qx.R;
import com.ixdalio.rx.base.BaseActivity_ViewBinding;

public class MagazineActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MagazineActivity target;

  @UiThread
  public MagazineActivity_ViewBinding(MagazineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * No listener captures the target here, so it need not be final and unbind has no listener to
   * detach.
   */
  @UiThread
  public MagazineActivity_ViewBinding(MagazineActivity target, View source) {
    super(target, source);

    this.target = target;

    target.magazineWebview = Utils.findRequiredViewAsType(source, R.id.magazine_webview, "field 'magazineWebview'", WebView.class);
  }

  @Override
  public void unbind() {
    MagazineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magazineWebview = null;

    super.unbind();
  }
}
