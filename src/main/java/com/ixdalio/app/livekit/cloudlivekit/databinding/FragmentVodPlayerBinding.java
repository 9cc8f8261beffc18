package com.ixdalio.app.livekit.cloudlivekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixdalio.app.livekit.cloudlivekit.R;
import com.ixdalio.app.livekit.cloudlivekit.viewmodel.RoomViewModel;
import stub.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Abstract data-binding base for fragment_vod_player. The view fields are fixed when the object is built; only
 * the viewModel variable can change afterwards.
 */
public abstract class FragmentVodPlayerBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout backgroundLayout;

  @NonNull
  public final TXCloudVideoView videoView;

  @Bindable
  protected RoomViewModel mViewModel;

  protected FragmentVodPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout backgroundLayout,
      TXCloudVideoView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundLayout = backgroundLayout;
    this.videoView = videoView;
  }

  public abstract void setViewModel(@Nullable RoomViewModel viewModel);

  @Nullable
  public RoomViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentVodPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVodPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentVodPlayerBinding>inflateInternal(inflater, R.layout.fragment_vod_player, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVodPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVodPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentVodPlayerBinding>inflateInternal(inflater, R.layout.fragment_vod_player, null, false, component);
  }

  public static FragmentVodPlayerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVodPlayerBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentVodPlayerBinding)bind(component, view, R.layout.fragment_vod_player);
  }
}
