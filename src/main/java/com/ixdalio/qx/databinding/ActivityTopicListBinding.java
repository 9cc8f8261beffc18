package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdalio.qx.R;

/**
 * Binding for activity_topic_list.
 */
public final class ActivityTopicListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton postTopic;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final WebView topicListWebview;

  private ActivityTopicListBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton postTopic, @NonNull SwipeRefreshLayout swipeContainer, @NonNull WebView topicListWebview) {
    this.rootView = rootView;
    this.postTopic = postTopic;
    this.swipeContainer = swipeContainer;
    this.topicListWebview = topicListWebview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTopicListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTopicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_topic_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTopicListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.post_topic;
      ImageButton postTopic = ViewBindings.findChildViewById(rootView, id);
      if (postTopic == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.topic_list_webview;
      WebView topicListWebview = ViewBindings.findChildViewById(rootView, id);
      if (topicListWebview == null) {
        break missingId;
      }

      return new ActivityTopicListBinding((RelativeLayout) rootView, postTopic, swipeContainer, topicListWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
