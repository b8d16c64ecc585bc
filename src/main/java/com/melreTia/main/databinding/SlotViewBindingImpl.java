/*
 * Concrete binding for slot_view. Unlike the single-root bindings, it receives an array of root
 * views and passes roots[0] to the parent as the root. A static table assigns twelve view ids to
 * slots 1 to 12. mapBindings fills a slot array whose slot 0 is the ConstraintLayout, and the
 * private constructor casts each slot to its field. With no variables or observed fields, the
 * dirty flag only records whether a rebind pass is pending.
 */
package com.melreTia.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public class SlotViewBindingImpl extends SlotViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers must match the constructor casts. For example, R.id.imgImageCount is slot
        // 10 and feeds the second view argument, imgImageCount, even though the table lists it
        // tenth.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guidelineStart, 1);
        sViewsWithIds.put(R.id.imgSlot, 2);
        sViewsWithIds.put(R.id.txtSlotLabel, 3);
        sViewsWithIds.put(R.id.switchSlot, 4);
        sViewsWithIds.put(R.id.imgStartTime, 5);
        sViewsWithIds.put(R.id.txtSlotStartTime, 6);
        sViewsWithIds.put(R.id.imgStartTimePicker, 7);
        sViewsWithIds.put(R.id.txtSlotStopTime, 8);
        sViewsWithIds.put(R.id.imgStopTimePicker, 9);
        sViewsWithIds.put(R.id.imgImageCount, 10);
        sViewsWithIds.put(R.id.txtImageCountLabel, 11);
        sViewsWithIds.put(R.id.txtImageCount, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public SlotViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // The size 13 is the root at slot 0 plus slots 1 to 12; mapBindings scans the whole roots
        // array, not one view.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 13, sIncludes, sViewsWithIds));
    }
    private SlotViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Only roots[0] becomes the binding root seen by the parent class.
        super(bindingComponent, roots[0], 0
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.SwitchCompat) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the root's existing tag, then setRootTag takes the whole roots array rather than
        // a single view to attach this binding.
        setRootTag(roots);
        // Sets the single dirty bit and schedules a pass that has nothing to evaluate.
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and keeps nothing, because this class has no variable fields.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observables registered, this always returns false and never schedules a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass and makes hasPendingBindings return false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
