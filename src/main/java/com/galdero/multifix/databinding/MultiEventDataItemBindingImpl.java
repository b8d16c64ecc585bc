/*
 * Concrete binding for multi_event_data_item. It has no variables and no expressions, so its work
 * ends once the constructor has found the views. The constructor maps sixteen slots, clears the
 * root's binding tag, stores itself on the root and invalidates. The single dirty flag only
 * records that a pass is pending, and executeBindings just clears it.
 */
package com.galdero.multifix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galdero.multifix.R;

public class MultiEventDataItemBindingImpl extends MultiEventDataItemBinding {

    /**
     * No included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guidelineStart, 1);
        sViewsWithIds.put(R.id.guidelineEnd, 2);
        sViewsWithIds.put(R.id.eventIdLayout, 3);
        sViewsWithIds.put(R.id.eventTypeLayout, 4);
        sViewsWithIds.put(R.id.eventTimeLayout, 5);
        sViewsWithIds.put(R.id.doorLayout, 6);
        sViewsWithIds.put(R.id.temperatureLayout, 7);
        sViewsWithIds.put(R.id.humidityLayout, 8);
        sViewsWithIds.put(R.id.ambientLightLayout, 9);
        sViewsWithIds.put(R.id.batteryLevelLayout, 10);
        sViewsWithIds.put(R.id.activePowerLayout, 11);
        sViewsWithIds.put(R.id.reactiveEnergyLayout, 12);
        sViewsWithIds.put(R.id.reactivePowerLayout, 13);
        sViewsWithIds.put(R.id.apparentEnergyLayout, 14);
        sViewsWithIds.put(R.id.apparentPowerLayout, 15);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public MultiEventDataItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots: the root plus the fifteen views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private MultiEventDataItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields: nothing observable is tracked. Each slot is cast to the parent
        // constructor's parameter in its order; for example slot 11 goes to activePowerLayout.
        super(bindingComponent, root, 0
            , (com.galdero.multifix.utils.view.EventView) bindings[11]
            , (com.galdero.multifix.utils.view.EventView) bindings[9]
            , (com.galdero.multifix.utils.view.EventView) bindings[14]
            , (com.galdero.multifix.utils.view.EventView) bindings[15]
            , (com.galdero.multifix.utils.view.EventView) bindings[10]
            , (com.galdero.multifix.utils.view.EventView) bindings[6]
            , (com.galdero.multifix.utils.view.EventView) bindings[3]
            , (com.galdero.multifix.utils.view.EventView) bindings[5]
            , (com.galdero.multifix.utils.view.EventView) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (com.galdero.multifix.utils.view.EventView) bindings[8]
            , (com.galdero.multifix.utils.view.EventView) bindings[12]
            , (com.galdero.multifix.utils.view.EventView) bindings[13]
            , (com.galdero.multifix.utils.view.EventView) bindings[7]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        // Clears the root's binding tag now that mapBindings has read it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding pending so a first pass runs, even though that pass writes nothing.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this binding has.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from an invalidate until executeBindings clears the flag.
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the pending state; no view is written.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
