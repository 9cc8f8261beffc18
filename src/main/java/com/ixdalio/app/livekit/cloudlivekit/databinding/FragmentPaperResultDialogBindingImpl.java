/*
 * Keeps the two score text views of the paper result dialog in step with a PaperResultViewModel.
 * setViewModel and the LiveData change callbacks only set bits in mDirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits, re-reads the affected LiveData,
 * re-registers its observers and writes the texts. Bit 0x1 marks a score-and-time change, 0x2 a
 * total score change, 0x4 a new view model and 0x8 a full invalidation, and every access to the
 * flags is synchronized on this binding.
 */
package com.ixdalio.app.livekit.cloudlivekit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixdalio.app.livekit.cloudlivekit.BR;
import com.ixdalio.app.livekit.cloudlivekit.R;

public class FragmentPaperResultDialogBindingImpl extends FragmentPaperResultDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view ID without a binding expression to its slot in the bindings array, slots
        // 3 to 13; slots 0 to 2 hold the root and the two expression-bound text views, which
        // mapBindings finds through their layout tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleTextView, 3);
        sViewsWithIds.put(R.id.imageView, 4);
        sViewsWithIds.put(R.id.constraintLayout, 5);
        sViewsWithIds.put(R.id.previewTextView, 6);
        sViewsWithIds.put(R.id.imageView2, 7);
        sViewsWithIds.put(R.id.guideline2, 8);
        sViewsWithIds.put(R.id.textView7, 9);
        sViewsWithIds.put(R.id.textView8, 10);
        sViewsWithIds.put(R.id.imageView3, 11);
        sViewsWithIds.put(R.id.recyclerView, 12);
        sViewsWithIds.put(R.id.closeButton, 13);
    }

    public FragmentPaperResultDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentPaperResultDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves two local observable slots: slot 0 for scoreAndTimeText and slot 1 for
        // totalScoreText, matching onFieldChange and the updateLiveDataRegistration calls.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags used to locate the expression-bound views, tags the root so this binding
        // can be found from it, then schedules the first full bind.
        this.dialogRootLayout.setTag(null);
        this.scoreAndTimeTextView.setTag(null);
        this.totalScoreTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x8 alone suffices because each mask tested in
                // executeBindings, 0xd, 0xe and 0xf, includes it.
                mDirtyFlags = 0x8L;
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
        // Only the viewModel variable is known; any other ID leaves the binding unchanged and
        // returns false.
        if (BR.viewModel == variableId) {
            setViewModel((com.ixdalio.app.livekit.cloudlivekit.viewmodel.PaperResultViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.ixdalio.app.livekit.cloudlivekit.viewmodel.PaperResultViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is in both 0xd and 0xe, so a new view model, including null, refreshes both
            // texts on the next pass.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelScoreAndTimeText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelTotalScoreText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelScoreAndTimeText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelScoreAndTimeText, int fieldId) {
        // Only a whole-value change, BR._all, marks the text dirty; other field IDs return false
        // and trigger no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTotalScoreText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTotalScoreText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x2 matches 0xe but not 0xd, so a total score change rewrites only
                    // totalScoreTextView.
                    mDirtyFlags |= 0x2L;
                }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags in one synchronized step means a change arriving during
        // this pass sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelScoreAndTimeText = null;
        java.lang.String viewModelScoreAndTimeTextGetValue = null;
        com.ixdalio.app.livekit.cloudlivekit.viewmodel.PaperResultViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTotalScoreText = null;
        java.lang.String viewModelTotalScoreTextGetValue = null;

        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd is 0x1, 0x4 and 0x8 combined: a score-and-time change (0x1) enters here, while a
            // total score change (0x2) does not.
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.scoreAndTimeText
                    viewModelScoreAndTimeText = viewModel.scoreAndTimeText();
                }
                // Runs even when the LiveData is null, so any observer left on an earlier view
                // model's LiveData is dropped.
                updateLiveDataRegistration(0, viewModelScoreAndTimeText);


                if (viewModelScoreAndTimeText != null) {
                    // read viewModel.scoreAndTimeText.getValue()
                    viewModelScoreAndTimeTextGetValue = viewModelScoreAndTimeText.getValue();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    // read viewModel.totalScoreText
                    viewModelTotalScoreText = viewModel.totalScoreText();
                }
                updateLiveDataRegistration(1, viewModelTotalScoreText);


                if (viewModelTotalScoreText != null) {
                    // read viewModel.totalScoreText.getValue()
                    viewModelTotalScoreTextGetValue = viewModelTotalScoreText.getValue();
                }
            }
        }
        // Uses the same masks as the reads, so with a null view model the text is set to null
        // rather than keeping its old value.
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.scoreAndTimeTextView, viewModelScoreAndTimeTextGetValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.totalScoreTextView, viewModelTotalScoreTextGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
