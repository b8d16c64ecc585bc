/*
 * Concrete binding for R.layout.aaa that locates its views and tracks pending work through a
 * dirty-flag word. The constructor maps the view tree into an array by id, casts each slot into
 * the superclass fields, then marks everything dirty so a first rebind runs. executeBindings only
 * clears the flags, as nothing is bound from data.
 */
package com.melreTia.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public class AaaBindingImpl extends AaaBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is left for the layout root, so the four ids take slots 1 to 4 and mapBindings is
        // asked for 5 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.gprsNetworkSequenceHeader, 1);
        sViewsWithIds.put(R.id.networkPriorityOneLayout, 2);
        sViewsWithIds.put(R.id.networkPriorityTwoLayout, 3);
        sViewsWithIds.put(R.id.networkPriorityThreeLayout, 4);
    }

    public AaaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AaaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order:
        // networkPriorityThreeLayout is slot 4 and networkPriorityTwoLayout is slot 3.
        super(bindingComponent, root, 0
            , (com.melreTia.main.views.HeaderView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[2]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[4]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[3]
            );
        // Clears the plain tag on the root layout after mapping; setRootTag then links the root
        // view to this binding.
        this.gprsSearchingSequenceLayout.setTag(null);
        setRootTag(root);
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
