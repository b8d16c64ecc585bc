/*
 * Connects the dashboard layout's views to the fields of its base class and keeps the included
 * toolbar binding in step with this one. The constructor has mapBindings fill an 18-slot array
 * from the two static tables, passes the slots to the base constructor, registers the toolbar as a
 * contained binding and then marks everything dirty. Later calls to invalidate, set a lifecycle
 * owner or check for pending bindings are passed on to the toolbar. executeBindings clears this
 * object's flags before it runs the toolbar's own pass. mDirtyFlags is the only mutable state, and
 * every read or write of it happens under the instance lock.
 */
package com.melreTia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.BR;
import com.melreTia.main.R;

/**
 * Binds activity_re_dash_board, written by hand as the data-binding compiler writes it: no
 * variables; each include is observed as a local field.
 */
public class ActivityReDashBoardBindingImpl extends ActivityReDashBoardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eighteen slots: index 0 is the root, 1 is the toolbar include, and 2 to 17 are the views
        // with ids listed below. The count passed to mapBindings in the constructor must match
        // this number.
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        // Inside the view at index 0, the include tagged toolbar is inflated from R.layout.toolbar
        // and stored in slot 1. The constructor casts that slot to ToolbarBinding.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {1},
            new int[] {R.layout.toolbar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txtDeviceName, 2);
        sViewsWithIds.put(R.id.txtDeviceMac, 3);
        sViewsWithIds.put(R.id.txtStatusValue, 4);
        sViewsWithIds.put(R.id.txtDSPMCU, 5);
        sViewsWithIds.put(R.id.edtAPN, 6);
        sViewsWithIds.put(R.id.btnSaveAPN, 7);
        sViewsWithIds.put(R.id.btnReadMoreValueViaBluetooth, 8);
        sViewsWithIds.put(R.id.btnSyncLogs, 9);
        sViewsWithIds.put(R.id.txtProgress, 10);
        sViewsWithIds.put(R.id.txtReadLogDetails, 11);
        sViewsWithIds.put(R.id.btnResetBattery, 12);
        sViewsWithIds.put(R.id.frame_layout, 13);
        sViewsWithIds.put(R.id.footer_layout, 14);
        sViewsWithIds.put(R.id.connection_imagebutton, 15);
        sViewsWithIds.put(R.id.logs_imagebutton, 16);
        sViewsWithIds.put(R.id.save_imagebutton, 17);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityReDashBoardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityReDashBoardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields: the toolbar, as field 0. The casts must
        // line up, in order, with the parameters of ActivityReDashBoardBinding's constructor,
        // which is not slot order; bindings[8], the view mapped from
        // R.id.btnReadMoreValueViaBluetooth, comes first. Renumbering a view in the table above
        // means moving its cast here as well.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[9]
            , (android.widget.ImageButton) bindings[15]
            , (android.widget.EditText) bindings[6]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.ImageButton) bindings[16]
            , (android.widget.ImageButton) bindings[17]
            , (com.melreTia.main.databinding.ToolbarBinding) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root LinearLayout is held in slot 0; its tag is cleared once the slot has been read.
        this.mboundView0.setTag(null);
        // Registers the toolbar binding as a child, so its changes come back through onFieldChange
        // with local field id 0.
        setContainedBinding(this.toolBarLayout);
        setRootTag(root);
        // Field initializers have already set mDirtyFlags to all ones by this point. invalidateAll
        // replaces that with 0x2 and requests the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 stands for this binding's own rebind; the toolbar bit 0x1 is set only in
                // onChangeToolBarLayout. Any non-zero value makes hasPendingBindings report true.
                mDirtyFlags = 0x2L;
        }
        // The toolbar is invalidated as well, so a full refresh of this screen always reaches the
        // included layout.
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
        // A clean parent still reports pending work while the included toolbar has some.
        if (toolBarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so the value is ignored and true is returned for every id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the toolbar registered in the constructor; any other id falls
                // through to false.
                return onChangeToolBarLayout((com.melreTia.main.databinding.ToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBarLayout(com.melreTia.main.databinding.ToolbarBinding ToolBarLayout, int fieldId) {
        // Only a notice for all fields (BR._all) marks the toolbar dirty; a single-field notice is
        // reported as not handled.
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
            // Flags are cleared before the toolbar runs, so a change raised during its bind sets a
            // fresh bit instead of being wiped out.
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
