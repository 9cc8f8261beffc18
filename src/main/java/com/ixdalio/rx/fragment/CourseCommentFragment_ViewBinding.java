package com.ixdalio.rx.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdalio.qx.R;

/**
 * ButterKnife binding of CourseCommentFragment: the comment list and its refresh container.
 */
public class CourseCommentFragment_ViewBinding implements Unbinder {
  private CourseCommentFragment target;

  public CourseCommentFragment_ViewBinding(CourseCommentFragment target, View source) {
    this.target = target;

    target.courseCommentLv = Utils.findRequiredViewAsType(source, R.id.course_comment_lv, "field 'courseCommentLv'", ListView.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeContainer'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CourseCommentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.courseCommentLv = null;
    target.swipeContainer = null;
  }
}
