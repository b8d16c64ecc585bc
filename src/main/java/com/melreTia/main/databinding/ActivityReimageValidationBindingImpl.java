/*
 * Maps the reimage validation layout into its base class's fields. There are no includes,
 * variables or observed fields, so a bind does nothing beyond clearing a dirty flag. The
 * constructor has mapBindings fill fourteen slots from the id table, passes the thirteen view
 * slots to the base constructor and keeps slot 0, the root, in mboundView0. invalidateAll and
 * executeBindings only set and clear mDirtyFlags, which hasPendingBindings reads; all three do so
 * under the instance lock.
 */
package com.melreTia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melreTia.main.R;

public class ActivityReimageValidationBindingImpl extends ActivityReimageValidationBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout has no include tags, so mapBindings gets null for them.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Index 0 is kept for the root and the thirteen ids take 1 to 13. The 14 passed to
        // mapBindings is therefore one more than the highest index.
        sViewsWithIds.put(R.id.imageButtonScan, 1);
        sViewsWithIds.put(R.id.txtREDeviceSNValue, 2);
        sViewsWithIds.put(R.id.txtIsExistsValue, 3);
        sViewsWithIds.put(R.id.txtIsActivatedValue, 4);
        sViewsWithIds.put(R.id.txtVoltageValue, 5);
        sViewsWithIds.put(R.id.txtTemperatureValue, 6);
        sViewsWithIds.put(R.id.txtIlluminanceValue, 7);
        sViewsWithIds.put(R.id.txtOpenDoorTimeValue, 8);
        sViewsWithIds.put(R.id.txtDeviceTimeZoneValue, 9);
        sViewsWithIds.put(R.id.imgCooler, 10);
        sViewsWithIds.put(R.id.llayPassFail, 11);
        sViewsWithIds.put(R.id.btnPass, 12);
        sViewsWithIds.put(R.id.btnFail, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityReimageValidationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityReimageValidationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed local fields. The casts follow the base constructor's parameter order
        // (btnFail, btnPass, imageButtonScan and so on), so btnFail's slot 13 comes first. Any
        // change to a slot number above must be mirrored here.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[13]
            , (androidx.appcompat.widget.AppCompatButton) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value with 0x1, so hasPendingBindings stays true until
        // the first executeBindings.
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
        // No variables are declared, so every id is reported as set and the value is dropped.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change notice is ever handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to write to the views; clearing the flag is the whole bind.
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
