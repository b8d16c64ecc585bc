/*
 * Concrete binding for fragment_reverification. The static table gives each view ID a slot number,
 * and mapBindings walks the root view to fill a 17-entry array by those slots. The private
 * constructor then casts each slot into the matching parent field. The layout binds no variables
 * or observable fields, so the dirty-flag cycle stays minimal. Construction and invalidateAll set
 * a single bit and request a rebind. executeBindings only clears that bit again.
 */
package com.melreTia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melreTia.main.R;

public class FragmentReverificationBindingImpl extends FragmentReverificationBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is reserved for the root ConstraintLayout, so the IDs take slots 1 to 16.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guidelineTop, 1);
        sViewsWithIds.put(R.id.swipeToRefresh, 2);
        sViewsWithIds.put(R.id.deviceScanList, 3);
        sViewsWithIds.put(R.id.txtEmpty, 4);
        sViewsWithIds.put(R.id.llayReDeviceCheck, 5);
        sViewsWithIds.put(R.id.linearProgress, 6);
        sViewsWithIds.put(R.id.txtREDeviceSNValue, 7);
        sViewsWithIds.put(R.id.txtActivateTypeValue, 8);
        sViewsWithIds.put(R.id.txtVoltageValue, 9);
        sViewsWithIds.put(R.id.txtTemperatureValue, 10);
        sViewsWithIds.put(R.id.txtOpenDoorTimeValue, 11);
        sViewsWithIds.put(R.id.imgCooler, 12);
        sViewsWithIds.put(R.id.llayPassFailRetry, 13);
        sViewsWithIds.put(R.id.btnPass, 14);
        sViewsWithIds.put(R.id.btnFail, 15);
        sViewsWithIds.put(R.id.btnRetry, 16);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentReverificationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 17 must stay one above the largest slot in sViewsWithIds. Otherwise the
        // bindings[16] read in the private constructor would fall outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentReverificationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical parameter order, not slot order. For example,
        // btnFail comes first but is read from slot 15, and btnPass second from slot 14. The 0
        // passed as local field count means no observable objects are tracked.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[15]
            , (android.widget.Button) bindings[14]
            , (android.widget.Button) bindings[16]
            , (android.widget.ListView) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[6]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[13]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[5]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag is cleared before setRootTag records this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and schedules a rebind, so the first binding pass runs after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit 0x1 is enough because there are no variables whose changes need
                // separate bits.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work whenever any bit is set. This holds from invalidateAll until
            // executeBindings resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable ID and stores nothing, returning true in every case.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields there is nothing to observe, so no field change ever triggers a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so executing bindings only resets the flags,
            // and hasPendingBindings then returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
