/*
 * Assigns AnswerCommentsActivity's list, swipe container, comment box and commit button from the
 * source view, and routes commit-button clicks to the activity's onClick. Only the commit button
 * gets a listener, so it is the only view this binding keeps. Unbind nulls all four activity
 * fields and then detaches that listener.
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

public class AnswerCommentsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AnswerCommentsActivity target;

  private View commentCommitButtonView;

  public AnswerCommentsActivity_ViewBinding(final AnswerCommentsActivity target, View source) {
    super(target, source);
    this.target = target;

    View view;
    target.appealCommentsLv = Utils.findRequiredViewAsType(source, R.id.appeal_comments_lv, "field 'appealCommentsLv'", ListView.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.commentEt = Utils.findRequiredViewAsType(source, R.id.comment_et, "field 'commentEt'", EditText.class);
    // The commit button serves both as a field and as the onClick trigger, so it is looked up
    // once, cast, and saved for unbind.
    view = Utils.findRequiredView(source, R.id.comment_commit_button, "field 'commentCommitButton' and method 'onClick'");
    target.commentCommitButton = Utils.castView(view, R.id.comment_commit_button, "field 'commentCommitButton'", Button.class);
    commentCommitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AnswerCommentsActivity target = this.target;

    super.unbind();

    target.appealCommentsLv = null;
    target.swipeContainer = null;
    target.commentEt = null;
    target.commentCommitButton = null;

    // The listener is removed through the saved view, because the activity's commentCommitButton
    // field was just set to null.
    commentCommitButtonView.setOnClickListener(null);
    commentCommitButtonView = null;
  }
}
