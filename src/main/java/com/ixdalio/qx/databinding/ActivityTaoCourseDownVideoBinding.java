/*
 * Binds a layout whose top view is itself a CourseVideoView, so the root and the videoView field
 * are the same object. bind does no child lookup; it only casts the given root.
 */
package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixdalio.mediakit.ui.widget.CourseVideoView;
import com.ixdalio.qx.R;

public final class ActivityTaoCourseDownVideoBinding implements ViewBinding {
  @NonNull
  private final CourseVideoView rootView;

  @NonNull
  public final CourseVideoView videoView;

  private ActivityTaoCourseDownVideoBinding(@NonNull CourseVideoView rootView,
      @NonNull CourseVideoView videoView) {
    this.rootView = rootView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public CourseVideoView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTaoCourseDownVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTaoCourseDownVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; with attachToParent true it must be non-null, since
    // the root is added to it.
    View root = inflater.inflate(R.layout.activity_tao_course_down_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Unlike the lookup-based bindings, a wrong root type shows up as a ClassCastException from the
   * cast. A null root gives a NullPointerException with the message rootView.
   */
  @NonNull
  public static ActivityTaoCourseDownVideoBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    CourseVideoView videoView = (CourseVideoView) rootView;

    return new ActivityTaoCourseDownVideoBinding((CourseVideoView) rootView, videoView);
  }
}
