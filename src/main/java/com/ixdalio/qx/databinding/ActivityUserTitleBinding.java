/*
 * Binds the activity_user_title layout, a ConstraintLayout root with an image, a RecyclerView, a
 * save button and an appcompat Toolbar, into one object of final fields. Every path to an instance
 * goes through bind. bind resolves the four views by ID in alphabetical order and throws at the
 * first it cannot find.
 */
package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.qx.R;

public final class ActivityUserTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView userTitleImageBottom;

  /**
   * bind checks only that this view exists and is a RecyclerView; it sets no adapter or layout
   * manager.
   */
  @NonNull
  public final RecyclerView userTitleList;

  @NonNull
  public final Button userTitleSave;

  @NonNull
  public final Toolbar userTitleToolbar;

  private ActivityUserTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView userTitleImageBottom, @NonNull RecyclerView userTitleList,
      @NonNull Button userTitleSave, @NonNull Toolbar userTitleToolbar) {
    this.rootView = rootView;
    this.userTitleImageBottom = userTitleImageBottom;
    this.userTitleList = userTitleList;
    this.userTitleSave = userTitleSave;
    this.userTitleToolbar = userTitleToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so the inflater returns the layout root for bind. addView attaches it
    // instead, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_user_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserTitleBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup skip the constructor and fall through to the throw,
    // with id holding the last ID tried, which is the one not found.
    missingId: {
      id = R.id.user_title_image_bottom;
      ImageView userTitleImageBottom = ViewBindings.findChildViewById(rootView, id);
      if (userTitleImageBottom == null) {
        break missingId;
      }

      id = R.id.user_title_list;
      RecyclerView userTitleList = ViewBindings.findChildViewById(rootView, id);
      if (userTitleList == null) {
        break missingId;
      }

      id = R.id.user_title_save;
      Button userTitleSave = ViewBindings.findChildViewById(rootView, id);
      if (userTitleSave == null) {
        break missingId;
      }

      id = R.id.user_title_toolbar;
      Toolbar userTitleToolbar = ViewBindings.findChildViewById(rootView, id);
      if (userTitleToolbar == null) {
        break missingId;
      }

      // rootView must be this layout's ConstraintLayout root, or the cast throws
      // ClassCastException.
      return new ActivityUserTitleBinding((ConstraintLayout) rootView, userTitleImageBottom,
          userTitleList, userTitleSave, userTitleToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
