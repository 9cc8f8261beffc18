/*
 * Binds the web plan screen's layout, a LinearLayout holding a Toolbar, a title TextView and a
 * WebView, to typed fields. inflate builds the tree and passes it to bind. bind takes the root
 * straight from the passed view, looks up the other three in order, and throws with the resource
 * name of the first one missing.
 */
package com.ixdalio.planmodulekotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.planmodulekotlin.R;

public final class ActivityWebPlanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the private rootView; bind fills both from one cast of the passed view.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final WebView web;

  private ActivityWebPlanBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout root,
      @NonNull Toolbar toolBar, @NonNull TextView toolbarTitle, @NonNull WebView web) {
    this.rootView = rootView;
    this.root = root;
    this.toolBar = toolBar;
    this.toolbarTitle = toolbarTitle;
    this.web = web;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is consulted only for layout parameters during inflation; when attachToParent is true,
   * the view is added to it afterwards, so it must not be null then.
   */
  @NonNull
  public static ActivityWebPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_web_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebPlanBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to report its resource name.
    int id;
    missingId: {
      // The cast runs first and unconditionally, so a root of another type throws
      // ClassCastException before any lookup is tried.
      LinearLayout root = (LinearLayout) rootView;

      // Found directly as an androidx Toolbar and exposed as is, not wrapped in a nested binding.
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

      id = R.id.web;
      WebView web = ViewBindings.findChildViewById(rootView, id);
      if (web == null) {
        break missingId;
      }

      return new ActivityWebPlanBinding((LinearLayout) rootView, root, toolBar, toolbarTitle, web);
    }
    // id still holds the failed lookup, so the message names tool_bar, toolbar_title or web,
    // whichever came first in the order above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
