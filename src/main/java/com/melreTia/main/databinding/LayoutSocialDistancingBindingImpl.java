/*
 * Concrete binding for layout_social_distancing: it finds the layout's views, hands them to the
 * abstract parent, and runs binding passes that have nothing to set. A static id table tells
 * mapBindings which array slot each view with an id goes into. The constructor then tags the root
 * and marks itself dirty, so the framework schedules executeBindings, which only clears the flags.
 */
package com.melreTia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melreTia.main.R;

public class LayoutSocialDistancingBindingImpl extends LayoutSocialDistancingBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are slots in the seven-element array that mapBindings
        // fills, with slot 0 kept for the root; for example gprsUploadNumberOfDayLayout lands in
        // slot 6, which is passed as the first view argument below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.gprsUploadTimeHeader, 1);
        sViewsWithIds.put(R.id.gprsUploadTimeOneLayout, 2);
        sViewsWithIds.put(R.id.gprsUploadTimeTwoLayout, 3);
        sViewsWithIds.put(R.id.gprsUploadTimeThreeLayout, 4);
        sViewsWithIds.put(R.id.gprsUploadTimeFourLayout, 5);
        sViewsWithIds.put(R.id.gprsUploadNumberOfDayLayout, 6);
    }

    public LayoutSocialDistancingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutSocialDistancingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable objects are tracked, which is why onFieldChange
        // simply returns false.
        super(bindingComponent, root, 0
            , (com.melreTia.main.views.LayoutConnectionField) bindings[6]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[5]
            , (com.melreTia.main.views.HeaderView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[2]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[4]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[3]
            );
        // Clears the tag the root carried during mapping; setRootTag then stores this binding on
        // the root so DataBindingUtil.getBinding can return it.
        this.gprsUploadTimeLayout.setTag(null);
        setRootTag(root);
        // This runs after the field initializer, so the all-ones starting value of mDirtyFlags is
        // replaced by the single bit 0x1 before the first pass.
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
            // Any nonzero flag counts as pending; executeBindings resets the flags to 0, so this
            // returns false after each pass.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    private  long mDirtyFlags = 0xffffffffffffffffL;
}
