/*
 * Connects the scan-device screen to isLoading and isWindowDisabled and sends both to the included
 * progress-bar binding, while the toolbar binding only gets invalidated and executed. Construction
 * maps ten slots, stores them in typed fields, clears the mapping tags and calls invalidateAll.
 * Setters OR a bit into mDirtyFlags and request a rebind. executeBindings consumes the bits under
 * the same lock and pushes only the changed values before running both included bindings.
 */
package com.galdero.multifix.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galdero.multifix.BR;
import com.galdero.multifix.R;

public class ActivityScanDeviceBindingImpl extends ActivityScanDeviceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ten slots: 0 is the root, 1 the app bar, 2 and 3 the toolbar and progress-bar bindings,
        // and 4 to 9 the views that have ids.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        // The progress bar is included directly under the root, and the toolbar under the app bar
        // in slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"app_progress_bar"},
            new int[] {3},
            new int[] {R.layout.app_progress_bar});
        sIncludes.setIncludes(1, 
            new String[] {"toolbar_multi_fix"},
            new int[] {2},
            new int[] {R.layout.toolbar_multi_fix});
        // These six slots must agree with the casts in the private constructor: for example,
        // rvScanDeviceList is in slot 9 and is cast to RecyclerView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guidelineStart, 4);
        sViewsWithIds.put(R.id.guidelineEnd, 5);
        sViewsWithIds.put(R.id.txtInformationMessage, 6);
        sViewsWithIds.put(R.id.txtScanInfoMessage, 7);
        sViewsWithIds.put(R.id.txtTimer, 8);
        sViewsWithIds.put(R.id.rvScanDeviceList, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final com.galdero.multifix.databinding.AppProgressBarBinding mboundView31;

    public ActivityScanDeviceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fills the ten-entry array from the view tree before the private constructor assigns the
        // fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityScanDeviceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 5 goes to guidelineEnd and slot 4 to guidelineStart, following the parameter order
        // of the superclass constructor rather than the slot order.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (com.galdero.multifix.databinding.ToolbarMultiFixBinding) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            );
        this.appBarLayout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The progress-bar binding is kept privately because only this class pushes values into
        // it.
        this.mboundView31 = (com.galdero.multifix.databinding.AppProgressBarBinding) bindings[3];
        setContainedBinding(this.mboundView31);
        setContainedBinding(this.toolBarLayout);
        setRootTag(root);
        // This runs last, after every field is set, because invalidateAll immediately uses both
        // included bindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x8, which by itself makes executeBindings push
                // both variables.
                mDirtyFlags = 0x8L;
        }
        toolBarLayout.invalidateAll();
        mboundView31.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included binding also counts, so a caller waits for the whole
        // tree.
        if (toolBarLayout.hasPendingBindings()) {
            return true;
        }
        if (mboundView31.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids leave the state unchanged and return false.
        if (BR.isWindowDisabled == variableId) {
            setIsWindowDisabled((Boolean) variable);
        }
        else if (BR.isLoading == variableId) {
            setIsLoading((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsWindowDisabled(@Nullable Boolean IsWindowDisabled) {
        // Null is accepted and stored, then forwarded unchanged to the progress bar on the next
        // pass.
        this.mIsWindowDisabled = IsWindowDisabled;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isWindowDisabled);
        super.requestRebind();
    }
    public void setIsLoading(@Nullable Boolean IsLoading) {
        this.mIsLoading = IsLoading;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.isLoading);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
        mboundView31.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolBarLayout((com.galdero.multifix.databinding.ToolbarMultiFixBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBarLayout(com.galdero.multifix.databinding.ToolbarMultiFixBinding ToolBarLayout, int fieldId) {
        // Only BR._all marks the toolbar bit; finer property changes of the toolbar return false.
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
        synchronized(this) {
            // Copying and clearing the flags inside one lock means a change made during this pass
            // is kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isWindowDisabled = mIsWindowDisabled;
        java.lang.Boolean isLoading = mIsLoading;

        // Mask 0xc is 0x4 (isLoading) plus 0x8 (invalidate all). With flags 0x8 after
        // invalidateAll, both this test and the 0xa test pass.
        if ((dirtyFlags & 0xcL) != 0) {
            this.mboundView31.setIsLoading(isLoading);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.mboundView31.setIsWindowDisabled(isWindowDisabled);
        }
        // This follows the pushes, so the progress-bar binding already holds the new values when
        // it executes.
        executeBindingsOn(toolBarLayout);
        executeBindingsOn(mboundView31);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ToolBarLayout
        flag 1 (0x2L): isWindowDisabled
        flag 2 (0x4L): isLoading
        flag 3 (0x8L): null
    flag mapping end*/
}
