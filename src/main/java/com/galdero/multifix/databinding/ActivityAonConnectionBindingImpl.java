/*
 * Concrete binding for the activity_aon_connection layout. Static tables map each tagged or
 * identified view to a slot in a 48-entry array; the constructor fills that array, hands the slots
 * to the base class and registers the three included layouts as child bindings. The two setters
 * store a value, set a dirty bit and schedule a rebind. executeBindings later reads and clears the
 * bits under a lock, forwards only the changed variables into the included progress-bar binding,
 * then lets each of the three included bindings run its own pending work. All dirty-bit reads and
 * writes share mDirtyFlags and are guarded by synchronized(this).
 */
package com.galdero.multifix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdero.multifix.BR;

public class ActivityAonConnectionBindingImpl extends ActivityAonConnectionBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The capacity of 48 covers slots 0 to 47. That is every index used by setIncludes and by
        // sViewsWithIds, and the constructor reads the same indices back.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(48);
        // The app_progress_bar include goes into slot 5, and its parent is the view in slot 0, the
        // root LinearLayoutCompat.
        sIncludes.setIncludes(0, 
            new String[] {"app_progress_bar"},
            new int[] {5},
            new int[] {com.galdero.multifix.R.layout.app_progress_bar});
        // The toolbar include goes into slot 3 under the view in slot 1. The constructor casts
        // slot 1 to the AppBarLayout.
        sIncludes.setIncludes(1, 
            new String[] {"toolbar_multi_fix"},
            new int[] {3},
            new int[] {com.galdero.multifix.R.layout.toolbar_multi_fix});
        // The cooler-info include goes into slot 4 under the LinearLayout in slot 2. That parent
        // is kept privately as mboundView2.
        sIncludes.setIncludes(2, 
            new String[] {"cooler_info_layout"},
            new int[] {4},
            new int[] {com.galdero.multifix.R.layout.cooler_info_layout});
        // Views found by resource id fill slots 6 to 47. Each index here must equal the index the
        // constructor casts for that field, or the field would receive the wrong view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.galdero.multifix.R.id.progressBar, 6);
        sViewsWithIds.put(com.galdero.multifix.R.id.txtMessage, 7);
        sViewsWithIds.put(com.galdero.multifix.R.id.firmwareUpdateLayout, 8);
        sViewsWithIds.put(com.galdero.multifix.R.id.imgDFU, 9);
        sViewsWithIds.put(com.galdero.multifix.R.id.txtFirmwareUpdateLabel, 10);
        sViewsWithIds.put(com.galdero.multifix.R.id.defaultSerialCorrectLayout, 11);
        sViewsWithIds.put(com.galdero.multifix.R.id.imgDefaultSerialCorrection, 12);
        sViewsWithIds.put(com.galdero.multifix.R.id.txtDefaultSerialCorrectionLabel, 13);
        sViewsWithIds.put(com.galdero.multifix.R.id.imgSetRTC, 14);
        sViewsWithIds.put(com.galdero.multifix.R.id.txtSetRtcLabel, 15);
        sViewsWithIds.put(com.galdero.multifix.R.id.imgIbeaconUUID, 16);
        sViewsWithIds.put(com.galdero.multifix.R.id.txtIbeaconUUIDLabel, 17);
        sViewsWithIds.put(com.galdero.multifix.R.id.imgIbeaconMajorMinor, 18);
        sViewsWithIds.put(com.galdero.multifix.R.id.txtIbeaconMajorMinorLabel, 19);
        sViewsWithIds.put(com.galdero.multifix.R.id.imgDisableIbeaconFrame, 20);
        sViewsWithIds.put(com.galdero.multifix.R.id.txtDisableIbeaconLabel, 21);
        sViewsWithIds.put(com.galdero.multifix.R.id.imgConfigureEddystoneUID, 22);
        sViewsWithIds.put(com.galdero.multifix.R.id.txtEddystoneUIDLabel, 23);
        sViewsWithIds.put(com.galdero.multifix.R.id.imgConfigureEddystoneURL, 24);
        sViewsWithIds.put(com.galdero.multifix.R.id.txtEddystoneURLLabel, 25);
        sViewsWithIds.put(com.galdero.multifix.R.id.imgUpdateAdvtFrequency, 26);
        sViewsWithIds.put(com.galdero.multifix.R.id.txtUpdateAdvtFrequency, 27);
        sViewsWithIds.put(com.galdero.multifix.R.id.imgUpdateGlobalTXPower, 28);
        sViewsWithIds.put(com.galdero.multifix.R.id.txtGlobalTxLabel, 29);
        sViewsWithIds.put(com.galdero.multifix.R.id.powerSavingLayout, 30);
        sViewsWithIds.put(com.galdero.multifix.R.id.imgPowerSavingUpdateAdvtFrequency, 31);
        sViewsWithIds.put(com.galdero.multifix.R.id.txtPowerSavingUpdateAdvtFrequency, 32);
        sViewsWithIds.put(com.galdero.multifix.R.id.motionThresholdLayout, 33);
        sViewsWithIds.put(com.galdero.multifix.R.id.imgMotionThreshold, 34);
        sViewsWithIds.put(com.galdero.multifix.R.id.txtMotionThreshold, 35);
        sViewsWithIds.put(com.galdero.multifix.R.id.gprsMainIntervalLayout, 36);
        sViewsWithIds.put(com.galdero.multifix.R.id.imgGPRSMainInterval, 37);
        sViewsWithIds.put(com.galdero.multifix.R.id.txtGPRSMainInterval, 38);
        sViewsWithIds.put(com.galdero.multifix.R.id.gprsBatteryIntervalLayout, 39);
        sViewsWithIds.put(com.galdero.multifix.R.id.imgGPRSBatteryInterval, 40);
        sViewsWithIds.put(com.galdero.multifix.R.id.txtGPRSBatteryInterval, 41);
        sViewsWithIds.put(com.galdero.multifix.R.id.apnLayout, 42);
        sViewsWithIds.put(com.galdero.multifix.R.id.imgApn, 43);
        sViewsWithIds.put(com.galdero.multifix.R.id.txtApn, 44);
        sViewsWithIds.put(com.galdero.multifix.R.id.urlLayout, 45);
        sViewsWithIds.put(com.galdero.multifix.R.id.imgUrl, 46);
        sViewsWithIds.put(com.galdero.multifix.R.id.txtUrl, 47);
    }
    /**
     * Root view in slot 0. Its tag is cleared in the constructor so that the root tag can later
     * point back to this binding.
     */
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    /**
     * Progress-bar include from slot 5. It is the only child binding that receives this layout's
     * variables, and it is not exposed through the abstract base.
     */
    @Nullable
    private final com.galdero.multifix.databinding.AppProgressBarBinding mboundView01;
    /**
     * Parent of the cooler-info include in slot 2. It is kept only so its tag can be cleared.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView2;

    public ActivityAonConnectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and places every view or child binding into its
        // slot. The private constructor then only has to cast entries.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 48, sIncludes, sViewsWithIds));
    }
    private ActivityAonConnectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 2 corresponds to the two observed child bindings handled in
        // onFieldChange: id 0 for cooler info and id 1 for the toolbar.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[42]
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (com.galdero.multifix.databinding.CoolerInfoLayoutBinding) bindings[4]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.LinearLayout) bindings[36]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[43]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[22]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[24]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[20]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[40]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[37]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[34]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[31]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[26]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[28]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[46]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.ProgressBar) bindings[6]
            , (com.galdero.multifix.databinding.ToolbarMultiFixBinding) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[44]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[41]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[38]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[35]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[32]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[47]
            , (android.widget.LinearLayout) bindings[45]
            );
        // Clears the tags that mapBindings used to find the views with no id. This leaves the tags
        // free after mapping.
        this.appBarLayout.setTag(null);
        // Registering each include as contained links its lifecycle and pending bindings to this
        // parent binding.
        setContainedBinding(this.coolerInfoLayout);
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView01 = (com.galdero.multifix.databinding.AppProgressBarBinding) bindings[5];
        setContainedBinding(this.mboundView01);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        setContainedBinding(this.toolBarLayout);
        // Tags the root with this binding, so a later bind on the same view can find the existing
        // instance.
        setRootTag(root);
        // Forces a first full pass, so the progress-bar include receives both variables even if
        // neither setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing any earlier bits with the full-invalidate bit
                // 0x10. That bit lies in both masks of executeBindings: 0x10 & 0x18 and 0x10 &
                // 0x14 are both nonzero, so both variables are pushed.
                mDirtyFlags = 0x10L;
        }
        // Child bindings track their own dirty state, so each one is invalidated separately.
        toolBarLayout.invalidateAll();
        coolerInfoLayout.invalidateAll();
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks this binding's own bits first under the lock, then asks each child binding.
            // It reports true if any of them still has work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolBarLayout.hasPendingBindings()) {
            return true;
        }
        if (coolerInfoLayout.hasPendingBindings()) {
            return true;
        }
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Dispatches on the variable ids. Any other id returns false and changes nothing. A value
        // of a type other than Boolean throws ClassCastException at the cast.
        if (BR.isWindowDisabled == variableId) {
            setIsWindowDisabled((java.lang.Boolean) variable);
        }
        else if (BR.isLoading == variableId) {
            setIsLoading((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsWindowDisabled(@Nullable java.lang.Boolean IsWindowDisabled) {
        this.mIsWindowDisabled = IsWindowDisabled;
        synchronized(this) {
            // Bit 0x4 appears only in the 0x14 mask, so the next pass re-pushes isWindowDisabled
            // but not isLoading.
            mDirtyFlags |= 0x4L;
        }
        // Notifies observers of this @Bindable property, independent of the view update that
        // requestRebind schedules.
        notifyPropertyChanged(BR.isWindowDisabled);
        super.requestRebind();
    }
    public void setIsLoading(@Nullable java.lang.Boolean IsLoading) {
        this.mIsLoading = IsLoading;
        synchronized(this) {
            // Bit 0x8 appears only in the 0x18 mask. For example, flags 0x8 give 0x8 & 0x18
            // nonzero and 0x8 & 0x14 zero, so only isLoading is forwarded.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.isLoading);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The owner is passed to each child binding so that any lifecycle-aware bindings inside
        // the includes share this activity's lifecycle.
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
        coolerInfoLayout.setLifecycleOwner(lifecycleOwner);
        mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field id 0 is the cooler-info include and id 1 is the toolbar include. Any other id
        // reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeCoolerInfoLayout((com.galdero.multifix.databinding.CoolerInfoLayoutBinding) object, fieldId);
            case 1 :
                return onChangeToolBarLayout((com.galdero.multifix.databinding.ToolbarMultiFixBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCoolerInfoLayout(com.galdero.multifix.databinding.CoolerInfoLayoutBinding CoolerInfoLayout, int fieldId) {
        // Only a whole-object change, BR._all, marks bit 0x1. That bit is in neither
        // executeBindings mask, so no variable is forwarded, but hasPendingBindings then reports
        // true.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolBarLayout(com.galdero.multifix.databinding.ToolbarMultiFixBinding ToolBarLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Marks bit 0x2 for the toolbar include, with the same effect as the
                    // cooler-info bit.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the flags and clears them in one locked step. A setter that runs
        // during this pass sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The variables are read after the snapshot, so a value set just after clearing is pushed
        // now and again on the next pass. It is never skipped.
        java.lang.Boolean isWindowDisabled = mIsWindowDisabled;
        java.lang.Boolean isLoading = mIsLoading;
        // Mask 0x18 combines the isLoading bit (0x8) with the full-invalidate bit (0x10).
        if (((dirtyFlags & 0x18L) != 0)) {
                this.mboundView01.setIsLoading(isLoading);
        }
        // Mask 0x14 combines the isWindowDisabled bit (0x4) with the full-invalidate bit (0x10).
        if ((((0x14L & dirtyFlags) != 0))) {
                this.mboundView01.setIsWindowDisabled(isWindowDisabled);
        }
        // The includes run after the variables are pushed, so the progress-bar include applies the
        // new values in this same pass.
        executeBindingsOn(toolBarLayout);
        executeBindingsOn(coolerInfoLayout);
        executeBindingsOn(mboundView01);
    }
    /**
     * Starts with every bit set, so any mask matches until the constructor's invalidateAll
     * replaces the value with 0x10.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): coolerInfoLayout
        flag 1 (0x2L): toolBarLayout
        flag 2 (0x4L): isWindowDisabled
        flag 3 (0x8L): isLoading
        flag 4 (0x10L): null
    flag mapping end*/
}
