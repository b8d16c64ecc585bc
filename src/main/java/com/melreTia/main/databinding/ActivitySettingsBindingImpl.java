/*
 * Binds the settings screen layout to typed view fields and keeps its included toolbar binding in
 * step. The static tables tell mapBindings where each view goes in a 27-slot array. Slot 0 is the
 * root, slot 1 is the included toolbar, and slots 2 to 26 are views found by resource id. The
 * private constructor hands those slots to the superclass in its parameter order. The layout has
 * no binding expressions of its own, so invalidation, pending checks, lifecycle and execution
 * mostly forward to the toolbar binding, while mDirtyFlags records whether this binding itself
 * still owes a pass.
 */
package com.melreTia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivitySettingsBindingImpl extends ActivitySettingsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size 27 must equal the count passed to mapBindings, because every slot index below,
        // up to 26, indexes that same array.
        sIncludes = new ViewDataBinding.IncludedLayouts(27);
        // Under the root (index 0), the layout tagged "toolbar" is inflated from R.layout.toolbar
        // and its binding is stored in slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {1},
            new int[] {com.melreTia.main.R.layout.toolbar});
        // Views without expressions are located by resource id; each entry maps an id to its slot,
        // so image_save_button ends up in bindings[2].
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.melreTia.main.R.id.image_save_button, 2);
        sViewsWithIds.put(com.melreTia.main.R.id.serviceFrequencyLabel, 3);
        sViewsWithIds.put(com.melreTia.main.R.id.serviceFrequency, 4);
        sViewsWithIds.put(com.melreTia.main.R.id.runAsService, 5);
        sViewsWithIds.put(com.melreTia.main.R.id.runContinuously, 6);
        sViewsWithIds.put(com.melreTia.main.R.id.runForegroundMode, 7);
        sViewsWithIds.put(com.melreTia.main.R.id.byPassDozeMode, 8);
        sViewsWithIds.put(com.melreTia.main.R.id.smartdeviceConnectionRetryEnable, 9);
        sViewsWithIds.put(com.melreTia.main.R.id.wellingtonConnectionRetryEnable, 10);
        sViewsWithIds.put(com.melreTia.main.R.id.enable_notification, 11);
        sViewsWithIds.put(com.melreTia.main.R.id.useNotificationVibration, 12);
        sViewsWithIds.put(com.melreTia.main.R.id.useNotificationSound, 13);
        sViewsWithIds.put(com.melreTia.main.R.id.networkBaseLocation, 14);
        sViewsWithIds.put(com.melreTia.main.R.id.gpsBaseLocation, 15);
        sViewsWithIds.put(com.melreTia.main.R.id.runOnlyInWorkingHours, 16);
        sViewsWithIds.put(com.melreTia.main.R.id.llayRunOnlyInWorkingHours, 17);
        sViewsWithIds.put(com.melreTia.main.R.id.txtSetWorkingHours, 18);
        sViewsWithIds.put(com.melreTia.main.R.id.txtClockIn, 19);
        sViewsWithIds.put(com.melreTia.main.R.id.btnClockInTime, 20);
        sViewsWithIds.put(com.melreTia.main.R.id.txtClockOut, 21);
        sViewsWithIds.put(com.melreTia.main.R.id.btnClockOutTime, 22);
        sViewsWithIds.put(com.melreTia.main.R.id.setting_apply, 23);
        sViewsWithIds.put(com.melreTia.main.R.id.setting_cancel, 24);
        sViewsWithIds.put(com.melreTia.main.R.id.llay_setWellingtonTime, 25);
        sViewsWithIds.put(com.melreTia.main.R.id.txtWellingtonTime, 26);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

    public ActivitySettingsBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated view tree once and fills the array that the private
        // constructor then unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private ActivitySettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, the toolbar binding being field 0 (see
        // onFieldChange); each cast slot must sit at the position of the matching superclass
        // parameter, so bindings[20], the clock-in button, comes first.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[20]
            , (android.widget.Button) bindings[22]
            , (android.widget.CheckBox) bindings[8]
            , (android.widget.CheckBox) bindings[11]
            , (android.widget.RadioButton) bindings[15]
            , (android.widget.Button) bindings[2]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.RadioButton) bindings[14]
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.CheckBox) bindings[6]
            , (android.widget.CheckBox) bindings[7]
            , (android.widget.CheckBox) bindings[16]
            , (com.melreTia.common.customviews.CustomEditText) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[23]
            , (android.widget.Button) bindings[24]
            , (android.widget.CheckBox) bindings[9]
            , (com.melreTia.main.databinding.ToolbarBinding) bindings[1]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[26]
            , (android.widget.CheckBox) bindings[13]
            , (android.widget.CheckBox) bindings[12]
            , (android.widget.CheckBox) bindings[10]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // Once the view has been mapped, the layout marker tag that data binding put on the root
        // is cleared.
        this.mboundView0.setTag(null);
        // Makes this binding the container of the toolbar binding, so the child's rebind requests
        // go through this one.
        setContainedBinding(this.toolBarLayout);
        setRootTag(root);
        // Field initializers have already run, so this replaces the all-ones starting value of
        // mDirtyFlags with 0x2 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is flag 1, the invalidate-all bit; it is assigned rather than OR-ed, which
                // discards any earlier bits.
                mDirtyFlags = 0x2L;
        }
        // The toolbar is invalidated as well, so its views are refreshed in the same cycle.
        toolBarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether from invalidation or from a toolbar change, means a pass is
            // still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolBarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This layout declares no variables, so the value is dropped and every id reports true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included toolbar binding gets the same owner, so it follows this screen's lifecycle.
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the toolbar binding, is watched; any other id returns false and
        // triggers no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeToolBarLayout((com.melreTia.main.databinding.ToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBarLayout(com.melreTia.main.databinding.ToolbarBinding ToolBarLayout, int fieldId) {
        // field id 0 means all properties changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Sets flag 0; returning true makes the runtime request a rebind.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before the work starts, so a change arriving
            // mid-pass sets fresh bits and gets its own pass.
            mDirtyFlags = 0;
        }
        // Runs the toolbar's pending bindings; this layout's own views have no expressions to
        // evaluate.
        executeBindingsOn(toolBarLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolBarLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
