/*
 * Binds a group row of an expandable live list: a LinearLayout root with the title text view
 * tvGroup and a nested LinearLayout childrenList. The inflate overloads build the row and hand it
 * to bind, which finds both children and throws, naming the first missing id, when either is
 * absent.
 */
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

public final class ItemLiveExpandGroupListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * childrenList is looked up by id and is a different view from getRoot(), even though both are
   * LinearLayouts.
   */
  @NonNull
  public final LinearLayout childrenList;

  @NonNull
  public final TextView tvGroup;

  private ItemLiveExpandGroupListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout childrenList, @NonNull TextView tvGroup) {
    this.rootView = rootView;
    this.childrenList = childrenList;
    this.tvGroup = tvGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveExpandGroupListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveExpandGroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; attachToRoot stays false so the row root is
    // returned to bind. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_live_expand_group_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveExpandGroupListBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // children_list is checked before tv_group, so when both are missing the message names
      // children_list.
      id = R.id.children_list;
      LinearLayout childrenList = ViewBindings.findChildViewById(rootView, id);
      if (childrenList == null) {
        break missingId;
      }

      id = R.id.tv_group;
      TextView tvGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvGroup == null) {
        break missingId;
      }

      // The root cast to LinearLayout comes after both lookups. A root of another type throws
      // ClassCastException rather than the missing-view error.
      return new ItemLiveExpandGroupListBinding((LinearLayout) rootView, childrenList, tvGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
