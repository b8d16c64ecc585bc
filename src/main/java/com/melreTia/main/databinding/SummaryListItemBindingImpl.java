/*
 * Concrete binding for summary_list_item that finds the layout's views and passes them up to the
 * abstract binding's fields. A static table maps each view ID to an array slot. The public
 * constructor calls mapBindings, which walks the inflated tree once and fills the array; the
 * private constructor then casts each slot and forwards it. The layout has no variables or
 * observable fields, so the dirty-flag cycle of invalidateAll, requestRebind and executeBindings
 * only clears state and writes nothing to views.
 */
package com.melreTia.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public class SummaryListItemBindingImpl extends SummaryListItemBinding {

    /**
     * Null because no layouts are pulled in through include tags, so no nested bindings are
     * created.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slot numbers are indices into the array that mapBindings returns. Slot 0 is reserved for the
     * root, so ID slots start at 1.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toplayer, 1);
        sViewsWithIds.put(R.id.summary_item_option_img, 2);
        sViewsWithIds.put(R.id.summary_smartcooler_serial, 3);
        sViewsWithIds.put(R.id.summary_smartcooler_alert, 4);
        sViewsWithIds.put(R.id.summary_smartcooler_alert_text, 5);
        // For example, the view with ID cooler_item_progress_table lands in slot 6, and the
        // private constructor reads bindings[6] for the coolerItemProgressTable parameter.
        sViewsWithIds.put(R.id.cooler_item_progress_table, 6);
        sViewsWithIds.put(R.id.cooler_item_progress_text, 7);
        sViewsWithIds.put(R.id.summary_img, 8);
        sViewsWithIds.put(R.id.summary_found_img, 9);
        sViewsWithIds.put(R.id.secondlayer, 10);
        sViewsWithIds.put(R.id.summary_isunhealthy_img, 11);
        sViewsWithIds.put(R.id.summary_temprature_img, 12);
        sViewsWithIds.put(R.id.summary_light_img, 13);
        sViewsWithIds.put(R.id.summary_purity_img, 14);
        sViewsWithIds.put(R.id.summary_stock_img, 15);
        sViewsWithIds.put(R.id.summary_isunhealthy_txt, 16);
        sViewsWithIds.put(R.id.summary_temprature_txt, 17);
        sViewsWithIds.put(R.id.summary_light_txt, 18);
        sViewsWithIds.put(R.id.summary_purity_txt, 19);
        sViewsWithIds.put(R.id.summary_stock_txt, 20);
        sViewsWithIds.put(R.id.summary_isunhealthy_txt_row2, 21);
        sViewsWithIds.put(R.id.summary_temprature_txt_row2, 22);
        sViewsWithIds.put(R.id.summary_light_txt_row2, 23);
        sViewsWithIds.put(R.id.summary_purity_txt_row2, 24);
        sViewsWithIds.put(R.id.summary_stock_txt_row2, 25);
        sViewsWithIds.put(R.id.summary_doorclose_txt, 26);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public SummaryListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 is the array size: 26 ID slots, numbered 1 to 26, plus slot 0 for the root
        // RelativeLayout. Adding a view means adding a slot above and raising this number.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private SummaryListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means there are no observable local fields. Each cast must match the view's type
        // in the layout, or a ClassCastException is thrown here.
        super(bindingComponent, root, 0
            , (android.widget.TableLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TableLayout) bindings[10]
            , (android.widget.TextView) bindings[26]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[21]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[23]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[25]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[22]
            , (android.widget.LinearLayout) bindings[1]
            );
        // Slot 0 is the root view, which mapBindings fills without an entry in the ID table.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // mapBindings located the root through the tag the layout carries; this clears that tag
        // once mapping is done.
        this.mboundView0.setTag(null);
        // Stores this binding on the root, so a later bind or DataBindingUtil.getBinding call on
        // the same view returns this instance.
        setRootTag(root);
        // Marks the binding dirty and schedules its first executeBindings run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used because there are no variables; any nonzero value means a
                // rebind is pending.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings for the next frame instead of running it now, so several
        // invalidations before then collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Locks on this because invalidateAll and executeBindings write mDirtyFlags under the same
        // lock.
        synchronized(this) {
            // The flags start with every bit set, so this reports true from construction until the
            // first executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so nothing is stored, yet the method returns true for
        // every id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields nothing is observed, and returning false means no change marks
        // the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole binding pass. There are no expressions to evaluate,
            // so views keep whatever callers set on them directly.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
