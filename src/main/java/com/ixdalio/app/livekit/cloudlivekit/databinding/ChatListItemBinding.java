package com.ixdalio.app.livekit.cloudlivekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.app.livekit.cloudlivekit.R;

/**
 * Typed handles to the views of chat_list_item; bind() either sets every field non-null or throws.
 */
public final class ChatListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView leftContent;

  @NonNull
  public final ImageView leftImageContent;

  @NonNull
  public final ConstraintLayout leftLayout;

  @NonNull
  public final TextView leftNickName;

  @NonNull
  public final ImageView rightAvatar;

  @NonNull
  public final TextView rightContent;

  @NonNull
  public final ImageView rightImageContent;

  @NonNull
  public final ConstraintLayout rightLayout;

  @NonNull
  public final TextView rightNickName;

  private ChatListItemBinding(@NonNull FrameLayout rootView, @NonNull TextView leftContent, @NonNull ImageView leftImageContent, @NonNull ConstraintLayout leftLayout, @NonNull TextView leftNickName, @NonNull ImageView rightAvatar, @NonNull TextView rightContent, @NonNull ImageView rightImageContent, @NonNull ConstraintLayout rightLayout, @NonNull TextView rightNickName) {
    this.rootView = rootView;
    this.leftContent = leftContent;
    this.leftImageContent = leftImageContent;
    this.leftLayout = leftLayout;
    this.leftNickName = leftNickName;
    this.rightAvatar = rightAvatar;
    this.rightContent = rightContent;
    this.rightImageContent = rightImageContent;
    this.rightLayout = rightLayout;
    this.rightNickName = rightNickName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.leftContent;
      TextView leftContent = ViewBindings.findChildViewById(rootView, id);
      if (leftContent == null) {
        break missingId;
      }

      id = R.id.leftImageContent;
      ImageView leftImageContent = ViewBindings.findChildViewById(rootView, id);
      if (leftImageContent == null) {
        break missingId;
      }

      id = R.id.leftLayout;
      ConstraintLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      id = R.id.leftNickName;
      TextView leftNickName = ViewBindings.findChildViewById(rootView, id);
      if (leftNickName == null) {
        break missingId;
      }

      id = R.id.rightAvatar;
      ImageView rightAvatar = ViewBindings.findChildViewById(rootView, id);
      if (rightAvatar == null) {
        break missingId;
      }

      id = R.id.rightContent;
      TextView rightContent = ViewBindings.findChildViewById(rootView, id);
      if (rightContent == null) {
        break missingId;
      }

      id = R.id.rightImageContent;
      ImageView rightImageContent = ViewBindings.findChildViewById(rootView, id);
      if (rightImageContent == null) {
        break missingId;
      }

      id = R.id.rightLayout;
      ConstraintLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.rightNickName;
      TextView rightNickName = ViewBindings.findChildViewById(rootView, id);
      if (rightNickName == null) {
        break missingId;
      }

      return new ChatListItemBinding((FrameLayout) rootView, leftContent, leftImageContent, leftLayout, leftNickName, rightAvatar, rightContent, rightImageContent, rightLayout, rightNickName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
