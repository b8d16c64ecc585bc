/*
 * Builds the concrete binding for the door-close day layout. A single pass of mapBindings fills an
 * array of 14 slots, and the constructor casts each slot to its view type and hands it to the
 * abstract parent. The class binds no variables and observes nothing, so its flag handling only
 * tracks whether a rebind is still pending; it never changes a view.
 */
package com.melreTia.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public class DoorCloseDayLayoutBindingImpl extends DoorCloseDayLayoutBinding  {

    /**
     * Null because there are no included layouts for mapBindings to bind separately.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The slots follow the layout's order, with the day rows running Monday at 6 through
        // Sunday at 12 and the Group at 13. Slot 0 stays reserved for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guidelineStart, 1);
        sViewsWithIds.put(R.id.imgDay, 2);
        sViewsWithIds.put(R.id.txtDoorCloseDays, 3);
        sViewsWithIds.put(R.id.imgExpandCollapse, 4);
        sViewsWithIds.put(R.id.switchAllLayout, 5);
        sViewsWithIds.put(R.id.switchMondayLayout, 6);
        sViewsWithIds.put(R.id.switchTuesdayLayout, 7);
        sViewsWithIds.put(R.id.switchWednesdayLayout, 8);
        sViewsWithIds.put(R.id.switchThursdayLayout, 9);
        sViewsWithIds.put(R.id.switchFridayLayout, 10);
        sViewsWithIds.put(R.id.switchSaturdayLayout, 11);
        sViewsWithIds.put(R.id.switchSundayLayout, 12);
        sViewsWithIds.put(R.id.daysGroup, 13);
    }
    /**
     * Starts with all bits set, so hasPendingBindings is true until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;
    /**
     * The ConstraintLayout root, held here because the parent type has no field for it.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DoorCloseDayLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 equals the root slot plus the 13 mapped ids; the count has to grow with the map, or
        // mapBindings would index beyond the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private DoorCloseDayLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the id map. For example, R.id.switchFridayLayout maps to 10, so
        // bindings[10] becomes switchFridayLayout, the sixth view argument. A view whose class
        // differs from its cast makes construction throw ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Group) bindings[13]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (com.melreTia.main.views.DayView) bindings[5]
            , (com.melreTia.main.views.DayView) bindings[10]
            , (com.melreTia.main.views.DayView) bindings[6]
            , (com.melreTia.main.views.DayView) bindings[11]
            , (com.melreTia.main.views.DayView) bindings[12]
            , (com.melreTia.main.views.DayView) bindings[9]
            , (com.melreTia.main.views.DayView) bindings[7]
            , (com.melreTia.main.views.DayView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Drops the root's tag, and setRootTag then records this binding on the root so
        // DataBindingUtil.getBinding can return it for that view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Placed after every field assignment, so the rebind it schedules runs against a fully
        // built object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Flag writes are made under the instance lock, the same lock used by hasPendingBindings
        // and executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The check is made under the same lock as the writes, so it reflects the last completed
        // update.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every variableId without keeping the value, as nothing here consumes variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so there is never a change that would require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flags; no expression results exist to push into the views.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
