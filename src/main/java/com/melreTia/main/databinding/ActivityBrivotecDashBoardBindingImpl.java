/*
 * Binds activity_brivotec_dash_board's views from a 25-slot array that mapBindings fills, and
 * treats the included toolbar as a nested binding that it observes. Dirty state lives in
 * mDirtyFlags and is only touched inside synchronized(this). Bit 0x1 marks a toolbar change and
 * bit 0x2 a full invalidation. invalidateAll sets the flags and requests a rebind, and
 * executeBindings clears them and runs the toolbar's bindings. The constructor maps the views
 * first, then links the toolbar, tags the root and invalidates last, so the first pass sees every
 * field assigned.
 */
package com.melreTia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.BR;
import com.melreTia.main.R;

/**
 * Binds activity_brivotec_dash_board, written by hand as the data-binding compiler writes it: no
 * variables; each include is observed as a local field.
 */
public class ActivityBrivotecDashBoardBindingImpl extends ActivityBrivotecDashBoardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 25 slots in all: index 0 is the root, 1 is the toolbar include and 2 to 24 are the views
        // with ids.
        sIncludes = new ViewDataBinding.IncludedLayouts(25);
        // Inside the view at index 0, the include tagged toolbar goes to slot 1 and is inflated
        // from R.layout.toolbar.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {1},
            new int[] {R.layout.toolbar});
        // Maps each view id to its slot, and the constructor reads the same indices. For example,
        // R.id.txtDeviceName is slot 4 and is cast to TextView there.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guidelineStart, 2);
        sViewsWithIds.put(R.id.guidelineEnd, 3);
        sViewsWithIds.put(R.id.txtDeviceName, 4);
        sViewsWithIds.put(R.id.txtDeviceMac, 5);
        sViewsWithIds.put(R.id.txtStatusLabel, 6);
        sViewsWithIds.put(R.id.txtStatusValue, 7);
        sViewsWithIds.put(R.id.txtIBeaconLabel, 8);
        sViewsWithIds.put(R.id.txtUUIDLabel, 9);
        sViewsWithIds.put(R.id.txtUUIDValue, 10);
        sViewsWithIds.put(R.id.txtMajorLabel, 11);
        sViewsWithIds.put(R.id.txtMajorValue, 12);
        sViewsWithIds.put(R.id.txtMinorLabel, 13);
        sViewsWithIds.put(R.id.txtMinorValue, 14);
        sViewsWithIds.put(R.id.txtEddystoneLabel, 15);
        sViewsWithIds.put(R.id.txtNameSpaceLabel, 16);
        sViewsWithIds.put(R.id.txtNameSpaceValue, 17);
        sViewsWithIds.put(R.id.txtInstanceLabel, 18);
        sViewsWithIds.put(R.id.txtInstanceValue, 19);
        sViewsWithIds.put(R.id.frame_layout, 20);
        sViewsWithIds.put(R.id.footer_layout, 21);
        sViewsWithIds.put(R.id.connection_imagebutton, 22);
        sViewsWithIds.put(R.id.logs_imagebutton, 23);
        sViewsWithIds.put(R.id.save_imagebutton, 24);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityBrivotecDashBoardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 25 must cover slots 0 through 24 listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private ActivityBrivotecDashBoardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, the toolbar being field 0. The other
        // arguments are cast from the slots in the order the superclass constructor declares its
        // parameters.
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[22]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.FrameLayout) bindings[20]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (android.widget.ImageButton) bindings[23]
            , (android.widget.ImageButton) bindings[24]
            , (com.melreTia.main.databinding.ToolbarBinding) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on it.
        this.mboundView0.setTag(null);
        // Links the toolbar binding to this one as its containing binding.
        setContainedBinding(this.toolBarLayout);
        setRootTag(root);
        // Sets the first dirty flags so that a binding pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x2, the full-invalidation bit, is set here; the toolbar is invalidated
                // separately just below.
                mDirtyFlags = 0x2L;
        }
        // The toolbar keeps its own dirty flags, so it must be invalidated as well.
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
        // Pending work in the toolbar counts as pending here, since its bindings run from this
        // binding's executeBindings.
        if (toolBarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables; every id is reported as set and the value is ignored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The toolbar gets the same owner, so both bindings observe under one lifecycle.
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Field 0 is the toolbar. Any other id is untracked and falls through to false.
                return onChangeToolBarLayout((com.melreTia.main.databinding.ToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBarLayout(com.melreTia.main.databinding.ToolbarBinding ToolBarLayout, int fieldId) {
        // Only a whole-binding change of the toolbar (BR._all) marks this binding dirty; a change
        // to a single field returns false.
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
            // Flags are cleared before binding, so a change that arrives during the pass sets them
            // again and is not lost.
            mDirtyFlags = 0;
        }
        // There are no expressions of its own, so the only work is to run the toolbar's pending
        // bindings.
        executeBindingsOn(toolBarLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolBarLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
