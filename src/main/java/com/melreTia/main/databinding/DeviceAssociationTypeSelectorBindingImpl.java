/*
 * Binds the device association type selector layout, whose 22 child views (guidelines, a title,
 * many selectable rows, a container and a cancel text) are all found by id. There are no includes
 * or variables, so the binding's only jobs are handing each slot to the superclass constructor in
 * its parameter order and keeping a single dirty bit. That bit tells the base class whether a pass
 * is pending.
 */
package com.melreTia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melreTia.main.R;

public class DeviceAssociationTypeSelectorBindingImpl extends DeviceAssociationTypeSelectorBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guidelineStart, 1);
        sViewsWithIds.put(R.id.guidelineMiddle, 2);
        sViewsWithIds.put(R.id.guidelineEnd, 3);
        sViewsWithIds.put(R.id.device_association_selector_dialog_title, 4);
        sViewsWithIds.put(R.id.beacon_association, 5);
        sViewsWithIds.put(R.id.hub_association, 6);
        sViewsWithIds.put(R.id.ice_cam_association, 7);
        sViewsWithIds.put(R.id.imberaCMD_association, 8);
        sViewsWithIds.put(R.id.singleCamAONRE, 9);
        sViewsWithIds.put(R.id.smartBleTracker, 10);
        sViewsWithIds.put(R.id.smartHubBat, 11);
        sViewsWithIds.put(R.id.smartTagAon, 12);
        sViewsWithIds.put(R.id.smartTrackAON4G, 13);
        sViewsWithIds.put(R.id.smart_track_on_association, 14);
        sViewsWithIds.put(R.id.sollatek_association, 15);
        sViewsWithIds.put(R.id.tag_association, 16);
        sViewsWithIds.put(R.id.temperatureGateway, 17);
        sViewsWithIds.put(R.id.temperature_tracker, 18);
        sViewsWithIds.put(R.id.vision_aon_association, 19);
        sViewsWithIds.put(R.id.vision_association, 20);
        sViewsWithIds.put(R.id.relativeLayout1, 21);
        sViewsWithIds.put(R.id.device_association_selector_dialog_cancel, 22);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DeviceAssociationTypeSelectorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count of 23 must be one more than the highest slot used (22), or mapBindings
        // has no room for the last view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private DeviceAssociationTypeSelectorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass parameter order, not slot order. The first is
        // beacon_association (slot 5), then the cancel text (22) and the title (4), and the
        // guidelines come end, middle, start (3, 2, 1). Reordering them would hand views to the
        // wrong fields.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[5]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[6]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[7]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[8]
            , (android.widget.RelativeLayout) bindings[21]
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
            );
        // Slot 0 is always the root, so this cast requires the layout root to be a
        // ConstraintLayout.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the marker tag on the root after mapBindings has used it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit only marks a pass as pending; no variable feeds any view.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // Read under the lock, matching the locked writes in invalidateAll and
                // executeBindings.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // No variables exist, so nothing is stored; the answer is true for every id.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed objects, no change notification is ever handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the mask; no view property is written during the pass.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set, so a pass is pending until the first executeBindings; the
     * constructor's invalidateAll narrows it to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
