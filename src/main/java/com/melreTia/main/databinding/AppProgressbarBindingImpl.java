/*
 * Drives the progress layout's container from two nullable Boolean variables and tracks which ones
 * changed in a bit mask. Each setter stores its value, sets its dirty bit and asks for a rebind.
 * The binding framework later calls executeBindings, which takes the mask and clears it under the
 * lock, then sets only the container properties whose bits are set. The progress indicator and
 * message text are only located by id and exposed; no expression writes to them.
 */
package com.melreTia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.BR;
import com.melreTia.main.R;

/**
 * Binding for R.layout.app_progressbar: the container shows while isLoading is true, and takes
 * the touches of the screen under it while isWindowDisabled is true.
 */
public class AppProgressbarBindingImpl extends AppProgressbarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers in the array that mapBindings fills: slot 0 is the root container, 1 the
        // indicator and 2 the text. The constructor therefore asks for 3 slots.
        sViewsWithIds.put(R.id.progressBar, 1);
        sViewsWithIds.put(R.id.tvMessage, 2);
    }

    public AppProgressbarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AppProgressbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable objects are watched, so onFieldChange can
        // only return false.
        super(bindingComponent, root, 0
            , (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // Clears the marker tag on the root container once mapBindings has located it, so the
        // view's tag is free again.
        this.progressContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 belongs to neither variable. On its own it still matches both masks in
            // executeBindings (0x5 and 0x6), so the first pass applies visibility and clickability
            // even if no setter has run. Assigning it instead of OR-ing it in is enough, because
            // it already covers every property.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The mask is read under the same lock the setters use, so a bit set on another thread
            // is seen here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for ids of other layouts, so a caller can tell the variable does not
        // belong here. A value that is not a Boolean fails at the cast.
        boolean variableSet = true;
        if (BR.isLoading == variableId) {
            setIsLoading((Boolean) variable);
        }
        else if (BR.isWindowDisabled == variableId) {
            setIsWindowDisabled((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setIsLoading(@Nullable Boolean IsLoading) {
        this.mIsLoading = IsLoading;
        synchronized(this) {
            // OR keeps any bit already pending, so two setter calls before a frame are both
            // applied in one pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isLoading);
        // requestRebind only schedules the work; repeated setter calls before the next frame lead
        // to a single executeBindings.
        super.requestRebind();
    }
    public void setIsWindowDisabled(@Nullable Boolean IsWindowDisabled) {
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
            // Copying and zeroing in one locked step means a setter that runs during binding sets
            // a fresh bit and triggers another pass, instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // safeUnbox turns null into false, so a null isLoading leaves the container GONE and a
        // null isWindowDisabled leaves it not clickable.
        boolean isLoading = androidx.databinding.ViewDataBinding.safeUnbox(mIsLoading);
        boolean isWindowDisabled = androidx.databinding.ViewDataBinding.safeUnbox(mIsWindowDisabled);

        // Example: after setIsWindowDisabled alone the mask is 0x2. Then 0x2 & 0x5 = 0, so
        // visibility is not touched, and 0x2 & 0x6 = 2, so clickability is updated.
        if ((dirtyFlags & 0x5L) != 0) {
            this.progressContainer.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.progressContainer.setClickable(isWindowDisabled);
        }
    }
    /**
     * Starts with every bit set, so hasPendingBindings is true before any pass. The constructor's
     * invalidateAll then replaces this with 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isLoading
        flag 1 (0x2L): isWindowDisabled
        flag 2 (0x4L): null
    flag mapping end*/
}
