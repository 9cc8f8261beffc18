/*
 * Binds the selected course layout, a FrameLayout holding a RecyclerView and an ImageView, to
 * typed fields. inflate builds the tree and passes it to bind, which resolves listView and then
 * no_course, and throws with the resource name of the first one it cannot find.
 */
package com.ixdalio.planmodulekotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.planmodulekotlin.R;

public final class FragmenSelectedCourseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final ImageView noCourse;

  private FragmenSelectedCourseBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView listView, @NonNull ImageView noCourse) {
    this.rootView = rootView;
    this.listView = listView;
    this.noCourse = noCourse;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmenSelectedCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with parent gives the view parent-suited layout parameters without attaching it;
   * attachment follows only when asked, and then parent must be non-null.
   */
  @NonNull
  public static FragmenSelectedCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragmen_selected_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmenSelectedCourseBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to report its resource name.
    int id;
    // id keeps the last id tried. For example, with listView present but no_course absent, the
    // break leaves id at no_course, and that name appears in the message.
    missingId: {
      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.no_course;
      ImageView noCourse = ViewBindings.findChildViewById(rootView, id);
      if (noCourse == null) {
        break missingId;
      }

      // Requires the layout's top view to be a FrameLayout; the cast throws otherwise.
      return new FragmenSelectedCourseBinding((FrameLayout) rootView, listView, noCourse);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
