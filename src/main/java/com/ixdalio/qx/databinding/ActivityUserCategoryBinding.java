/*
 * Binds the activity_user_category layout to one object with a field per view: a ConstraintLayout
 * root holding an image, a RecyclerView list, a save button and an appcompat Toolbar. inflate
 * creates the tree and calls bind. bind resolves all four views before the private constructor
 * runs, and throws on the first one it cannot find.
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

public final class ActivityUserCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView userCategoryImageBottom;

  @NonNull
  public final RecyclerView userCategoryList;

  @NonNull
  public final Button userCategorySave;

  /**
   * Typed as androidx.appcompat.widget.Toolbar, so the layout must use that class for this ID, or
   * the typed assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final Toolbar userCategoryToolbar;

  private ActivityUserCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView userCategoryImageBottom, @NonNull RecyclerView userCategoryList,
      @NonNull Button userCategorySave, @NonNull Toolbar userCategoryToolbar) {
    this.rootView = rootView;
    this.userCategoryImageBottom = userCategoryImageBottom;
    this.userCategoryList = userCategoryList;
    this.userCategorySave = userCategorySave;
    this.userCategoryToolbar = userCategoryToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root is inflated detached and without parent-derived
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and calling addView separately keeps the return value as the
    // layout's own root; with attach true the inflater would return parent instead. parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_user_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserCategoryBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id first, so the break leaves id pointing at the missing view.
    // The four IDs are checked in alphabetical order.
    missingId: {
      id = R.id.user_category_image_bottom;
      ImageView userCategoryImageBottom = ViewBindings.findChildViewById(rootView, id);
      if (userCategoryImageBottom == null) {
        break missingId;
      }

      id = R.id.user_category_list;
      RecyclerView userCategoryList = ViewBindings.findChildViewById(rootView, id);
      if (userCategoryList == null) {
        break missingId;
      }

      id = R.id.user_category_save;
      Button userCategorySave = ViewBindings.findChildViewById(rootView, id);
      if (userCategorySave == null) {
        break missingId;
      }

      id = R.id.user_category_toolbar;
      Toolbar userCategoryToolbar = ViewBindings.findChildViewById(rootView, id);
      if (userCategoryToolbar == null) {
        break missingId;
      }

      // The cast assumes bind was given the layout's ConstraintLayout root; another root type
      // throws ClassCastException.
      return new ActivityUserCategoryBinding((ConstraintLayout) rootView,
          userCategoryImageBottom, userCategoryList, userCategorySave, userCategoryToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
