/*
 * Fills HomeFragment's view fields from its layout and wires its click handlers, then undoes both
 * on unbind. The constructor finds nine required views. Four grid and list views route item clicks
 * to the target's onItemClick, two layouts route clicks to onClick, and the last three are plain
 * field bindings. The six views that carry listeners are kept in private fields so unbind can
 * clear their listeners after nulling every target field. Because unbind clears the target
 * reference at the end, it can run only once.
 */
package com.ixdalio.rx.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ixdalio.qx.R;
import com.ixdalio.rx.view.CircleFlowIndicator;
import com.ixdalio.rx.view.CustomGridView;
import com.ixdalio.rx.view.CustomListView;
import com.ixdalio.rx.view.ViewFlow;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind, and unbind uses it to detect a second call.
   */
  protected T target;

  /**
   * Each of the six stored views is kept only so unbind can remove the listener the constructor
   * set on it.
   */
  private View moduleGvView;

  private View newsTopicsLvView;

  private View homeAppealMoreRlView;

  private View homeAppealLvView;

  private View homeCourseMoreRlView;

  private View homeCourseGvView;

  public HomeFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id. The description string names the field and method in
    // that error.
    view = finder.findRequiredView(source, R.id.module_gv, "field 'moduleGv' and method 'onItemClick'");
    // The cast fails if the view is not a CustomGridView, and the field description names it in
    // the error.
    target.moduleGv = finder.castView(view, R.id.module_gv, "field 'moduleGv'", CustomGridView.class);
    moduleGvView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    view = finder.findRequiredView(source, R.id.news_topics_lv, "field 'newsTopicsLv' and method 'onItemClick'");
    target.newsTopicsLv = finder.castView(view, R.id.news_topics_lv, "field 'newsTopicsLv'", CustomListView.class);
    newsTopicsLvView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    view = finder.findRequiredView(source, R.id.home_appeal_more_rl, "field 'homeAppealMoreRl' and method 'onClick'");
    target.homeAppealMoreRl = finder.castView(view, R.id.home_appeal_more_rl, "field 'homeAppealMoreRl'", RelativeLayout.class);
    homeAppealMoreRlView = view;
    // ButterKnife's debouncing listener drops further clicks until the main thread runs its reset,
    // so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both "more" layouts share the target's onClick, which receives the clicked view.
        target.onClick(p0);
      }
    });
    // The chained assignment stores the view for unbind and reuses it for the cast and listener
    // below.
    homeAppealLvView = view = finder.findRequiredView(source, R.id.home_appeal_lv, "field 'homeAppealLv' and method 'onItemClick'");
    target.homeAppealLv = finder.castView(view, R.id.home_appeal_lv, "field 'homeAppealLv'", CustomListView.class);
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    view = finder.findRequiredView(source, R.id.home_course_more_rl, "field 'homeCourseMoreRl' and method 'onClick'");
    target.homeCourseMoreRl = finder.castView(view, R.id.home_course_more_rl, "field 'homeCourseMoreRl'", RelativeLayout.class);
    homeCourseMoreRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    homeCourseGvView = view = finder.findRequiredView(source, R.id.home_course_gv, "field 'homeCourseGv' and method 'onItemClick'");
    target.homeCourseGv = finder.castView(view, R.id.home_course_gv, "field 'homeCourseGv'", CustomGridView.class);
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    // These three views get no listeners, so they are found and cast in one step and no view
    // reference is kept.
    target.homeRecommendsViewflow = finder.findRequiredViewAsType(source, R.id.home_recommends_viewflow, "field 'homeRecommendsViewflow'", ViewFlow.class);
    target.homeRecommendsViewflowIndicator = finder.findRequiredViewAsType(source, R.id.home_recommends_viewflow_indicator, "field 'homeRecommendsViewflowIndicator'", CircleFlowIndicator.class);
    target.homeScrollview = finder.findRequiredViewAsType(source, R.id.home_scrollview, "field 'homeScrollview'", ScrollView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Target fields are nulled first so the fragment keeps no views after unbind.
    target.moduleGv = null;
    target.newsTopicsLv = null;
    target.homeAppealMoreRl = null;
    target.homeAppealLv = null;
    target.homeCourseMoreRl = null;
    target.homeCourseGv = null;
    target.homeRecommendsViewflow = null;
    target.homeRecommendsViewflowIndicator = null;
    target.homeScrollview = null;

    ((AdapterView<?>) moduleGvView).setOnItemClickListener(null);
    // Clearing each listener before dropping the view stops the view from keeping the target alive
    // through the anonymous listener.
    moduleGvView = null;
    ((AdapterView<?>) newsTopicsLvView).setOnItemClickListener(null);
    newsTopicsLvView = null;
    homeAppealMoreRlView.setOnClickListener(null);
    homeAppealMoreRlView = null;
    ((AdapterView<?>) homeAppealLvView).setOnItemClickListener(null);
    homeAppealLvView = null;
    homeCourseMoreRlView.setOnClickListener(null);
    homeCourseMoreRlView = null;
    ((AdapterView<?>) homeCourseGvView).setOnItemClickListener(null);
    homeCourseGvView = null;

    // Cleared last; this marks the binding as used up for the check at the start of unbind.
    this.target = null;
  }
}
