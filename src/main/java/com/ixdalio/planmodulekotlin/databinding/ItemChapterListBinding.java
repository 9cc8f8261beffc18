/*
 * Binds one chapter row: a LinearLayout root holding text views for name, duration, status and
 * load label, plus a load button. inflate builds the row from its layout without attaching it,
 * optionally adds it to a parent, then calls bind. bind also accepts a view inflated elsewhere.
 * bind looks up the five children in field order and builds the binding only when all are found,
 * so every view field is non-null once an instance exists.
 */
package com.ixdalio.planmodulekotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.planmodulekotlin.R;

/**
 * All fields are final and set once by the private constructor, so a binding always refers to the
 * views found by its single bind call.
 */
public final class ItemChapterListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chapterName;

  @NonNull
  public final TextView duration;

  @NonNull
  public final Button loadButton;

  @NonNull
  public final TextView loadTv;

  @NonNull
  public final TextView status;

  private ItemChapterListBinding(@NonNull LinearLayout rootView, @NonNull TextView chapterName,
      @NonNull TextView duration, @NonNull Button loadButton, @NonNull TextView loadTv,
      @NonNull TextView status) {
    this.rootView = rootView;
    this.chapterName = chapterName;
    this.duration = duration;
    this.loadButton = loadButton;
    this.loadTv = loadTv;
    this.status = status;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChapterListBinding inflate(@NonNull LayoutInflater inflater) {
    // Use the three-argument overload with a parent when the row's root layout attributes should
    // become layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChapterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so the returned view is the row root, not the parent.
    // Attaching is done separately below.
    View root = inflater.inflate(R.layout.item_chapter_list, parent, false);
    // A true attachToParent with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChapterListBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // id is assigned before each lookup, so after a break it names the absent child. The chain
      // stops at the first miss: if both duration and status are absent, only duration is
      // reported.
      id = R.id.chapter_name;
      TextView chapterName = ViewBindings.findChildViewById(rootView, id);
      if (chapterName == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.load_button;
      // The found view is assigned to a Button, so a load_button id placed on some other widget
      // type throws ClassCastException here.
      Button loadButton = ViewBindings.findChildViewById(rootView, id);
      if (loadButton == null) {
        break missingId;
      }

      id = R.id.load_tv;
      TextView loadTv = ViewBindings.findChildViewById(rootView, id);
      if (loadTv == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // The root is cast only after all five children are found. A root that is not a LinearLayout
      // throws ClassCastException here, not the missing-view error.
      return new ItemChapterListBinding((LinearLayout) rootView, chapterName, duration, loadButton,
          loadTv, status);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
