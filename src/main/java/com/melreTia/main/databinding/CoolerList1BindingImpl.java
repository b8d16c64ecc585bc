/*
 * Connects an inflated view tree to the typed fields of CoolerList1Binding, with no data to apply
 * to it. mapBindings walks the root and fills an array of 47 slots. The static table says which
 * slot each view id goes to, and the private constructor casts the slots into the superclass
 * fields in that constructor's parameter order. mboundView0 keeps slot 0, the root
 * ConstraintLayout. A single dirty bit drives the rebind cycle: invalidateAll sets it and asks for
 * a rebind, hasPendingBindings reports it, and executeBindings clears it without writing to any
 * view.
 */
package com.melreTia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melreTia.main.R;

public class CoolerList1BindingImpl extends CoolerList1Binding {

    /**
     * No layouts are included here, so mapBindings gets null and creates no nested bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The key is a view's resource id and the value is its slot in the bindings array. Slots 1 to
     * 46 are used because mapBindings puts the root in slot 0. A view whose id is not in this
     * table gets no slot and reaches no field.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guidelineSerialMac, 1);
        sViewsWithIds.put(R.id.guidelineMacModel, 2);
        sViewsWithIds.put(R.id.guidelineModelDoor, 3);
        sViewsWithIds.put(R.id.guidelineDoorUpdate, 4);
        sViewsWithIds.put(R.id.guidelineDoorCoolerTitle, 5);
        sViewsWithIds.put(R.id.guidelineCoolerTechTitle, 6);
        sViewsWithIds.put(R.id.guidelineTechModelTitle, 7);
        sViewsWithIds.put(R.id.guidelineModelDoorTitle, 8);
        // Slot 9 is passed as the last constructor argument, as a plain View.
        sViewsWithIds.put(R.id.view, 9);
        sViewsWithIds.put(R.id.imgDoor, 10);
        sViewsWithIds.put(R.id.txtCoolerSerialNumber, 11);
        sViewsWithIds.put(R.id.txtTechnicalId, 12);
        sViewsWithIds.put(R.id.txtCoolerModel, 13);
        sViewsWithIds.put(R.id.txtDoorInformation, 14);
        sViewsWithIds.put(R.id.txtSerialNumberLabel, 15);
        sViewsWithIds.put(R.id.txtMacAddressLabel, 16);
        sViewsWithIds.put(R.id.txtDeviceModelLabel, 17);
        sViewsWithIds.put(R.id.txtDoorNumberLabel, 18);
        sViewsWithIds.put(R.id.txtDeviceSerialNumber, 19);
        sViewsWithIds.put(R.id.txtMacAddress, 20);
        sViewsWithIds.put(R.id.txtDeviceTypeName, 21);
        sViewsWithIds.put(R.id.txtDoorNumber, 22);
        sViewsWithIds.put(R.id.btnUpdateSmartDeviceAssociation, 23);
        sViewsWithIds.put(R.id.gatewayViewBackground, 24);
        sViewsWithIds.put(R.id.txtGatewaySerialNumber, 25);
        sViewsWithIds.put(R.id.txtGatewayMacAddress, 26);
        sViewsWithIds.put(R.id.txtGatewayDeviceTypeName, 27);
        sViewsWithIds.put(R.id.txtGatewayDoorNumber, 28);
        sViewsWithIds.put(R.id.btnUpdateGatewayAssociation, 29);
        sViewsWithIds.put(R.id.otherDoorView, 30);
        sViewsWithIds.put(R.id.txtDoorTwoSerialNumber, 31);
        sViewsWithIds.put(R.id.txtDoorTwoMacAddress, 32);
        sViewsWithIds.put(R.id.txtDoorTwoDeviceTypeName, 33);
        sViewsWithIds.put(R.id.txtDoorTwoDoorNumber, 34);
        sViewsWithIds.put(R.id.btnUpdateDoorTwoAssociation, 35);
        sViewsWithIds.put(R.id.otherDoorViewThree, 36);
        sViewsWithIds.put(R.id.txtDoorThreeSerialNumber, 37);
        sViewsWithIds.put(R.id.txtDoorThreeMacAddress, 38);
        sViewsWithIds.put(R.id.txtDoorThreeDeviceTypeName, 39);
        sViewsWithIds.put(R.id.txtDoorThreeDoorNumber, 40);
        sViewsWithIds.put(R.id.btnUpdateDoorThreeAssociation, 41);
        sViewsWithIds.put(R.id.btnAssociateDevice, 42);
        // The four constraint Groups get slots 43 to 46, the highest indices, so they set the
        // array size of 47.
        sViewsWithIds.put(R.id.smartDeviceGroup, 43);
        sViewsWithIds.put(R.id.gatewayGroup, 44);
        sViewsWithIds.put(R.id.doorTwoGroup, 45);
        sViewsWithIds.put(R.id.doorThreeGroup, 46);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * The count 47 is one more than the highest index in the table (46), so every mapped slot fits
     * in the array. A new id with a higher index needs this count raised to match.
     */
    public CoolerList1BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 47, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast must match the real class of the view in that slot, or construction fails with a
     * ClassCastException. The argument order must follow the superclass constructor: slot 42
     * (R.id.btnAssociateDevice) goes first as an AppCompatButton, and slot 9 (R.id.view) goes
     * last. The 0 local field count means nothing is observed, which is why onFieldChange returns
     * false.
     */
    private CoolerList1BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[42]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[41]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[35]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[29]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[23]
            , (androidx.constraintlayout.widget.Group) bindings[46]
            , (androidx.constraintlayout.widget.Group) bindings[45]
            , (androidx.constraintlayout.widget.Group) bindings[44]
            , (android.view.View) bindings[24]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (android.view.View) bindings[30]
            , (android.view.View) bindings[36]
            , (androidx.constraintlayout.widget.Group) bindings[43]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[39]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[40]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[38]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[37]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[33]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[34]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[32]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[31]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (android.view.View) bindings[9]
            );
        // mapBindings stores the root view itself in slot 0.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag once mapping has read it, leaving the tag free for other code.
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view, so a later lookup on the same view finds this
        // instance.
        setRootTag(root);
        // Runs last, once every field is assigned, so the first rebind sees a complete binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the all-ones starting value with the single bit 0x1, which stands for the whole
        // binding. The write is done under the same monitor that hasPendingBindings and
        // executeBindings use for this field.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Right after construction this returns true, because 0x1 stays set until executeBindings
        // runs.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the bits is the method's only effect. No view is written, so a rebind only
        // marks the binding as up to date.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
