/*
 * Binds the course list screen's views into CourseListActivity through a Butterknife Finder. It
 * hooks five clickable views to the activity's onClick. unbind later clears the fields and
 * detaches those listeners.
 */
package com.ixdalio.rx.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ixdalio.qx.R;
import com.ixdalio.rx.base.BaseActivity_ViewBinding;

/**
 * Unlike the Utils-based bindings, this one resolves views through a Finder, so the finder decides
 * how source is searched. The target is held by the base class as this.target.
 */
public class CourseListActivity_ViewBinding<T extends CourseListActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Each of the five View fields below keeps a clickable view so that unbind can remove its
   * listener.
   */
  private View courseCatagoryView;

  private View searchBtnView;

  private View catagoryBtnView;

  private View catagoryRlView;

  private View cancelSearchView;

  /**
   * Every lookup throws if the ID is missing or the view has the wrong type, naming the field in
   * the message. The base constructor runs first.
   */
  public CourseListActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    target.courseLv = finder.findRequiredViewAsType(source, R.id.course_lv, "field 'courseLv'", ListView.class);
    target.swipeContainer = finder.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeContainer'", SwipeRefreshLayout.class);
    View view = finder.findRequiredView(source, R.id.course_catagory, "field 'courseCatagory' and method 'onClick'");
    target.courseCatagory = finder.castView(view, R.id.course_catagory, "field 'courseCatagory'", TextView.class);
    courseCatagoryView = view;
    // The category label, search button, category button, category row and cancel-search text all
    // use the same debounced onClick. The handler has to branch on the view's ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search_btn, "field 'searchBtn' and method 'onClick'");
    target.searchBtn = finder.castView(view, R.id.search_btn, "field 'searchBtn'", ImageButton.class);
    searchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.catagory_btn, "field 'catagoryBtn' and method 'onClick'");
    target.catagoryBtn = finder.castView(view, R.id.catagory_btn, "field 'catagoryBtn'", ImageButton.class);
    catagoryBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.catagory_rl, "field 'catagoryRl' and method 'onClick'");
    target.catagoryRl = finder.castView(view, R.id.catagory_rl, "field 'catagoryRl'", RelativeLayout.class);
    catagoryRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.searchText = finder.findRequiredViewAsType(source, R.id.search_text, "field 'searchText'", EditText.class);
    view = finder.findRequiredView(source, R.id.cancel_search, "field 'cancelSearch' and method 'onClick'");
    target.cancelSearch = finder.castView(view, R.id.cancel_search, "field 'cancelSearch'", TextView.class);
    cancelSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view is bound as a plain View with no cast, so any view class at that ID is accepted.
    target.noDataLayout = finder.findRequiredView(source, R.id.no_data_layout, "field 'noDataLayout'");
  }

  /**
   * Call this once only: a second call dereferences the nulled View fields and throws
   * NullPointerException.
   */
  @Override
  public void unbind() {
    // Reads the base class's target into a local, which the clearing below uses after
    // super.unbind.
    T target = this.target;

    super.unbind();

    target.courseLv = null;
    target.swipeContainer = null;
    target.courseCatagory = null;
    target.searchBtn = null;
    target.catagoryBtn = null;
    target.catagoryRl = null;
    target.searchText = null;
    target.cancelSearch = null;
    target.noDataLayout = null;

    // Removing the listeners releases each anonymous class's captured target before the View
    // references are dropped.
    courseCatagoryView.setOnClickListener(null);
    courseCatagoryView = null;
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
    catagoryBtnView.setOnClickListener(null);
    catagoryBtnView = null;
    catagoryRlView.setOnClickListener(null);
    catagoryRlView = null;
    cancelSearchView.setOnClickListener(null);
    cancelSearchView = null;
  }
}
