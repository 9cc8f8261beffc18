/*
 * Declares the view references and view model slot for the sign-in dialog layout: a
 * ConstraintLayout, a ContentLoadingProgressBar, a Button and two TextViews. The inflate and bind
 * factories all delegate to ViewDataBinding, which creates the concrete binding for the layout ID
 * and passes the views to the protected constructor. setViewModel is abstract, so a concrete
 * subclass decides how a SignInViewModel is applied to the views. getViewModel returns the last
 * value stored in mViewModel.
 */
package com.ixdalio.app.livekit.cloudlivekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixdalio.app.livekit.cloudlivekit.R;
import com.ixdalio.app.livekit.cloudlivekit.viewmodel.SignInViewModel;

public abstract class FragmentSignInDialogBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout dialogRootLayout;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final Button signInButton;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  @Bindable
  protected SignInViewModel mViewModel;

  /**
   * _localFieldCount is how many observable fields the subclass tracks; the views are stored as
   * passed.
   */
  protected FragmentSignInDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout dialogRootLayout, ContentLoadingProgressBar progressBar,
      Button signInButton, TextView textView, TextView textView2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogRootLayout = dialogRootLayout;
    this.progressBar = progressBar;
    this.signInButton = signInButton;
    this.textView = textView;
    this.textView2 = textView2;
  }

  public abstract void setViewModel(@Nullable SignInViewModel viewModel);

  @Nullable
  public SignInViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSignInDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component and defers to the deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSignInDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Bound to fragment_sign_in_dialog by layout ID; ViewDataBinding returns the concrete binding
    // for it.
    return ViewDataBinding.<FragmentSignInDialogBinding>inflateInternal(inflater, R.layout.fragment_sign_in_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSignInDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSignInDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and returns the root unattached.
    return ViewDataBinding.<FragmentSignInDialogBinding>inflateInternal(inflater, R.layout.fragment_sign_in_dialog, null, false, component);
  }

  public static FragmentSignInDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSignInDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from fragment_sign_in_dialog; the cast assumes that layout's binding is
    // this type.
    return (FragmentSignInDialogBinding)bind(component, view, R.layout.fragment_sign_in_dialog);
  }
}
