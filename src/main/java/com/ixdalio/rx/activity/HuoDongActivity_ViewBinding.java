package com.ixdalio.rx.activity;

import android.webkit.WebView;

import butterknife.internal.Finder;

import com.ixdalio.qx.R;
import com.ixdalio.rx.base.BaseActivity_ViewBinding;

public class HuoDongActivity_ViewBinding<T extends HuoDongActivity> extends BaseActivity_ViewBinding<T> {
  public HuoDongActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.huodongWv = finder.findRequiredViewAsType(source, R.id.huodong_wv, "field 'huodongWv'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.huodongWv = null;
  }
}
