/*
 * Concrete binding for activity_main, whose tree holds a root LinearLayout, an included toolbar
 * and eleven id-bearing views. mapBindings fills a 13-slot array in one walk: slot 0 for the root,
 * slot 1 for the toolbar's own binding, and slots 2 to 12 from sViewsWithIds. The toolbar binding
 * is linked as a contained child. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each handle this binding first and then pass on to the toolbar. Flag 0x1 records
 * a change reported by the toolbar; 0x2 marks full invalidation.
 */
package com.melreTia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.BR;
import com.melreTia.main.R;

/**
 * Binds activity_main, written by hand as the data-binding compiler writes it: no
 * variables; each include is observed as a local field.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 13 is the total slot count and must equal the count passed to mapBindings in the public
        // constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        // Read as: inside the view in slot 0, the include named "toolbar" stores its binding in
        // slot 1 and is inflated from R.layout.toolbar. The three arrays run in parallel, one
        // entry per include.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {1},
            new int[] {R.layout.toolbar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.device_model_lbl, 2);
        sViewsWithIds.put(R.id.device_model_txt, 3);
        sViewsWithIds.put(R.id.device_serial_lbl, 4);
        sViewsWithIds.put(R.id.device_serial_txt, 5);
        sViewsWithIds.put(R.id.device_mac_lbl, 6);
        sViewsWithIds.put(R.id.device_mac_txt, 7);
        sViewsWithIds.put(R.id.txtStatusLabel, 8);
        sViewsWithIds.put(R.id.txtStatusValue, 9);
        sViewsWithIds.put(R.id.txtDeviceFWVersion, 10);
        sViewsWithIds.put(R.id.messageList, 11);
        sViewsWithIds.put(R.id.bluetooth_connect_disconnect_button, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot count 13 covers the root, the toolbar binding and the 11 views in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observed local fields. The toolbar binding takes id 0, the only case
        // handled in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[12]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ListView) bindings[11]
            , (com.melreTia.main.databinding.ToolbarBinding) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            );
        // Kept privately because the parent class has no field for the root. Its plain tag is
        // cleared once mapping is done.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Must come after super has assigned toolBarLayout. It records this binding as the
        // toolbar's container before the first invalidateAll.
        setContainedBinding(this.toolBarLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x2, leaving 0x1 to the toolbar-change path. The toolbar is
                // invalidated on the next line.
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
        // Reached only when this binding's own flags are clear. A toolbar with work pending still
        // counts as pending here.
        if (toolBarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Keeps the included toolbar on the same lifecycle owner as its parent, set after the base
        // class has stored it.
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the toolbar binding. Any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeToolBarLayout((com.melreTia.main.databinding.ToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBarLayout(com.melreTia.main.databinding.ToolbarBinding ToolBarLayout, int fieldId) {
        // Only a whole-object change of the toolbar (BR._all) marks flag 0x1 and returns true to
        // ask for a rebind. Finer field ids are ignored.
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
            mDirtyFlags = 0;
        }
        // The flags are cleared before the toolbar's bindings run, and that nested pass happens
        // outside the lock.
        executeBindingsOn(toolBarLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolBarLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
