/*
 * Connects the appeal-entry layout to AddAppealActivity. Each required view is looked up from the
 * source and stored in the activity's fields. Clicks, list item clicks and text changes are routed
 * to the activity's onClick, onItemClick and afterTextChanged. Views that get a listener are also
 * kept in this binding's own fields, so unbind can clear the activity's fields and then detach
 * exactly the listeners the constructor added.
 */
package com.ixdalio.rx.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdalio.qx.R;
import com.ixdalio.rx.base.BaseActivity_ViewBinding;

public class AddAppealActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Kept so unbind can null the view fields the constructor assigned; inside the constructor the
   * parameter of the same name shadows it.
   */
  private AddAppealActivity target;

  private View addAppealEtView;
  /**
   * Kept because removeTextChangedListener needs this same watcher instance; a new watcher built
   * in unbind would not match the one registered.
   */
  private TextWatcher addAppealEtTextWatcher;
  private View addAppealLvView;
  private View addAppealPushButtonView;
  private View nextButtonView;

  public AddAppealActivity_ViewBinding(final AddAppealActivity target, View source) {
    super(target, source);
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.add_appeal_et, "field 'addAppealEt', method 'onClick', and method 'afterTextChanged'");
    target.addAppealEt = Utils.castView(view, R.id.add_appeal_et, "field 'addAppealEt'", EditText.class);
    addAppealEtView = view;
    // Butter Knife's debouncing listener ignores a second click that arrives before the first is
    // handled, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The target's handler takes an Editable, so the CharSequence from onTextChanged goes through
    // Utils.castParam; the other two callbacks do nothing.
    addAppealEtTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.afterTextChanged(Utils.castParam(p0, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(addAppealEtTextWatcher);
    view = Utils.findRequiredView(source, R.id.add_appeal_lv, "field 'addAppealLv' and method 'onItemClick'");
    target.addAppealLv = Utils.castView(view, R.id.add_appeal_lv, "field 'addAppealLv'", ListView.class);
    addAppealLvView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_appeal_push_button, "field 'addAppealPushButton' and method 'onClick'");
    target.addAppealPushButton = Utils.castView(view, R.id.add_appeal_push_button, "field 'addAppealPushButton'", ImageButton.class);
    addAppealPushButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The camera button and grid view get no listener here, so they need no saved view field and
    // unbind only nulls the activity's fields.
    target.addAppealCameraButton = Utils.findRequiredViewAsType(source, R.id.add_appeal_camera_button, "field 'addAppealCameraButton'", ImageButton.class);
    target.addAppealGv = Utils.findRequiredViewAsType(source, R.id.add_appeal_gv, "field 'addAppealGv'", GridView.class);
    // The next button has no field on the activity; it is looked up only to attach onClick, which
    // is why the message names just the method.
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
    AddAppealActivity target = this.target;

    // The base binding releases its own views first, then this subclass clears the ones it bound.
    super.unbind();

    target.addAppealEt = null;
    target.addAppealLv = null;
    target.addAppealPushButton = null;
    target.addAppealCameraButton = null;
    target.addAppealGv = null;

    // Listeners are detached through the views saved in this binding, because the activity's
    // fields were nulled just above.
    addAppealEtView.setOnClickListener(null);
    ((TextView) addAppealEtView).removeTextChangedListener(addAppealEtTextWatcher);
    addAppealEtTextWatcher = null;
    addAppealEtView = null;
    ((AdapterView<?>) addAppealLvView).setOnItemClickListener(null);
    addAppealLvView = null;
    addAppealPushButtonView.setOnClickListener(null);
    addAppealPushButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
