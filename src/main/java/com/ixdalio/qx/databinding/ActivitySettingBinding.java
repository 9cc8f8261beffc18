package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.ixdalio.qx.R;

/** Binding for activity_setting: the views the second version's settings screen uses. */
public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final android.widget.ScrollView rootView;

  @NonNull
  public final android.widget.RelativeLayout cacheClearRl;

  @NonNull
  public final android.widget.TextView cacheSize;

  @NonNull
  public final android.widget.RelativeLayout managerPwdRl;

  @NonNull
  public final android.widget.RelativeLayout opinionRl;

  @NonNull
  public final android.widget.RelativeLayout settingAboutRl;

  @NonNull
  public final android.widget.Switch settingDownloadSwitch;

  @NonNull
  public final android.widget.RelativeLayout settingExercise;

  @NonNull
  public final android.widget.RelativeLayout settingExitRl;

  @NonNull
  public final android.widget.RelativeLayout settingPlayer;

  @NonNull
  public final android.widget.Switch settingPushSwitch;

  private ActivitySettingBinding(@NonNull View rootView) {
    this.rootView = (android.widget.ScrollView) rootView;
    cacheClearRl = rootView.findViewById(R.id.cache_clear_rl);
    cacheSize = rootView.findViewById(R.id.cache_size);
    managerPwdRl = rootView.findViewById(R.id.manager_pwd_rl);
    opinionRl = rootView.findViewById(R.id.opinion_rl);
    settingAboutRl = rootView.findViewById(R.id.setting_about_rl);
    settingDownloadSwitch = rootView.findViewById(R.id.setting_download_switch);
    settingExercise = rootView.findViewById(R.id.setting_exercise);
    settingExitRl = rootView.findViewById(R.id.setting_exit_rl);
    settingPlayer = rootView.findViewById(R.id.setting_player);
    settingPushSwitch = rootView.findViewById(R.id.setting_push_switch);
  }

  @Override
  @NonNull
  public android.widget.ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    return new ActivitySettingBinding(rootView);
  }
}
