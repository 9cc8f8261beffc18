package com.ixdalio.app.livekit.cloudlivekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdalio.app.livekit.cloudlivekit.R;
import com.ixdalio.app.livekit.cloudlivekit.entity.PaperEntity;

/**
 * Abstract data-binding base for fragment_paper_info. The view fields are fixed when the object is built; only
 * the paperEntity variable can change afterwards.
 */
public abstract class FragmentPaperInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView countTextView;

  @NonNull
  public final LinearLayout dialogRootLayout;

  @NonNull
  public final EditText editText;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final Button prevButton;

  @NonNull
  public final TextView questionTitleTextView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView timeTextView;

  @Bindable
  protected PaperEntity mPaperEntity;

  protected FragmentPaperInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView countTextView,
      LinearLayout dialogRootLayout,
      EditText editText,
      Button nextButton,
      Button prevButton,
      TextView questionTitleTextView,
      RecyclerView recyclerView,
      TextView timeTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countTextView = countTextView;
    this.dialogRootLayout = dialogRootLayout;
    this.editText = editText;
    this.nextButton = nextButton;
    this.prevButton = prevButton;
    this.questionTitleTextView = questionTitleTextView;
    this.recyclerView = recyclerView;
    this.timeTextView = timeTextView;
  }

  public abstract void setPaperEntity(@Nullable PaperEntity paperEntity);

  @Nullable
  public PaperEntity getPaperEntity() {
    return mPaperEntity;
  }

  @NonNull
  public static FragmentPaperInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPaperInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPaperInfoBinding>inflateInternal(inflater, R.layout.fragment_paper_info, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPaperInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPaperInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentPaperInfoBinding>inflateInternal(inflater, R.layout.fragment_paper_info, null, false, component);
  }

  public static FragmentPaperInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPaperInfoBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentPaperInfoBinding)bind(component, view, R.layout.fragment_paper_info);
  }
}
