/*
 * Declares the view references and view model slot for the paper result dialog layout, with static
 * factories that inflate that layout or bind a view that already exists. Every factory ends in
 * ViewDataBinding, which creates the concrete binding for the layout ID and fills these final
 * fields through the protected constructor. The view model is pushed in with setViewModel, which
 * is left abstract here, and read back with getViewModel. The @Bindable field lets property change
 * notifications refer to it.
 */
package com.ixdalio.app.livekit.cloudlivekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdalio.app.livekit.cloudlivekit.R;
import com.ixdalio.app.livekit.cloudlivekit.viewmodel.PaperResultViewModel;

public abstract class FragmentPaperResultDialogBinding extends ViewDataBinding {
  @NonNull
  public final Button closeButton;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout dialogRootLayout;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final TextView previewTextView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView scoreAndTimeTextView;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView totalScoreTextView;

  /**
   * Stays null until setViewModel is called; null is also an accepted value, and getViewModel
   * simply returns whatever is stored.
   */
  @Bindable
  protected PaperResultViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass tracks; the view
   * arguments are stored in the final fields as passed.
   */
  protected FragmentPaperResultDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button closeButton, ConstraintLayout constraintLayout,
      ConstraintLayout dialogRootLayout, Guideline guideline2, ImageView imageView,
      ImageView imageView2, ImageView imageView3, TextView previewTextView,
      RecyclerView recyclerView, TextView scoreAndTimeTextView, TextView textView7,
      TextView textView8, TextView titleTextView, TextView totalScoreTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.constraintLayout = constraintLayout;
    this.dialogRootLayout = dialogRootLayout;
    this.guideline2 = guideline2;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.previewTextView = previewTextView;
    this.recyclerView = recyclerView;
    this.scoreAndTimeTextView = scoreAndTimeTextView;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.titleTextView = titleTextView;
    this.totalScoreTextView = totalScoreTextView;
  }

  public abstract void setViewModel(@Nullable PaperResultViewModel viewModel);

  @Nullable
  public PaperResultViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentPaperResultDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component so callers need not pass one, then defers to
    // the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPaperResultDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout ID ties this call to fragment_paper_result_dialog; the object returned is the
    // concrete binding that ViewDataBinding builds for that ID.
    return ViewDataBinding.<FragmentPaperResultDialogBinding>inflateInternal(inflater, R.layout.fragment_paper_result_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPaperResultDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPaperResultDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so layout parameters from a container are not applied and the
    // caller must attach the root itself.
    return ViewDataBinding.<FragmentPaperResultDialogBinding>inflateInternal(inflater, R.layout.fragment_paper_result_dialog, null, false, component);
  }

  public static FragmentPaperResultDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPaperResultDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must come from fragment_paper_result_dialog; the cast assumes the binding created
    // for that layout ID is of this type.
    return (FragmentPaperResultDialogBinding)bind(component, view, R.layout.fragment_paper_result_dialog);
  }
}
