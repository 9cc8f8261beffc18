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
 * Binding for fragment_bind_mobile_success.
 */
public final class FragmentBindMobileSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bindSuccessTip;

  private FragmentBindMobileSuccessBinding(@NonNull LinearLayout rootView, @NonNull TextView bindSuccessTip) {
    this.rootView = rootView;
    this.bindSuccessTip = bindSuccessTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBindMobileSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBindMobileSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bind_mobile_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBindMobileSuccessBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bind_success_tip;
      TextView bindSuccessTip = ViewBindings.findChildViewById(rootView, id);
      if (bindSuccessTip == null) {
        break missingId;
      }

      return new FragmentBindMobileSuccessBinding((LinearLayout) rootView, bindSuccessTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
