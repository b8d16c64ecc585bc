/*
 * Concrete binding for the eddystone_uid_configuration layout: it collects the layout's views into
 * an array by id, passes the entries to the parent constructor, and keeps one dirty-flag word that
 * says whether a rebind is due. Each listed id gets a slot from 1 to 11 and the root takes slot 0,
 * so mapBindings is asked for 12 slots. The layout binds no variables or observables, so a binding
 * pass only clears the flag. invalidateAll sets the flag and requests a pass, and
 * hasPendingBindings reports whether it is set.
 */
package com.melreTia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melreTia.main.R;

public class EddystoneUidConfigurationBindingImpl extends EddystoneUidConfigurationBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its index in the bindings array. Index 0 is taken by the root
     * ConstraintLayout, which is why numbering starts at 1.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings resolves only the ids listed below.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guidelineStart, 1);
        sViewsWithIds.put(R.id.guidelineEnd, 2);
        sViewsWithIds.put(R.id.eddystoneUidView, 3);
        sViewsWithIds.put(R.id.txtEddystoneUidLabel, 4);
        sViewsWithIds.put(R.id.enableUid, 5);
        sViewsWithIds.put(R.id.uidNamespace, 6);
        sViewsWithIds.put(R.id.uidInstance, 7);
        sViewsWithIds.put(R.id.uidBroadcastTx, 8);
        sViewsWithIds.put(R.id.uidAdvtInterval, 9);
        sViewsWithIds.put(R.id.uidEnergySavingTx, 10);
        sViewsWithIds.put(R.id.uidEnergySavingInterval, 11);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public EddystoneUidConfigurationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root once and stores each view with a listed id at its
        // mapped index, for example the R.id.enableUid view at bindings[5].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private EddystoneUidConfigurationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not the slot order. For
        // example, eddystoneUidView comes from slot 3 and enableUid from slot 5. The 0 means no
        // observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[9]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[8]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[11]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[10]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[7]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[6]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag; setRootTag then records this binding on root so it can be looked
        // up from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flag with 0x1 and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the only bit this binding uses; any nonzero value counts as pending.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock pairs with the writes in invalidateAll and executeBindings, which may run on
        // different threads.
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
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // With zero observable fields nothing is ever registered, so no change can mark this
        // binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the entire pass: no expressions are bound, so the views are
            // left as the layout created them.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts as all ones so the binding reads as pending. Field initialisers run after super()
     * returns, so the constructor's invalidateAll then narrows the value to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
