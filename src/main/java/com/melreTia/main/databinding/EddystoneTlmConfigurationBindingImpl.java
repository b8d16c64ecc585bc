/*
 * Supplies the concrete binding for the TLM configuration layout. mapBindings gathers the root and
 * the eight mapped views into a nine-slot array, and the private constructor casts each slot and
 * passes it to the abstract parent. With no variables or observed fields, the flag logic only
 * records whether a rebind is outstanding and never writes to a view.
 */
package com.melreTia.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public class EddystoneTlmConfigurationBindingImpl extends EddystoneTlmConfigurationBinding  {

    /**
     * Null, meaning mapBindings has no included layouts to bind on their own.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Assigns each id a slot from 1 to 8 in layout order; slot 0 is kept for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guidelineStart, 1);
        sViewsWithIds.put(R.id.guidelineEnd, 2);
        sViewsWithIds.put(R.id.tlmHeader, 3);
        sViewsWithIds.put(R.id.switchTLM, 4);
        sViewsWithIds.put(R.id.tlmBroadcastTx, 5);
        sViewsWithIds.put(R.id.tlmAdvtInterval, 6);
        sViewsWithIds.put(R.id.tlmEnergySavingTx, 7);
        sViewsWithIds.put(R.id.tlmEnergySavingInterval, 8);
    }
    /**
     * All bits set, so pending work is reported from construction until the first executeBindings.
     */
    private long mDirtyFlags = -1L;
    /**
     * The root ConstraintLayout, stored here because the parent type exposes no field for it.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public EddystoneTlmConfigurationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the root slot plus the 8 ids above; the count must rise together with the map, or
        // mapBindings would write past the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private EddystoneTlmConfigurationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, R.id.tlmAdvtInterval maps to 6, so bindings[6] becomes tlmAdvtInterval, the
        // fourth view argument. A mismatched view class makes construction throw
        // ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[4]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[6]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[5]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[8]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[7]
            , (com.melreTia.main.views.HeaderView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag, then records this binding on the root for
        // DataBindingUtil.getBinding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after all assignments, so the scheduled rebind finds the object complete.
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
        // Returns true for any id and stores nothing, since no variables exist here.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resets the flags only, because no expressions need their results written to the views.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
