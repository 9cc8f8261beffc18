package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.ixdalio.qx.R;

/** Binding for dialog_protocol_layout. */
public final class DialogProtocolLayoutBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView messageTv;

  @NonNull
  public final android.widget.Button cancelButton;

  @NonNull
  public final android.widget.Button positiveButton;

  private DialogProtocolLayoutBinding(@NonNull View rootView) {
    this.rootView = (android.widget.LinearLayout) rootView;
    messageTv = rootView.findViewById(R.id.message_tv);
    cancelButton = rootView.findViewById(R.id.cancel_button);
    positiveButton = rootView.findViewById(R.id.positive_button);
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProtocolLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProtocolLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_protocol_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProtocolLayoutBinding bind(@NonNull View rootView) {
    return new DialogProtocolLayoutBinding(rootView);
  }
}
