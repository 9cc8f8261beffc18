/*
 * Binds the protocol page layout, whose top view is a RelativeLayout holding one WebView. Either
 * inflate overload builds the layout and hands its root to bind. bind looks up the WebView by id
 * and returns a binding holding both views, or throws with the name of the missing id.
 */
package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.qx.R;

/**
 * 协议页
 */
public final class ActivityProtocolInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up by R.id.Procotol_webview and non-null once bind succeeds.
   */
  @NonNull
  public final WebView ProcotolWebview;

  private ActivityProtocolInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull WebView ProcotolWebview) {
    this.rootView = rootView;
    this.ProcotolWebview = ProcotolWebview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProtocolInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProtocolInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the layout params come from it, but attaching is left to the next
    // step, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_protocol_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProtocolInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.Procotol_webview;
      WebView ProcotolWebview = ViewBindings.findChildViewById(rootView, id);
      if (ProcotolWebview == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new ActivityProtocolInfoBinding((RelativeLayout) rootView, ProcotolWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
