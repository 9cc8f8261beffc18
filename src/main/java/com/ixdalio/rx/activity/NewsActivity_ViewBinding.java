package com.ixdalio.rx.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ixdalio.qx.R;
import com.ixdalio.rx.base.BaseActivity_ViewBinding;

public class NewsActivity_ViewBinding<T extends NewsActivity> extends BaseActivity_ViewBinding<T> {
  private View commentBtnView;

  public NewsActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    target.newsWv = finder.findRequiredViewAsType(source, R.id.news_wv, "field 'newsWv'", WebView.class);
    target.commentText = finder.findRequiredViewAsType(source, R.id.comment_text, "field 'commentText'", EditText.class);
    View view = finder.findRequiredView(source, R.id.comment_btn, "field 'commentBtn' and method 'onClick'");
    target.commentBtn = finder.castView(view, R.id.comment_btn, "field 'commentBtn'", Button.class);
    commentBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.bottomRl = finder.findRequiredViewAsType(source, R.id.bottom_rl, "field 'bottomRl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.newsWv = null;
    target.commentText = null;
    target.commentBtn = null;
    target.bottomRl = null;

    commentBtnView.setOnClickListener(null);
    commentBtnView = null;
  }
}
