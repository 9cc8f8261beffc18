/*
 * Holds one inflated listview_item_header tree, whose root is a LinearLayout, with references to
 * its TextView child and to the root itself. The inflate overloads build the tree and pass it to
 * bind; a caller may also bind an existing tree. Only the TextView needs a lookup, because
 * layoutHeader is the root, so an instance holds two non-null views.
 */
package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.qx.R;

/**
 * A view Binding object can inflate XML layout resources and provide type-safe references to
 * the views within them.
 */
public final class ListviewItemHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView header;

  @NonNull
  public final LinearLayout layoutHeader;

  private ListviewItemHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView header,
      @NonNull LinearLayout layoutHeader) {
    this.rootView = rootView;
    this.header = header;
    this.layoutHeader = layoutHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListviewItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listview_item_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewItemHeaderBinding bind(@NonNull View rootView) {
    // The TextView is the only required child, so this is the only check that can throw the
    // NullPointerException.
    TextView header = ViewBindings.findChildViewById(rootView, R.id.header);
    if (header == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.header)));
    }

    // layoutHeader is the root cast again, not a separate child, so it is the same object that
    // getRoot returns; a root that is not a LinearLayout throws ClassCastException here.
    LinearLayout layoutHeader = (LinearLayout) rootView;

    return new ListviewItemHeaderBinding((LinearLayout) rootView, header, layoutHeader);
  }
}
