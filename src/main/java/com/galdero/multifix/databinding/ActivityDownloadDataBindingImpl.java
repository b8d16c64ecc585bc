/*
 * Binds the download-data screen. Both the toolbar and the progress overlay are included directly
 * in the root, and twelve views are found only by id. Setting isLoading or isWindowDisabled stores
 * the value, sets a bit in mDirtyFlags and requests a rebind. executeBindings takes and clears the
 * bits under the lock, forwards only the changed values to the overlay binding, then runs the
 * toolbar and overlay bindings. invalidateAll sets a full-refresh bit and cascades to both
 * included bindings, so the first pass after construction pushes both values.
 */
package com.galdero.multifix.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galdero.multifix.BR;
import com.galdero.multifix.R;

/**
 * Pushes isLoading and isWindowDisabled into the included progress overlay.
 */
public class ActivityDownloadDataBindingImpl extends ActivityDownloadDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, 1 and 2 are the toolbar and overlay includes, and 3 to 14 are the
        // id-only views below. The array length of 15 must exceed the highest slot.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        // Both includes have slot 0, the root, as parent, and are listed in the same order as
        // their slots 1 and 2.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_multi_fix", "app_progress_bar"},
            new int[] {1, 2},
            new int[] {R.layout.toolbar_multi_fix, R.layout.app_progress_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guidelineStart, 3);
        sViewsWithIds.put(R.id.guidelineEnd, 4);
        sViewsWithIds.put(R.id.txtDeviceMacAddress, 5);
        sViewsWithIds.put(R.id.txtDeviceStatus, 6);
        sViewsWithIds.put(R.id.txtDataDownloadStatus, 7);
        sViewsWithIds.put(R.id.txtPleaseWait, 8);
        sViewsWithIds.put(R.id.txtDataBeingDownloaded, 9);
        sViewsWithIds.put(R.id.txtDataDownloadProgress, 10);
        sViewsWithIds.put(R.id.progressBar, 11);
        sViewsWithIds.put(R.id.txtCurrentProcess, 12);
        sViewsWithIds.put(R.id.scanSmartDeviceGroup, 13);
        sViewsWithIds.put(R.id.downloadDataGroup, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final com.galdero.multifix.databinding.AppProgressBarBinding mboundView01;

    public ActivityDownloadDataBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityDownloadDataBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one observed local field, the toolbar binding as local field 0. The casts
        // follow the constructor's parameter order, not slot order: downloadDataGroup is slot 14
        // yet comes first.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.Group) bindings[14]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (android.widget.ProgressBar) bindings[11]
            , (androidx.constraintlayout.widget.Group) bindings[13]
            , (com.galdero.multifix.databinding.ToolbarMultiFixBinding) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the marker tag mapBindings used to locate the root.
        this.mboundView0.setTag(null);
        this.mboundView01 = (com.galdero.multifix.databinding.AppProgressBarBinding) bindings[2];
        // Registering the includes as contained routes their rebind requests through this binding.
        setContainedBinding(this.mboundView01);
        setContainedBinding(this.toolBarLayout);
        setRootTag(root);
        // Called last because it touches toolBarLayout and mboundView01, which must already be
        // assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single 0x8 bit appears in both masks in executeBindings, so a full refresh
                // pushes both values.
                mDirtyFlags = 0x8L;
        }
        toolBarLayout.invalidateAll();
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own bits are tested under the lock first; the included bindings are queried only if
            // this binding is clean.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolBarLayout.hasPendingBindings()) {
            return true;
        }
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An unrecognised id yields false with no change. Null is stored as is, and any
        // non-Boolean value fails the cast.
        if (BR.isWindowDisabled == variableId) {
            setIsWindowDisabled((java.lang.Boolean) variable);
        }
        else if (BR.isLoading == variableId) {
            setIsLoading((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsWindowDisabled(@Nullable java.lang.Boolean IsWindowDisabled) {
        // The field is written before the bit, so any pass that observes 0x2 reads this value or a
        // later one.
        this.mIsWindowDisabled = IsWindowDisabled;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isWindowDisabled);
        super.requestRebind();
    }

    public void setIsLoading(@Nullable java.lang.Boolean IsLoading) {
        // The same pattern as the setter above, using bit 0x4.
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
        mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the toolbar binding; no other local field exists here.
        switch (localFieldId) {
            case 0 :
                return onChangeToolBarLayout((com.galdero.multifix.databinding.ToolbarMultiFixBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBarLayout(com.galdero.multifix.databinding.ToolbarMultiFixBinding ToolBarLayout, int fieldId) {
        // Only a BR._all notification sets 0x1. A true result lets the base class schedule a
        // rebind.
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
        // Taking and zeroing the flags together means a setter racing this pass leaves its bit for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isWindowDisabled = mIsWindowDisabled;
        java.lang.Boolean isLoading = mIsLoading;
        // After setIsWindowDisabled alone the flags are 0x2. Since 0x2 & 0xc is 0, loading is
        // skipped; since 0x2 & 0xa is 0x2, the window flag is pushed.
        if ((dirtyFlags & 0xcL) != 0) {

            this.mboundView01.setIsLoading(isLoading);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.mboundView01.setIsWindowDisabled(isWindowDisabled);
        }
        // The included bindings run on every pass, after their variables were set above.
        executeBindingsOn(toolBarLayout);
        executeBindingsOn(mboundView01);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolBarLayout
        flag 1 (0x2L): isWindowDisabled
        flag 2 (0x4L): isLoading
        flag 3 (0x8L): null
    flag mapping end*/
}
