/*
 * Declares the view references and view model slot for the room screen layout, covering
 * ConstraintLayout and FrameLayout containers, a FragmentContainerView, a TabLayout with a
 * ViewPager2, a MarqueeTextView, image and text controls and a LinearLayout. The static inflate
 * and bind factories route through ViewDataBinding, which creates the concrete binding for the
 * layout ID and fills these final fields via the protected constructor. setViewModel is abstract
 * here, and getViewModel returns whatever RoomViewModel was last stored.
 */
package com.ixdalio.app.livekit.cloudlivekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ixdalio.app.livekit.cloudlivekit.R;
import com.ixdalio.app.livekit.cloudlivekit.view.MarqueeTextView;
import com.ixdalio.app.livekit.cloudlivekit.viewmodel.RoomViewModel;
import com.google.android.material.tabs.TabLayout;

public abstract class FragmentRoomBinding extends ViewDataBinding {
  @NonNull
  public final MarqueeTextView broadcastContentTextView;

  @NonNull
  public final ConstraintLayout broadcastLayout;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView exitButton;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout micLayout;

  @NonNull
  public final TextView micTextView;

  @NonNull
  public final TextView roomNameTextView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ConstraintLayout titleBarLayout;

  @NonNull
  public final FrameLayout videoAreaLayout;

  @NonNull
  public final ConstraintLayout videoRootView;

  @NonNull
  public final ViewPager2 viewPager;

  @Bindable
  protected RoomViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable fields the concrete subclass tracks; the view
   * arguments are stored in the final fields as given.
   */
  protected FragmentRoomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MarqueeTextView broadcastContentTextView, ConstraintLayout broadcastLayout,
      ImageView closeButton, TextView exitButton, FragmentContainerView fragmentContainerView,
      ImageView icon, LinearLayout micLayout, TextView micTextView, TextView roomNameTextView,
      TabLayout tabLayout, ConstraintLayout titleBarLayout, FrameLayout videoAreaLayout,
      ConstraintLayout videoRootView, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.broadcastContentTextView = broadcastContentTextView;
    this.broadcastLayout = broadcastLayout;
    this.closeButton = closeButton;
    this.exitButton = exitButton;
    this.fragmentContainerView = fragmentContainerView;
    this.icon = icon;
    this.micLayout = micLayout;
    this.micTextView = micTextView;
    this.roomNameTextView = roomNameTextView;
    this.tabLayout = tabLayout;
    this.titleBarLayout = titleBarLayout;
    this.videoAreaLayout = videoAreaLayout;
    this.videoRootView = videoRootView;
    this.viewPager = viewPager;
  }

  public abstract void setViewModel(@Nullable RoomViewModel viewModel);

  @Nullable
  public RoomViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component and defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout ID selects fragment_room, so the binding returned is the one ViewDataBinding
    // builds for that layout.
    return ViewDataBinding.<FragmentRoomBinding>inflateInternal(inflater, R.layout.fragment_room, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root comes back unattached and without container layout
    // parameters; the caller must add it.
    return ViewDataBinding.<FragmentRoomBinding>inflateInternal(inflater, R.layout.fragment_room, null, false, component);
  }

  public static FragmentRoomBinding bind(@NonNull View view) {
    // Delegates with the default component, like the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRoomBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from fragment_room; the cast assumes the binding created for that
    // layout ID is a FragmentRoomBinding.
    return (FragmentRoomBinding)bind(component, view, R.layout.fragment_room);
  }
}
