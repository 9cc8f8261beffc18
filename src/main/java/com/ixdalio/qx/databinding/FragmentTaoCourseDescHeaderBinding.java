/*
 * Gives typed access to the seventeen required children of the fragment_tao_course_desc_header
 * layout under a ConstraintLayout root: eight TextViews, a WebView, an ImageView, a LinearLayout,
 * a Button and five plain View children. inflate creates the view tree and hands its root to bind.
 * bind looks up every child by id, stops at the first one it cannot find and otherwise passes them
 * all to the private constructor.
 */
package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.qx.R;

/**
 * Instances are fixed holders: every field is final and set once in the constructor, so binding a
 * different view tree needs a new instance from bind.
 */
public final class FragmentTaoCourseDescHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView currentPrice;

  @NonNull
  public final WebView descWv;

  @NonNull
  public final ImageView downBtn;

  @NonNull
  public final LinearLayout downLayout;

  @NonNull
  public final TextView downTv;

  @NonNull
  public final TextView expiry;

  /**
   * line1, line2, view3, view4 and view5 are typed only as View, so callers get no widget-specific
   * methods on them without a cast.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final TextView originalPrice;

  @NonNull
  public final TextView plays;

  @NonNull
  public final Button relatedCount;

  @NonNull
  public final TextView teacher;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView title;

  @NonNull
  public final View view3;

  @NonNull
  public final View view4;

  @NonNull
  public final View view5;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentTaoCourseDescHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView currentPrice, @NonNull WebView descWv, @NonNull ImageView downBtn,
      @NonNull LinearLayout downLayout, @NonNull TextView downTv, @NonNull TextView expiry,
      @NonNull View line1, @NonNull View line2, @NonNull TextView originalPrice,
      @NonNull TextView plays, @NonNull Button relatedCount, @NonNull TextView teacher,
      @NonNull TextView textView2, @NonNull TextView title, @NonNull View view3,
      @NonNull View view4, @NonNull View view5) {
    this.rootView = rootView;
    this.currentPrice = currentPrice;
    this.descWv = descWv;
    this.downBtn = downBtn;
    this.downLayout = downLayout;
    this.downTv = downTv;
    this.expiry = expiry;
    this.line1 = line1;
    this.line2 = line2;
    this.originalPrice = originalPrice;
    this.plays = plays;
    this.relatedCount = relatedCount;
    this.teacher = teacher;
    this.textView2 = textView2;
    this.title = title;
    this.view3 = view3;
    this.view4 = view4;
    this.view5 = view5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not applied, because there is no container
   * to build layout params from; callers must attach the returned root themselves.
   */
  @NonNull
  public static FragmentTaoCourseDescHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaoCourseDescHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on, so the root is added to the parent only once, through
    // addView below; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tao_course_desc_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaoCourseDescHeaderBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup; a failed lookup breaks out of this labelled block with id
    // still pointing at that view, and the code after the block turns it into an exception.
    missingId: {
      id = R.id.current_price;
      // findChildViewById searches beneath rootView, not rootView itself, and returns null when
      // nothing matches or rootView is not a ViewGroup.
      TextView currentPrice = ViewBindings.findChildViewById(rootView, id);
      if (currentPrice == null) {
        break missingId;
      }

      id = R.id.desc_wv;
      WebView descWv = ViewBindings.findChildViewById(rootView, id);
      if (descWv == null) {
        break missingId;
      }

      id = R.id.down_btn;
      ImageView downBtn = ViewBindings.findChildViewById(rootView, id);
      if (downBtn == null) {
        break missingId;
      }

      id = R.id.down_layout;
      LinearLayout downLayout = ViewBindings.findChildViewById(rootView, id);
      if (downLayout == null) {
        break missingId;
      }

      id = R.id.down_tv;
      TextView downTv = ViewBindings.findChildViewById(rootView, id);
      if (downTv == null) {
        break missingId;
      }

      id = R.id.expiry;
      TextView expiry = ViewBindings.findChildViewById(rootView, id);
      if (expiry == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.original_price;
      TextView originalPrice = ViewBindings.findChildViewById(rootView, id);
      if (originalPrice == null) {
        break missingId;
      }

      id = R.id.plays;
      TextView plays = ViewBindings.findChildViewById(rootView, id);
      if (plays == null) {
        break missingId;
      }

      id = R.id.related_count;
      Button relatedCount = ViewBindings.findChildViewById(rootView, id);
      if (relatedCount == null) {
        break missingId;
      }

      id = R.id.teacher;
      TextView teacher = ViewBindings.findChildViewById(rootView, id);
      if (teacher == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view4;
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      id = R.id.view5;
      View view5 = ViewBindings.findChildViewById(rootView, id);
      if (view5 == null) {
        break missingId;
      }

      // The checks above run in field order, so when several views are missing only the first in
      // that order is reported, current_price before desc_wv and so on. Casting the root throws
      // ClassCastException if the top element is not a ConstraintLayout.
      return new FragmentTaoCourseDescHeaderBinding((ConstraintLayout) rootView, currentPrice,
          descWv, downBtn, downLayout, downTv, expiry, line1, line2, originalPrice, plays,
          relatedCount, teacher, textView2, title, view3, view4, view5);
    }
    // getResourceName gives the full package:type/entry form, so a missing down_tv yields a
    // message ending in id/down_tv; it throws NotFoundException if these resources do not know the
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
