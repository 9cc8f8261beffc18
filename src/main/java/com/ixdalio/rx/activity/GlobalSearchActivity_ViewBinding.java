/*
 * Binds GlobalSearchActivity's search box, pinned-header result list and empty-state layout, and
 * attaches three listeners. Keyboard actions on the box, item taps on the list and clicks on the
 * cancel text each go to the activity. Each listener's view is kept in a private field so unbind
 * can remove it after nulling the activity's fields, and then the base unbind runs.
 */
package com.ixdalio.rx.activity;

import androidx.annotation.UiThread;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdalio.qx.R;
import com.ixdalio.rx.base.BaseActivity_ViewBinding;
import com.ixdalio.rx.view.PinnedHeaderListView;

public class GlobalSearchActivity_ViewBinding extends BaseActivity_ViewBinding {
  private GlobalSearchActivity target;

  private View globalSearchEtView;

  private View globalSearchPhlvView;

  private View globalSearchCancelView;

  @UiThread
  public GlobalSearchActivity_ViewBinding(GlobalSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GlobalSearchActivity_ViewBinding(final GlobalSearchActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.global_search_et, "method 'onEditorAction'");
    target.globalSearchEt = Utils.castView(view, R.id.global_search_et, "field 'globalSearchEt'", EditText.class);
    globalSearchEtView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      // The activity's return value is passed straight back; under Android's contract, true marks
      // the editor action as handled.
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onEditorAction(p0, p1, p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.global_search_phlv, "field 'globalSearchPhlv' and method 'onItemClick'");
    target.globalSearchPhlv = Utils.castView(view, R.id.global_search_phlv, "field 'globalSearchPhlv'", PinnedHeaderListView.class);
    globalSearchPhlvView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      // Item taps are delivered directly, without the debouncing used for the cancel click.
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.noDataLayout = Utils.findRequiredView(source, R.id.no_data_layout, "field 'noDataLayout'");
    // The cancel text is bound only for its click, so the activity holds no field for it.
    view = Utils.findRequiredView(source, R.id.global_search_cancel_tv, "method 'onClick'");
    globalSearchCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    GlobalSearchActivity target = this.target;
    // Throws if unbind has already run, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields go first, then listeners; the stored views are cast back because the editor and item
    // listener setters are declared on TextView and AdapterView, not View.
    target.globalSearchEt = null;
    target.globalSearchPhlv = null;
    target.noDataLayout = null;

    ((TextView) globalSearchEtView).setOnEditorActionListener(null);
    globalSearchEtView = null;
    ((AdapterView<?>) globalSearchPhlvView).setOnItemClickListener(null);
    globalSearchPhlvView = null;
    globalSearchCancelView.setOnClickListener(null);
    globalSearchCancelView = null;

    super.unbind();
  }
}
