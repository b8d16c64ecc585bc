/*
 * Holds direct references to the views of the device_association_type_selector layout: a title
 * TextView, a cancel TextView, three Guidelines, a RelativeLayout and sixteen LinearLayoutCompat
 * containers. Every static inflate overload ends in inflateInternal with
 * R.layout.device_association_type_selector, and bind casts the binding attached to an existing
 * view. Callers use the public final fields instead of looking views up. A concrete subclass
 * supplies every view through the protected constructor.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public abstract class DeviceAssociationTypeSelectorBinding extends ViewDataBinding {
  /**
   * This class sets no listener, text or visibility on these containers. Any behaviour belongs to
   * the code that reads the fields.
   */
  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat beaconAssociation;

  @NonNull
  public final TextView deviceAssociationSelectorDialogCancel;

  @NonNull
  public final TextView deviceAssociationSelectorDialogTitle;

  /**
   * The three Guidelines are exposed unchanged. Nothing in this class reads or moves them.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineMiddle;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat hubAssociation;

  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat iceCamAssociation;

  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat imberaCMDAssociation;

  /**
   * The only RelativeLayout among the fields.
   */
  @NonNull
  public final RelativeLayout relativeLayout1;

  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat singleCamAONRE;

  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat smartBleTracker;

  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat smartHubBat;

  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat smartTagAon;

  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat smartTrackAON4G;

  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat smartTrackOnAssociation;

  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat sollatekAssociation;

  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat tagAssociation;

  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat temperatureGateway;

  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat temperatureTracker;

  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat visionAonAssociation;

  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat visionAssociation;

  /**
   * The parameters follow the alphabetical order of the field names. Views of the same type passed
   * in swapped positions would still compile but land in the wrong fields; for example,
   * guidelineEnd, guidelineMiddle and guidelineStart are all Guidelines.
   */
  protected DeviceAssociationTypeSelectorBinding(Object _bindingComponent, View _root,
      int _localFieldCount,
      androidx.appcompat.widget.LinearLayoutCompat beaconAssociation,
      TextView deviceAssociationSelectorDialogCancel,
      TextView deviceAssociationSelectorDialogTitle, Guideline guidelineEnd, Guideline guidelineMiddle,
      Guideline guidelineStart,
      androidx.appcompat.widget.LinearLayoutCompat hubAssociation,
      androidx.appcompat.widget.LinearLayoutCompat iceCamAssociation,
      androidx.appcompat.widget.LinearLayoutCompat imberaCMDAssociation,
      RelativeLayout relativeLayout1, androidx.appcompat.widget.LinearLayoutCompat singleCamAONRE,
      androidx.appcompat.widget.LinearLayoutCompat smartBleTracker,
      androidx.appcompat.widget.LinearLayoutCompat smartHubBat,
      androidx.appcompat.widget.LinearLayoutCompat smartTagAon,
      androidx.appcompat.widget.LinearLayoutCompat smartTrackAON4G,
      androidx.appcompat.widget.LinearLayoutCompat smartTrackOnAssociation,
      androidx.appcompat.widget.LinearLayoutCompat sollatekAssociation,
      androidx.appcompat.widget.LinearLayoutCompat tagAssociation,
      androidx.appcompat.widget.LinearLayoutCompat temperatureGateway,
      androidx.appcompat.widget.LinearLayoutCompat temperatureTracker,
      androidx.appcompat.widget.LinearLayoutCompat visionAonAssociation,
      androidx.appcompat.widget.LinearLayoutCompat visionAssociation) {
    // Forwards the component, root and observed-field count to the base class before any field is
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.beaconAssociation = beaconAssociation;
    this.deviceAssociationSelectorDialogCancel = deviceAssociationSelectorDialogCancel;
    this.deviceAssociationSelectorDialogTitle = deviceAssociationSelectorDialogTitle;
    this.guidelineEnd = guidelineEnd;
    this.guidelineMiddle = guidelineMiddle;
    this.guidelineStart = guidelineStart;
    this.hubAssociation = hubAssociation;
    this.iceCamAssociation = iceCamAssociation;
    this.imberaCMDAssociation = imberaCMDAssociation;
    this.relativeLayout1 = relativeLayout1;
    this.singleCamAONRE = singleCamAONRE;
    this.smartBleTracker = smartBleTracker;
    this.smartHubBat = smartHubBat;
    this.smartTagAon = smartTagAon;
    this.smartTrackAON4G = smartTrackAON4G;
    this.smartTrackOnAssociation = smartTrackOnAssociation;
    this.sollatekAssociation = sollatekAssociation;
    this.tagAssociation = tagAssociation;
    this.temperatureGateway = temperatureGateway;
    this.temperatureTracker = temperatureTracker;
    this.visionAonAssociation = visionAonAssociation;
    this.visionAssociation = visionAssociation;
  }

  @NonNull
  public static DeviceAssociationTypeSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil.getDefaultComponent() and delegates to the component overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeviceAssociationTypeSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the tree is added to root. With false, root only supplies layout
    // parameters.
    return ViewDataBinding.<DeviceAssociationTypeSelectorBinding>inflateInternal(inflater, R.layout.device_association_type_selector, root, attachToRoot, component);
  }

  @NonNull
  public static DeviceAssociationTypeSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component to the parentless overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeviceAssociationTypeSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false inflates the tree detached, without parent layout parameters.
    return ViewDataBinding.<DeviceAssociationTypeSelectorBinding>inflateInternal(inflater, R.layout.device_association_type_selector, null, false, component);
  }

  public static DeviceAssociationTypeSelectorBinding bind(@NonNull View view) {
    // Looks up the binding for view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DeviceAssociationTypeSelectorBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on view being the root of a device_association_type_selector layout.
    return (DeviceAssociationTypeSelectorBinding)bind(component, view, R.layout.device_association_type_selector);
  }
}
