package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdalio.qx.R;

public final class ActivityTopicInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout baseEmptyView;

  @NonNull
  public final ImageView bbsDetailCommentIv;

  @NonNull
  public final LinearLayout bootomLayout;

  @NonNull
  public final EditText commentText;

  @NonNull
  public final View contentDilivLayout1;

  @NonNull
  public final WebView contentWebview;

  @NonNull
  public final Button sendBtn;

  @NonNull
  public final ImageView zanIamgeIm;

  @NonNull
  public final TextView zanIamgeTv;

  @NonNull
  public final LinearLayout zanLayout;

  private ActivityTopicInfoBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout baseEmptyView, @NonNull ImageView bbsDetailCommentIv, @NonNull LinearLayout bootomLayout, @NonNull EditText commentText, @NonNull View contentDilivLayout1, @NonNull WebView contentWebview, @NonNull Button sendBtn, @NonNull ImageView zanIamgeIm, @NonNull TextView zanIamgeTv, @NonNull LinearLayout zanLayout) {
    this.rootView = rootView;
    this.baseEmptyView = baseEmptyView;
    this.bbsDetailCommentIv = bbsDetailCommentIv;
    this.bootomLayout = bootomLayout;
    this.commentText = commentText;
    this.contentDilivLayout1 = contentDilivLayout1;
    this.contentWebview = contentWebview;
    this.sendBtn = sendBtn;
    this.zanIamgeIm = zanIamgeIm;
    this.zanIamgeTv = zanIamgeTv;
    this.zanLayout = zanLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTopicInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTopicInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_topic_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTopicInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.base_empty_view;
      LinearLayout baseEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (baseEmptyView == null) {
        break missingId;
      }

      id = R.id.bbs_detail_comment_iv;
      ImageView bbsDetailCommentIv = ViewBindings.findChildViewById(rootView, id);
      if (bbsDetailCommentIv == null) {
        break missingId;
      }

      id = R.id.bootom_layout;
      LinearLayout bootomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bootomLayout == null) {
        break missingId;
      }

      id = R.id.comment_text;
      EditText commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.content_diliv_layout1;
      View contentDilivLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (contentDilivLayout1 == null) {
        break missingId;
      }

      id = R.id.content_webview;
      WebView contentWebview = ViewBindings.findChildViewById(rootView, id);
      if (contentWebview == null) {
        break missingId;
      }

      id = R.id.send_btn;
      Button sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.zan_iamge_im;
      ImageView zanIamgeIm = ViewBindings.findChildViewById(rootView, id);
      if (zanIamgeIm == null) {
        break missingId;
      }

      id = R.id.zan_iamge_tv;
      TextView zanIamgeTv = ViewBindings.findChildViewById(rootView, id);
      if (zanIamgeTv == null) {
        break missingId;
      }

      id = R.id.zan_layout;
      LinearLayout zanLayout = ViewBindings.findChildViewById(rootView, id);
      if (zanLayout == null) {
        break missingId;
      }

      return new ActivityTopicInfoBinding((RelativeLayout) rootView, baseEmptyView, bbsDetailCommentIv, bootomLayout, commentText, contentDilivLayout1, contentWebview, sendBtn, zanIamgeIm, zanIamgeTv, zanLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
