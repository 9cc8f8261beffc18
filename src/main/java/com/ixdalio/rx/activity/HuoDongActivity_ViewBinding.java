/*
 * Binds the single WebView field of HuoDongActivity and clears it on unbind, after the base
 * binding has done its own work.
 */
package com.ixdalio.rx.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.ixdalio.qx.R;
import com.ixdalio.rx.base.BaseActivity_ViewBinding;

public class HuoDongActivity_ViewBinding extends BaseActivity_ViewBinding {
  private HuoDongActivity target;

  public HuoDongActivity_ViewBinding(final HuoDongActivity target, View source) {
    super(target, source);
    this.target = target;

    target.huodongWv = Utils.findRequiredViewAsType(source, R.id.huodong_wv, "field 'huodongWv'", WebView.class);
  }

  /**
   * After this call, huodongWv is null, so the activity must not touch it.
   */
  @Override
  public void unbind() {
    HuoDongActivity target = this.target;

    super.unbind();

    target.huodongWv = null;
  }
}
