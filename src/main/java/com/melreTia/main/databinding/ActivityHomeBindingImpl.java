/*
 * Connects activity_home to its 32 mapped slots, three included bindings (toolbar, search panel
 * and progress bar) and the isLoading variable. Bits 0 to 2 are set when an observed include
 * changes as a whole, bit 3 when isLoading is set, and bit 4 by invalidateAll. executeBindings
 * takes and clears the bits, forwards isLoading to the progress-bar include when bit 3 or bit 4 is
 * set, and then runs each include's pending bindings.
 */
package com.melreTia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.BR;
import com.melreTia.main.R;

/**
 * The constructor ends with invalidateAll, so the first pass pushes isLoading into the progress
 * bar even while that value is still null.
 */
public class ActivityHomeBindingImpl extends ActivityHomeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0, the FrameLayout root, includes app_progressbar at slot 31; slot 1, a
        // LinearLayout, includes the toolbar at slot 3; slot 2, outletDownloadLayout, includes the
        // search panel at slot 16.
        sIncludes = new ViewDataBinding.IncludedLayouts(32);
        sIncludes.setIncludes(0, 
            new String[] {"app_progressbar"},
            new int[] {31},
            new int[] {R.layout.app_progressbar});
        sIncludes.setIncludes(1, 
            new String[] {"toolbar"},
            new int[] {3},
            new int[] {R.layout.toolbar});
        sIncludes.setIncludes(2, 
            new String[] {"search_panel_layout"},
            new int[] {16},
            new int[] {R.layout.search_panel_layout});
        // Ids take the remaining slots, 4 to 15 and 17 to 30, so a new id needs a free slot and a
        // larger count in both places that pass 32.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.img_installationTab, 4);
        sViewsWithIds.put(R.id.txtInstallationTab, 5);
        sViewsWithIds.put(R.id.img_configTab, 6);
        sViewsWithIds.put(R.id.txtConfigurationTab, 7);
        sViewsWithIds.put(R.id.img_vhTab, 8);
        sViewsWithIds.put(R.id.txtVHTab, 9);
        sViewsWithIds.put(R.id.llayMultiFixTab, 10);
        sViewsWithIds.put(R.id.txtMultiFixTab, 11);
        sViewsWithIds.put(R.id.txt_server, 12);
        sViewsWithIds.put(R.id.txt_username, 13);
        sViewsWithIds.put(R.id.txtOutletDownloaded, 14);
        sViewsWithIds.put(R.id.viewOutletDownloaded, 15);
        sViewsWithIds.put(R.id.txtAssestSerialLabel, 17);
        sViewsWithIds.put(R.id.assetSerialTxt, 18);
        sViewsWithIds.put(R.id.cvDataNotFound, 19);
        sViewsWithIds.put(R.id.outletListView, 20);
        sViewsWithIds.put(R.id.llayConfigTab, 21);
        sViewsWithIds.put(R.id.txtSearchSmartDevice, 22);
        sViewsWithIds.put(R.id.swipe_refreshscandevice_widget, 23);
        sViewsWithIds.put(R.id.scandevicelistView, 24);
        sViewsWithIds.put(R.id.virtualHub_status, 25);
        sViewsWithIds.put(R.id.txtUpdatedStatus, 26);
        sViewsWithIds.put(R.id.vhlistView, 27);
        sViewsWithIds.put(R.id.messageList, 28);
        sViewsWithIds.put(R.id.vhSyncBottomLayout, 29);
        sViewsWithIds.put(R.id.vh_sync_now, 30);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @Nullable
    private final com.melreTia.main.databinding.AppProgressbarBinding mboundView31;

    public ActivityHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private ActivityHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 3 matches the three bits that onFieldChange accepts. The casts
        // follow the superclass order, so bindings[18] is assetSerialTxt and bindings[3] is the
        // toolbar binding.
        super(bindingComponent, root, 3
            , (android.widget.EditText) bindings[18]
            , (androidx.compose.ui.platform.ComposeView) bindings[19]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ListView) bindings[28]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (android.widget.ListView) bindings[24]
            , (com.melreTia.main.databinding.SearchPanelLayoutBinding) bindings[16]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[23]
            , (com.melreTia.main.databinding.ToolbarBinding) bindings[3]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.Button) bindings[30]
            , (android.widget.ListView) bindings[27]
            , (android.view.View) bindings[15]
            , (android.widget.TextView) bindings[25]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.outletDownloadLayout.setTag(null);
        setContainedBinding(this.toolBarLayout);
        setContainedBinding(this.searchPanelLayout);
        // The progress-bar include is held only in this private field, because the superclass has
        // no field for it.
        this.mboundView31 = (com.melreTia.main.databinding.AppProgressbarBinding) bindings[31];
        setContainedBinding(this.mboundView31);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only bit 0x10 is set, dropping any earlier bits; because 0x10 lies inside the 0x18
            // mask, the next pass pushes isLoading again.
            mDirtyFlags = 0x10L;
        }
        toolBarLayout.invalidateAll();
        searchPanelLayout.invalidateAll();
        mboundView31.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolBarLayout.hasPendingBindings()) {
            return true;
        }
        if (searchPanelLayout.hasPendingBindings()) {
            return true;
        }
        if (mboundView31.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.isLoading == variableId) {
            // A value that is not a Boolean fails this cast; any other id returns false and
            // changes nothing.
            setIsLoading((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setIsLoading(@Nullable Boolean IsLoading) {
        // Storing the field before setting bit 0x8 means any pass that sees that bit reads the new
        // value.
        this.mIsLoading = IsLoading;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.isLoading);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
        searchPanelLayout.setLifecycleOwner(lifecycleOwner);
        mboundView31.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each included binding is observed field; a change of the whole of it marks its bit.
        if (fieldId == BR._all && localFieldId >= 0 && localFieldId < 3) {
            synchronized(this) {
                // For local field 2 this sets 1L << 2 = 0x4. Ids outside 0 to 2, or changes to a
                // single property, fall through and return false.
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock, so a setIsLoading that races with
            // this pass sets a fresh bit for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isLoading = mIsLoading;

        // The mask 0x18 combines the isLoading bit 0x8 and the invalidate-all bit 0x10. After
        // setIsLoading the flags are 0x8 and the value is forwarded; after only a toolbar change
        // they are 0x1 and it is not.
        if ((dirtyFlags & 0x18L) != 0) {
            this.mboundView31.setIsLoading(isLoading);
        }
        executeBindingsOn(toolBarLayout);
        executeBindingsOn(searchPanelLayout);
        // Runs after the progress bar has received isLoading above, so the new value takes effect
        // in this same pass.
        executeBindingsOn(mboundView31);
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0-2 (0x1L-0x4L): the included bindings, in order of their local field ids
        flag 3 (0x8L): isLoading
        flag 4 (0x10L): null
    flag mapping end*/
}
