/*
 * Generated Butter Knife binding for AppealDetailActivity. After the base binding handles the
 * shared views, the constructor looks up the answer list, swipe layout, answer field and commit
 * button. It also attaches a debounced click handler that calls the activity's onClick. unbind
 * clears those fields and detaches the click listener.
 */
package com.ixdalio.rx.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdalio.qx.R;
import com.ixdalio.rx.base.BaseActivity_ViewBinding;

// Generated code from Butter Knife. Do not modify!
public class AppealDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AppealDetailActivity target;

  /**
   * Kept separately so unbind can detach the click listener after the target's button field has
   * been cleared.
   */
  private View answerCommitButtonView;

  public AppealDetailActivity_ViewBinding(final AppealDetailActivity target, View source) {
    super(target, source);
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is missing or of the wrong type, naming the field
    // in the message.
    target.appealDetailLv = Utils.findRequiredViewAsType(source, R.id.appeal_detail_lv, "field 'appealDetailLv'", ListView.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.answerEt = Utils.findRequiredViewAsType(source, R.id.answer_et, "field 'answerEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.answer_commit_button, "field 'answerCommitButton' and method 'onClick'");
    target.answerCommitButton = Utils.castView(view, R.id.answer_commit_button, "field 'answerCommitButton'", Button.class);
    answerCommitButtonView = view;
    // Debounced, so a quick burst of taps reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind() {
    // Captured before super.unbind so this class can still clear its own fields afterwards.
    AppealDetailActivity target = this.target;
    super.unbind();

    target.appealDetailLv = null;
    target.swipeContainer = null;
    target.answerEt = null;
    target.answerCommitButton = null;

    answerCommitButtonView.setOnClickListener(null);
    answerCommitButtonView = null;
  }
}
