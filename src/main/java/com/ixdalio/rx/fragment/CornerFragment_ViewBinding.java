/*
 * Binds CornerFragment's swipe container, web view and post button from the fragment's root view
 * into its fields, and clears them again in unbind().
 */
package com.ixdalio.rx.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdalio.qx.R;

public class CornerFragment_ViewBinding implements Unbinder {
  private CornerFragment target;

  @UiThread
  public CornerFragment_ViewBinding(CornerFragment target, View source) {
    this.target = target;

    // All three lookups are required and throw if an id is missing or has another type, so every
    // field is non-null once the constructor returns.
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.cornerWebview = Utils.findRequiredViewAsType(source, R.id.corner_webview, "field 'cornerWebview'", WebView.class);
    target.postTopic = Utils.findRequiredViewAsType(source, R.id.postTopic, "field 'postTopic'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CornerFragment target = this.target;
    // A second unbind() fails here instead of silently clearing a target that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeContainer = null;
    target.cornerWebview = null;
    target.postTopic = null;
  }
}
