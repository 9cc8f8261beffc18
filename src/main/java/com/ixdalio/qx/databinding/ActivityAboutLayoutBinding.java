/*
 * Holds typed references to the views of one inflated layout whose root is a RelativeLayout, so
 * callers reach them through fields instead of repeated lookups. Callers either call inflate,
 * which inflates the layout and hands the new root to bind, or call bind on a root they already
 * have. bind looks up each required view by ID and passes them all to the private constructor. If
 * any view is missing it throws a NullPointerException naming the first missing ID, so no instance
 * exists with a missing view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.qx.R;

public final class ActivityAboutLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts whatever view it receives to RelativeLayout before storing it
   * here.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout aboutBlock1;

  @NonNull
  public final LinearLayout aboutBlock2;

  @NonNull
  public final LinearLayout aboutBlock3;

  @NonNull
  public final LinearLayout aboutBottom1;

  @NonNull
  public final TextView aboutCopyright;

  @NonNull
  public final ImageView aboutQrCode;

  @NonNull
  public final TextView aboutVersionTv;

  @NonNull
  public final TextView llAboutVersionTv;

  @NonNull
  public final TextView privateTv;

  @NonNull
  public final TextView serviceTv;

  /**
   * Refers to the same object as rootView, because bind assigns the root itself rather than
   * looking up a child.
   */
  @NonNull
  public final RelativeLayout setpasswordContent;

  @NonNull
  public final RelativeLayout settingCheckUpdateRl;

  @NonNull
  public final RelativeLayout settingShareRl;

  /**
   * Only bind calls this, after every lookup has succeeded, which keeps each public field
   * non-null.
   */
  private ActivityAboutLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout aboutBlock1, @NonNull LinearLayout aboutBlock2,
      @NonNull LinearLayout aboutBlock3, @NonNull LinearLayout aboutBottom1,
      @NonNull TextView aboutCopyright, @NonNull ImageView aboutQrCode,
      @NonNull TextView aboutVersionTv, @NonNull TextView llAboutVersionTv,
      @NonNull TextView privateTv, @NonNull TextView serviceTv,
      @NonNull RelativeLayout setpasswordContent, @NonNull RelativeLayout settingCheckUpdateRl,
      @NonNull RelativeLayout settingShareRl) {
    this.rootView = rootView;
    this.aboutBlock1 = aboutBlock1;
    this.aboutBlock2 = aboutBlock2;
    this.aboutBlock3 = aboutBlock3;
    this.aboutBottom1 = aboutBottom1;
    this.aboutCopyright = aboutCopyright;
    this.aboutQrCode = aboutQrCode;
    this.aboutVersionTv = aboutVersionTv;
    this.llAboutVersionTv = llAboutVersionTv;
    this.privateTv = privateTv;
    this.serviceTv = serviceTv;
    this.setpasswordContent = setpasswordContent;
    this.settingCheckUpdateRl = settingCheckUpdateRl;
    this.settingShareRl = settingShareRl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with a null parent and attachToParent false; the caller
   * must add getRoot() to a container itself.
   */
  @NonNull
  public static ActivityAboutLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater while attachToRoot stays false, so the root is built against
   * it but not added; when attachToParent is true, the root is added afterwards with addView,
   * which needs a non-null parent.
   */
  @NonNull
  public static ActivityAboutLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_about_layout_rx, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a failed lookup can break out of this labeled block with id
    // still naming the missing view. Lookups run in field order, and when several views are
    // missing only the first one checked is reported.
    missingId: {
      id = R.id.about_block_1;
      LinearLayout aboutBlock1 = ViewBindings.findChildViewById(rootView, id);
      if (aboutBlock1 == null) {
        break missingId;
      }

      id = R.id.about_block_2;
      LinearLayout aboutBlock2 = ViewBindings.findChildViewById(rootView, id);
      if (aboutBlock2 == null) {
        break missingId;
      }

      id = R.id.about_block_3;
      LinearLayout aboutBlock3 = ViewBindings.findChildViewById(rootView, id);
      if (aboutBlock3 == null) {
        break missingId;
      }

      id = R.id.about_bottom_1;
      LinearLayout aboutBottom1 = ViewBindings.findChildViewById(rootView, id);
      if (aboutBottom1 == null) {
        break missingId;
      }

      id = R.id.about_copyright;
      TextView aboutCopyright = ViewBindings.findChildViewById(rootView, id);
      if (aboutCopyright == null) {
        break missingId;
      }

      id = R.id.about_qr_code;
      ImageView aboutQrCode = ViewBindings.findChildViewById(rootView, id);
      if (aboutQrCode == null) {
        break missingId;
      }

      id = R.id.about_version_tv;
      TextView aboutVersionTv = ViewBindings.findChildViewById(rootView, id);
      if (aboutVersionTv == null) {
        break missingId;
      }

      id = R.id.ll_about_version_tv;
      TextView llAboutVersionTv = ViewBindings.findChildViewById(rootView, id);
      if (llAboutVersionTv == null) {
        break missingId;
      }

      id = R.id.private_tv;
      TextView privateTv = ViewBindings.findChildViewById(rootView, id);
      if (privateTv == null) {
        break missingId;
      }

      id = R.id.service_tv;
      TextView serviceTv = ViewBindings.findChildViewById(rootView, id);
      if (serviceTv == null) {
        break missingId;
      }

      // No lookup here, so this field cannot be missing; a root that is not a RelativeLayout
      // throws ClassCastException at this cast.
      RelativeLayout setpasswordContent = (RelativeLayout) rootView;

      id = R.id.setting_check_update_rl;
      RelativeLayout settingCheckUpdateRl = ViewBindings.findChildViewById(rootView, id);
      if (settingCheckUpdateRl == null) {
        break missingId;
      }

      id = R.id.setting_share_rl;
      RelativeLayout settingShareRl = ViewBindings.findChildViewById(rootView, id);
      if (settingShareRl == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned a view.
      return new ActivityAboutLayoutBinding((RelativeLayout) rootView, aboutBlock1, aboutBlock2,
          aboutBlock3, aboutBottom1, aboutCopyright, aboutQrCode, aboutVersionTv, llAboutVersionTv,
          privateTv, serviceTv, setpasswordContent, settingCheckUpdateRl, settingShareRl);
    }
    // Reached only through a break; the name has the package:type/entry form, for example ending
    // in id/about_qr_code when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
