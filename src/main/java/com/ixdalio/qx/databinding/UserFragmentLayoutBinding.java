/*
 * Binds the user_fragment_layout view tree, holding the app bar, toolbar, user header views and a
 * nested binding for the included feature list. Either inflate overload creates the tree and
 * passes it to bind, which resolves each required child by ID in a fixed order and hands the
 * entry_list view to UserFragmentFeatureListLayoutBinding.bind, so the screen and its feature
 * entries are checked together in one call.
 */
package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.qx.R;
import com.ixdalio.notyu.view.RoundImageView;

/**
 * A view binding class for the layout file {@code R.layout.user_fragment_layout}.
 */
public final class UserFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout appbar;

  /**
   * Nested binding object rather than a View; its own getRoot gives the included LinearLayout.
   */
  @NonNull
  public final UserFragmentFeatureListLayoutBinding entryList;

  @NonNull
  public final TextView nickNameTv;

  @NonNull
  public final ImageView sexView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout topUserLayout;

  @NonNull
  public final RoundImageView userAvatar;

  private UserFragmentLayoutBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout appbar,
      @NonNull UserFragmentFeatureListLayoutBinding entryList, @NonNull TextView nickNameTv,
      @NonNull ImageView sexView, @NonNull Toolbar toolbar, @NonNull RelativeLayout topUserLayout,
      @NonNull RoundImageView userAvatar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.entryList = entryList;
    this.nickNameTv = nickNameTv;
    this.sexView = sexView;
    this.toolbar = toolbar;
    this.topUserLayout = topUserLayout;
    this.userAvatar = userAvatar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; addView does the attaching, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.user_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserFragmentLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.appbar;
      RelativeLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.entry_list;
      // Looked up as a plain View because only the nested bind needs its concrete type.
      View entryList = ViewBindings.findChildViewById(rootView, id);
      if (entryList == null) {
        break missingId;
      }
      // The nested bind casts entryList to LinearLayout and checks all twenty inner IDs; a missing
      // inner view throws from there with the inner ID, before the remaining outer views here are
      // checked.
      UserFragmentFeatureListLayoutBinding binding_entryList = UserFragmentFeatureListLayoutBinding.bind(entryList);

      id = R.id.nick_name_tv;
      TextView nickNameTv = ViewBindings.findChildViewById(rootView, id);
      if (nickNameTv == null) {
        break missingId;
      }

      id = R.id.sex_view;
      ImageView sexView = ViewBindings.findChildViewById(rootView, id);
      if (sexView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top_user_layout;
      RelativeLayout topUserLayout = ViewBindings.findChildViewById(rootView, id);
      if (topUserLayout == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      RoundImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      // Runs only when every outer lookup and the nested bind have succeeded.
      return new UserFragmentLayoutBinding((LinearLayout) rootView, appbar, binding_entryList,
          nickNameTv, sexView, toolbar, topUserLayout, userAvatar);
    }
    // id still holds the outer ID that failed, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
