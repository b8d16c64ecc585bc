/*
 * Fills the inherited fields of ActivityFfmbparamsetBtScanBinding from a view tree and tracks when
 * it needs rebinding. Static tables tell mapBindings which id or included layout lands in which of
 * five array slots, and the private constructor casts the slots into fields. A bit mask guarded by
 * synchronized(this) holds dirty state: 0x2 asks for a full rebind, and 0x1 records a toolbar
 * change.
 */
package com.melreTia.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public class ActivityFfmbparamsetBtScanBindingImpl extends ActivityFfmbparamsetBtScanBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    // Five slots match the size passed to mapBindings. The root at slot 0 holds an include tagged
    // toolbar, whose binding is inflated from R.layout.toolbar and fills slot 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(5);
    sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {1},
            new int[] {com.melreTia.main.R.layout.toolbar});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.imageButtonScan, 2);
    sViewsWithIds.put(R.id.edt_BTSN, 3);
    sViewsWithIds.put(R.id.btn_enter_manually_barcode, 4);
  }
  private final android.widget.LinearLayout mboundView0;

  public ActivityFfmbparamsetBtScanBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ActivityFfmbparamsetBtScanBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the count of observed local fields, with the toolbar binding as field 0. Following
    // the id table, bindings[4] is btn_enter_manually_barcode.
    super(bindingComponent, root, 1
        , (android.widget.Button) bindings[4]
        , (com.melreTia.common.customviews.CustomEditText) bindings[3]
        , (android.widget.ImageButton) bindings[2]
        , (com.melreTia.main.databinding.ToolbarBinding) bindings[1]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setContainedBinding(this.toolBarLayout);
    setRootTag(root);
    // Runs after the field initializer has set every bit of mDirtyFlags, narrowing the mask to 0x2
    // and scheduling the first bind.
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
    if (toolBarLayout.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return true;
  }

  @Override
  public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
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
                // Example: the mask is 0x2 after construction, becomes 0x3 when the toolbar
                // reports field 0, and returns to 0 in executeBindings.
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
        // Clearing before the toolbar runs means a change arriving during its bind sets a new bit
        // rather than being wiped.
        mDirtyFlags = 0;
    }
    executeBindingsOn(toolBarLayout);
  }
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
