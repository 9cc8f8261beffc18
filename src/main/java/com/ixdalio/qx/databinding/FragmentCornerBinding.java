/*
 * Binds a FrameLayout screen holding a WebView, an ImageButton, a SwipeRefreshLayout and an
 * included toolbar. bind finds the first three by id, then finds the toolbar's root view. It
 * passes that view to ToolbarMainCircleBinding.bind and stores the nested binding instead of the
 * view. A missing id among the four ends in a NullPointerException naming it.
 */
package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.qx.R;

public final class FragmentCornerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView cornerWebview;

  @NonNull
  public final ImageButton postTopic;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  /**
   * Holds the nested binding, so the toolbar's own views are reached through toolbar rather than
   * through fields of this class.
   */
  @NonNull
  public final ToolbarMainCircleBinding toolbar;

  private FragmentCornerBinding(@NonNull FrameLayout rootView, @NonNull WebView cornerWebview,
      @NonNull ImageButton postTopic, @NonNull SwipeRefreshLayout swipeContainer,
      @NonNull ToolbarMainCircleBinding toolbar) {
    this.rootView = rootView;
    this.cornerWebview = cornerWebview;
    this.postTopic = postTopic;
    this.swipeContainer = swipeContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCornerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCornerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView, so the value passed to bind is always the inflated root.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_corner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCornerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.corner_webview;
      WebView cornerWebview = ViewBindings.findChildViewById(rootView, id);
      if (cornerWebview == null) {
        break missingId;
      }

      id = R.id.postTopic;
      ImageButton postTopic = ViewBindings.findChildViewById(rootView, id);
      if (postTopic == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because only its id is checked here. Its inner structure is left
      // to the nested bind call.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the toolbar view has been found, so the error below can only name an id of
      // this layout. Any exception thrown by ToolbarMainCircleBinding.bind propagates unchanged.
      ToolbarMainCircleBinding binding_toolbar = ToolbarMainCircleBinding.bind(toolbar);

      return new FragmentCornerBinding((FrameLayout) rootView, cornerWebview, postTopic,
          swipeContainer, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
