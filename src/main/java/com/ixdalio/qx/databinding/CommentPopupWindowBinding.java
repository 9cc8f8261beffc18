/*
 * Binds a popup layout with a RelativeLayout root holding a close Button, a comment EditText and
 * an inner RelativeLayout. inflate creates the tree, and bind finds the three children by id. All
 * three are required, and bind throws a NullPointerException with the resource name of the first
 * missing one. getRoot returns the outer layout, while popupMenu is a separate child found under
 * popup_menu.
 */
package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.qx.R;

public final class CommentPopupWindowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button closeBtn;

  @NonNull
  public final EditText commentText;

  @NonNull
  public final RelativeLayout popupMenu;

  private CommentPopupWindowBinding(@NonNull RelativeLayout rootView, @NonNull Button closeBtn,
      @NonNull EditText commentText, @NonNull RelativeLayout popupMenu) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.commentText = commentText;
    this.popupMenu = popupMenu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentPopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentPopupWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView below, not by the inflater, so bind always receives the
    // inflated root. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.comment_popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentPopupWindowBinding bind(@NonNull View rootView) {
    // For example, if close_btn and comment_text are found but popup_menu is not, the block is
    // left with id set to popup_menu. The message then ends with that resource's name.
    int id;
    missingId: {
      id = R.id.close_btn;
      Button closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.comment_text;
      EditText commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.popup_menu;
      RelativeLayout popupMenu = ViewBindings.findChildViewById(rootView, id);
      if (popupMenu == null) {
        break missingId;
      }

      // The root cast happens only after every lookup has succeeded. A root that is not a
      // RelativeLayout therefore surfaces as ClassCastException, not as a missing id.
      return new CommentPopupWindowBinding((RelativeLayout) rootView, closeBtn, commentText,
          popupMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
