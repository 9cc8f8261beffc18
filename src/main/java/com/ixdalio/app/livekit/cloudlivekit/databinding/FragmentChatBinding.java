package com.ixdalio.app.livekit.cloudlivekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.app.livekit.cloudlivekit.R;

/**
 * Typed handles to the views of fragment_chat; bind() either sets every field non-null or throws.
 */
public final class FragmentChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView imgSelectButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final ImageView showSenderMsgButton;

  private FragmentChatBinding(@NonNull LinearLayout rootView, @NonNull EditText editText, @NonNull TextView imgSelectButton, @NonNull RecyclerView recyclerView, @NonNull Button sendButton, @NonNull ImageView showSenderMsgButton) {
    this.rootView = rootView;
    this.editText = editText;
    this.imgSelectButton = imgSelectButton;
    this.recyclerView = recyclerView;
    this.sendButton = sendButton;
    this.showSenderMsgButton = showSenderMsgButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.imgSelectButton;
      TextView imgSelectButton = ViewBindings.findChildViewById(rootView, id);
      if (imgSelectButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sendButton;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.showSenderMsgButton;
      ImageView showSenderMsgButton = ViewBindings.findChildViewById(rootView, id);
      if (showSenderMsgButton == null) {
        break missingId;
      }

      return new FragmentChatBinding((LinearLayout) rootView, editText, imgSelectButton, recyclerView, sendButton, showSenderMsgButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
