package com.ixdalio.planmodulekotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.planmodulekotlin.R;

/**
 * View binding of layout request_commit_progress_layout; bind() fails on the first missing view.
 */
public final class RequestCommitProgressLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView commitProgressTv;

  private RequestCommitProgressLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView commitProgressTv) {
    this.rootView = rootView;
    this.commitProgressTv = commitProgressTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RequestCommitProgressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RequestCommitProgressLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.request_commit_progress_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RequestCommitProgressLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.commit_progress_tv;
      TextView commitProgressTv = ViewBindings.findChildViewById(rootView, id);
      if (commitProgressTv == null) {
        break missingId;
      }

      return new RequestCommitProgressLayoutBinding((LinearLayout) rootView, commitProgressTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
