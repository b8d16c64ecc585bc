/*
 * Keeps the two loading variables as bits in mDirtyFlags and turns them into one adapter call on
 * the progress container. Each setter stores its value, sets its bit under the object lock and
 * schedules a rebind. executeBindings later takes the bits, clears them and calls
 * BindingAdapterKt.isProgressLoading when any bit in 0x7 is set. Because that single call receives
 * both values, a change to either one resends both.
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
 * Shows the overlay while isLoading is true; with isWindowDisabled it also blocks touches (utils/BindingAdapter.kt isProgressLoading).
 */
public class AppProgressBarBindingImpl extends AppProgressBarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public AppProgressBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout has one mapped view, so mapBindings returns an array of length 1 whose slot 0
        // is the root FrameLayout; no include or id tables are needed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private AppProgressBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[0]
            );
        // Clears the tag mapBindings read to find this view, then records this binding on the root
        // view so it can be looked up from that view later.
        this.progressContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 2 (0x4), the full-rebind bit, replacing the all-ones initial
                // value; it lies inside the 0x7 mask of executeBindings, so the next pass calls
                // the adapter even when neither variable has been set.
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
        if (BR.isLoading == variableId) {
            setIsLoading((java.lang.Boolean) variable);
        }
        else if (BR.isWindowDisabled == variableId) {
            setIsWindowDisabled((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsLoading(@Nullable java.lang.Boolean IsLoading) {
        // The field is written before the flag, so the pass that sees bit 0x1 also reads the new
        // value.
        this.mIsLoading = IsLoading;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isLoading);
        super.requestRebind();
    }

    public void setIsWindowDisabled(@Nullable java.lang.Boolean IsWindowDisabled) {
        this.mIsWindowDisabled = IsWindowDisabled;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isWindowDisabled);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the flags in one locked block means a setter on another thread
            // either lands in this pass or leaves its bit for the next one; no bit is lost between
            // the read and the clear.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isLoading = mIsLoading;
        java.lang.Boolean isWindowDisabled = mIsWindowDisabled;
        if ((dirtyFlags & 0x7L) != 0) {

            // safeUnbox turns a null Boolean into false, so with neither variable set the adapter
            // gets (false, false), and isLoading = TRUE with isWindowDisabled still unset gives
            // (true, false).
            com.galdero.multifix.utils.BindingAdapterKt.isProgressLoading(this.progressContainer, androidx.databinding.ViewDataBinding.safeUnbox(isLoading), androidx.databinding.ViewDataBinding.safeUnbox(isWindowDisabled));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isLoading
        flag 1 (0x2L): isWindowDisabled
        flag 2 (0x4L): null
    flag mapping end*/
}
