/*
 * Binds the download layout, whose root is a RelativeLayout, to eight typed fields. These are an
 * action button, a delete image button, an image, a LinearLayout container, a progress bar with
 * its text, a title and a further text view. Either inflate overload produces the root and passes
 * it to bind, which also accepts a root inflated elsewhere. bind finds each child by id in a fixed
 * order and returns a binding only if all eight exist. On the first miss it throws with that id's
 * resource name.
 */
package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.qx.R;

public final class FragmentDownloadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button downloadButton;

  @NonNull
  public final ImageButton downloadDeleteIb;

  @NonNull
  public final ImageView downloadIv;

  @NonNull
  public final LinearLayout downloadLl;

  @NonNull
  public final ProgressBar downloadProgressPb;

  @NonNull
  public final TextView downloadProgressTv;

  @NonNull
  public final TextView downloadTitleTv;

  @NonNull
  public final TextView downloadTv;

  private FragmentDownloadBinding(@NonNull RelativeLayout rootView,
      @NonNull Button downloadButton, @NonNull ImageButton downloadDeleteIb,
      @NonNull ImageView downloadIv, @NonNull LinearLayout downloadLl,
      @NonNull ProgressBar downloadProgressPb, @NonNull TextView downloadProgressTv,
      @NonNull TextView downloadTitleTv, @NonNull TextView downloadTv) {
    this.rootView = rootView;
    this.downloadButton = downloadButton;
    this.downloadDeleteIb = downloadDeleteIb;
    this.downloadIv = downloadIv;
    this.downloadLl = downloadLl;
    this.downloadProgressPb = downloadProgressPb;
    this.downloadProgressTv = downloadProgressTv;
    this.downloadTitleTv = downloadTitleTv;
    this.downloadTv = downloadTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout params here. Attaching is done by addView below,
    // so a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The eight lookups stop at the first null. For example, if every view except
    // download_progress_tv is present, the first five succeed and the loop breaks with id equal to
    // R.id.download_progress_tv. The title and text lookups after it are skipped.
    missingId: {
      id = R.id.download_button;
      // The variable's declared type sets the generic cast, so this id must name a Button. A view
      // of another class with this id throws ClassCastException, not the missing-view error.
      Button downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.download_delete_ib;
      ImageButton downloadDeleteIb = ViewBindings.findChildViewById(rootView, id);
      if (downloadDeleteIb == null) {
        break missingId;
      }

      id = R.id.download_iv;
      ImageView downloadIv = ViewBindings.findChildViewById(rootView, id);
      if (downloadIv == null) {
        break missingId;
      }

      id = R.id.download_ll;
      LinearLayout downloadLl = ViewBindings.findChildViewById(rootView, id);
      if (downloadLl == null) {
        break missingId;
      }

      id = R.id.download_progress_pb;
      ProgressBar downloadProgressPb = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressPb == null) {
        break missingId;
      }

      id = R.id.download_progress_tv;
      TextView downloadProgressTv = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressTv == null) {
        break missingId;
      }

      id = R.id.download_title_tv;
      TextView downloadTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (downloadTitleTv == null) {
        break missingId;
      }

      id = R.id.download_tv;
      TextView downloadTv = ViewBindings.findChildViewById(rootView, id);
      if (downloadTv == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, which getRoot also returns as that type.
      return new FragmentDownloadBinding((RelativeLayout) rootView, downloadButton,
          downloadDeleteIb, downloadIv, downloadLl, downloadProgressPb, downloadProgressTv,
          downloadTitleTv, downloadTv);
    }
    // The exception text is built from the id left by the break, giving the full resource name of
    // the one view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
