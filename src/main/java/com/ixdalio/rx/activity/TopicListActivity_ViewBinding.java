/*
 * Binds a TopicListActivity's toolbar buttons, swipe container and web view under a root view into
 * the activity's fields. Only mine_ib, message_ib and postTopic get a debounced click listener,
 * each forwarding to the activity's onClick(View). The search, download, record and setting
 * buttons are bound without one. unbind nulls every field, detaches the three listeners and then
 * calls the base unbind.
 */
package com.ixdalio.rx.activity;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdalio.qx.R;
import com.ixdalio.rx.base.BaseActivity_ViewBinding;

public class TopicListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TopicListActivity target;

  /**
   * References to the three clickable views, kept so unbind can detach their listeners.
   */
  private View mineIbView;
  private View messageIbView;
  private View postTopicView;

  @UiThread
  public TopicListActivity_ViewBinding(TopicListActivity target) {
    // The root is the window's decor view, so lookups cover the activity's whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicListActivity_ViewBinding(final TopicListActivity target, View source) {
    // The base binding is set up first. If a lookup below then throws, the fields assigned before
    // it stay set on the activity.
    super(target, source);

    this.target = target;

    View view;
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.globalSearchButton = Utils.findRequiredViewAsType(source, R.id.global_search_button, "field 'globalSearchButton'", Button.class);
    // The title ID comes from androidx.core's R rather than the app's own, so the layout must
    // contain a TextView carrying that library ID.
    target.title = Utils.findRequiredViewAsType(source, androidx.core.R.id.title, "field 'title'", TextView.class);
    target.downloadIb = Utils.findRequiredViewAsType(source, R.id.download_ib, "field 'downloadIb'", ImageButton.class);
    target.recordIb = Utils.findRequiredViewAsType(source, R.id.record_ib, "field 'recordIb'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.mine_ib, "field 'mineIb' and method 'onClick'");
    target.mineIb = Utils.castView(view, R.id.mine_ib, "field 'mineIb'", ImageButton.class);
    mineIbView = view;
    // Butterknife's debounce flag is shared by all such listeners, so a second click arriving
    // before the first is handled is ignored, even on another button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.settingIb = Utils.findRequiredViewAsType(source, R.id.setting_ib, "field 'settingIb'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.message_ib, "field 'messageIb' and method 'onClick'");
    target.messageIb = Utils.castView(view, R.id.message_ib, "field 'messageIb'", ImageButton.class);
    messageIbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.postTopic, "field 'postTopic' and method 'onClick'");
    target.postTopic = Utils.castView(view, R.id.postTopic, "field 'postTopic'", ImageButton.class);
    postTopicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.topicListWebview = Utils.findRequiredViewAsType(source, R.id.topic_list_webview, "field 'topicListWebview'", WebView.class);
  }

  @Override
  public void unbind() {
    TopicListActivity target = this.target;
    // Throws on a second call, since this.target is nulled right after the check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeContainer = null;
    target.globalSearchButton = null;
    target.title = null;
    target.downloadIb = null;
    target.recordIb = null;
    target.mineIb = null;
    target.settingIb = null;
    target.messageIb = null;
    target.postTopic = null;
    target.topicListWebview = null;

    // Each anonymous listener captures the activity. Detaching them after the fields are nulled
    // means the views no longer reference it.
    mineIbView.setOnClickListener(null);
    mineIbView = null;
    messageIbView.setOnClickListener(null);
    messageIbView = null;
    postTopicView.setOnClickListener(null);
    postTopicView = null;

    super.unbind();
  }
}
