/*
 * Binds a layout whose RelativeLayout root holds a ViewPager2 and a TabLayout, exposing both as
 * final fields. inflate creates the tree and passes its root to bind. bind checks the pager and
 * then the tabs, and throws a NullPointerException naming whichever ID it fails to find first. It
 * only stores the two views and does not connect them to each other.
 */
package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixdalio.qx.R;
import com.google.android.material.tabs.TabLayout;

public final class ActivityMyTopicBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewPager2 myPager;

  @NonNull
  public final TabLayout tabLayout;

  private ActivityMyTopicBinding(@NonNull RelativeLayout rootView, @NonNull ViewPager2 myPager,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.myPager = myPager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent without attaching; passing attachToParent true with a null
    // parent makes the addView call throw.
    View root = inflater.inflate(R.layout.activity_my_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyTopicBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each ID is stored before its lookup, so a break leaves id pointing at the missing view for
    // the error message.
    missingId: {
      id = R.id.my_pager;
      ViewPager2 myPager = ViewBindings.findChildViewById(rootView, id);
      if (myPager == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      return new ActivityMyTopicBinding((RelativeLayout) rootView, myPager, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
