/*
 * Gives typed references to the views of the iBeacon configuration layout. The static table
 * assigns twelve view ids to slots 1 to 12 of a 13-entry array. mapBindings fills that array from
 * the root view, and the private constructor hands each slot to the superclass by position. No
 * variables or observed fields are handled, so the dirty flag only records the first rebind:
 * invalidateAll sets bit 0, requestRebind schedules executeBindings, and executeBindings clears
 * the flag without touching any view.
 */
package com.melreTia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public class IbeaconConfigurationBindingImpl extends IbeaconConfigurationBinding  {

    /**
     * Null because the layout has no included layouts, so mapBindings resolves no nested bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its index in the bindings array. Index 0 is kept for the root
        // ConstraintLayout, so the ids start at 1, and the highest index, 12, is why 13 slots are
        // needed.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guidelineStart, 1);
        sViewsWithIds.put(R.id.guidelineEnd, 2);
        sViewsWithIds.put(R.id.iBeaconHeaderLayout, 3);
        sViewsWithIds.put(R.id.enableIBeaconLayout, 4);
        sViewsWithIds.put(R.id.uuid, 5);
        sViewsWithIds.put(R.id.major, 6);
        sViewsWithIds.put(R.id.minor, 7);
        sViewsWithIds.put(R.id.iBeaconRSSILayout, 8);
        sViewsWithIds.put(R.id.iBeaconBroadcastTx, 9);
        sViewsWithIds.put(R.id.iBeaconAdvtInterval, 10);
        sViewsWithIds.put(R.id.iBeaconEnergySavingTx, 11);
        sViewsWithIds.put(R.id.iBeaconEnergySavingInterval, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public IbeaconConfigurationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 13 must be one more than the highest index in sViewsWithIds; adding a view
        // means changing the table and this count together.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private IbeaconConfigurationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are watched. The casts are positional and must line up
        // with the superclass parameters, which is why slot 4 (enableIBeaconLayout) comes first
        // and the two guidelines take slots 2 and 1.
        super(bindingComponent, root, 0
            , (com.melreTia.main.views.LayoutConnectionField) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[10]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[9]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[12]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[11]
            , (com.melreTia.main.views.HeaderView) bindings[3]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[8]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[6]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[7]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[5]
            );
        // The root is slot 0. Clearing its tag removes the layout marker left on it at inflation,
        // and setRootTag then stores this binding on the root so later lookups from that view find
        // it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last so the first rebind is scheduled only after every field has been assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locked because executeBindings clears the same flag, possibly from another thread. The
        // value 0x1 is flag 0, the whole-layout bit.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value means a rebind is still due; executeBindings resets the flag to
            // 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id without storing anything and reports true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change ever marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flag; there is nothing to evaluate or write to the views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
