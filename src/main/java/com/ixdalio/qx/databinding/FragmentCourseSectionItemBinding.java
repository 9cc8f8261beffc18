/*
 * Binds one course section row to typed fields: a download icon and its LinearLayout container
 * with a label, plus text views for the section's title, duration and free-play marker. Rows are
 * built through either inflate overload or by passing an existing row root to bind. bind searches
 * the six children in a fixed order and returns a binding only when every one is present. A
 * missing child makes it throw with that child's resource name. getRoot exposes the LinearLayout
 * root the row was bound from.
 */
package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.qx.R;

public final class FragmentCourseSectionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView downloadButton;

  @NonNull
  public final LinearLayout downloadLl;

  @NonNull
  public final TextView downloadTv;

  @NonNull
  public final TextView sectionDurationTv;

  @NonNull
  public final TextView sectionFreePlayTv;

  @NonNull
  public final TextView sectionTitleTv;

  private FragmentCourseSectionItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView downloadButton, @NonNull LinearLayout downloadLl,
      @NonNull TextView downloadTv, @NonNull TextView sectionDurationTv,
      @NonNull TextView sectionFreePlayTv, @NonNull TextView sectionTitleTv) {
    this.rootView = rootView;
    this.downloadButton = downloadButton;
    this.downloadLl = downloadLl;
    this.downloadTv = downloadTv;
    this.sectionDurationTv = sectionDurationTv;
    this.sectionFreePlayTv = sectionFreePlayTv;
    this.sectionTitleTv = sectionTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCourseSectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCourseSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching, then calling addView only when asked, gives the root the
    // parent's layout params either way. A true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_course_section_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCourseSectionItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The six lookups run top to bottom and stop at the first null, so at most one missing id is
    // ever reported. For example, with download_tv absent, the duration, free-play and title views
    // are not searched and the message names R.id.download_tv.
    missingId: {
      id = R.id.download_button;
      // findChildViewById is generic, so the declared ImageView type decides the cast. A view with
      // this id of an unrelated class raises ClassCastException rather than taking the null path.
      ImageView downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.download_ll;
      LinearLayout downloadLl = ViewBindings.findChildViewById(rootView, id);
      if (downloadLl == null) {
        break missingId;
      }

      id = R.id.download_tv;
      TextView downloadTv = ViewBindings.findChildViewById(rootView, id);
      if (downloadTv == null) {
        break missingId;
      }

      id = R.id.section_duration_tv;
      TextView sectionDurationTv = ViewBindings.findChildViewById(rootView, id);
      if (sectionDurationTv == null) {
        break missingId;
      }

      id = R.id.section_free_play_tv;
      TextView sectionFreePlayTv = ViewBindings.findChildViewById(rootView, id);
      if (sectionFreePlayTv == null) {
        break missingId;
      }

      id = R.id.section_title_tv;
      TextView sectionTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitleTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed; the six found children are
      // stored as they were found.
      return new FragmentCourseSectionItemBinding((LinearLayout) rootView, downloadButton,
          downloadLl, downloadTv, sectionDurationTv, sectionFreePlayTv, sectionTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
