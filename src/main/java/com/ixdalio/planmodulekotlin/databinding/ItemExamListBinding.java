/*
 * Holds the views of an exam row under a ConstraintLayout root: eight text views (duration,
 * examName, examTip, finishTime, passScore, passTip, residueExams, score) and two buttons, toExam
 * and toExercise. Both inflate overloads end in bind, which resolves the ten children by id in a
 * fixed order and builds the binding only when all are found. A failed lookup throws instead, so
 * callers never receive a partly filled instance.
 */
package com.ixdalio.planmodulekotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.planmodulekotlin.R;

/**
 * getRoot returns ConstraintLayout rather than View, so callers can use ConstraintLayout methods
 * on the row without casting.
 */
public final class ItemExamListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView examName;

  @NonNull
  public final TextView examTip;

  @NonNull
  public final TextView finishTime;

  @NonNull
  public final TextView passScore;

  @NonNull
  public final TextView passTip;

  @NonNull
  public final TextView residueExams;

  @NonNull
  public final TextView score;

  /**
   * toExam and toExercise are typed as Button, so bind throws ClassCastException if either id is
   * on a different widget type in the layout.
   */
  @NonNull
  public final Button toExam;

  @NonNull
  public final Button toExercise;

  /**
   * The constructor takes the ten children in the same order bind looks them up, and it is
   * reachable only from bind.
   */
  private ItemExamListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView duration,
      @NonNull TextView examName, @NonNull TextView examTip, @NonNull TextView finishTime,
      @NonNull TextView passScore, @NonNull TextView passTip, @NonNull TextView residueExams,
      @NonNull TextView score, @NonNull Button toExam, @NonNull Button toExercise) {
    this.rootView = rootView;
    this.duration = duration;
    this.examName = examName;
    this.examTip = examTip;
    this.finishTime = finishTime;
    this.passScore = passScore;
    this.passTip = passTip;
    this.residueExams = residueExams;
    this.score = score;
    this.toExam = toExam;
    this.toExercise = toExercise;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExamListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching: the row comes back detached, and its root
    // layout attributes are not applied as layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExamListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so the inflater returns the row's own root, which bind needs.
    // With true it would return the parent.
    View root = inflater.inflate(R.layout.item_exam_list, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExamListBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // Lookups run in field order, and the first absent id ends the chain. For example, a row
      // missing both exam_tip and score reports only exam_tip, because the score lookup is never
      // reached.
      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.exam_name;
      TextView examName = ViewBindings.findChildViewById(rootView, id);
      if (examName == null) {
        break missingId;
      }

      id = R.id.exam_tip;
      TextView examTip = ViewBindings.findChildViewById(rootView, id);
      if (examTip == null) {
        break missingId;
      }

      id = R.id.finish_time;
      TextView finishTime = ViewBindings.findChildViewById(rootView, id);
      if (finishTime == null) {
        break missingId;
      }

      id = R.id.pass_score;
      TextView passScore = ViewBindings.findChildViewById(rootView, id);
      if (passScore == null) {
        break missingId;
      }

      id = R.id.pass_tip;
      TextView passTip = ViewBindings.findChildViewById(rootView, id);
      if (passTip == null) {
        break missingId;
      }

      id = R.id.residue_exams;
      TextView residueExams = ViewBindings.findChildViewById(rootView, id);
      if (residueExams == null) {
        break missingId;
      }

      id = R.id.score;
      TextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      id = R.id.to_exam;
      // Assigning to Button inserts a type check, so a to_exam view of another widget type fails
      // here rather than later at use.
      Button toExam = ViewBindings.findChildViewById(rootView, id);
      if (toExam == null) {
        break missingId;
      }

      id = R.id.to_exercise;
      Button toExercise = ViewBindings.findChildViewById(rootView, id);
      if (toExercise == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after all ten lookups succeed, so a wrong root type
      // surfaces as ClassCastException rather than a missing-view error.
      return new ItemExamListBinding((ConstraintLayout) rootView, duration, examName, examTip,
          finishTime, passScore, passTip, residueExams, score, toExam, toExercise);
    }
    // The resource name comes from the last id assigned before the break, so the message always
    // names the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
