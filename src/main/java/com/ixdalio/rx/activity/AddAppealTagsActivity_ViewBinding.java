/*
 * Connects AddAppealTagsActivity's layout to its fields and handlers. The tag edit box forwards
 * editor actions to onEditorAction, the suggestion grid forwards item clicks to onItemClick, and
 * the next button forwards clicks to onClick. The selected-tags widget is only assigned and gets
 * no listener. Each view that received a listener is held here, so unbind can clear those
 * listeners after nulling the activity's fields.
 */
package com.ixdalio.rx.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdalio.qx.R;
import com.ixdalio.rx.base.BaseActivity_ViewBinding;
import com.jallevo.library.widget.TagListView;

public class AddAppealTagsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddAppealTagsActivity target;

  private View addAppealTagsEtView;
  private View appealTagsGvView;
  private View nextButtonView;

  public AddAppealTagsActivity_ViewBinding(final AddAppealTagsActivity target, View source) {
    super(target, source);
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.add_appeal_tags_et, "field 'addAppealTagsEt' and method 'onEditorAction'");
    target.addAppealTagsEt = Utils.castView(view, R.id.add_appeal_tags_et, "field 'addAppealTagsEt'", EditText.class);
    addAppealTagsEtView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // The activity's return value is passed back unchanged, so the activity decides whether
        // the editor action is consumed.
        return target.onEditorAction(p0, p1, p2);
      }
    });
    target.addAppealSelectedTagsGv = Utils.findRequiredViewAsType(source, R.id.add_appeal_selected_tags_gv, "field 'addAppealSelectedTagsGv'", TagListView.class);
    view = Utils.findRequiredView(source, R.id.appeal_tags_gv, "field 'appealTagsGv' and method 'onItemClick'");
    target.appealTagsGv = Utils.castView(view, R.id.appeal_tags_gv, "field 'appealTagsGv'", GridView.class);
    appealTagsGvView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    // The next button has no field on the activity; it is looked up only so the click handler can
    // be attached.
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
    AddAppealTagsActivity target = this.target;

    super.unbind();

    target.addAppealTagsEt = null;
    target.addAppealSelectedTagsGv = null;
    target.appealTagsGv = null;

    ((TextView) addAppealTagsEtView).setOnEditorActionListener(null);
    addAppealTagsEtView = null;
    ((AdapterView<?>) appealTagsGvView).setOnItemClickListener(null);
    appealTagsGvView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
