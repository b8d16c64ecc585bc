/*
 * Binds activity_config to its views and to the included toolbar binding, with no variables of its
 * own. The static tables tell mapBindings which slot of a 9-entry array each view or include
 * fills, and the private constructor hands those slots to the superclass in its parameter order.
 * invalidateAll and toolbar changes set dirty bits, and requestRebind schedules executeBindings,
 * which clears the bits and runs the toolbar's pending bindings. Invalidation, pending-state
 * checks and the lifecycle owner are all passed on to the toolbar.
 */
package com.melreTia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.BR;
import com.melreTia.main.R;

/**
 * Binds activity_config, written by hand as the data-binding compiler writes it: no
 * variables; each include is observed as a local field.
 */
public class ActivityConfigBindingImpl extends ActivityConfigBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The count 9 covers slots 0 to 8; the include is registered under slot 0, the root
        // layout, and its binding object is placed in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {1},
            new int[] {R.layout.toolbar});
        // Each id maps to the slot that mapBindings fills with that view; for example, rssi_range
        // goes to slot 3, which the constructor casts to EditText.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txtLabelRSSIRange, 2);
        sViewsWithIds.put(R.id.rssi_range, 3);
        sViewsWithIds.put(R.id.txtLabelImageDownload, 4);
        sViewsWithIds.put(R.id.rgImageDownloadOption, 5);
        sViewsWithIds.put(R.id.rdSingle, 6);
        sViewsWithIds.put(R.id.rdMultiple, 7);
        sViewsWithIds.put(R.id.setting_apply_config, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityConfigBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityConfigBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count, one observed field for the toolbar include. The casts
        // must follow the superclass constructor's parameter order, so moving an id to another
        // slot means changing both the table and this list.
        super(bindingComponent, root, 1
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.RadioGroup) bindings[5]
            , (android.widget.EditText) bindings[3]
            , (android.widget.Button) bindings[8]
            , (com.melreTia.main.databinding.ToolbarBinding) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Ties the toolbar binding to this one as its container, so that its rebind requests go
        // through this binding.
        setContainedBinding(this.toolBarLayout);
        setRootTag(root);
        // The all-ones start value of mDirtyFlags is overwritten here, because field initialisers
        // run before this constructor body.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the invalidate-all bit, and any earlier bits are dropped; the toolbar
                // is invalidated separately because it keeps its own flags.
                mDirtyFlags = 0x2L;
        }
        toolBarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work still pending in the toolbar also counts as pending here, even when this binding's
        // own flags are clear.
        if (toolBarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // There are no variables, so every id is reported as set and nothing is stored.
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the toolbar, is handled; any other id returns false, so no rebind
        // follows.
        switch (localFieldId) {
            case 0 :
                return onChangeToolBarLayout((com.melreTia.main.databinding.ToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBarLayout(com.melreTia.main.databinding.ToolbarBinding ToolBarLayout, int fieldId) {
        // Only a change of the whole object (BR._all) sets bit 0x1; a change to a single toolbar
        // property returns false here.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared without being read, because no expression here depends on
            // them.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolBarLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolBarLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
