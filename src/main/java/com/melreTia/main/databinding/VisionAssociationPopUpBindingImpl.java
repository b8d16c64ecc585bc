/*
 * Concrete binding for the popup. At construction it collects each id-bearing view into a slot
 * array, hands the slots to the parent's fields and keeps the root ConstraintLayout for itself.
 * The layout binds no variables or observable fields, so the rebinding cycle is only bookkeeping:
 * invalidateAll marks the binding dirty and asks for a rebind, executeBindings clears the mark,
 * and hasPendingBindings reports whether it is set. Every read and write of the dirty flag happens
 * while holding the instance's lock.
 */
package com.melreTia.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public class VisionAssociationPopUpBindingImpl extends VisionAssociationPopUpBinding  {

    /**
     * The layout has no included sub-layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its index in the bindings array. Indices 1 to 35 are used and index 0
     * holds the root, which gives the 36 slots passed to mapBindings. For example,
     * R.id.txtDialogTitle is stored at 4, so bindings[4] becomes the txtDialogTitle field.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Filled once when the class loads and shared by every instance; changing an index here
        // means also changing the matching bindings[n] cast in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guidelineParentTop, 1);
        sViewsWithIds.put(R.id.guidelineTop, 2);
        sViewsWithIds.put(R.id.guidelineVertical, 3);
        sViewsWithIds.put(R.id.txtDialogTitle, 4);
        sViewsWithIds.put(R.id.txtDoorOneLabel, 5);
        sViewsWithIds.put(R.id.txtCoolerIdOneLabel, 6);
        sViewsWithIds.put(R.id.txtCoolerIdOneValue, 7);
        sViewsWithIds.put(R.id.txtDeviceIdOneLabel, 8);
        sViewsWithIds.put(R.id.txtDeviceIdOneValue, 9);
        sViewsWithIds.put(R.id.txtStatusOneLabel, 10);
        sViewsWithIds.put(R.id.txtStatusOneValue, 11);
        sViewsWithIds.put(R.id.txtReasonOneLabel, 12);
        sViewsWithIds.put(R.id.txtReasonOneValue, 13);
        sViewsWithIds.put(R.id.txtDoorTwoLabel, 14);
        sViewsWithIds.put(R.id.txtCoolerIdTwoLabel, 15);
        sViewsWithIds.put(R.id.txtCoolerIdTwoValue, 16);
        sViewsWithIds.put(R.id.txtDeviceIdTwoLabel, 17);
        sViewsWithIds.put(R.id.txtDeviceIdTwoValue, 18);
        sViewsWithIds.put(R.id.txtStatusTwoLabel, 19);
        sViewsWithIds.put(R.id.txtStatusTwoValue, 20);
        sViewsWithIds.put(R.id.txtReasonTwoLabel, 21);
        sViewsWithIds.put(R.id.txtReasonTwoValue, 22);
        sViewsWithIds.put(R.id.txtDoorThreeLabel, 23);
        sViewsWithIds.put(R.id.txtCoolerIdThreeLabel, 24);
        sViewsWithIds.put(R.id.txtCoolerIdThreeValue, 25);
        sViewsWithIds.put(R.id.txtDeviceIdThreeLabel, 26);
        sViewsWithIds.put(R.id.txtDeviceIdThreeValue, 27);
        sViewsWithIds.put(R.id.txtStatusThreeLabel, 28);
        sViewsWithIds.put(R.id.txtStatusThreeValue, 29);
        sViewsWithIds.put(R.id.txtReasonThreeLabel, 30);
        sViewsWithIds.put(R.id.txtReasonThreeValue, 31);
        sViewsWithIds.put(R.id.groupDoorOne, 32);
        sViewsWithIds.put(R.id.groupDoorTwo, 33);
        sViewsWithIds.put(R.id.groupDoorThree, 34);
        sViewsWithIds.put(R.id.btnAssociationSummaryDone, 35);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * Collects the views listed in sViewsWithIds from root into a 36-slot array and hands it to
     * the private constructor to unpack.
     */
    public VisionAssociationPopUpBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    /**
     * The arguments to super follow the parent's alphabetical parameter order, so the slot numbers
     * jump around: the button comes from slot 35, then groupDoorOne from 32, groupDoorThree from
     * 34 and groupDoorTwo from 33. A local field count of 0 means no observable fields are
     * tracked.
     */
    private VisionAssociationPopUpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[35]
            , (androidx.constraintlayout.widget.Group) bindings[32]
            , (androidx.constraintlayout.widget.Group) bindings[34]
            , (androidx.constraintlayout.widget.Group) bindings[33]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[31]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            );
        // Slot 0 holds the layout root, which has no entry in sViewsWithIds; this class keeps it
        // private instead of exposing it as a field.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Records this binding on root so it can later be looked up from that view.
        setRootTag(root);
        // The dirty field starts with all bits set; this call replaces that value with 0x1 and
        // requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value counts as pending; 0x1 is the only value this method writes
                // because there are no variables to track separately.
                mDirtyFlags = 0x1L;
        }
        // Called after the lock is released, so scheduling the rebind does not hold the monitor;
        // the rebind itself runs later in executeBindings.
        requestRebind();
    }

    /**
     * Reads the flag under the same lock that invalidateAll and executeBindings use when they
     * write it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The layout declares no variables, so nothing is stored and the method returns true for any
     * variableId.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * The count passed to super is 0, so no observable fields are registered and no field change
     * is ever handled.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * There are no expressions to evaluate, so a rebind only clears the dirty flag;
     * hasPendingBindings then reports false until the next invalidateAll.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
