/*
 * Binds AddMyTopicActivity's text field and grid from the layout, and wires the next button to the
 * activity's onClick. The button gets no activity field, only a private reference. unbind clears
 * the two activity fields, detaches the button's listener and then calls the base unbind; a second
 * unbind throws.
 */
package com.ixdalio.rx.activity;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdalio.qx.R;
import com.ixdalio.rx.base.BaseActivity_ViewBinding;

public class AddMyTopicActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddMyTopicActivity target;

  private View nextButtonView;

  @UiThread
  public AddMyTopicActivity_ViewBinding(AddMyTopicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddMyTopicActivity_ViewBinding(final AddMyTopicActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.topicContent = Utils.findRequiredViewAsType(source, R.id.topic_content, "field 'topicContent'", EditText.class);
    target.mainGridView = Utils.findRequiredViewAsType(source, R.id.main_gridView, "field 'mainGridView'", GridView.class);
    // The description names only the method because no field receives this button.
    view = Utils.findRequiredView(source, R.id.next_button, "method 'onClick'");
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddMyTopicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topicContent = null;
    target.mainGridView = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;

    super.unbind();
  }
}
