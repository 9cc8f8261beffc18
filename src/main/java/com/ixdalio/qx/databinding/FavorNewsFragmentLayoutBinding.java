/*
 * Binds a layout whose root is a SwipeRefreshLayout wrapping one ListView. bind finds the list by
 * id and reuses the root as swipeContainer, so getRoot() and swipeContainer are the same object.
 * Only course_lv can be reported missing.
 */
package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.qx.R;

public final class FavorNewsFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final ListView courseLv;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private FavorNewsFragmentLayoutBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull ListView courseLv, @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.courseLv = courseLv;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavorNewsFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the refresh layout detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavorNewsFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured through addView rather than the inflater. A true flag with a null
    // parent fails there.
    View root = inflater.inflate(R.layout.favor_news_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavorNewsFragmentLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.course_lv;
      ListView courseLv = ViewBindings.findChildViewById(rootView, id);
      if (courseLv == null) {
        break missingId;
      }

      // The swipe container is the root, not a child lookup, so id is not reassigned and the error
      // path can only name course_lv. A root of another type throws ClassCastException here.
      SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) rootView;

      return new FavorNewsFragmentLayoutBinding((SwipeRefreshLayout) rootView, courseLv,
          swipeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
