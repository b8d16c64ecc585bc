/*
 * Implements the connection screen binding by mapping an inflated view tree into a 33-slot array,
 * passing the slots to the superclass constructor and tracking changes in a bitmask. The two
 * setters store a value, set a dirty bit and request a rebind. executeBindings then snapshots and
 * clears the mask under a lock and pushes isLoading and isWindowDisabled into the included
 * progress-bar binding. Three nested bindings (toolbar, cooler info, progress bar) are kept in
 * step, since invalidation, pending-binding checks, the lifecycle owner and binding execution are
 * each forwarded to them. Changes reported by the cooler info and toolbar bindings arrive through
 * onFieldChange as local fields 0 and 1.
 */
package com.galdero.multifix.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galdero.multifix.BR;
import com.galdero.multifix.R;

public class ActivityConnectionBindingImpl extends ActivityConnectionBinding {

    /**
     * The size 33 matches the array mapBindings fills: slots 0 to 5 hold the root, containers and
     * includes, and slots 6 to 32 hold views found by id.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each setIncludes call gives the slot of the parent view, the include's layout name, the
        // slot its binding takes and its layout id; slot 0 holds app_progress_bar at 5, slot 1
        // holds toolbar_multi_fix at 3, and slot 2 holds cooler_info_layout at 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(33);
        sIncludes.setIncludes(0, 
            new String[] {"app_progress_bar"},
            new int[] {5},
            new int[] {R.layout.app_progress_bar});
        sIncludes.setIncludes(1, 
            new String[] {"toolbar_multi_fix"},
            new int[] {3},
            new int[] {R.layout.toolbar_multi_fix});
        sIncludes.setIncludes(2, 
            new String[] {"cooler_info_layout"},
            new int[] {4},
            new int[] {R.layout.cooler_info_layout});
        // Maps each view id to its slot so mapBindings can place views found by id; these are the
        // slots read by the constructor casts, so R.id.progressBar lands in slot 6 and is passed
        // on as progressBar.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progressBar, 6);
        sViewsWithIds.put(R.id.txtMessage, 7);
        sViewsWithIds.put(R.id.defaultSerialCorrectLayout, 8);
        sViewsWithIds.put(R.id.imgDefaultSerialCorrection, 9);
        sViewsWithIds.put(R.id.txtDefaultSerialCorrectionLabel, 10);
        sViewsWithIds.put(R.id.firmwareUpdateLayout, 11);
        sViewsWithIds.put(R.id.imgDFU, 12);
        sViewsWithIds.put(R.id.txtFirmwareUpdateLabel, 13);
        sViewsWithIds.put(R.id.imgSetRTC, 14);
        sViewsWithIds.put(R.id.txtSetRtcLabel, 15);
        sViewsWithIds.put(R.id.imgIbeaconUUID, 16);
        sViewsWithIds.put(R.id.txtIbeaconUUIDLabel, 17);
        sViewsWithIds.put(R.id.imgIbeaconMajorMinor, 18);
        sViewsWithIds.put(R.id.txtIbeaconMajorMinorLabel, 19);
        sViewsWithIds.put(R.id.imgDisableIbeaconFrame, 20);
        sViewsWithIds.put(R.id.txtDisableIbeaconLabel, 21);
        sViewsWithIds.put(R.id.imgConfigureEddystoneUID, 22);
        sViewsWithIds.put(R.id.txtEddystoneUIDLabel, 23);
        sViewsWithIds.put(R.id.imgConfigureEddystoneURL, 24);
        sViewsWithIds.put(R.id.txtEddystoneURLLabel, 25);
        sViewsWithIds.put(R.id.imgUpdateAdvtFrequency, 26);
        sViewsWithIds.put(R.id.txtUpdateAdvtFrequency, 27);
        sViewsWithIds.put(R.id.imgUpdateGlobalTXPower, 28);
        sViewsWithIds.put(R.id.txtGlobalTxLabel, 29);
        sViewsWithIds.put(R.id.powerSavingLayout, 30);
        sViewsWithIds.put(R.id.imgPowerSavingUpdateAdvtFrequency, 31);
        sViewsWithIds.put(R.id.txtPowerSavingUpdateAdvtFrequency, 32);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    /**
     * The included progress-bar binding from slot 5; it has no public field, and the loading and
     * window-disabled values reach it through executeBindings.
     */
    @Nullable
    private final AppProgressBarBinding mboundView01;
    /**
     * Container from slot 2, the parent of the cooler info include, kept so its tag can be
     * cleared.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView2;

    /**
     * mapBindings walks the root's tree once, using sIncludes and sViewsWithIds to fill the
     * 33-slot array that the private constructor unpacks.
     */
    public ActivityConnectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    private ActivityConnectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the count of observed local fields, matching ids 0 and 1 handled in onFieldChange;
        // each cast slot must agree with the tables above, for example appBarLayout comes from
        // slot 1, the parent of the toolbar include.
        super(bindingComponent, root, 2
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (com.galdero.multifix.databinding.CoolerInfoLayoutBinding) bindings[4]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[22]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[24]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[20]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[31]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[26]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[28]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.ProgressBar) bindings[6]
            , (com.galdero.multifix.databinding.ToolbarMultiFixBinding) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[32]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
            );
        // The containers mapped from slots 0, 1 and 2 have their tags cleared once mapping is
        // done.
        this.appBarLayout.setTag(null);
        // Links each included binding to this binding as its container.
        setContainedBinding(this.coolerInfoLayout);
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView01 = (com.galdero.multifix.databinding.AppProgressBarBinding) bindings[5];
        setContainedBinding(this.mboundView01);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        setContainedBinding(this.toolBarLayout);
        // Stores this binding on the root view so a later bind on the same view can find it.
        setRootTag(root);
        // Marks everything dirty and schedules the first pass, so the progress-bar binding
        // receives both values, still null here, on that pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; bit 0x10 alone is enough because 0x10 & 0x18 and 0x10 &
                // 0x14 are both nonzero, so executeBindings pushes both values.
                mDirtyFlags = 0x10L;
        }
        // Each nested binding is invalidated as well before the rebind is requested.
        toolBarLayout.invalidateAll();
        coolerInfoLayout.invalidateAll();
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are read under the same lock the setters use; nested bindings are asked next,
        // and the first true ends the check.
        synchronized(this) {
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
        if (BR.isWindowDisabled == variableId) {
            setIsWindowDisabled((Boolean) variable);
        }
        else if (BR.isLoading == variableId) {
            setIsLoading((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is written before the dirty bit so the pass triggered by requestRebind reads the
     * new value; bit 0x4 belongs to mask 0x14 in executeBindings.
     */
    public void setIsWindowDisabled(@Nullable Boolean IsWindowDisabled) {
        this.mIsWindowDisabled = IsWindowDisabled;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Informs listeners of this binding's own property, separately from the view update
        // scheduled next.
        notifyPropertyChanged(BR.isWindowDisabled);
        super.requestRebind();
    }
    /**
     * Same sequence with bit 0x8, which belongs to mask 0x18; setting an unchanged value still
     * marks it dirty and pushes it again.
     */
    public void setIsLoading(@Nullable Boolean IsLoading) {
        this.mIsLoading = IsLoading;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.isLoading);
        super.requestRebind();
    }

    /**
     * Forwards the owner to each nested binding so they all follow the same lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
        coolerInfoLayout.setLifecycleOwner(lifecycleOwner);
        mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Local field 0 is coolerInfoLayout and 1 is toolBarLayout; any other id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCoolerInfoLayout((com.galdero.multifix.databinding.CoolerInfoLayoutBinding) object, fieldId);
            case 1 :
                return onChangeToolBarLayout((com.galdero.multifix.databinding.ToolbarMultiFixBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change, BR._all, sets bit 0x1 and returns true, and other field ids are
     * ignored; bit 0x1 is in neither mask of executeBindings, whose nested calls run regardless.
     */
    private boolean onChangeCoolerInfoLayout(com.galdero.multifix.databinding.CoolerInfoLayoutBinding CoolerInfoLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule for the toolbar, using bit 0x2.
     */
    private boolean onChangeToolBarLayout(com.galdero.multifix.databinding.ToolbarMultiFixBinding ToolBarLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and reset in one locked step, so a setter that runs during the pass
        // sets a fresh bit for the next pass and is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isWindowDisabled = mIsWindowDisabled;
        java.lang.Boolean isLoading = mIsLoading;
        // Example: after setIsLoading alone the flags are 0x8, so 0x8 & 0x18 is 0x8 and isLoading
        // is pushed, while 0x8 & 0x14 is 0 and isWindowDisabled is left alone.
        if ((dirtyFlags & 0x18L) != 0) {

            this.mboundView01.setIsLoading(isLoading);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            this.mboundView01.setIsWindowDisabled(isWindowDisabled);
        }
        // Nested bindings run their own pending work on every pass, whatever bits were set here.
        executeBindingsOn(toolBarLayout);
        executeBindingsOn(coolerInfoLayout);
        executeBindingsOn(mboundView01);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): coolerInfoLayout
        flag 1 (0x2L): toolBarLayout
        flag 2 (0x4L): isWindowDisabled
        flag 3 (0x8L): isLoading
        flag 4 (0x10L): null
    flag mapping end*/
}
