/*
 * Maps the toolbar layout onto the three typed fields of ToolbarBinding and runs the binding
 * lifecycle with no data to apply. The static id table feeds mapBindings, and the private
 * constructor distributes the slots. Then the root is tagged and marked dirty. A rebind changes no
 * view property; it only clears the flag.
 */
package com.melreTia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

/**
 * Binding for R.layout.toolbar. There are no variables, so it only maps views and tracks one dirty
 * bit.
 */
public class ToolbarBindingImpl extends ToolbarBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // These slot numbers are the indexes the private constructor reads: title from 1 and
        // subTitle from 2.
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.subTitle, 2);
    }
    /**
     * All bits are set until the constructor's invalidateAll reduces this to 0x1.
     */
    private long mDirtyFlags = -1L;

    public ToolbarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the Toolbar root at 0, title at 1 and subTitle at 2. The root has no entry
        // in sViewsWithIds because slot 0 is always the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ToolbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes subTitle, title, toolbar in that order, so slot 2 comes before slot
        // 1 here. Both are text views, so a swap would still compile.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[0]
            );
        // The root here is the Toolbar itself, so its layout tag is the one cleared.
        this.toolbar.setTag(null);
        setRootTag(root);
        // Leaves the 0x1 bit set and schedules a rebind, so hasPendingBindings stays true until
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

    /**
     * Returns true for any id, even though the layout declares no variables and nothing is kept.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * No observable fields are registered, because the superclass was given a local field count of
     * 0, so there is never a change to handle.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
