/*
 * Wires the views of BaseActivity's window into the activity's fields, attaches their click and
 * touch handlers, and undoes all of it in unbind(). The constructor looks up each id under the
 * source view. Most views are optional and may be left null. The favor and share buttons forward
 * debounced clicks to onBaseClick, and the required loading layout forwards its touches to
 * onTouch. unbind() may be called only once per binding.
 */
package com.ixdalio.rx.base;

import android.annotation.SuppressLint;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdalio.qx.R;

public class BaseActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(). Once it is null the binding is spent, so a
   * second unbind() throws.
   */
  private BaseActivity target;

  /**
   * These views are kept only so unbind() can remove the listeners attached to them. favorIbView
   * and shareIbView stay null when the layout has no such button.
   */
  private View loadingView;
  private View favorIbView;
  private View shareIbView;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    // Searching from the decor view covers the whole window, so ids anywhere in the activity's
    // layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public BaseActivity_ViewBinding(final BaseActivity target, View source) {
    this.target = target;

    View view;
    // An optional lookup leaves the field null when the id is missing, so a layout may contain any
    // subset of these views.
    target.commonTitleTv = Utils.findOptionalViewAsType(source, R.id.common_title_tv, "field 'commonTitleTv'", TextView.class);
    target.closeIb = Utils.findOptionalViewAsType(source, R.id.close_ib, "field 'closeIb'", ImageButton.class);
    target.deleteIb = Utils.findOptionalViewAsType(source, R.id.delete_ib, "field 'deleteIb'", ImageButton.class);
    // The raw view is looked up directly because it is needed again below to attach the listener,
    // not just to fill the field.
    view = source.findViewById(R.id.favor_ib);
    target.favorIb = Utils.castView(view, R.id.favor_ib, "field 'favorIb'", ImageButton.class);
    // Without this check, a layout that lacks the button would fail at setOnClickListener.
    if (view != null) {
      favorIbView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Both buttons go to the same onBaseClick, which receives the clicked view.
          target.onBaseClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.share_ib);
    target.shareIb = Utils.castView(view, R.id.share_ib, "field 'shareIb'", ImageButton.class);
    if (view != null) {
      shareIbView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBaseClick(p0);
        }
      });
    }
    target.searchBtn = Utils.findOptionalViewAsType(source, R.id.search_btn, "field 'searchBtn'", ImageButton.class);
    target.newsSearchLayout = Utils.findOptionalViewAsType(source, R.id.news_search_layout, "field 'newsSearchLayout'", RelativeLayout.class);
    target.newsSearchEt = Utils.findOptionalViewAsType(source, R.id.news_search_et, "field 'newsSearchEt'", EditText.class);
    target.newsSearchCancelTv = Utils.findOptionalViewAsType(source, R.id.news_search_cancel_tv, "field 'newsSearchCancelTv'", TextView.class);
    target.nextButton = Utils.findOptionalViewAsType(source, R.id.next_button, "field 'nextButton'", TextView.class);
    // loading is required, and findRequiredView throws if the layout lacks it. loadingView is
    // therefore never null after construction, which is why unbind() clears it without a check.
    view = Utils.findRequiredView(source, R.id.loading, "method 'onTouch'");
    target.loading = Utils.castView(view, R.id.loading, "field 'loading'", LinearLayout.class);
    loadingView = view;
    view.setOnTouchListener( new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The activity's return value decides whether the touch is consumed. Returning true stops
        // the event from being passed on to other views.
        return target.onTouch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    // Calling unbind() twice fails here rather than working on a target that is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonTitleTv = null;
    target.closeIb = null;
    target.deleteIb = null;
    target.favorIb = null;
    target.shareIb = null;
    target.searchBtn = null;
    target.newsSearchLayout = null;
    target.newsSearchEt = null;
    target.newsSearchCancelTv = null;
    target.nextButton = null;
    target.loading = null;

    // Each anonymous listener captures the activity, so the listeners are removed to stop the
    // views from keeping it reachable.
    if (favorIbView != null) {
      favorIbView.setOnClickListener(null);
      favorIbView = null;
    }
    if (shareIbView != null) {
      shareIbView.setOnClickListener(null);
      shareIbView = null;
    }
    loadingView.setOnTouchListener(null);
    loadingView = null;
  }
}
