package com.ixdalio.app.livekit.cloudlivekit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixdalio.app.livekit.cloudlivekit.BR;
import com.ixdalio.app.livekit.cloudlivekit.R;

/**
 * Dirty bits: 0x1 means ViewModelBackgroundImage changed, 0x2 means ViewModelCountDownText changed, 0x4 means ViewModelRoomPrompt changed, 0x8 means the viewModel was replaced, and 0x10 means a full invalidation.
 */
public class FragmentVodPlayerBindingImpl extends FragmentVodPlayerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.videoView, 4);
        sViewsWithIds.put(R.id.backgroundLayout, 5);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentVodPlayerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentVodPlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (android.widget.FrameLayout) bindings[5]
            , (stub.tencent.rtmp.ui.TXCloudVideoView) bindings[4]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.ixdalio.app.livekit.cloudlivekit.viewmodel.RoomViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.ixdalio.app.livekit.cloudlivekit.viewmodel.RoomViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelBackgroundImage((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelCountDownText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelRoomPrompt((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelBackgroundImage(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelBackgroundImage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCountDownText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCountDownText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRoomPrompt(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelRoomPrompt, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ixdalio.app.livekit.cloudlivekit.viewmodel.RoomViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelBackgroundImage = null;
        java.lang.String ViewModelBackgroundImageGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCountDownText = null;
        java.lang.String ViewModelCountDownTextGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelRoomPrompt = null;
        java.lang.String ViewModelRoomPromptGetValue = null;

        if ((dirtyFlags & 0x1fL) != 0) {

            if ((dirtyFlags & 0x19L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getBackgroundImage()
                    ViewModelBackgroundImage = viewModel.getBackgroundImage();
                }
                updateLiveDataRegistration(0, ViewModelBackgroundImage);

                if (ViewModelBackgroundImage != null) {
                    // read viewModel.getBackgroundImage().getValue()
                    ViewModelBackgroundImageGetValue = ViewModelBackgroundImage.getValue();
                }
            }

            if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.getCountDownText()
                    ViewModelCountDownText = viewModel.getCountDownText();
                }
                updateLiveDataRegistration(1, ViewModelCountDownText);

                if (ViewModelCountDownText != null) {
                    // read viewModel.getCountDownText().getValue()
                    ViewModelCountDownTextGetValue = ViewModelCountDownText.getValue();
                }
            }

            if ((dirtyFlags & 0x1cL) != 0) {

                if (viewModel != null) {
                    // read viewModel.getRoomPrompt()
                    ViewModelRoomPrompt = viewModel.getRoomPrompt();
                }
                updateLiveDataRegistration(2, ViewModelRoomPrompt);

                if (ViewModelRoomPrompt != null) {
                    // read viewModel.getRoomPrompt().getValue()
                    ViewModelRoomPromptGetValue = ViewModelRoomPrompt.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {

            com.ixdalio.app.livekit.cloudlivekit.view.bindingAdapter.ImageBindingAdapter.setImage(this.mboundView1, ViewModelBackgroundImageGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, ViewModelCountDownTextGetValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, ViewModelRoomPromptGetValue);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
