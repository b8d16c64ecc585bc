/*
 * Fills in the item_stock_sensor binding. It walks the tree once to place 23 views into numbered
 * slots, then hands them to the parent constructor in its alphabetical order. A single dirty flag
 * records whether a rebind is pending. The layout has no variables or expressions, so
 * executeBindings only clears that flag and leaves every view as inflated.
 */
package com.melreTia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public class ItemStockSensorBindingImpl extends ItemStockSensorBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots follow the layout order: group N (1 to 5) takes slots 4N−3 to 4N for label,
        // distance, stock label and stock value, and the transaction views take 21 to 23. For
        // example, group 3 gets label 9, distance 10, stock label 11 and value 12. Note that the
        // stock value ids use the form device_current_stock_valueN while their fields use
        // deviceCurrentStockValueN.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.deviceDistanceInMMLabel1, 1);
        sViewsWithIds.put(R.id.deviceDistanceInMM1, 2);
        sViewsWithIds.put(R.id.txtCurrentStock1, 3);
        sViewsWithIds.put(R.id.device_current_stock_value1, 4);
        sViewsWithIds.put(R.id.deviceDistanceInMMLabel2, 5);
        sViewsWithIds.put(R.id.deviceDistanceInMM2, 6);
        sViewsWithIds.put(R.id.txtCurrentStock2, 7);
        sViewsWithIds.put(R.id.device_current_stock_value2, 8);
        sViewsWithIds.put(R.id.deviceDistanceInMMLabel3, 9);
        sViewsWithIds.put(R.id.deviceDistanceInMM3, 10);
        sViewsWithIds.put(R.id.txtCurrentStock3, 11);
        sViewsWithIds.put(R.id.device_current_stock_value3, 12);
        sViewsWithIds.put(R.id.deviceDistanceInMMLabel4, 13);
        sViewsWithIds.put(R.id.deviceDistanceInMM4, 14);
        sViewsWithIds.put(R.id.txtCurrentStock4, 15);
        sViewsWithIds.put(R.id.device_current_stock_value4, 16);
        sViewsWithIds.put(R.id.deviceDistanceInMMLabel5, 17);
        sViewsWithIds.put(R.id.deviceDistanceInMM5, 18);
        sViewsWithIds.put(R.id.txtCurrentStock5, 19);
        sViewsWithIds.put(R.id.device_current_stock_value5, 20);
        sViewsWithIds.put(R.id.llayNextTransactionId, 21);
        sViewsWithIds.put(R.id.txtNextTransactionId, 22);
        sViewsWithIds.put(R.id.txtNextTransactionIdValue, 23);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemStockSensorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 24 is the root in slot 0 plus the 23 mapped ids, and it must stay one more than the
        // highest slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ItemStockSensorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered here to match the parent's alphabetical parameters. For example, the
        // first argument, deviceCurrentStockValue1, is bindings[4], and the label fields come from
        // slots 1, 5, 9, 13 and 17. Adding a view means changing the map, this list and the parent
        // signature together.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[17]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            );
        // The root LinearLayout is kept only so its lookup tag can be cleared after mapping;
        // setRootTag then stores this binding on the root.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets dirty bit 0x1 and schedules a rebind, so hasPendingBindings reports true until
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
        // Returns true for every id and stores nothing, since the layout declares no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flag under the lock is the whole binding pass, and it is what makes
            // hasPendingBindings return false afterwards.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with all bits set so the binding counts as dirty, then becomes 0x1 after the
     * constructor's invalidateAll; every access holds this object's lock.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
