/*
 * Concrete binding for setup_smarttrack. A static table assigns each of the nine view ids a slot
 * from 1 to 9. mapBindings walks the root and fills a slot array in which slot 0 is the root
 * LinearLayout, and the private constructor casts each slot into the matching parent field. The
 * layout has no variables and no observed fields (local field count 0), so the dirty flag only
 * tracks whether a rebind pass is pending. executeBindings just clears that flag.
 */
package com.melreTia.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public class SetupSmarttrackBindingImpl extends SetupSmarttrackBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers here must agree with the indices cast in the private constructor. For
        // example, R.id.current_room_temp goes to slot 5, and bindings[5] becomes the
        // currentRoomTemp argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.date_layer, 1);
        sViewsWithIds.put(R.id.smart_device_prefix_lable, 2);
        sViewsWithIds.put(R.id.smart_device_prefix, 3);
        sViewsWithIds.put(R.id.current_room_temp_lable, 4);
        sViewsWithIds.put(R.id.current_room_temp, 5);
        sViewsWithIds.put(R.id.starting_serial_label, 6);
        sViewsWithIds.put(R.id.starting_serial, 7);
        sViewsWithIds.put(R.id.manual_read_current_sensor_data, 8);
        sViewsWithIds.put(R.id.step_messages_list, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SetupSmarttrackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 10 is the root at slot 0 plus the nine id slots 1 to 9; a smaller size
        // would leave higher slots out of range.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private SetupSmarttrackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.melreTia.common.customviews.CustomEditText) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TableLayout) bindings[1]
            , (android.widget.CheckBox) bindings[8]
            , (com.melreTia.common.customviews.CustomEditText) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (com.melreTia.common.customviews.CustomEditText) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ListView) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's existing tag, then setRootTag attaches this binding to the root so a
        // later lookup on that view can return it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a first pass, even though that pass has no
        // expressions to run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because the class tracks no variables or fields that
                // would need bits of their own.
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
        // Returns true for any id and stores nothing, because this class holds no variable fields.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so a change never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is evaluated here; resetting to 0 is what makes hasPendingBindings return
            // false afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
