/*
 * Concrete binding for the installation command layout. Its constructor maps the inflated tree
 * into a five-slot array once, passes slots 1 to 4 to the parent as typed fields, and keeps the
 * root LinearLayout from slot 0 privately. No variables or observables exist. The dirty flag is
 * set at construction, cleared by the first executeBindings, and set again only by invalidateAll.
 */
package com.melreTia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melreTia.main.R;

public class InstallationCommandExecutionBindingImpl extends InstallationCommandExecutionBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots start at 1 because slot 0 is the root. The highest slot, 4, gives the array size
        // of 5 passed to mapBindings.
        sViewsWithIds.put(R.id.relativeLayout1, 1);
        sViewsWithIds.put(R.id.installation_command_dialog_cancel, 2);
        sViewsWithIds.put(R.id.installation_command_title, 3);
        sViewsWithIds.put(R.id.commandExecutionListView, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public InstallationCommandExecutionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private InstallationCommandExecutionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order is the parent's, not slot order. The ListView is slot 4 but comes first,
        // and cancel (slot 2) comes before title (slot 3).
        super(bindingComponent, root, 0
            , (android.widget.ListView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[1]
            );
        // The parent has no public field for the root, so it is kept here. Its layout tag is
        // cleared once mapping is done, and then setRootTag records this binding on it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves one pending rebind, which executeBindings clears without touching any view.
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
