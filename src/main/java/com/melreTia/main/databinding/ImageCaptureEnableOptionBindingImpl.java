/*
 * Concrete binding for the image capture option layout. At construction it scans the inflated view
 * tree once, fills a 36-slot array, and hands the slots to the parent constructor as typed fields.
 * A static table maps each view id to its slot, and slot 0 is the root. The layout binds no
 * variables or observables. The dirty flag therefore only marks the binding pending at
 * construction, and the first executeBindings clears it. After that, hasPendingBindings stays
 * false until invalidateAll runs again.
 */
package com.melreTia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melreTia.main.R;

public class ImageCaptureEnableOptionBindingImpl extends ImageCaptureEnableOptionBinding {

    /**
     * Null, so mapBindings maps no included layouts. sViewsWithIds maps each view id to its slot
     * in the bindings array.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots start at 1 because mapBindings puts the root view in slot 0. Each id appears once,
        // and the largest slot is 35, which is why the array size passed to mapBindings is 36.
        sViewsWithIds.put(R.id.imageCaptureEnableOptionHeader, 1);
        sViewsWithIds.put(R.id.imageCaptureEnableOption, 2);
        sViewsWithIds.put(R.id.tabLayout, 3);
        sViewsWithIds.put(R.id.tabDoorOpen, 4);
        // The only platform id in the table. The FrameLayout carries android.R.id.tabcontent, so
        // this lookup must use android.R, not the app's R.
        sViewsWithIds.put(android.R.id.tabcontent, 5);
        sViewsWithIds.put(R.id.tabDoorOpenLayout, 6);
        sViewsWithIds.put(R.id.doorOpenCountLayout, 7);
        sViewsWithIds.put(R.id.currentDoorOpenCountLayout, 8);
        sViewsWithIds.put(R.id.tabTimeLayout, 9);
        sViewsWithIds.put(R.id.imageCapturePerSlotTimeTab, 10);
        sViewsWithIds.put(R.id.imageCapturePerSlotOneTimeTab, 11);
        sViewsWithIds.put(R.id.imageCapturePerSlotTwoTimeTab, 12);
        sViewsWithIds.put(R.id.imageCapturePerSlotThreeTimeTab, 13);
        sViewsWithIds.put(R.id.disableImageTimeTwoTimeTab, 14);
        sViewsWithIds.put(R.id.disableImageTimeThreeTimeTab, 15);
        sViewsWithIds.put(R.id.imageTimeOneTimeTab, 16);
        sViewsWithIds.put(R.id.imageTimeTwoTimeTab, 17);
        sViewsWithIds.put(R.id.imageTimeThreeTimeTab, 18);
        sViewsWithIds.put(R.id.tabDayAndTimeLayout, 19);
        sViewsWithIds.put(R.id.imageCapturePerSlotDayTimeTab, 20);
        sViewsWithIds.put(R.id.imageCapturePerSlotOneDayTimeTab, 21);
        sViewsWithIds.put(R.id.imageCapturePerSlotTwoDayTimeTab, 22);
        sViewsWithIds.put(R.id.imageCapturePerSlotThreeDayTimeTab, 23);
        sViewsWithIds.put(R.id.disableImageTimeTwoDayTimeTab, 24);
        sViewsWithIds.put(R.id.disableImageTimeThreeDayTimeTab, 25);
        sViewsWithIds.put(R.id.imageTimeOneDayTimeTab, 26);
        sViewsWithIds.put(R.id.imageTimeTwoDayTimeTab, 27);
        sViewsWithIds.put(R.id.imageTimeThreeDayTimeTab, 28);
        sViewsWithIds.put(R.id.tabIntervalLayout, 29);
        sViewsWithIds.put(R.id.imageCaptureCountLayout, 30);
        sViewsWithIds.put(R.id.imageCaptureIntervalLayout, 31);
        sViewsWithIds.put(R.id.tabSingleTimeLayout, 32);
        sViewsWithIds.put(R.id.imageSingleTimeCaptureOptionLayout, 33);
        sViewsWithIds.put(R.id.imageSingleTimeImageStartTimeLayout, 34);
        sViewsWithIds.put(R.id.imageSingleTimeImageEndTimeLayout, 35);
    }

    public ImageCaptureEnableOptionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Walks the view tree under root once and fills the array by slot. A view whose id is
        // missing from sViewsWithIds leaves its slot null, and the matching @NonNull field null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    private ImageCaptureEnableOptionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order. For example, the first,
        // currentDoorOpenCountLayout, is slot 8, and the tenth, the root LinearLayout, is slot 0.
        // Passing 0 as the local field count means no observables are tracked, which matches
        // onFieldChange returning false.
        super(bindingComponent, root, 0
            , (com.melreTia.main.views.LayoutConnectionField) bindings[8]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[25]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[15]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[24]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[14]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[7]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[30]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[2]
            , (com.melreTia.main.views.HeaderView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[31]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[20]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[21]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[11]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[23]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[13]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[10]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[22]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[12]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[33]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[35]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[34]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[26]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[16]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[28]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[18]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[27]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[17]
            , (android.widget.LinearLayout) bindings[19]
            , (com.google.android.material.tabs.TabItem) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[29]
            , (com.google.android.material.tabs.TabLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[5]
            );
        // Clears the layout tag that mapBindings read from the root. setRootTag then records this
        // binding on the root, so a later bind on that view returns this object.
        this.imageCaptureEnableOptionLayout.setTag(null);
        setRootTag(root);
        // Marks the binding pending so that the next rebind runs executeBindings once.
        invalidateAll();
    }

    /**
     * Setting bit 0 is enough because the layout has no variables needing their own bits.
     * requestRebind schedules executeBindings rather than running it now.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reads the flag under the same lock that invalidateAll and executeBindings use, so the check
     * sees the latest write from either.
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
     * The layout declares no variables, so nothing is stored, and the method returns true for any
     * id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Only resets the dirty flags, since there are no expressions to evaluate. This is what turns
     * hasPendingBindings false after the first rebind.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Returns false for every field: with a local field count of 0, no observable is registered
     * that could call it.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
