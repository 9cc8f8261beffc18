/*
 * Wraps an inflated change-password layout whose root is a RelativeLayout. It exposes three
 * EditText fields, a save Button and a LinearLayout block as final fields. Either inflate overload
 * inflates the layout and hands the root to bind. bind looks up each child by id in a fixed order
 * and calls the private constructor only when every child is found. bind can also be called
 * directly on a view that is already inflated. The root view is stored twice, as rootView and as
 * setpasswordContent.
 */
package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.qx.R;

/**
 * Holds the views of R.layout.changepassword_rx. bind resolves every field once, so none is null
 * after construction.
 */
public final class ChangepasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText newpasswordEdit;

  @NonNull
  public final EditText oldpasswordEdit;

  @NonNull
  public final LinearLayout setpasswordBlock1;

  @NonNull
  public final RelativeLayout setpasswordContent;

  @NonNull
  public final Button setpasswordSaveBtn;

  @NonNull
  public final EditText setpasswordSurepasswordEdit;

  private ChangepasswordBinding(@NonNull RelativeLayout rootView, @NonNull EditText newpasswordEdit,
      @NonNull EditText oldpasswordEdit, @NonNull LinearLayout setpasswordBlock1,
      @NonNull RelativeLayout setpasswordContent, @NonNull Button setpasswordSaveBtn,
      @NonNull EditText setpasswordSurepasswordEdit) {
    this.rootView = rootView;
    this.newpasswordEdit = newpasswordEdit;
    this.oldpasswordEdit = oldpasswordEdit;
    this.setpasswordBlock1 = setpasswordBlock1;
    this.setpasswordContent = setpasswordContent;
    this.setpasswordSaveBtn = setpasswordSaveBtn;
    this.setpasswordSurepasswordEdit = setpasswordSurepasswordEdit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangepasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Calling with no parent leaves the inflated root detached and gives it no layout params from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangepasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's attach flag is always false, and attaching is done by addView afterwards, so
    // bind receives the inflated root rather than the parent. The parent is still passed so that
    // its layout params apply to the root. If attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.changepassword_rx, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangepasswordBinding bind(@NonNull View rootView) {
    // id always holds the id of the last lookup, so when a lookup fails and the block is left, the
    // message names that view. For example, with both password fields present but
    // setpassword_block_1 absent, the exception reads "Missing required view with ID: " followed
    // by the full name ending in id/setpassword_block_1.
    int id;
    missingId: {
      id = R.id.newpassword_edit;
      EditText newpasswordEdit = ViewBindings.findChildViewById(rootView, id);
      if (newpasswordEdit == null) {
        break missingId;
      }

      id = R.id.oldpassword_edit;
      EditText oldpasswordEdit = ViewBindings.findChildViewById(rootView, id);
      if (oldpasswordEdit == null) {
        break missingId;
      }

      id = R.id.setpassword_block_1;
      LinearLayout setpasswordBlock1 = ViewBindings.findChildViewById(rootView, id);
      if (setpasswordBlock1 == null) {
        break missingId;
      }

      // No lookup happens here because the content field is the root itself. A root that is not a
      // RelativeLayout fails with ClassCastException instead of the missing-view exception.
      RelativeLayout setpasswordContent = (RelativeLayout) rootView;

      id = R.id.setpassword_save_btn;
      Button setpasswordSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (setpasswordSaveBtn == null) {
        break missingId;
      }

      id = R.id.setpassword_surepassword_edit;
      EditText setpasswordSurepasswordEdit = ViewBindings.findChildViewById(rootView, id);
      if (setpasswordSurepasswordEdit == null) {
        break missingId;
      }

      return new ChangepasswordBinding((RelativeLayout) rootView, newpasswordEdit, oldpasswordEdit,
          setpasswordBlock1, setpasswordContent, setpasswordSaveBtn, setpasswordSurepasswordEdit);
    }
    // Reached only through a break. Lookups stop at the first missing view, so later ids are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
