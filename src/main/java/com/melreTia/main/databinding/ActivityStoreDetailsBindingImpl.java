/*
 * Connects the store details layout to the view fields of its abstract parent and keeps its
 * included toolbar binding in step. mapBindings fills a 16-slot array using two static tables: the
 * toolbar include goes in slot 1 under the root, and slots 2 to 15 are found by resource id, with
 * slot 0 being the root itself. The private constructor unpacks that array into the parent's
 * fields. After that, invalidation, pending-binding checks, lifecycle and executeBindings work on
 * mDirtyFlags and forward to the toolbar binding, since no view here has an expression.
 */
package com.melreTia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityStoreDetailsBindingImpl extends ActivityStoreDetailsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The 16 here and in mapBindings must agree, because slot 15, the cooler list, is the
        // highest index used.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {1},
            new int[] {com.melreTia.main.R.layout.toolbar});
        sViewsWithIds = new android.util.SparseIntArray();
        // Each put maps a view id to its slot, so glVStart lands in bindings[2].
        sViewsWithIds.put(com.melreTia.main.R.id.glVStart, 2);
        sViewsWithIds.put(com.melreTia.main.R.id.glVEnd, 3);
        sViewsWithIds.put(com.melreTia.main.R.id.store_code, 4);
        sViewsWithIds.put(com.melreTia.main.R.id.store_name, 5);
        sViewsWithIds.put(com.melreTia.main.R.id.store_address, 6);
        sViewsWithIds.put(com.melreTia.main.R.id.txtAssestSerialLabel, 7);
        sViewsWithIds.put(com.melreTia.main.R.id.assetSerialTxt, 8);
        sViewsWithIds.put(com.melreTia.main.R.id.btnFind, 9);
        sViewsWithIds.put(com.melreTia.main.R.id.clAssetSearchActions, 10);
        sViewsWithIds.put(com.melreTia.main.R.id.btnClear, 11);
        sViewsWithIds.put(com.melreTia.main.R.id.cbAutoZoom, 12);
        sViewsWithIds.put(com.melreTia.main.R.id.btnScanBarcode, 13);
        sViewsWithIds.put(com.melreTia.main.R.id.cvDataNotFound, 14);
        sViewsWithIds.put(com.melreTia.main.R.id.coolerListView, 15);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityStoreDetailsBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityStoreDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order: storeAddress
        // is bindings[6] yet comes before storeCode, which is bindings[4].
        super(bindingComponent, root, 1
            , (com.melreTia.common.customviews.CustomEditText) bindings[8]
            , (androidx.appcompat.widget.AppCompatButton) bindings[11]
            , (androidx.appcompat.widget.AppCompatButton) bindings[9]
            , (android.widget.ImageButton) bindings[13]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.ListView) bindings[15]
            , (androidx.compose.ui.platform.ComposeView) bindings[14]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (com.melreTia.main.databinding.ToolbarBinding) bindings[1]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's binding tag is no longer needed once mapping is done, so it is cleared.
        this.mboundView0.setTag(null);
        // Registers this binding as the toolbar binding's container, so that binding's rebind
        // requests pass up here.
        setContainedBinding(this.toolBarLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, so flag 1 alone marks a full refresh.
                mDirtyFlags = 0x2L;
        }
        // Forwarding the invalidation refreshes the toolbar views in the same cycle.
        toolBarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending toolbar pass counts even when this binding's own flags are clear.
        if (toolBarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This layout declares no variables; the value is dropped and true is returned for every
        // id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the toolbar binding, the only observed field, matching the
                // count of 1 in the constructor.
                return onChangeToolBarLayout((com.melreTia.main.databinding.ToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBarLayout(com.melreTia.main.databinding.ToolbarBinding ToolBarLayout, int fieldId) {
        // field id 0 means all properties changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Flag 0 records the toolbar change; returning true makes the runtime request
                    // a rebind.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Because the flags are cleared before the work, a change during the pass sets new
            // bits instead of being lost.
            mDirtyFlags = 0;
        }
        // Runs the toolbar's pending bindings within this pass.
        executeBindingsOn(toolBarLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolBarLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
