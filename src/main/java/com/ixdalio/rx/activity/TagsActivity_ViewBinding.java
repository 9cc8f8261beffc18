/*
 * Binds the views of a TagsActivity into the activity's fields and sends clicks on confirm and
 * close_ib to the activity's onClick(View). The constructor runs the base binding first, then
 * looks up each ID under the given root. unbind reverses this: it nulls the activity's fields and
 * detaches the two listeners it kept. The constructor must run before unbind, and unbind may run
 * only once.
 */
package com.ixdalio.rx.activity;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdalio.qx.R;
import com.ixdalio.rx.base.BaseActivity_ViewBinding;

public class TagsActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set from construction until unbind; null afterwards marks the binding as already cleared.
   */
  private TagsActivity target;

  private View confirmView;
  private View closeIbView;

  @UiThread
  public TagsActivity_ViewBinding(TagsActivity target) {
    // The window's decor view is the root, so any ID in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TagsActivity_ViewBinding(final TagsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.success = Utils.findRequiredViewAsType(source, R.id.success, "field 'success'", LinearLayout.class);
    target.title1 = Utils.findRequiredViewAsType(source, R.id.title1, "field 'title1'", TextView.class);
    target.professions = Utils.findRequiredViewAsType(source, R.id.professions, "field 'professions'", GridView.class);
    target.title2 = Utils.findRequiredViewAsType(source, R.id.title2, "field 'title2'", TextView.class);
    target.interests = Utils.findRequiredViewAsType(source, R.id.interests, "field 'interests'", GridView.class);
    // Throws IllegalStateException naming 'confirm' if the ID is absent, and castView throws if
    // the view is not a Button.
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onClick'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", Button.class);
    confirmView = view;
    // Butterknife's debouncing listener drops a repeat click that arrives before the pending one
    // is handled, so one tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_ib, "method 'onClick'");
    closeIbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TagsActivity target = this.target;
    // this.target is cleared right after this check, so a second unbind throws here instead of
    // nulling views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.success = null;
    target.title1 = null;
    target.professions = null;
    target.title2 = null;
    target.interests = null;
    target.confirm = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    closeIbView.setOnClickListener(null);
    closeIbView = null;

    super.unbind();
  }
}
