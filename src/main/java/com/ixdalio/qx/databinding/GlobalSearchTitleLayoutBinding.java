package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdalio.qx.R;

/**
 * Binding for global_search_title_layout.
 */
public final class GlobalSearchTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView globalSearchCancelTv;

  @NonNull
  public final EditText globalSearchEt;

  private GlobalSearchTitleLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView globalSearchCancelTv, @NonNull EditText globalSearchEt) {
    this.rootView = rootView;
    this.globalSearchCancelTv = globalSearchCancelTv;
    this.globalSearchEt = globalSearchEt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GlobalSearchTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GlobalSearchTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.global_search_title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GlobalSearchTitleLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.global_search_cancel_tv;
      TextView globalSearchCancelTv = ViewBindings.findChildViewById(rootView, id);
      if (globalSearchCancelTv == null) {
        break missingId;
      }

      id = R.id.global_search_et;
      EditText globalSearchEt = ViewBindings.findChildViewById(rootView, id);
      if (globalSearchEt == null) {
        break missingId;
      }

      return new GlobalSearchTitleLayoutBinding((LinearLayout) rootView, globalSearchCancelTv, globalSearchEt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
