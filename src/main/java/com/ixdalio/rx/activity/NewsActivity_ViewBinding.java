/*
 * Binds NewsActivity's web view, comment box, comment button and bottom bar from the source view
 * into the activity's fields, after the base binding has run. Clicks on the comment button go
 * through a debouncing listener to the activity's onClick. unbind clears these fields and detaches
 * the listener, so the activity must not use them afterward.
 */
package com.ixdalio.rx.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdalio.qx.R;
import com.ixdalio.rx.base.BaseActivity_ViewBinding;

public class NewsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NewsActivity target;

  private View commentBtnView;

  public NewsActivity_ViewBinding(final NewsActivity target, View source) {
    super(target, source);
    this.target = target;

    target.newsWv = Utils.findRequiredViewAsType(source, R.id.news_wv, "field 'newsWv'", WebView.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'commentText'", EditText.class);
    // The button view is also kept in commentBtnView so that unbind can remove its listener.
    View view = Utils.findRequiredView(source, R.id.comment_btn, "field 'commentBtn' and method 'onClick'");
    target.commentBtn = Utils.castView(view, R.id.comment_btn, "field 'commentBtn'", Button.class);
    commentBtnView = view;
    // The debouncing listener ignores a click that follows another too closely, so one tap posts
    // at most one comment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.bottomRl = Utils.findRequiredViewAsType(source, R.id.bottom_rl, "field 'bottomRl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local before super.unbind runs, and its bound fields are then set
    // to null.
    NewsActivity target = this.target;

    super.unbind();

    target.newsWv = null;
    target.commentText = null;
    target.commentBtn = null;
    target.bottomRl = null;

    commentBtnView.setOnClickListener(null);
    commentBtnView = null;
  }
}
