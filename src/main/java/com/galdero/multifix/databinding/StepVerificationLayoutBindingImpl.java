/*
 * Binds the step verification layout. At construction the view tree under the root is scanned
 * once, and every view whose ID is listed in sViewsWithIds is placed in a 119-slot array. Each
 * slot is then cast to its widget type and handed to the StepVerificationLayoutBinding
 * constructor, while slot 0, the root ConstraintLayout, is kept in this class. The layout declares
 * no variables and no observed fields, so the only state is mDirtyFlags. The constructor ends with
 * invalidateAll, which sets the flag and asks for a rebind; executeBindings later only clears it,
 * so hasPendingBindings turns false after the first pass and no view is changed here after
 * construction.
 */
package com.galdero.multifix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galdero.multifix.R;

/**
 * Concrete binding for the layout; it adds only the root view reference and the dirty-flag
 * bookkeeping to the views it passes up to its superclass.
 */
public class StepVerificationLayoutBindingImpl extends StepVerificationLayoutBinding  {

    /**
     * Null tells mapBindings that there are no included layouts to bind as nested bindings, so the
     * scan fills only plain view slots.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view's resource ID to its slot in the bindings array; slots 1 to 118 are filled
     * this way, slot 0 is left for the root, and a view whose ID is not in this map is not
     * captured at all.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots 1 to 4 hold the four guidelines; from slot 5 the settings come in runs of six, for
        // example 5 to 10 for the iBeacon UUID row: status image, label, device image, device
        // value, cloud image, cloud value.
        sViewsWithIds.put(R.id.guidelineStart, 1);
        sViewsWithIds.put(R.id.guidelineEnd, 2);
        sViewsWithIds.put(R.id.guidelineIcon, 3);
        sViewsWithIds.put(R.id.guidelineTop, 4);
        sViewsWithIds.put(R.id.imgIBeaconUUIDStatus, 5);
        sViewsWithIds.put(R.id.txtIbeaconUUIDLabel, 6);
        sViewsWithIds.put(R.id.imgDeviceIBeaconUUID, 7);
        sViewsWithIds.put(R.id.txtDeviceIBeaconUUIDValue, 8);
        sViewsWithIds.put(R.id.imgCloudIBeaconUUID, 9);
        sViewsWithIds.put(R.id.txtCloudIBeaconUUIDValue, 10);
        sViewsWithIds.put(R.id.imgIBeaconMajorMinorStatus, 11);
        sViewsWithIds.put(R.id.txtIBeaconMajorMinorLabel, 12);
        sViewsWithIds.put(R.id.imgDeviceIBeaconMajorMinor, 13);
        sViewsWithIds.put(R.id.txtDeviceIBeaconMajorMinorValue, 14);
        sViewsWithIds.put(R.id.imgCloudIBeaconMajorMinor, 15);
        sViewsWithIds.put(R.id.txtCloudIBeaconMajorMinorValue, 16);
        sViewsWithIds.put(R.id.imgIBeaconDisableFrameStatus, 17);
        sViewsWithIds.put(R.id.txtIBeaconDisableFrameLabel, 18);
        sViewsWithIds.put(R.id.imgDeviceIBeaconDisableFrame, 19);
        sViewsWithIds.put(R.id.txtDeviceIBeaconDisableFrameValue, 20);
        sViewsWithIds.put(R.id.imgCloudIBeaconDisableFrame, 21);
        sViewsWithIds.put(R.id.txtCloudIBeaconDisableFrameValue, 22);
        sViewsWithIds.put(R.id.imgUIDDisableFrameStatus, 23);
        sViewsWithIds.put(R.id.txtUIDDisableFrameLabel, 24);
        sViewsWithIds.put(R.id.imgDeviceUIDDisableFrame, 25);
        sViewsWithIds.put(R.id.txtDeviceUIDDisableFrameValue, 26);
        sViewsWithIds.put(R.id.imgCloudUIDDisableFrame, 27);
        sViewsWithIds.put(R.id.txtCloudUIDDisableFrameValue, 28);
        sViewsWithIds.put(R.id.imgURLDisableFrameStatus, 29);
        sViewsWithIds.put(R.id.txtURLDisableFrameLabel, 30);
        sViewsWithIds.put(R.id.imgDeviceURLDisableFrame, 31);
        sViewsWithIds.put(R.id.txtDeviceURLDisableFrameValue, 32);
        sViewsWithIds.put(R.id.imgCloudURLDisableFrame, 33);
        sViewsWithIds.put(R.id.txtCloudURLDisableFrameValue, 34);
        sViewsWithIds.put(R.id.imgTLMDisableFrameStatus, 35);
        sViewsWithIds.put(R.id.txtTLMDisableFrameLabel, 36);
        sViewsWithIds.put(R.id.imgDeviceTLMDisableFrame, 37);
        sViewsWithIds.put(R.id.txtDeviceTLMDisableFrameValue, 38);
        sViewsWithIds.put(R.id.imgCloudTLMDisableFrame, 39);
        sViewsWithIds.put(R.id.txtCloudTLMDisableFrameValue, 40);
        sViewsWithIds.put(R.id.imgEddystoneUidInstanceStatus, 41);
        sViewsWithIds.put(R.id.txtEddystoneUidInstanceLabel, 42);
        sViewsWithIds.put(R.id.imgDeviceEddystoneUidInstanceStatus, 43);
        sViewsWithIds.put(R.id.txtDeviceEddystoneUidInstanceValue, 44);
        sViewsWithIds.put(R.id.imgCloudEddystoneUidInstanceStatus, 45);
        sViewsWithIds.put(R.id.txtCloudEddystoneUidInstanceValue, 46);
        // The namespace run 47 to 52 puts its device image before the status image and label, so
        // the order within a run is not a fixed rule and each slot has to be read from this map,
        // not worked out from its position.
        sViewsWithIds.put(R.id.imgDeviceEddystoneUidNamespace, 47);
        sViewsWithIds.put(R.id.imgEddystoneUidNamespaceStatus, 48);
        sViewsWithIds.put(R.id.txtEddystoneUidNamespaceLabel, 49);
        sViewsWithIds.put(R.id.txtDeviceEddystoneUidNamespaceValue, 50);
        sViewsWithIds.put(R.id.imgCloudEddystoneUidNamespace, 51);
        sViewsWithIds.put(R.id.txtCloudEddystoneUidNamespaceValue, 52);
        sViewsWithIds.put(R.id.imgEddystoneUrlStatus, 53);
        sViewsWithIds.put(R.id.txtEddystoneUrlLabel, 54);
        sViewsWithIds.put(R.id.imgDeviceEddystoneUrl, 55);
        sViewsWithIds.put(R.id.txtDeviceEddystoneUrlValue, 56);
        sViewsWithIds.put(R.id.imgCloudEddystoneUrl, 57);
        sViewsWithIds.put(R.id.txtCloudEddystoneUrlValue, 58);
        sViewsWithIds.put(R.id.imgAdvtFrequencyStatus, 59);
        sViewsWithIds.put(R.id.txtAdvtFrequencyLabel, 60);
        sViewsWithIds.put(R.id.imgDeviceAdvtFrequencyStatus, 61);
        sViewsWithIds.put(R.id.txtDeviceAdvtFrequencyValue, 62);
        sViewsWithIds.put(R.id.imgCloudAdvtFrequencyStatus, 63);
        sViewsWithIds.put(R.id.txtCloudAdvtFrequencyValue, 64);
        sViewsWithIds.put(R.id.imgGlobalTxStatus, 65);
        sViewsWithIds.put(R.id.txtGlobalTxLabel, 66);
        sViewsWithIds.put(R.id.imgDeviceGlobalTxStatus, 67);
        sViewsWithIds.put(R.id.txtDeviceGlobalTxValue, 68);
        sViewsWithIds.put(R.id.imgCloudGlobalTxStatus, 69);
        sViewsWithIds.put(R.id.txtCloudGlobalTxValue, 70);
        sViewsWithIds.put(R.id.imgAdvtFrequencyPowerSavingStatus, 71);
        sViewsWithIds.put(R.id.txtAdvtFrequencyPowerSavingLabel, 72);
        sViewsWithIds.put(R.id.imgDeviceAdvtFrequencyPowerSavingStatus, 73);
        sViewsWithIds.put(R.id.txtDeviceAdvtFrequencyPowerSavingValue, 74);
        sViewsWithIds.put(R.id.imgCloudAdvtFrequencyPowerSavingStatus, 75);
        sViewsWithIds.put(R.id.txtCloudAdvtFrequencyPowerSavingValue, 76);
        sViewsWithIds.put(R.id.imgGlobalTxPowerSavingStatus, 77);
        sViewsWithIds.put(R.id.txtGlobalTxPowerSavingLabel, 78);
        sViewsWithIds.put(R.id.imgDeviceGlobalTxPowerSavingStatus, 79);
        sViewsWithIds.put(R.id.txtDeviceGlobalTxPowerSavingValue, 80);
        sViewsWithIds.put(R.id.imgCloudGlobalTxPowerSavingStatus, 81);
        sViewsWithIds.put(R.id.txtCloudGlobalTxPowerSavingValue, 82);
        sViewsWithIds.put(R.id.imgMotionThresholdStatus, 83);
        sViewsWithIds.put(R.id.txtMotionThresholdLabel, 84);
        sViewsWithIds.put(R.id.imgDeviceMotionThreshold, 85);
        sViewsWithIds.put(R.id.txtDeviceMotionThresholdValue, 86);
        sViewsWithIds.put(R.id.imgCloudMotionThreshold, 87);
        sViewsWithIds.put(R.id.txtCloudMotionThresholdValue, 88);
        sViewsWithIds.put(R.id.imgGprsMainsStatus, 89);
        sViewsWithIds.put(R.id.txtGprsMainsLabel, 90);
        sViewsWithIds.put(R.id.imgDeviceGprsMains, 91);
        sViewsWithIds.put(R.id.txtDeviceGprsMainsValue, 92);
        sViewsWithIds.put(R.id.imgCloudGprsMains, 93);
        sViewsWithIds.put(R.id.txtCloudGprsMainsValue, 94);
        sViewsWithIds.put(R.id.imgGprsBatteryStatus, 95);
        sViewsWithIds.put(R.id.txtGprsBatteryLabel, 96);
        sViewsWithIds.put(R.id.imgDeviceGprsBattery, 97);
        sViewsWithIds.put(R.id.txtDeviceGprsBatteryValue, 98);
        sViewsWithIds.put(R.id.imgCloudGprsBattery, 99);
        sViewsWithIds.put(R.id.txtCloudGprsBatteryValue, 100);
        sViewsWithIds.put(R.id.imgApnStatus, 101);
        sViewsWithIds.put(R.id.txtApnLabel, 102);
        sViewsWithIds.put(R.id.imgDeviceApn, 103);
        sViewsWithIds.put(R.id.txtDeviceApnValue, 104);
        sViewsWithIds.put(R.id.imgCloudApn, 105);
        sViewsWithIds.put(R.id.txtCloudApnValue, 106);
        sViewsWithIds.put(R.id.imgUrlStatus, 107);
        sViewsWithIds.put(R.id.txtUrlLabel, 108);
        sViewsWithIds.put(R.id.imgDeviceUrl, 109);
        sViewsWithIds.put(R.id.txtDeviceUrlValue, 110);
        sViewsWithIds.put(R.id.imgCloudUrl, 111);
        sViewsWithIds.put(R.id.txtCloudUrlValue, 112);
        // Slots 113 to 118 hold the six Group widgets and are the last entries; the array size 119
        // given to mapBindings relies on 118 being the highest slot.
        sViewsWithIds.put(R.id.powerSavingGroup, 113);
        sViewsWithIds.put(R.id.gprsMainsIntervalGroup, 114);
        sViewsWithIds.put(R.id.gprsBatteryIntervalGroup, 115);
        sViewsWithIds.put(R.id.apnGroup, 116);
        sViewsWithIds.put(R.id.urlGroup, 117);
        sViewsWithIds.put(R.id.motionThresholdIntervalGroup, 118);
    }
    /**
     * All bits start set, so the binding counts as pending from the moment it exists; the
     * constructor's invalidateAll then narrows the flag to 0x1, the only bit this class uses, and
     * executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Public entry for a root view already inflated from this layout; it scans that tree into the
     * slot array before delegating to the private constructor.
     */
    public StepVerificationLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 119 is root slot 0 plus the highest mapped slot, 118; a new map entry with
        // a slot number above 118 needs a larger count here, or the array has no room for it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 119, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the filled array; each slot used is either passed up to the superclass or kept as
     * the root.
     */
    private StepVerificationLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields, which matches onFieldChange handling none.
        // The views follow the superclass's parameter order, not slot order, so each index is the
        // slot its ID has in sViewsWithIds: bindings[116] is the apnGroup Group, and bindings[2],
        // [3], [1] and [4] are the end, icon, start and top guidelines. A wrong index throws
        // ClassCastException across widget types, or silently puts the wrong view in a field of
        // the same type.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Group) bindings[116]
            , (androidx.constraintlayout.widget.Group) bindings[115]
            , (androidx.constraintlayout.widget.Group) bindings[114]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[71]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[59]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[101]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[75]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[63]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[105]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[45]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[51]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[57]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[81]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[69]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[99]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[93]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[21]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[87]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[39]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[27]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[33]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[111]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[73]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[61]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[103]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[43]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[47]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[55]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[79]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[67]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[97]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[91]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[85]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[37]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[25]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[31]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[109]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[41]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[48]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[53]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[77]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[65]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[95]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[89]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[83]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[35]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[23]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[29]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[107]
            , (androidx.constraintlayout.widget.Group) bindings[118]
            , (androidx.constraintlayout.widget.Group) bindings[113]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[60]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[72]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[102]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[76]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[64]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[106]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[46]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[52]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[58]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[82]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[70]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[100]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[94]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[88]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[40]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[34]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[112]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[74]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[62]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[104]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[44]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[50]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[56]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[80]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[68]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[98]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[92]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[86]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[38]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[32]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[110]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[42]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[49]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[54]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[66]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[78]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[96]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[90]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[84]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[36]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[108]
            , (androidx.constraintlayout.widget.Group) bindings[117]
            );
        // Slot 0 is the root of the scanned tree, filled by mapBindings without any sViewsWithIds
        // entry; it is kept here typed as a ConstraintLayout.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag the root view carried, so the view's plain tag is left empty after
        // binding.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so the binding can be looked up from that view
        // later.
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings, so the pending state
        // ends only after that pass.
        invalidateAll();
    }

    /**
     * Sets the single dirty bit and asks for a rebind; with no variables, a full invalidation is
     * the only kind this binding has.
     */
    @Override
    public void invalidateAll() {
        // The flag is read and written only under this object's lock, here, in hasPendingBindings
        // and in executeBindings, so setting and clearing it cannot interleave.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Called after the lock is released; requestRebind schedules executeBindings instead of
        // running it inside this method.
        requestRebind();
    }

    /**
     * Reports true from construction until the first executeBindings clears the flag, and again
     * after each later invalidateAll.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the initial -1 and the 0x1 set by
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The layout binds no variables, so nothing is stored and true is returned for any variableId
     * and any object, null included.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * With zero observed local fields nothing is watched, so false is returned and no field change
     * ever triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * There are no expressions to evaluate, so a rebind only clears the dirty flag, which ends the
     * pending state that hasPendingBindings reports.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
