/*
 * Binds the downloaded list layout to its root LinearLayout and a single RecyclerEmptyView found
 * under the id list. Either inflate overload funnels into bind, which also accepts a root inflated
 * elsewhere. bind returns a binding if the list exists and otherwise throws a NullPointerException
 * carrying that id's resource name.
 */
package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.qx.R;
import com.ixdalio.rx.view.RecyclerEmptyView;

public final class FragmentDownloadedListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerEmptyView list;

  private FragmentDownloadedListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerEmptyView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadedListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself, so the root still receives the parent's layout params.
    // addView attaches it only on request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_downloaded_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadedListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Only one lookup runs, so a failure always reports R.id.list.
    missingId: {
      id = R.id.list;
      RecyclerEmptyView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The list must be a RecyclerEmptyView and the root a LinearLayout, or a ClassCastException
      // is thrown instead.
      return new FragmentDownloadedListBinding((LinearLayout) rootView, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
