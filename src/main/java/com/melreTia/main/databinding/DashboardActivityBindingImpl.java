/*
 * Wires the dashboard root, its plain views and two included layouts into
 * DashboardActivityBinding, and keeps the included bindings in step with this one. mapBindings
 * fills ten slots and creates the toolbar and preferences bindings from the include table. The
 * constructor then registers both as contained bindings. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each forward to both children, while onFieldChange sets a
 * separate dirty bit for a child that reports all properties changed.
 */
package com.melreTia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melreTia.main.R;

public class DashboardActivityBindingImpl extends DashboardActivityBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size 10 matches the slot count. Each entry gives the slot of the view that holds an
        // include, the include's name, the slot where its binding goes, and the layout it
        // inflates.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        // The toolbar include sits directly in the root (slot 0). Its binding is stored in slot 2
        // and later cast to ToolbarBinding.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {2},
            new int[] {R.layout.toolbar});
        // The preferences include sits inside slot 1, the RelativeLayout that becomes
        // deviceDetailsLayout. Its binding is stored in slot 3.
        sIncludes.setIncludes(1, 
            new String[] {"activity_preferences_view"},
            new int[] {3},
            new int[] {R.layout.activity_preferences_view});
        // Plain views with ids take slots 4 to 9. Slots 0 to 3 are filled without this table.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.main_activity_message, 4);
        sViewsWithIds.put(R.id.messageList, 5);
        sViewsWithIds.put(R.id.footer_layout, 6);
        sViewsWithIds.put(R.id.btnMainLogs, 7);
        sViewsWithIds.put(R.id.bluetooth_connect_disconnect_button, 8);
        sViewsWithIds.put(R.id.save_device_settings, 9);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

    public DashboardActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private DashboardActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 local fields are id 0 for detailLayout and id 1 for toolBarLayout, matching the
        // cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[7]
            , (com.melreTia.main.databinding.ActivityPreferencesViewBinding) bindings[3]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ListView) bindings[5]
            , (android.widget.Button) bindings[9]
            , (com.melreTia.main.databinding.ToolbarBinding) bindings[2]
            );
        // Makes this binding the container of detailLayout, so a rebind the child requests is
        // routed through this binding.
        setContainedBinding(this.detailLayout);
        // Clears the tag on deviceDetailsLayout, in the same way as for the root.
        this.deviceDetailsLayout.setTag(null);
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.toolBarLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is this binding's own bit. The child bits 0x1 and 0x2 are set only by
                // onFieldChange.
                mDirtyFlags = 0x4L;
        }
        // The children are invalidated too, so a full refresh also reaches the included views.
        toolBarLayout.invalidateAll();
        detailLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The children are checked after this binding's own bits; if either child has pending
        // work, the whole tree counts as pending.
        if (toolBarLayout.hasPendingBindings()) {
            return true;
        }
        if (detailLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwarded so the included layouts follow the same lifecycle owner as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
        detailLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case numbers are the local field ids. Any other id returns false and marks nothing
        // dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeDetailLayout((com.melreTia.main.databinding.ActivityPreferencesViewBinding) object, fieldId);
            case 1 :
                return onChangeToolBarLayout((com.melreTia.main.databinding.ToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDetailLayout(com.melreTia.main.databinding.ActivityPreferencesViewBinding DetailLayout, int fieldId) {
        // 0 is the id for "all properties changed"
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolBarLayout(com.melreTia.main.databinding.ToolbarBinding ToolBarLayout, int fieldId) {
        // Same rule as for detailLayout, but this sets bit 0x2. Any fieldId other than 0 returns
        // false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // All three bits are cleared at once, before the children run.
            mDirtyFlags = 0;
        }
        // Runs any pending bindings of each child in this pass, toolbar first and then
        // detailLayout.
        executeBindingsOn(toolBarLayout);
        executeBindingsOn(detailLayout);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The value is not stored, and true is reported for every id.
        boolean variableSet = true;
        return variableSet;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): detailLayout
        flag 1 (0x2L): toolBarLayout
        flag 2 (0x4L): null
    flag mapping end*/
}
