package com.ixdalio.rx.x5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdalio.rx.x5.R;
import com.ixdalio.rx.x5.reader.X5ReaderView;

public final class FragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final X5ReaderView reader;

  @NonNull
  public final TextView tv;

  private FragmentBinding(@NonNull FrameLayout rootView, @NonNull X5ReaderView reader, @NonNull TextView tv) {
    this.rootView = rootView;
    this.reader = reader;
    this.tv = tv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.reader;
      X5ReaderView reader = ViewBindings.findChildViewById(rootView, id);
      if (reader == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      return new FragmentBinding((FrameLayout) rootView, reader, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
