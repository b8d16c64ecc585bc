/*
 * Connects the scan-barcode screen's views to two nullable Boolean variables, isLoading and
 * isWindowDisabled, and passes both on to the included progress-bar layout. mapBindings places
 * every tracked view into a 19-slot array, and the private constructor hands those slots to the
 * base class. Each setter records its change as a bit in mDirtyFlags and asks for a rebind.
 * executeBindings then takes a snapshot of the bits and clears them under a lock, sends only the
 * changed values to the progress-bar binding, and runs both included bindings. The same lock
 * guards mDirtyFlags in the setters, invalidateAll, hasPendingBindings and onChangeToolBarLayout.
 */
package com.galdero.multifix.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galdero.multifix.BR;
import com.galdero.multifix.R;

public class ActivityScanBarcodeBindingImpl extends ActivityScanBarcodeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The array has 19 slots: slot 0 is the root, slot 1 the app bar, slots 2 and 3 the
        // included bindings, and slots 4 to 18 the views listed in sViewsWithIds.
        sIncludes = new ViewDataBinding.IncludedLayouts(19);
        // The root in slot 0 includes app_progress_bar, and its binding goes in slot 3. The app
        // bar in slot 1 includes toolbar_multi_fix, and its binding goes in slot 2.
        sIncludes.setIncludes(0, 
            new String[] {"app_progress_bar"},
            new int[] {3},
            new int[] {R.layout.app_progress_bar});
        sIncludes.setIncludes(1, 
            new String[] {"toolbar_multi_fix"},
            new int[] {2},
            new int[] {R.layout.toolbar_multi_fix});
        // Gives each view id its array slot. The slot numbers must match the bindings[i] casts in
        // the private constructor, or a view ends up in the wrong field or fails its cast.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guidelineStart, 4);
        sViewsWithIds.put(R.id.guidelineEnd, 5);
        sViewsWithIds.put(R.id.txtTextPleaseScan, 6);
        sViewsWithIds.put(R.id.view4, 7);
        sViewsWithIds.put(R.id.btnScanTechIDOrCoolerSN, 8);
        sViewsWithIds.put(R.id.txtTextScanBarcode, 9);
        sViewsWithIds.put(R.id.enable_auto_zoom, 10);
        sViewsWithIds.put(R.id.txtChooseWhatToScan, 11);
        sViewsWithIds.put(R.id.rgCoolerOrTechnicalIdSelection, 12);
        sViewsWithIds.put(R.id.rdCoolerSN, 13);
        sViewsWithIds.put(R.id.rdTechnicalId, 14);
        sViewsWithIds.put(R.id.txtTextCoolerSNOrTechID, 15);
        sViewsWithIds.put(R.id.txtScannedCoolerSN, 16);
        sViewsWithIds.put(R.id.view5, 17);
        sViewsWithIds.put(R.id.btnEnterManually, 18);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final com.galdero.multifix.databinding.AppProgressBarBinding mboundView31;

    public ActivityScanBarcodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills an array of 19 entries using the
        // include and id tables above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityScanBarcodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 1 because the toolbar binding is observed as field 0, which
        // onFieldChange handles.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.Button) bindings[18]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.CheckBox) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (android.widget.RadioButton) bindings[13]
            , (android.widget.RadioButton) bindings[14]
            , (android.widget.RadioGroup) bindings[12]
            , (com.galdero.multifix.databinding.ToolbarMultiFixBinding) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[17]
            );
        // Clears the tag that identified this view while the array was being filled.
        this.appBarLayout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView31 = (com.galdero.multifix.databinding.AppProgressBarBinding) bindings[3];
        // Links both included bindings to this binding as contained children before the first
        // invalidation reaches them.
        setContainedBinding(this.mboundView31);
        setContainedBinding(this.toolBarLayout);
        setRootTag(root);
        // Marks everything dirty, so the first pass sends the current values to the progress bar,
        // null until a setter runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. Bit 0x8 falls in both masks of executeBindings
                // (0xc and 0xa), so it alone forces both values to be pushed.
                mDirtyFlags = 0x8L;
        }
        toolBarLayout.invalidateAll();
        mboundView31.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means a change has not yet been applied, whatever else the
            // children report.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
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
        // Variables are matched by BR id, and an unknown id returns false. A value of another type
        // than Boolean throws ClassCastException at the cast.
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
        // The value is stored before its bit is set, so the pass that reads the bit always sees
        // it. A null value is passed on as it is.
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
        // Only a whole-object change of the toolbar binding sets bit 0x1. Any other fieldId
        // returns false.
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
            // The flags are copied and reset inside the lock, so a setter that runs during this
            // pass sets bits for the next pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isWindowDisabled = mIsWindowDisabled;
        java.lang.Boolean isLoading = mIsLoading;

        // For example, if only setIsLoading(true) ran, dirtyFlags is 0x4: 0x4 & 0xc is not zero,
        // so isLoading is pushed, while 0x4 & 0xa is zero, so isWindowDisabled is skipped.
        if ((dirtyFlags & 0xcL) != 0) {
            this.mboundView31.setIsLoading(isLoading);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.mboundView31.setIsWindowDisabled(isWindowDisabled);
        }
        // The children run after the values are pushed, so the progress bar applies them in this
        // same pass.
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
