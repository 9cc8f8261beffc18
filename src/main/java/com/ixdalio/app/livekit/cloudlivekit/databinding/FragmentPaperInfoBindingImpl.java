package com.ixdalio.app.livekit.cloudlivekit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixdalio.app.livekit.cloudlivekit.BR;
import com.ixdalio.app.livekit.cloudlivekit.R;

/**
 * Dirty bits: 0x1 means the paperEntity was replaced, and 0x2 means a full invalidation.
 */
public class FragmentPaperInfoBindingImpl extends FragmentPaperInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.countTextView, 2);
        sViewsWithIds.put(R.id.timeTextView, 3);
        sViewsWithIds.put(R.id.questionTitleTextView, 4);
        sViewsWithIds.put(R.id.recyclerView, 5);
        sViewsWithIds.put(R.id.editText, 6);
        sViewsWithIds.put(R.id.prevButton, 7);
        sViewsWithIds.put(R.id.nextButton, 8);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView1;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentPaperInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentPaperInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.EditText) bindings[6]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        this.dialogRootLayout.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        if (BR.paperEntity == variableId) {
            setPaperEntity((com.ixdalio.app.livekit.cloudlivekit.entity.PaperEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPaperEntity(@Nullable com.ixdalio.app.livekit.cloudlivekit.entity.PaperEntity PaperEntity) {
        this.mPaperEntity = PaperEntity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.paperEntity);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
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
        com.ixdalio.app.livekit.cloudlivekit.entity.PaperEntity paperEntity = mPaperEntity;
        java.lang.String paperEntityTlQuestionsContent = null;

        if ((dirtyFlags & 0x3L) != 0) {

                if (paperEntity != null) {
                    // read paperEntity.getTlQuestionsContent()
                    paperEntityTlQuestionsContent = paperEntity.getTlQuestionsContent();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, paperEntityTlQuestionsContent);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
