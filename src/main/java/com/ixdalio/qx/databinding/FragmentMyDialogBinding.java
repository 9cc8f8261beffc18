/*
 * Binds the dialog layout, whose root is a RelativeLayout, to two buttons (cancel and commit) and
 * two text views (a message and a tag label). Either inflate overload produces the root and hands
 * it to bind, or bind can take a root inflated elsewhere. bind checks the four children in a fixed
 * order and returns only when all are present. The first missing one is named in a thrown
 * NullPointerException.
 */
package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.qx.R;

public final class FragmentMyDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button dialogCancelIm;

  @NonNull
  public final Button dialogCommitButton;

  @NonNull
  public final TextView dialogCommitMessage;

  @NonNull
  public final TextView dialogCommittagIm;

  private FragmentMyDialogBinding(@NonNull RelativeLayout rootView, @NonNull Button dialogCancelIm,
      @NonNull Button dialogCommitButton, @NonNull TextView dialogCommitMessage,
      @NonNull TextView dialogCommittagIm) {
    this.rootView = rootView;
    this.dialogCancelIm = dialogCancelIm;
    this.dialogCommitButton = dialogCommitButton;
    this.dialogCommitMessage = dialogCommitMessage;
    this.dialogCommittagIm = dialogCommittagIm;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses the parent for layout params here. The explicit addView attaches the
    // root when asked, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_my_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups stop at the first null. For example, if both buttons are found but
    // dialog_commit_message is not, the message names R.id.dialog_commit_message and
    // dialog_committag_im is never searched.
    missingId: {
      id = R.id.dialog_cancel_im;
      // The declared Button type fixes the generic cast, so a view with this id that is not a
      // Button fails with ClassCastException.
      Button dialogCancelIm = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancelIm == null) {
        break missingId;
      }

      id = R.id.dialog_commit_button;
      Button dialogCommitButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogCommitButton == null) {
        break missingId;
      }

      id = R.id.dialog_commit_message;
      TextView dialogCommitMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogCommitMessage == null) {
        break missingId;
      }

      id = R.id.dialog_committag_im;
      TextView dialogCommittagIm = ViewBindings.findChildViewById(rootView, id);
      if (dialogCommittagIm == null) {
        break missingId;
      }

      // Reached only when all four children were found. The root must be a RelativeLayout,
      // matching getRoot's return type.
      return new FragmentMyDialogBinding((RelativeLayout) rootView, dialogCancelIm,
          dialogCommitButton, dialogCommitMessage, dialogCommittagIm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
