/*
 * Binds MyCourseActivity's pinned-header course list and swipe container, and forwards list item
 * taps to the activity's onItemClick. unbind nulls both fields, removes the item listener kept in
 * a private field and then calls the base unbind; it can run only once.
 */
package com.ixdalio.rx.activity;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import butterknife.internal.Utils;

import com.ixdalio.qx.R;
import com.ixdalio.rx.base.BaseActivity_ViewBinding;
import com.ixdalio.rx.view.PinnedHeaderListView;

public class MyCourseActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MyCourseActivity target;

  private View myCourseLvView;

  @UiThread
  public MyCourseActivity_ViewBinding(MyCourseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCourseActivity_ViewBinding(final MyCourseActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.my_course_lv, "field 'myCourseLv' and method 'onItemClick'");
    target.myCourseLv = Utils.castView(view, R.id.my_course_lv, "field 'myCourseLv'", PinnedHeaderListView.class);
    myCourseLvView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      // This listener is not debounced, so each tap reaches onItemClick with the adapter position
      // and row id.
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    // Required like the list, so both ids must exist in the inflated layout.
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeContainer'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MyCourseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled first; the item listener is then removed because it captured the activity
    // as its final target.
    target.myCourseLv = null;
    target.swipeContainer = null;

    ((AdapterView<?>) myCourseLvView).setOnItemClickListener(null);
    myCourseLvView = null;

    super.unbind();
  }
}
