/*
 * Binds CourseSearchActivity's result list, empty-state layout, search box, cancel text and swipe
 * container. It routes list item taps to onItemClick and cancel taps to onClick. The list and the
 * cancel view are kept privately so unbind can detach their listeners after nulling the activity's
 * fields. The base binding is set up first and torn down last.
 */
package com.ixdalio.rx.activity;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdalio.qx.R;
import com.ixdalio.rx.base.BaseActivity_ViewBinding;

public class CourseSearchActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CourseSearchActivity target;

  private View searchCourseLvView;

  private View globalSearchCancelTvView;

  @UiThread
  public CourseSearchActivity_ViewBinding(CourseSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseSearchActivity_ViewBinding(final CourseSearchActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.search_course_lv, "field 'searchCourseLv' and method 'onItemClick'");
    target.searchCourseLv = Utils.castView(view, R.id.search_course_lv, "field 'searchCourseLv'", ListView.class);
    searchCourseLvView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      // This listener is not debounced, unlike the cancel click, so each rapid tap reaches
      // onItemClick with position and row id.
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    // Bound as a plain View with no type check, so any view type under this id is accepted.
    target.noDataLayout = Utils.findRequiredView(source, R.id.no_data_layout, "field 'noDataLayout'");
    target.globalSearchEt = Utils.findRequiredViewAsType(source, R.id.global_search_et, "field 'globalSearchEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.global_search_cancel_tv, "field 'globalSearchCancelTv' and method 'onClick'");
    target.globalSearchCancelTv = Utils.castView(view, R.id.global_search_cancel_tv, "field 'globalSearchCancelTv'", TextView.class);
    globalSearchCancelTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The cancel handler receives no view argument.
        target.onClick();
      }
    });
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeContainer'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CourseSearchActivity target = this.target;
    // A null target means unbind has already run once for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared before listeners, and the list view is cast back to AdapterView because
    // only AdapterView declares setOnItemClickListener.
    target.searchCourseLv = null;
    target.noDataLayout = null;
    target.globalSearchEt = null;
    target.globalSearchCancelTv = null;
    target.swipeContainer = null;

    ((AdapterView<?>) searchCourseLvView).setOnItemClickListener(null);
    searchCourseLvView = null;
    globalSearchCancelTvView.setOnClickListener(null);
    globalSearchCancelTvView = null;

    super.unbind();
  }
}
