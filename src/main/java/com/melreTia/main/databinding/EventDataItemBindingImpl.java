/*
 * Builds the event item binding from an inflated view. mapBindings walks the layout and fills a
 * 37-slot array: slot 0 holds the root LinearLayout and slots 1 to 36 hold the views listed in the
 * static id table. The private constructor casts those slots and forwards them to the parent's
 * constructor. The layout has no variables or expressions, so the only state is a dirty flag that
 * invalidateAll sets, executeBindings clears and hasPendingBindings reads.
 */
package com.melreTia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melreTia.main.R;

public class EventDataItemBindingImpl extends EventDataItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers run from 1 to 36 in a row, label, value pattern, with slot 0 kept for the
        // root; a new id needs a slot below the count given to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txtId, 1);
        sViewsWithIds.put(R.id.recordType, 2);
        sViewsWithIds.put(R.id.recordhealthy, 3);
        sViewsWithIds.put(R.id.timeRow, 4);
        sViewsWithIds.put(R.id.txtTimeLabel, 5);
        sViewsWithIds.put(R.id.txtTimeValue, 6);
        sViewsWithIds.put(R.id.temperatureRow, 7);
        sViewsWithIds.put(R.id.txtTemperatureLabel, 8);
        sViewsWithIds.put(R.id.txtTemperatureValue, 9);
        sViewsWithIds.put(R.id.humidityRow, 10);
        sViewsWithIds.put(R.id.txtHumidityLabel, 11);
        sViewsWithIds.put(R.id.txtHumidityValue, 12);
        sViewsWithIds.put(R.id.ambientLightRow, 13);
        sViewsWithIds.put(R.id.txtAmbientLightLabel, 14);
        sViewsWithIds.put(R.id.txtAmbientLightValue, 15);
        sViewsWithIds.put(R.id.switchStatusRow, 16);
        sViewsWithIds.put(R.id.txtDoorLabel, 17);
        sViewsWithIds.put(R.id.txtDoorValue, 18);
        sViewsWithIds.put(R.id.batteryRow, 19);
        sViewsWithIds.put(R.id.txtBatteryLevelLabel, 20);
        sViewsWithIds.put(R.id.txtBatteryLevel, 21);
        sViewsWithIds.put(R.id.activePowerRow, 22);
        sViewsWithIds.put(R.id.txtActivePowerLabel, 23);
        sViewsWithIds.put(R.id.txtActivePowerValue, 24);
        sViewsWithIds.put(R.id.apparentPowerRow, 25);
        sViewsWithIds.put(R.id.txtApparentPowerLabel, 26);
        sViewsWithIds.put(R.id.txtApparentPowerValue, 27);
        sViewsWithIds.put(R.id.reactivePowerRow, 28);
        sViewsWithIds.put(R.id.txtReactivePowerLabel, 29);
        sViewsWithIds.put(R.id.txtReactivePowerValue, 30);
        sViewsWithIds.put(R.id.apparentEnergyRow, 31);
        sViewsWithIds.put(R.id.txtApparentEnergyLabel, 32);
        sViewsWithIds.put(R.id.txtApparentEnergyValue, 33);
        sViewsWithIds.put(R.id.reactiveEnergyRow, 34);
        sViewsWithIds.put(R.id.txtReactiveEnergyLabel, 35);
        sViewsWithIds.put(R.id.txtReactiveEnergyValue, 36);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public EventDataItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 37 is the highest slot, 36, plus one; the count must cover every slot number in the
        // table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    private EventDataItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments go in the parent's parameter order, which sorts by field name, so the slots
        // appear shuffled. The first argument, activePowerRow, comes from slot 22, and txtId, the
        // 28th argument, comes from slot 1. The 0 is the local field count, since nothing in this
        // layout is observed.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        // The root has no entry in the id table and is always slot 0; it is kept privately.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared first, and then setRootTag stores this binding on the root
        // view so later lookups by that view find this instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the single dirty flag and requests a rebind right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this class uses, and only invalidateAll sets it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock as the writes in invalidateAll and executeBindings, so a
            // flag set from another thread is seen.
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
        synchronized(this) {
            // With no expressions there is nothing to apply: clearing the flag is all a rebind
            // does, after which hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    /**
     * The all-ones start value is replaced by invalidateAll in the constructor body, because field
     * initializers run right after the parent constructor returns.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
