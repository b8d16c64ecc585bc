/*
 * Maps the dialog body's five views and pushes only the message into txtLabel; the alert type is
 * stored and announced, but no view here depends on it. Setters record which variable changed as a
 * bit in mDirtyFlags and schedule a rebind. executeBindings then snapshots and clears those bits
 * before deciding whether the label needs new text.
 */
package com.galdero.multifix.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galdero.multifix.BR;
import com.galdero.multifix.R;

/**
 * Binds the message variable to txtLabel; alertType is kept for AppAlertDialog, which styles the icon itself.
 */
public class DialogCommonBindingImpl extends DialogCommonBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 4 hold the negative button, positive button and status image. txtLabel is not
        // listed, yet the constructor reads it from slot 1 and clears its tag, so mapBindings
        // finds it without this table.
        sViewsWithIds.put(R.id.imgStatus, 4);
        sViewsWithIds.put(R.id.btnNegative, 2);
        sViewsWithIds.put(R.id.btnPositive, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DialogCommonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DialogCommonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.txtLabel.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        if (BR.message == variableId) {
            setMessage((java.lang.String) variable);
        }
        else if (BR.alertType == variableId) {
            // Unboxes the Integer into the int parameter of setAlertType; a value of any other
            // type fails the cast.
            setAlertType((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMessage(@Nullable java.lang.String Message) {
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.message);
        super.requestRebind();
    }

    /**
     * Marks flag 1 (0x2) and notifies observers, but the 0x5 mask in executeBindings leaves that
     * bit out, so changing only the alert type never rewrites txtLabel.
     */
    public void setAlertType(int AlertType) {
        this.mAlertType = AlertType;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.alertType);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String message = mMessage;
        // 0x5 combines the message bit with the full-rebind bit. After setMessage the flags are
        // 0x1 and the text is set. After invalidateAll they are 0x4, and the current message,
        // possibly null, is written again.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtLabel, message);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): message
        flag 1 (0x2L): alertType
        flag 2 (0x4L): null
    flag mapping end*/
}
