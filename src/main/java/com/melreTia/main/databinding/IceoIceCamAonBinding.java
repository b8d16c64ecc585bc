/*
 * Declares final, non-null references to each named part of the iceo_ice_cam_aon layout, plus
 * static factories that create the binding or attach it to a view. Overloads without a component
 * fetch DataBindingUtil's default component and delegate to the deprecated overloads. Those pass
 * the layout resource to inflateInternal, or to bind for a view that is already inflated. A
 * concrete subclass resolves the parts and hands them to the protected constructor, which stores
 * them. Two fields hold bindings of included door_close_day_layout instances rather than plain
 * views.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;
import com.melreTia.main.views.HeaderView;
import com.melreTia.main.views.LayoutConnectionField;
import com.melreTia.main.views.SlotView;
import com.google.android.material.tabs.TabLayout;

/**
 * Each field is assigned exactly once, in the constructor, from the array the subclass resolves;
 * callers reach views through these fields instead of looking them up by id.
 */
public abstract class IceoIceCamAonBinding extends ViewDataBinding {
  /**
   * A nested binding, not a view: reach the views of the included layout through its own fields.
   * The subclass registers it as contained, so it rebinds along with this binding.
   */
  @NonNull
  public final DoorCloseDayLayoutBinding doorCloseDayView;

  @NonNull
  public final SlotView doorCloseSlotOneView;

  @NonNull
  public final SlotView doorCloseSlotThreeView;

  @NonNull
  public final SlotView doorCloseSlotTwoView;

  /**
   * Has the same type as doorCloseDayView because the same layout is included twice; the two
   * instances are separate bindings.
   */
  @NonNull
  public final DoorCloseDayLayoutBinding doorOpenDayView;

  @NonNull
  public final SlotView doorOpenSlotOneView;

  @NonNull
  public final SlotView doorOpenSlotThreeView;

  @NonNull
  public final SlotView doorOpenSlotTwoView;

  @NonNull
  public final LayoutConnectionField iceCamAonImageCaptureCountLayout;

  @NonNull
  public final LayoutConnectionField iceCamAonImageCaptureEnableOption;

  @NonNull
  public final LayoutConnectionField iceCamAonImageCaptureIntervalLayout;

  @NonNull
  public final HeaderView iceCamICEOHeader;

  /**
   * The root of the layout; the subclass fills it from slot 0 of the bindings array.
   */
  @NonNull
  public final LinearLayout iceoLayout;

  @NonNull
  public final AppCompatImageView imgDoorClose;

  @NonNull
  public final AppCompatImageView imgDoorOpen;

  @NonNull
  public final LinearLayout tabIceCamAonImageSlotModeLayout;

  @NonNull
  public final LinearLayout tabIceCamAonIntervalLayout;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Filled from the framework id android.R.id.tabcontent, not an app resource id.
   */
  @NonNull
  public final FrameLayout tabcontent;

  /**
   * Parameters are sorted by field name, which is why Three comes before Two. The subclass passes
   * its values by position, so any reordering here must be matched there.
   */
  protected IceoIceCamAonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DoorCloseDayLayoutBinding doorCloseDayView, SlotView doorCloseSlotOneView,
      SlotView doorCloseSlotThreeView, SlotView doorCloseSlotTwoView,
      DoorCloseDayLayoutBinding doorOpenDayView, SlotView doorOpenSlotOneView,
      SlotView doorOpenSlotThreeView, SlotView doorOpenSlotTwoView,
      LayoutConnectionField iceCamAonImageCaptureCountLayout,
      LayoutConnectionField iceCamAonImageCaptureEnableOption,
      LayoutConnectionField iceCamAonImageCaptureIntervalLayout, HeaderView iceCamICEOHeader,
      LinearLayout iceoLayout, AppCompatImageView imgDoorClose, AppCompatImageView imgDoorOpen,
      LinearLayout tabIceCamAonImageSlotModeLayout, LinearLayout tabIceCamAonIntervalLayout,
      TabLayout tabLayout, FrameLayout tabcontent) {
    // _localFieldCount sets how many observed fields the base class tracks; the subclass passes 2,
    // one for each nested binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.doorCloseDayView = doorCloseDayView;
    this.doorCloseSlotOneView = doorCloseSlotOneView;
    this.doorCloseSlotThreeView = doorCloseSlotThreeView;
    this.doorCloseSlotTwoView = doorCloseSlotTwoView;
    this.doorOpenDayView = doorOpenDayView;
    this.doorOpenSlotOneView = doorOpenSlotOneView;
    this.doorOpenSlotThreeView = doorOpenSlotThreeView;
    this.doorOpenSlotTwoView = doorOpenSlotTwoView;
    this.iceCamAonImageCaptureCountLayout = iceCamAonImageCaptureCountLayout;
    this.iceCamAonImageCaptureEnableOption = iceCamAonImageCaptureEnableOption;
    this.iceCamAonImageCaptureIntervalLayout = iceCamAonImageCaptureIntervalLayout;
    this.iceCamICEOHeader = iceCamICEOHeader;
    this.iceoLayout = iceoLayout;
    this.imgDoorClose = imgDoorClose;
    this.imgDoorOpen = imgDoorOpen;
    this.tabIceCamAonImageSlotModeLayout = tabIceCamAonImageSlotModeLayout;
    this.tabIceCamAonIntervalLayout = tabIceCamAonIntervalLayout;
    this.tabLayout = tabLayout;
    this.tabcontent = tabcontent;
  }

  @NonNull
  public static IceoIceCamAonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IceoIceCamAonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root provides layout parameters for the inflated view even when attachToRoot is false.
    return ViewDataBinding.<IceoIceCamAonBinding>inflateInternal(inflater, R.layout.iceo_ice_cam_aon, root, attachToRoot, component);
  }

  @NonNull
  public static IceoIceCamAonBinding inflate(@NonNull LayoutInflater inflater) {
    // Same default-component delegation, for callers that have no parent view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IceoIceCamAonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attachment, the root view of the layout gets no layout parameters from
    // a container.
    return ViewDataBinding.<IceoIceCamAonBinding>inflateInternal(inflater, R.layout.iceo_ice_cam_aon, null, false, component);
  }

  public static IceoIceCamAonBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IceoIceCamAonBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from iceo_ice_cam_aon.
    return (IceoIceCamAonBinding)bind(component, view, R.layout.iceo_ice_cam_aon);
  }
}
