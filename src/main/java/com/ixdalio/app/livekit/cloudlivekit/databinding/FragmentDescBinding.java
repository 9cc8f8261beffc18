package com.ixdalio.app.livekit.cloudlivekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixdalio.app.livekit.cloudlivekit.R;
import com.ixdalio.app.livekit.cloudlivekit.viewmodel.RoomViewModel;

/**
 * Abstract data-binding base for fragment_desc. The view fields are fixed when the object is built; only
 * the viewModel variable can change afterwards.
 */
public abstract class FragmentDescBinding extends ViewDataBinding {
  @Bindable
  protected RoomViewModel mViewModel;

  protected FragmentDescBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable RoomViewModel viewModel);

  @Nullable
  public RoomViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDescBinding>inflateInternal(inflater, R.layout.fragment_desc, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDescBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDescBinding>inflateInternal(inflater, R.layout.fragment_desc, null, false, component);
  }

  public static FragmentDescBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDescBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentDescBinding)bind(component, view, R.layout.fragment_desc);
  }
}
