/*
 * View binding for the activity_base_web_view layout, holding its LinearLayout root, the Tencent
 * X5 WebView, the toolbar and the toolbar title. inflate builds the view tree and passes it to
 * bind, which looks up each required child by id and creates the binding only when all three are
 * found.
 */
package com.ixdalio.rx.x5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.rx.x5.R;
import com.tencent.smtt.sdk.WebView;

public final class ActivityBaseWebViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView X5WebView;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ActivityBaseWebViewBinding(@NonNull LinearLayout rootView, @NonNull WebView X5WebView,
      @NonNull Toolbar toolBar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.X5WebView = X5WebView;
    this.toolBar = toolBar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout params are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached. parent only supplies layout params, and when attachToParent is
    // true the root is added explicitly, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_base_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseWebViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the missing view's
    // id. Checks run in field order, so the first missing view is the one reported.
    missingId: {
      id = R.id.X5WebView;
      WebView X5WebView = ViewBindings.findChildViewById(rootView, id);
      if (X5WebView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast fails.
      return new ActivityBaseWebViewBinding((LinearLayout) rootView, X5WebView, toolBar,
          toolbarTitle);
    }
    // Turns the id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
