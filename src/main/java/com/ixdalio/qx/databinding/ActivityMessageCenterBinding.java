/*
 * Binds a layout whose root is a SwipeRefreshLayout containing a ListView and a view found under
 * no_data_layout, which is typed only as View. inflate builds the tree and hands its root to bind.
 * bind checks the two children in order and throws a NullPointerException naming the first one
 * missing.
 */
package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.qx.R;

public final class ActivityMessageCenterBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final ListView messageLv;

  /**
   * Kept as a plain View, so callers get no typed access to anything inside it.
   */
  @NonNull
  public final View noDataLayout;

  /**
   * Always the same object as the root, because bind assigns the root itself rather than searching
   * for it.
   */
  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private ActivityMessageCenterBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull ListView messageLv, @NonNull View noDataLayout,
      @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.messageLv = messageLv;
    this.noDataLayout = noDataLayout;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, which receives the root through addView
    // after inflation.
    View root = inflater.inflate(R.layout.activity_message_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageCenterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.message_lv;
      ListView messageLv = ViewBindings.findChildViewById(rootView, id);
      if (messageLv == null) {
        break missingId;
      }

      id = R.id.no_data_layout;
      View noDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDataLayout == null) {
        break missingId;
      }

      // The root fills this field without a lookup; both casts throw ClassCastException if the
      // root is not a SwipeRefreshLayout.
      SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) rootView;

      return new ActivityMessageCenterBinding((SwipeRefreshLayout) rootView, messageLv,
          noDataLayout, swipeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
