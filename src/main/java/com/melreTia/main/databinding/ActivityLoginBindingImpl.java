/*
 * Concrete binding for activity_login. The constructor walks the inflated tree once through
 * mapBindings, using a static id-to-slot table, and hands the resulting array to the parent
 * constructor by slot number. Its only runtime state is mDirtyFlags, which starts with every bit
 * set, is narrowed to 0x1 by invalidateAll and is cleared by executeBindings. hasPendingBindings
 * just reports whether that value is non-zero.
 */
package com.melreTia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melreTia.main.R;

/**
 * Concrete binding for activity_login. There are no bound variables or expressions, so binding
 * work is limited to clearing a single dirty flag.
 */
public class ActivityLoginBindingImpl extends ActivityLoginBinding {

    /**
     * Null means the layout has no include tags, so mapBindings reserves no slots for nested
     * bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Built once in the static block and shared by every instance; nothing writes it after that,
     * and mapBindings only reads it.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array. Slot 0 holds the root, so mapped
        // slots run from 1 to 19.
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id must appear once. SparseIntArray.put on an existing key replaces its slot, which
        // would leave a slot empty and break the casts in the constructor.
        sViewsWithIds.put(R.id.guidelineHorizontal, 1);
        sViewsWithIds.put(R.id.guidelineStart, 2);
        sViewsWithIds.put(R.id.guidelineEnd, 3);
        sViewsWithIds.put(R.id.ivLogo, 4);
        sViewsWithIds.put(R.id.appCompatTextView, 5);
        sViewsWithIds.put(R.id.txtLoginLabel, 6);
        sViewsWithIds.put(R.id.txtLoginSubLabel, 7);
        sViewsWithIds.put(R.id.txtServerSelect, 8);
        sViewsWithIds.put(R.id.txtInputUserName, 9);
        sViewsWithIds.put(R.id.txtUserName, 10);
        sViewsWithIds.put(R.id.txtInputPassword, 11);
        sViewsWithIds.put(R.id.txtPassword, 12);
        sViewsWithIds.put(R.id.txtResetPassword, 13);
        sViewsWithIds.put(R.id.btnLogin, 14);
        sViewsWithIds.put(R.id.txtHubMacAddress, 15);
        sViewsWithIds.put(R.id.txtVersion, 16);
        sViewsWithIds.put(R.id.txtChangeLanguageLabel, 17);
        sViewsWithIds.put(R.id.txtChangeLanguage, 18);
        sViewsWithIds.put(R.id.changeLanguageGroup, 19);
    }

    public ActivityLoginBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is the root slot plus the 19 mapped views. It must grow with sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    private ActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts pick slots by number, e.g. bindings[14] is btnLogin and bindings[0] is
        // rootLayout. They must agree with sViewsWithIds.
        super(bindingComponent, root, 0, (androidx.appcompat.widget.AppCompatTextView) bindings[5], (androidx.appcompat.widget.AppCompatButton) bindings[14], (androidx.constraintlayout.widget.Group) bindings[19], (androidx.constraintlayout.widget.Guideline) bindings[3], (androidx.constraintlayout.widget.Guideline) bindings[1], (androidx.constraintlayout.widget.Guideline) bindings[2], (androidx.appcompat.widget.AppCompatImageView) bindings[4], (androidx.constraintlayout.widget.ConstraintLayout) bindings[0], (androidx.appcompat.widget.AppCompatTextView) bindings[18], (androidx.appcompat.widget.AppCompatTextView) bindings[17], (androidx.appcompat.widget.AppCompatTextView) bindings[15], (com.google.android.material.textfield.TextInputLayout) bindings[11], (com.google.android.material.textfield.TextInputLayout) bindings[9], (androidx.appcompat.widget.AppCompatTextView) bindings[6], (androidx.appcompat.widget.AppCompatTextView) bindings[7], (androidx.appcompat.widget.AppCompatEditText) bindings[12], (androidx.appcompat.widget.AppCompatTextView) bindings[13], (androidx.appcompat.widget.AppCompatTextView) bindings[8], (androidx.appcompat.widget.AppCompatEditText) bindings[10], (androidx.appcompat.widget.AppCompatTextView) bindings[16]);
        // The root's tag is cleared, then setRootTag stores this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Java runs the field initializer after super() returns, so mDirtyFlags is all ones at
        // this point. invalidateAll narrows it to 0x1 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags happens under the lock on this binding, so this
        // write cannot interleave with the clear in executeBindings.
        synchronized (this) {
            // Only flag 0 exists, so 0x1 marks everything dirty.
            mDirtyFlags = 0x1L;
        }
        // Asks the base class to schedule a binding pass. executeBindings then clears the flag set
        // above.
        requestRebind();
    }

    /**
     * Reads under the same lock as the writers. It is true from construction until the first
     * executeBindings, and again after each invalidateAll.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Nothing is stored for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (local field count 0), so no change ever triggers a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to bind. Clearing the flags makes hasPendingBindings report false.
        synchronized (this) {
            // Only this clear and invalidateAll write the flags, so between a pass and the next
            // invalidation hasPendingBindings answers false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
