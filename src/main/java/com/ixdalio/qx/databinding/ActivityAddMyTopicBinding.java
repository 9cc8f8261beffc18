/*
 * Binds a layout whose root is a RelativeLayout holding a GridView and an EditText, exposing both
 * as final fields. inflate creates the view tree and passes its root to bind. bind finds each view
 * by ID and either returns a complete instance or throws a NullPointerException naming the first
 * missing ID.
 */
package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.qx.R;

public final class ActivityAddMyTopicBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GridView mainGridView;

  @NonNull
  public final EditText topicContent;

  private ActivityAddMyTopicBinding(@NonNull RelativeLayout rootView,
      @NonNull GridView mainGridView, @NonNull EditText topicContent) {
    this.rootView = rootView;
    this.mainGridView = mainGridView;
    this.topicContent = topicContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddMyTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddMyTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching; attachToParent true needs a non-null parent,
    // because the root is then added with addView.
    View root = inflater.inflate(R.layout.activity_add_my_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddMyTopicBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so breaking out leaves it holding the ID that failed; the grid
    // is checked before the text field.
    missingId: {
      id = R.id.main_gridView;
      GridView mainGridView = ViewBindings.findChildViewById(rootView, id);
      if (mainGridView == null) {
        break missingId;
      }

      id = R.id.topic_content;
      EditText topicContent = ViewBindings.findChildViewById(rootView, id);
      if (topicContent == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root given to bind is not a RelativeLayout.
      return new ActivityAddMyTopicBinding((RelativeLayout) rootView, mainGridView, topicContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
