/*
 * Concrete binding for the selector dialog. The constructor makes one pass over the inflated
 * hierarchy, fills a 35-slot array with the root and the 34 id-tagged views, and hands the views
 * to the superclass in its parameter order. No variables or observed fields are involved, so the
 * only state is a dirty-flag word: invalidateAll sets it and requests a rebind, executeBindings
 * clears it, and hasPendingBindings reports whether it is still set.
 */
package com.melreTia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melreTia.main.R;

public class SollatekDeviceAssociationTypeSelectorBindingImpl extends SollatekDeviceAssociationTypeSelectorBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers run from 1 to 34 without gaps because slot 0 belongs to the root. The count
        // passed to mapBindings must stay one above the highest slot, and each slot needs a cast
        // at the matching argument position below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.device_association_selector_dialog_title, 1);
        sViewsWithIds.put(R.id.beacon_association, 2);
        sViewsWithIds.put(R.id.hub_association, 3);
        sViewsWithIds.put(R.id.ice_cam_association, 4);
        sViewsWithIds.put(R.id.imberaCMD_association, 5);
        sViewsWithIds.put(R.id.singleCamAONRE, 6);
        sViewsWithIds.put(R.id.smartBleTracker, 7);
        sViewsWithIds.put(R.id.smartHubBat, 8);
        sViewsWithIds.put(R.id.smartTagAon, 9);
        sViewsWithIds.put(R.id.smartTrackAON4G, 10);
        sViewsWithIds.put(R.id.smart_track_on_association, 11);
        sViewsWithIds.put(R.id.sollatek_association, 12);
        sViewsWithIds.put(R.id.sollatekFDE_association, 13);
        sViewsWithIds.put(R.id.sollatekFDEx2_V2_association, 14);
        sViewsWithIds.put(R.id.sollatekFDEx3_association, 15);
        sViewsWithIds.put(R.id.sollatekFFA_association, 16);
        sViewsWithIds.put(R.id.sollatekFFM2BB_association, 17);
        sViewsWithIds.put(R.id.sollatekFFX_association, 18);
        sViewsWithIds.put(R.id.sollatekFFXV2_association, 19);
        sViewsWithIds.put(R.id.sollatekFFXY_association, 20);
        sViewsWithIds.put(R.id.sollatekFFXYV2_association, 21);
        sViewsWithIds.put(R.id.sollatekGBR1_association, 22);
        sViewsWithIds.put(R.id.sollatekGBR3_association, 23);
        sViewsWithIds.put(R.id.sollatekGBR4_association, 24);
        sViewsWithIds.put(R.id.sollatekGMC43_association, 25);
        sViewsWithIds.put(R.id.sollatekGMC4_association, 26);
        sViewsWithIds.put(R.id.sollatekGMC4V2_association, 27);
        sViewsWithIds.put(R.id.sollatekJEA_association, 28);
        sViewsWithIds.put(R.id.tag_association, 29);
        sViewsWithIds.put(R.id.temperatureGateway, 30);
        sViewsWithIds.put(R.id.temperature_tracker, 31);
        sViewsWithIds.put(R.id.vision_aon_association, 32);
        sViewsWithIds.put(R.id.vision_association, 33);
        // The cancel view sits in slot 34 here but is the second view argument of the superclass
        // constructor, after the view from slot 2.
        sViewsWithIds.put(R.id.device_association_selector_dialog_cancel, 34);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SollatekDeviceAssociationTypeSelectorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A count of 35 covers the 34 id slots plus slot 0 for the root; anything smaller would
        // leave no room for slot 34.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private SollatekDeviceAssociationTypeSelectorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameters, not slot numbers. Slot 2 goes first, then
        // slot 34, then slot 1, and from there slots 3 through 33 in ascending order.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[2]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[1]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[3]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[4]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[5]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[6]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[7]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[8]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[9]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[10]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[11]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[12]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[13]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[14]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[15]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[16]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[17]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[18]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[19]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[20]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[21]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[22]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[23]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[24]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[25]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[26]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[27]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[28]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[29]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[30]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[31]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[32]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[33]
            );
        // Slot 0 always holds the root, a plain LinearLayout kept privately because the superclass
        // has no field for it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root so a later lookup of the view's binding returns this
        // instance.
        setRootTag(root);
        // Sets the dirty bit and requests a rebind; hasPendingBindings returns true until
        // executeBindings runs.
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
        boolean variableSet = true;
        // Handles no variable ids: the call stores nothing and still returns true.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 nothing is observed, so no change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to write to views, so clearing the flags under the lock is the
            // whole rebind.
            mDirtyFlags = 0;
        }
    }
    /**
     * The all-ones start value marks everything dirty until the constructor's invalidateAll
     * replaces it with 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
