/*
 * Binds select_copy_view, a LinearLayout with three required TextViews named cancel, copyToPhone
 * and printLayout, to public final fields. Either inflate overload inflates the layout and calls
 * bind. bind checks the three ids in that order and builds the binding only when every lookup
 * found a view.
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

public final class SelectCopyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView copyToPhone;

  @NonNull
  public final TextView printLayout;

  private SelectCopyViewBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull TextView copyToPhone, @NonNull TextView printLayout) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.copyToPhone = copyToPhone;
    this.printLayout = printLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectCopyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent but not attaching, then calling addView, gives the root layout params for
   * parent's type while keeping a single point where it is attached; parent must be non-null
   * whenever attachToParent is true.
   */
  @NonNull
  public static SelectCopyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.select_copy_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectCopyViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.copy_to_phone;
      TextView copyToPhone = ViewBindings.findChildViewById(rootView, id);
      if (copyToPhone == null) {
        break missingId;
      }

      id = R.id.print_layout;
      TextView printLayout = ViewBindings.findChildViewById(rootView, id);
      if (printLayout == null) {
        break missingId;
      }

      return new SelectCopyViewBinding((LinearLayout) rootView, cancel, copyToPhone, printLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
