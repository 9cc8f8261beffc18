/*
 * Looks up a TopicInfoActivity's views under a root view and stores them in the activity's fields.
 * Three of them (zan_layout, send_btn, base_empty_view) get click listeners that reach the
 * activity's onClick(View). Construction calls the base binding before any lookup. unbind clears
 * the activity's fields, detaches the three listeners and only then delegates to the base. Each
 * binding serves one bind and unbind cycle, and a second unbind throws.
 */
package com.ixdalio.rx.activity;

import androidx.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdalio.qx.R;
import com.ixdalio.rx.base.BaseActivity_ViewBinding;

public class TopicInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TopicInfoActivity target;

  /**
   * The three click targets are kept as plain View references so unbind can remove their listeners
   * without going through the activity's fields.
   */
  private View zanLayoutView;
  private View sendBtnView;
  private View baseEmptyView;

  @UiThread
  public TopicInfoActivity_ViewBinding(TopicInfoActivity target) {
    // The single-argument form binds against the whole window by using the decor view as root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicInfoActivity_ViewBinding(final TopicInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException when the ID is missing from the root or
    // the view is not of the named class. The quoted string appears only in that message.
    target.contentWebview = Utils.findRequiredViewAsType(source, R.id.content_webview, "field 'contentWebview'", WebView.class);
    // contentDilivLayout and contentDilivLayout1 are bound as plain View, so a view of any type
    // with that ID is accepted.
    target.contentDilivLayout = Utils.findRequiredView(source, R.id.content_diliv_layout, "field 'contentDilivLayout'");
    target.zanIamgeIm = Utils.findRequiredViewAsType(source, R.id.zan_iamge_im, "field 'zanIamgeIm'", ImageView.class);
    target.zanIamgeTv = Utils.findRequiredViewAsType(source, R.id.zan_iamge_tv, "field 'zanIamgeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.zan_layout, "field 'zanLayout' and method 'onClick'");
    target.zanLayout = Utils.castView(view, R.id.zan_layout, "field 'zanLayout'", LinearLayout.class);
    zanLayoutView = view;
    // The listener captures the final target, so it keeps the activity reachable from the view
    // until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.contentDilivLayout1 = Utils.findRequiredView(source, R.id.content_diliv_layout1, "field 'contentDilivLayout1'");
    target.bbsDetailCommentIv = Utils.findRequiredViewAsType(source, R.id.bbs_detail_comment_iv, "field 'bbsDetailCommentIv'", ImageView.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'commentText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_btn, "field 'sendBtn' and method 'onClick'");
    target.sendBtn = Utils.castView(view, R.id.send_btn, "field 'sendBtn'", Button.class);
    sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.popupMenu = Utils.findRequiredViewAsType(source, R.id.popup_menu, "field 'popupMenu'", RelativeLayout.class);
    target.bootomLayout = Utils.findRequiredViewAsType(source, R.id.bootom_layout, "field 'bootomLayout'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.base_empty_view, "field 'baseEmptyView' and method 'onClick'");
    target.baseEmptyView = Utils.castView(view, R.id.base_empty_view, "field 'baseEmptyView'", ImageView.class);
    // Unqualified, this is the binding's private baseEmptyView used by unbind. It is not the
    // activity's field of the same name, which was set just above.
    baseEmptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TopicInfoActivity target = this.target;
    // Clearing this.target straight after the check means a repeated unbind throws rather than
    // touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentWebview = null;
    target.contentDilivLayout = null;
    target.zanIamgeIm = null;
    target.zanIamgeTv = null;
    target.zanLayout = null;
    target.contentDilivLayout1 = null;
    target.bbsDetailCommentIv = null;
    target.commentText = null;
    target.sendBtn = null;
    target.popupMenu = null;
    target.bootomLayout = null;
    target.baseEmptyView = null;

    // Removing the listeners drops the anonymous classes' reference to the activity, so the views
    // no longer keep it alive.
    zanLayoutView.setOnClickListener(null);
    zanLayoutView = null;
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
    baseEmptyView.setOnClickListener(null);
    baseEmptyView = null;

    super.unbind();
  }
}
