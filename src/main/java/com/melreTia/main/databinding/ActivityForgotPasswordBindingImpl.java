/*
 * Binds ActivityForgotPasswordBinding to a real view tree and tracks when it must rebind. The
 * static tables tell mapBindings where in a nine-slot array each id and the included toolbar
 * belong. The private constructor casts slots into the inherited fields and then requests the
 * first bind. Pending work is a bit mask read and written under synchronized(this), and the only
 * work executed is the toolbar binding's.
 */
package com.melreTia.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public class ActivityForgotPasswordBindingImpl extends ActivityForgotPasswordBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    // Nine is the highest slot, 8 for btnSubmit, plus one. The include tagged toolbar inside the
    // root at slot 0 takes slot 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(9);
    sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {1},
            new int[] {com.melreTia.main.R.layout.toolbar});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.forgot_password_layout, 2);
    sViewsWithIds.put(R.id.txtForgotPassword, 3);
    sViewsWithIds.put(R.id.txtUserName, 4);
    sViewsWithIds.put(R.id.txt_or, 5);
    sViewsWithIds.put(R.id.txtEmailAddress, 6);
    sViewsWithIds.put(R.id.emailBtn, 7);
    sViewsWithIds.put(R.id.btnSubmit, 8);
  }
  private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

  public ActivityForgotPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private ActivityForgotPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Constructor arguments follow field-name order, not slot order: bindings[8] comes first as
    // btnSubmit, and bindings[4] last as txtUserName.
    super(bindingComponent, root, 1
        , (android.widget.Button) bindings[8]
        , (android.widget.Button) bindings[7]
        , (android.widget.LinearLayout) bindings[2]
        , (com.melreTia.main.databinding.ToolbarBinding) bindings[1]
        , (com.melreTia.common.customviews.CustomEditText) bindings[6]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[5]
        , (com.melreTia.common.customviews.CustomEditText) bindings[4]
        );
    this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
    // Clears the root view's tag once mapping is done; the binding itself is stored on the root by
    // setRootTag.
    this.mboundView0.setTag(null);
    setContainedBinding(this.toolBarLayout);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    // The toolbar binding is invalidated too, so executeBindingsOn below finds work to do there.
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
            // Any other local field id is not handled and yields false.
            return onChangeToolBarLayout((com.melreTia.main.databinding.ToolbarBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeToolBarLayout(com.melreTia.main.databinding.ToolbarBinding ToolBarLayout, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
                // ORs rather than assigns, so a pending 0x2 survives: 0x2 becomes 0x3.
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
