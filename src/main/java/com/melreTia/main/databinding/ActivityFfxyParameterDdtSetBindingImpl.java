/*
 * Wires ActivityFfxyParameterDdtSetBinding to a concrete view tree and keeps the rebind
 * bookkeeping for it. mapBindings walks the tree once and, following the static tables, fills a
 * fifteen-entry array; the private constructor then casts each entry into the matching inherited
 * field. A synchronized bit mask records pending work. executeBindings only clears that mask and
 * forwards to the included toolbar's binding, since this class sets no view property itself.
 */
package com.melreTia.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public class ActivityFfxyParameterDdtSetBindingImpl extends ActivityFfxyParameterDdtSetBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    // Fifteen is one more than the highest slot, 14, in the id table below. Slot 0 is the root,
    // and slot 1 is the binding of the include tagged toolbar.
    sIncludes = new ViewDataBinding.IncludedLayouts(15);
    sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {1},
            new int[] {com.melreTia.main.R.layout.toolbar});
    // Slots 2 to 14 each take one view id. A slot whose id is not found while mapping stays null,
    // as does the field it feeds.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.edt_BTSN, 2);
    sViewsWithIds.put(R.id.txt_macaddress, 3);
    sViewsWithIds.put(R.id.img_ble_status, 4);
    sViewsWithIds.put(R.id.txt_device_status, 5);
    sViewsWithIds.put(R.id.txtCommStatus, 6);
    sViewsWithIds.put(R.id.txt_firmware, 7);
    sViewsWithIds.put(R.id.progressBar, 8);
    sViewsWithIds.put(R.id.txt_message, 9);
    sViewsWithIds.put(R.id.firmwareUpdateLayout, 10);
    sViewsWithIds.put(R.id.imgDFU, 11);
    sViewsWithIds.put(R.id.img_update_parameter, 12);
    sViewsWithIds.put(R.id.img_disable_multi_password, 13);
    sViewsWithIds.put(R.id.img_deep_sleep_status, 14);
  }
  private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

  public ActivityFfxyParameterDdtSetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }
  private ActivityFfxyParameterDdtSetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast names a slot from the tables; for example, bindings[14] is img_deep_sleep_status
    // and becomes the imgDeepSleepStatus argument. The leading 1 counts one observed field, the
    // toolbar binding.
    super(bindingComponent, root, 1
        , (com.melreTia.common.customviews.CustomEditText) bindings[2]
        , (LinearLayout) bindings[10]
        , (ImageView) bindings[4]
        , (ImageView) bindings[11]
        , (ImageView) bindings[14]
        , (ImageView) bindings[13]
        , (ImageView) bindings[12]
        , (ProgressBar) bindings[8]
        , (com.melreTia.main.databinding.ToolbarBinding) bindings[1]
        , (TextView) bindings[6]
        , (TextView) bindings[5]
        , (TextView) bindings[7]
        , (TextView) bindings[3]
        , (TextView) bindings[9]
        );
    this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
    this.mboundView0.setTag(null);
    setContainedBinding(this.toolBarLayout);
    setRootTag(root);
    // This call overwrites the all-ones initial mask with 0x2 and also invalidates the toolbar
    // binding, so the first bind covers both.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    toolBarLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // A clear mask here still means pending work when the toolbar binding has unbound changes.
    if (toolBarLayout.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Ignores both arguments and returns true for every id.
    return true;
  }

  @Override
  public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passes the owner down so the toolbar binding observes under the same lifecycle.
    toolBarLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeToolBarLayout((com.melreTia.main.databinding.ToolbarBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeToolBarLayout(com.melreTia.main.databinding.ToolbarBinding ToolBarLayout, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
    executeBindingsOn(toolBarLayout);
  }
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
