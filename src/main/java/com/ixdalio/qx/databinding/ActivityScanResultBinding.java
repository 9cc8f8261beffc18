/*
 * Binds the scan-result layout: a LinearLayout root holding a TextView for the result and an
 * appcompat Toolbar. inflate builds the tree and passes its root to bind. bind finds both views by
 * id and returns them together, or throws with the name of whichever id is absent first.
 */
package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.qx.R;

/**
 * 扫码结果页面
 */
public final class ActivityScanResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView scanResultText;

  /**
   * The view under R.id.toolbar is cast to the appcompat Toolbar, so a platform Toolbar under that
   * id would throw ClassCastException in bind.
   */
  @NonNull
  public final Toolbar toolbar;

  private ActivityScanResultBinding(@NonNull LinearLayout rootView,
      @NonNull TextView scanResultText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.scanResultText = scanResultText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_scan_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanResultBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // scan_result_text is checked before toolbar, so if both are absent the error names
    // scan_result_text.
    missingId: {
      id = R.id.scan_result_text;
      TextView scanResultText = ViewBindings.findChildViewById(rootView, id);
      if (scanResultText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityScanResultBinding((LinearLayout) rootView, scanResultText, toolbar);
    }
    // id still holds the value that was set just before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
