/*
 * Resolves the views of iceo_ice_cam_aon and its two included door_close_day_layout bindings into
 * the abstract binding's fields, and keeps those nested bindings in step with this one. sIncludes
 * tells mapBindings that the view in slot 1 holds the includes, whose bindings go to slots 2 and
 * 3. sViewsWithIds places the views that have ids in slots 4 to 19. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each act on both nested bindings as
 * well. A change report from either nested binding sets that binding's own dirty bit; bit 2 marks
 * a full rebind.
 */
package com.melreTia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public class IceoIceCamAonBindingImpl extends IceoIceCamAonBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    // 20 is the total number of slots, the same count passed to mapBindings.
    sIncludes = new ViewDataBinding.IncludedLayouts(20);
    // Slot 1 is the ConstraintLayout that contains both includes. The layout name appears twice
    // because it is included twice: the first include's binding goes to slot 2 (doorCloseDayView)
    // and the second to slot 3 (doorOpenDayView).
    sIncludes.setIncludes(1, 
            new String[] {"door_close_day_layout", "door_close_day_layout"},
            new int[] {2, 3},
            new int[] {com.melreTia.main.R.layout.door_close_day_layout,
                com.melreTia.main.R.layout.door_close_day_layout});
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.iceCamICEOHeader, 4);
    sViewsWithIds.put(R.id.iceCamAonImageCaptureEnableOption, 5);
    sViewsWithIds.put(R.id.tabLayout, 6);
    // Uses the framework's tabcontent id, so it is keyed with android.R rather than the app R.
    sViewsWithIds.put(android.R.id.tabcontent, 7);
    sViewsWithIds.put(R.id.tabIceCamAonIntervalLayout, 8);
    sViewsWithIds.put(R.id.iceCamAonImageCaptureCountLayout, 9);
    sViewsWithIds.put(R.id.iceCamAonImageCaptureIntervalLayout, 10);
    sViewsWithIds.put(R.id.tabIceCamAonImageSlotModeLayout, 11);
    sViewsWithIds.put(R.id.imgDoorClose, 12);
    sViewsWithIds.put(R.id.doorCloseSlotOneView, 13);
    sViewsWithIds.put(R.id.doorCloseSlotTwoView, 14);
    sViewsWithIds.put(R.id.doorCloseSlotThreeView, 15);
    sViewsWithIds.put(R.id.imgDoorOpen, 16);
    sViewsWithIds.put(R.id.doorOpenSlotOneView, 17);
    sViewsWithIds.put(R.id.doorOpenSlotTwoView, 18);
    sViewsWithIds.put(R.id.doorOpenSlotThreeView, 19);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

  public IceoIceCamAonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 20 slots cover indices 0 to 19: the root, the include container, two nested bindings and
    // sixteen views with ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
  }

  private IceoIceCamAonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // The 2 reserves observed-field ids 0 and 1 for the nested bindings, as handled in
    // onFieldChange. The arguments are positional: slot 15 is passed before slot 14 because the
    // parameter order puts Three before Two, and slot 0, the root LinearLayout, becomes
    // iceoLayout.
    super(bindingComponent, root, 2, (com.melreTia.main.databinding.DoorCloseDayLayoutBinding) bindings[2]
        , (com.melreTia.main.views.SlotView) bindings[13]
        , (com.melreTia.main.views.SlotView) bindings[15]
        , (com.melreTia.main.views.SlotView) bindings[14]
        , (com.melreTia.main.databinding.DoorCloseDayLayoutBinding) bindings[3]
        , (com.melreTia.main.views.SlotView) bindings[17]
        , (com.melreTia.main.views.SlotView) bindings[19]
        , (com.melreTia.main.views.SlotView) bindings[18]
        , (com.melreTia.main.views.LayoutConnectionField) bindings[9]
        , (com.melreTia.main.views.LayoutConnectionField) bindings[5]
        , (com.melreTia.main.views.LayoutConnectionField) bindings[10]
        , (com.melreTia.main.views.HeaderView) bindings[4]
        , (android.widget.LinearLayout) bindings[0]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
        , (android.widget.LinearLayout) bindings[11]
        , (android.widget.LinearLayout) bindings[8]
        , (com.google.android.material.tabs.TabLayout) bindings[6]
        , (android.widget.FrameLayout) bindings[7]
        );
    // Registers each nested binding as contained by this one, so their rebind requests are
    // scheduled through this binding.
    setContainedBinding(this.doorCloseDayView);
    setContainedBinding(this.doorOpenDayView);
    // Clears the layout markers on the root and on the include container, as is done for other
    // tagged views.
    this.iceoLayout.setTag(null);
    // Slot 1 has no field in the abstract class; it is held privately only to clear its tag.
    this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    // Comes after setContainedBinding so the first invalidation also reaches both nested bindings.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs 0x4 (flag 2): a full rebind covers whatever bits 0 and 1 held.
        mDirtyFlags = 0x4L;
    }
    // The nested bindings are invalidated too, so a full rebind reaches the included layouts.
    doorCloseDayView.invalidateAll();
    doorOpenDayView.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Pending if this binding's own flags are set or if either nested binding is pending; the
    // first positive check returns.
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (doorCloseDayView.hasPendingBindings()) {
        return true;
    }
    if (doorOpenDayView.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Ignores every variable id and reports true.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    // Passes the owner to both nested bindings so the included layouts follow the same lifecycle
    // as this one.
    super.setLifecycleOwner(lifecycleOwner);
    doorCloseDayView.setLifecycleOwner(lifecycleOwner);
    doorOpenDayView.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is doorOpenDayView and 1 is doorCloseDayView; any other id is not handled and
    // returns false.
    switch (localFieldId) {
      case 0 :
        return onChangeDoorOpenDayView((com.melreTia.main.databinding.DoorCloseDayLayoutBinding) object, fieldId);
      case 1 :
        return onChangeDoorCloseDayView((com.melreTia.main.databinding.DoorCloseDayLayoutBinding) object, fieldId);
    }
    return false;
  }
  // field id 0 means every property changed
  private boolean onChangeDoorOpenDayView(com.melreTia.main.databinding.DoorCloseDayLayoutBinding DoorOpenDayView, int fieldId) {
    // Only a whole-object change (fieldId 0) sets bit 0x1 and returns true; a specific property id
    // leaves the flags alone.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeDoorCloseDayView(com.melreTia.main.databinding.DoorCloseDayLayoutBinding DoorCloseDayView, int fieldId) {
    // Mirrors the handler above, using bit 0x2 for doorCloseDayView.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Flags are cleared before the nested bindings run, so a change reported while they run marks
    // this binding dirty again. Its own bits select no work here; the nested bindings are executed
    // either way.
    synchronized(this) {
      mDirtyFlags = 0;
    }
    executeBindingsOn(doorCloseDayView);
    executeBindingsOn(doorOpenDayView);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): DoorOpenDayView
      flag 1 (0x2L): DoorCloseDayView
      flag 2 (0x4L): null
  flag mapping end*/
}
