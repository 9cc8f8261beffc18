/*
 * Keeps roomNameTextView in step with the LiveData returned by RoomViewModel.getRoomName.
 * setViewModel and the LiveData callback only set bits in mDirtyFlags and request a rebind.
 * executeBindings takes and clears the bits, re-reads the LiveData, re-registers its observer and
 * writes the text. Bit 0x1 marks a room name change, 0x2 a new view model and 0x4 a full
 * invalidation.
 */
package com.ixdalio.app.livekit.cloudlivekit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixdalio.app.livekit.cloudlivekit.BR;
import com.ixdalio.app.livekit.cloudlivekit.R;

public class FragmentRoomBindingImpl extends FragmentRoomBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 2 to 13 hold views found by ID; slot 0, the root, and slot 1, the room name text,
        // are found by mapBindings through their layout tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.videoAreaLayout, 2);
        sViewsWithIds.put(R.id.fragmentContainerView, 3);
        sViewsWithIds.put(R.id.titleBarLayout, 4);
        sViewsWithIds.put(R.id.exitButton, 5);
        sViewsWithIds.put(R.id.tabLayout, 6);
        sViewsWithIds.put(R.id.viewPager, 7);
        sViewsWithIds.put(R.id.broadcastLayout, 8);
        sViewsWithIds.put(R.id.icon, 9);
        sViewsWithIds.put(R.id.broadcastContentTextView, 10);
        sViewsWithIds.put(R.id.closeButton, 11);
        sViewsWithIds.put(R.id.micLayout, 12);
        sViewsWithIds.put(R.id.micTextView, 13);
    }

    public FragmentRoomBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Allocates 14 slots, matching the highest index 13 read in the delegate constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentRoomBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local observable slot, index 0, is reserved for the getRoomName LiveData.
        super(bindingComponent, root, 1
            , (com.ixdalio.app.livekit.cloudlivekit.view.MarqueeTextView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (androidx.fragment.app.FragmentContainerView) bindings[3]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[1]
            , (com.google.android.material.tabs.TabLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.viewpager2.widget.ViewPager2) bindings[7]
            );
        // Clears the lookup tags, tags the root with this binding, and schedules the first full
        // bind through invalidateAll.
        this.roomNameTextView.setTag(null);
        this.videoRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone suffices because it is part of the 0x7 mask that executeBindings
                // tests.
                mDirtyFlags = 0x4L;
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
        // Any ID other than viewModel is ignored and reported with false.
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
            // Sets 0x2 so the next pass reads getRoomName from the new view model, or clears the
            // text if the view model is null.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelGetRoomName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelGetRoomName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelGetRoomName, int fieldId) {
        // Only a whole-value change counts; other field IDs return false and no rebind follows.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset under the lock, so changes arriving mid-pass set fresh bits for
        // another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelGetRoomNameGetValue = null;
        com.ixdalio.app.livekit.cloudlivekit.viewmodel.RoomViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelGetRoomName = null;

        // 0x7 covers all three bits, so any change re-reads the room name; with a null view model
        // the LiveData stays null.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.getRoomName
                    viewModelGetRoomName = viewModel.getRoomName();
                }
                // Passing null unregisters any observer left on an earlier view model's LiveData.
                updateLiveDataRegistration(0, viewModelGetRoomName);


                if (viewModelGetRoomName != null) {
                    // read viewModel.getRoomName.getValue()
                    viewModelGetRoomNameGetValue = viewModelGetRoomName.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // With a null view model or a LiveData that holds no value, the text view is set to
            // null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.roomNameTextView, viewModelGetRoomNameGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
