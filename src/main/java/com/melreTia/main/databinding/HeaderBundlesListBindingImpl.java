/*
 * Concrete binding for header_bundles_list. The static table assigns slots 1 to 13 to the view
 * IDs, and mapBindings fills a 14-entry array by walking the root. The private constructor casts
 * those entries into the parent's fields. No variables or observable fields exist, so the dirty
 * flag only moves between set by invalidateAll and cleared by executeBindings.
 */
package com.melreTia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melreTia.main.R;

public class HeaderBundlesListBindingImpl extends HeaderBundlesListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots are numbered in the order the views appear in the table, from fragment_emd_top at
        // 1 to fragment_emd_txt_param at 13. Slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fragment_emd_top, 1);
        sViewsWithIds.put(R.id.fragment_emd_lnrcooler, 2);
        sViewsWithIds.put(R.id.fragment_emd_txt_coolerId, 3);
        sViewsWithIds.put(R.id.fragment_emd_txt_coolerIdVal, 4);
        sViewsWithIds.put(R.id.fragment_emd_lnrmodel, 5);
        sViewsWithIds.put(R.id.txtControllerSNLabel, 6);
        sViewsWithIds.put(R.id.emdModelVersion, 7);
        sViewsWithIds.put(R.id.fragment_emd_lnrfirmware, 8);
        sViewsWithIds.put(R.id.txtControllerFWLabel, 9);
        sViewsWithIds.put(R.id.emdFirmwareVersion, 10);
        sViewsWithIds.put(R.id.fragment_emd_rel_parametertitle, 11);
        sViewsWithIds.put(R.id.fragment_emd_img_paramter, 12);
        sViewsWithIds.put(R.id.fragment_emd_txt_param, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public HeaderBundlesListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 entries equals the root slot plus the thirteen mapped IDs; the largest index read
        // later is 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private HeaderBundlesListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read in field order. emdFirmwareVersion comes from slot 10 and emdModelVersion
        // from slot 7, while fragmentEmdTop is taken from slot 1 near the end of the list.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the root's tag lets setRootTag store this binding there without a leftover
        // value.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts the binding dirty so one rebind pass is scheduled after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // Any variable ID is accepted and ignored, and the method always reports success.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes never request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to run, executing bindings only resets the flags to 0.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
