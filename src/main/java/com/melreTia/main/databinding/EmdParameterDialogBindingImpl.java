/*
 * Concrete binding for emd_parameter_dialog, which nests the toolbar and header_bundles_list
 * bindings. IncludedLayouts and the id table assign slots: root 0, a LinearLayout 1, toolbar 2,
 * header 3 and emdParameterLayout 4, so five slots in all. The children are invalidated,
 * lifecycle-linked and executed through this parent. Changes in a child set their own dirty bits
 * here: 0x1 for the header and 0x2 for the toolbar, while 0x4 means invalidate all.
 */
package com.melreTia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melreTia.main.R;

public class EmdParameterDialogBindingImpl extends EmdParameterDialogBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five slots, one for each view or nested binding mapBindings resolves.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        // The view at slot 0 includes the toolbar layout, whose binding goes in slot 2.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {2},
            new int[] {R.layout.toolbar});
        // The LinearLayout at slot 1 includes header_bundles_list, whose binding goes in slot 3.
        sIncludes.setIncludes(1, 
            new String[] {"header_bundles_list"},
            new int[] {3},
            new int[] {R.layout.header_bundles_list});
        sViewsWithIds = new android.util.SparseIntArray();
        // emdParameterLayout is the only view found by id; it goes in slot 4.
        sViewsWithIds.put(R.id.emdParameterLayout, 4);
    }
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public EmdParameterDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once, fills the five slots and creates the nested bindings for
        // the includes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private EmdParameterDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves local field 0 for headerLayout and 1 for toolBarLayout, matching
        // onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[4]
            , (com.melreTia.main.databinding.HeaderBundlesListBinding) bindings[3]
            , (com.melreTia.main.databinding.ToolbarBinding) bindings[2]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Makes each child rebind as part of this binding rather than on its own schedule.
        setContainedBinding(this.headerLayout);
        setContainedBinding(this.toolBarLayout);
        setRootTag(root);
        // Sets 0x4 and also invalidates both children, so the first pass binds all three.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 sits above the two child bits, so a full invalidation is told apart from a
                // single child change.
                mDirtyFlags = 0x4L;
        }
        // Children are marked before requestRebind so the coming pass finds them pending.
        toolBarLayout.invalidateAll();
        headerLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either child also counts as pending here, since executeBindings runs
        // them.
        if (toolBarLayout.hasPendingBindings()) {
            return true;
        }
        if (headerLayout.hasPendingBindings()) {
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
        // Passing the same owner to both children keeps their LiveData observation tied to one
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
        headerLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // localFieldId selects the child that changed: 0 is the header and 1 is the toolbar; any
        // other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeHeaderLayout((com.melreTia.main.databinding.HeaderBundlesListBinding) object, fieldId);
            case 1 :
                return onChangeToolBarLayout((com.melreTia.main.databinding.ToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeaderLayout(com.melreTia.main.databinding.HeaderBundlesListBinding HeaderLayout, int fieldId) {
        // Only fieldId 0, which ViewDataBinding uses for a change to the whole object, marks the
        // header bit 0x1; any other field id is ignored.
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
        }
        return false;
    }
    private boolean onChangeToolBarLayout(com.melreTia.main.databinding.ToolbarBinding ToolBarLayout, int fieldId) {
        // As for the header, only fieldId 0 counts; it sets 0x2.
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                            mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the children run, so a change raised during their pass sets
            // fresh bits instead of being wiped.
            mDirtyFlags = 0;
        }
        // executeBindingsOn runs each child's pending bindings now, in the same pass as this one.
        executeBindingsOn(toolBarLayout);
        executeBindingsOn(headerLayout);
    }
    /**
     * All ones counts as pending until the constructor's invalidateAll replaces it with 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
