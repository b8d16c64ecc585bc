/*
 * Binds the verify-configuration screen. The progress overlay sits in the root, the toolbar in the
 * app bar, and three more included layouts sit in an inner LinearLayout. The four non-overlay
 * includes are observed as local fields 0 to 3, each owning one dirty bit. isWindowDisabled and
 * isLoading own 0x10 and 0x20, and invalidateAll sets 0x40. executeBindings clears the bits under
 * the lock, forwards only changed flags to the overlay binding, then runs all five included
 * bindings in a fixed order. invalidateAll, hasPendingBindings and setLifecycleOwner each reach
 * all five includes, so a change made here propagates down.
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
 * Pushes isLoading and isWindowDisabled into the included progress overlay; the cooler info, status and step verification blocks are included bindings.
 */
public class ActivityVerifyConfigurationBindingImpl extends ActivityVerifyConfigurationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The 9 slots are: 0 the root, 1 the app bar, 2 the inner LinearLayout, 3 the toolbar, 4
        // to 6 the three included layouts, 7 the overlay and 8 the progress bar found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // The overlay's parent is slot 0, the root.
        sIncludes.setIncludes(0, 
            new String[] {"app_progress_bar"},
            new int[] {7},
            new int[] {R.layout.app_progress_bar});
        // The toolbar's parent is slot 1, the app bar.
        sIncludes.setIncludes(1, 
            new String[] {"toolbar_multi_fix"},
            new int[] {3},
            new int[] {R.layout.toolbar_multi_fix});
        // All three includes share parent slot 2 and take slots 4, 5 and 6 in the order listed.
        sIncludes.setIncludes(2, 
            new String[] {"cooler_info_layout", "status_layout", "step_verification_layout"},
            new int[] {4, 5, 6},
            new int[] {R.layout.cooler_info_layout, R.layout.status_layout, R.layout.step_verification_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progressBar, 8);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    @Nullable
    private final com.galdero.multifix.databinding.AppProgressBarBinding mboundView01;
    @NonNull
    private final android.widget.LinearLayout mboundView2;

    public ActivityVerifyConfigurationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityVerifyConfigurationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 observed local fields are the cooler info, status, step verification and toolbar
        // bindings, as fields 0 to 3. That order must match the cases in onFieldChange and the
        // bits 0x1 to 0x8.
        super(bindingComponent, root, 4
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (com.galdero.multifix.databinding.CoolerInfoLayoutBinding) bindings[4]
            , (android.widget.ProgressBar) bindings[8]
            , (com.galdero.multifix.databinding.StatusLayoutBinding) bindings[5]
            , (com.galdero.multifix.databinding.StepVerificationLayoutBinding) bindings[6]
            , (com.galdero.multifix.databinding.ToolbarMultiFixBinding) bindings[3]
            );
        // Clears the marker tags mapBindings used to find the app bar, root and inner layout.
        this.appBarLayout.setTag(null);
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView01 = (com.galdero.multifix.databinding.AppProgressBarBinding) bindings[7];
        // The overlay and the four other includes are all registered as contained, so their rebind
        // requests go through this binding.
        setContainedBinding(this.mboundView01);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        setContainedBinding(this.coolerInfoLayout);
        setContainedBinding(this.statusLayout);
        setContainedBinding(this.stepVerificationLayout);
        setContainedBinding(this.toolBarLayout);
        setRootTag(root);
        // Called last because it calls into every included binding assigned above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The 0x40 bit is part of both masks in executeBindings, so a full refresh
                // forwards both flags to the overlay.
                mDirtyFlags = 0x40L;
        }
        coolerInfoLayout.invalidateAll();
        statusLayout.invalidateAll();
        stepVerificationLayout.invalidateAll();
        toolBarLayout.invalidateAll();
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // This binding's own bits are checked first, then each included binding in turn; the first
        // one pending ends the search.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (coolerInfoLayout.hasPendingBindings()) {
            return true;
        }
        if (statusLayout.hasPendingBindings()) {
            return true;
        }
        if (stepVerificationLayout.hasPendingBindings()) {
            return true;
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
        // An unknown id returns false and leaves state unchanged. A non-Boolean value fails the
        // cast, and null is stored.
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
        // Writing the field before setting 0x10 guarantees that a pass seeing the bit reads this
        // value or a newer one.
        this.mIsWindowDisabled = IsWindowDisabled;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.isWindowDisabled);
        super.requestRebind();
    }

    public void setIsLoading(@Nullable java.lang.Boolean IsLoading) {
        // The same pattern as the setter above, using bit 0x20.
        this.mIsLoading = IsLoading;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.isLoading);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passing the owner to every included binding lets any LiveData they observe follow the
        // same owner.
        super.setLifecycleOwner(lifecycleOwner);
        coolerInfoLayout.setLifecycleOwner(lifecycleOwner);
        statusLayout.setLifecycleOwner(lifecycleOwner);
        stepVerificationLayout.setLifecycleOwner(lifecycleOwner);
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
        mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case maps one observed local field to its own dirty bit; an unlisted id is reported
        // as unhandled.
        switch (localFieldId) {
            case 0 :
                return onChangeCoolerInfoLayout((com.galdero.multifix.databinding.CoolerInfoLayoutBinding) object, fieldId);
            case 1 :
                return onChangeStatusLayout((com.galdero.multifix.databinding.StatusLayoutBinding) object, fieldId);
            case 2 :
                return onChangeStepVerificationLayout((com.galdero.multifix.databinding.StepVerificationLayoutBinding) object, fieldId);
            case 3 :
                return onChangeToolBarLayout((com.galdero.multifix.databinding.ToolbarMultiFixBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCoolerInfoLayout(com.galdero.multifix.databinding.CoolerInfoLayoutBinding CoolerInfoLayout, int fieldId) {
        // Only a BR._all notification sets the bit. Returning true lets the base class schedule a
        // rebind; any other field id returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatusLayout(com.galdero.multifix.databinding.StatusLayoutBinding StatusLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStepVerificationLayout(com.galdero.multifix.databinding.StepVerificationLayoutBinding StepVerificationLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolBarLayout(com.galdero.multifix.databinding.ToolbarMultiFixBinding ToolBarLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags in one locked step leaves bits set by a racing setter for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isWindowDisabled = mIsWindowDisabled;
        java.lang.Boolean isLoading = mIsLoading;
        // 0x60 is isLoading (0x20) plus the full-refresh bit (0x40). After a status layout change
        // alone the flags are 0x2, so neither 0x60 nor 0x50 matches and the overlay setters are
        // skipped; the includes below still run.
        if ((dirtyFlags & 0x60L) != 0) {

            this.mboundView01.setIsLoading(isLoading);
        }
        if ((dirtyFlags & 0x50L) != 0) {

            this.mboundView01.setIsWindowDisabled(isWindowDisabled);
        }
        // The included bindings run on every pass, in this order, after the overlay's variables
        // were updated.
        executeBindingsOn(coolerInfoLayout);
        executeBindingsOn(statusLayout);
        executeBindingsOn(stepVerificationLayout);
        executeBindingsOn(toolBarLayout);
        executeBindingsOn(mboundView01);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): coolerInfoLayout
        flag 1 (0x2L): statusLayout
        flag 2 (0x4L): stepVerificationLayout
        flag 3 (0x8L): toolBarLayout
        flag 4 (0x10L): isWindowDisabled
        flag 5 (0x20L): isLoading
        flag 6 (0x40L): null
    flag mapping end*/
}
