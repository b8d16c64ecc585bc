/*
 * Fills the message list row from a Message object. Only root_layout is found by id; mapBindings
 * locates the three text views through their binding tags, and those tags are then cleared.
 * setMessage stores the message, sets dirty flag 0 and requests a rebind. executeBindings then
 * reads the date, source and text from the message and writes them to messageDate, messageSource
 * and tvMessage. With no observed fields, only setMessage and invalidateAll start a pass.
 */
package com.melreTia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class AdapterMessageListItemBindingImpl extends AdapterMessageListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The row includes no other layouts.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // root_layout goes in slot 4; slots 1 to 3 hold the text views that carry expressions.
        sViewsWithIds.put(com.melreTia.main.R.id.root_layout, 4);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public AdapterMessageListItemBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AdapterMessageListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 0 observed local fields, so onFieldChange never has anything to handle.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.messageDate.setTag(null);
        this.messageSource.setTag(null);
        // As with the root, the tags on the expression views are cleared after mapping.
        this.tvMessage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // 6 is the binding id of the "message" variable
        if (6 == variableId) {
            setMessage((com.melreTia.main.carelconnection.model.Message) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMessage(@Nullable com.melreTia.main.carelconnection.model.Message Message) {
        this.mMessage = Message;
        synchronized(this) {
            // Flag 0 marks the message; the 0x3 mask in executeBindings refreshes the texts on
            // either this bit or the invalidate bit.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property 6 so that observers of this binding see the new message.
        notifyPropertyChanged(6);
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
            // Flags are copied and cleared together under the lock, so a concurrent setMessage
            // sets new bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String messageDateJavaLangStringNull = null;
        java.lang.String messageMessage = null;
        com.melreTia.main.carelconnection.model.Message message = mMessage;
        java.lang.String messageSource = null;

        // 0x3 covers flag 0 (message) and flag 1 (invalidate-all); for example, after setMessage
        // dirtyFlags is 0x1 and the check passes.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null message leaves all three strings null, so the views are given null text.
                if (message != null) {
                    // read message.dateInString
                    messageDateJavaLangStringNull = message.getDateInString();
                    // read message.source
                    messageSource = message.getSource();
                    // read message.message
                    messageMessage = message.getMessage();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageDate, messageDateJavaLangStringNull);
            // The this. prefix is needed because the local String messageSource shadows the
            // TextView field of the same name.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageSource, messageSource);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMessage, messageMessage);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): message
        flag 1 (0x2L): null
    flag mapping end*/
}
