/*
 * Binds a course category screen with a ConstraintLayout root. The screen holds an ad ImageView,
 * two RecyclerViews with a label TextView, a no-data TextView, an AppBarLayout and a search
 * Button. inflate builds the tree, and bind resolves all seven ids in turn, constructing the
 * holder only when each is present. The first missing id stops the lookups and is reported in a
 * NullPointerException with its resource name. The toolbar here is held as the AppBarLayout view
 * itself, whereas FragmentCornerBinding holds its toolbar as a nested binding.
 */
package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.qx.R;
import com.google.android.material.appbar.AppBarLayout;

public final class FragmentCourseCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView courseCategoryAd;

  @NonNull
  public final RecyclerView courseCategoryList;

  @NonNull
  public final TextView courseCategoryListLabel;

  @NonNull
  public final RecyclerView courseCategorySubList;

  @NonNull
  public final TextView noDataTips;

  /**
   * Holds the AppBarLayout view found under toolbar. Its inner views are not bound through it, so
   * toolbarActionSearch gets its own field.
   */
  @NonNull
  public final AppBarLayout toolbar;

  @NonNull
  public final Button toolbarActionSearch;

  private FragmentCourseCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView courseCategoryAd, @NonNull RecyclerView courseCategoryList,
      @NonNull TextView courseCategoryListLabel, @NonNull RecyclerView courseCategorySubList,
      @NonNull TextView noDataTips, @NonNull AppBarLayout toolbar,
      @NonNull Button toolbarActionSearch) {
    this.rootView = rootView;
    this.courseCategoryAd = courseCategoryAd;
    this.courseCategoryList = courseCategoryList;
    this.courseCategoryListLabel = courseCategoryListLabel;
    this.courseCategorySubList = courseCategorySubList;
    this.noDataTips = noDataTips;
    this.toolbar = toolbar;
    this.toolbarActionSearch = toolbarActionSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCourseCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCourseCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. attachToParent true leads to parent.addView and
    // so needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_course_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCourseCategoryBinding bind(@NonNull View rootView) {
    // id tracks the current lookup. For example, if every view through no_data_tips is found but
    // toolbar is absent, the block breaks with id equal to R.id.toolbar, and the message ends with
    // that id's name.
    int id;
    missingId: {
      id = R.id.course_category_ad;
      ImageView courseCategoryAd = ViewBindings.findChildViewById(rootView, id);
      if (courseCategoryAd == null) {
        break missingId;
      }

      id = R.id.course_category_list;
      RecyclerView courseCategoryList = ViewBindings.findChildViewById(rootView, id);
      if (courseCategoryList == null) {
        break missingId;
      }

      id = R.id.course_category_list_label;
      TextView courseCategoryListLabel = ViewBindings.findChildViewById(rootView, id);
      if (courseCategoryListLabel == null) {
        break missingId;
      }

      id = R.id.course_category_sub_list;
      RecyclerView courseCategorySubList = ViewBindings.findChildViewById(rootView, id);
      if (courseCategorySubList == null) {
        break missingId;
      }

      id = R.id.no_data_tips;
      TextView noDataTips = ViewBindings.findChildViewById(rootView, id);
      if (noDataTips == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The generic lookup is cast to AppBarLayout at assignment. A different widget under toolbar
      // therefore throws ClassCastException rather than a missing-view error.
      AppBarLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_action_search;
      // The button is searched for from the root rather than through toolbar, so it can sit
      // anywhere below the root.
      Button toolbarActionSearch = ViewBindings.findChildViewById(rootView, id);
      if (toolbarActionSearch == null) {
        break missingId;
      }

      // The ConstraintLayout cast is reached only after all seven lookups have succeeded.
      return new FragmentCourseCategoryBinding((ConstraintLayout) rootView, courseCategoryAd,
          courseCategoryList, courseCategoryListLabel, courseCategorySubList, noDataTips, toolbar,
          toolbarActionSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
