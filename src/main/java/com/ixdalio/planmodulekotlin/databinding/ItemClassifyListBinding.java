/*
 * Binds a row with a single text view under a LinearLayout root. inflate creates the row from its
 * layout and passes it to bind, which finds the one child by id and throws, naming that id, when
 * it is absent.
 */
package com.ixdalio.planmodulekotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.planmodulekotlin.R;

public final class ItemClassifyListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView classifyTextView;

  /**
   * The private constructor is reached only from bind, after classifyTextView has been found.
   */
  private ItemClassifyListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView classifyTextView) {
    this.rootView = rootView;
    this.classifyTextView = classifyTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClassifyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClassifyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the root gets layout params suited to the
    // parent, while any attaching is left to the check below.
    View root = inflater.inflate(R.layout.item_classify_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClassifyListBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // classify_text_view is the only required child, so it is the only id the exception below
      // can report.
      id = R.id.classify_text_view;
      TextView classifyTextView = ViewBindings.findChildViewById(rootView, id);
      if (classifyTextView == null) {
        break missingId;
      }

      // The cast comes last. A root that is not a LinearLayout throws ClassCastException even when
      // the text view exists.
      return new ItemClassifyListBinding((LinearLayout) rootView, classifyTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For a missing child the message ends in ":id/classify_text_view", the package:type/entry
    // name from getResourceName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
