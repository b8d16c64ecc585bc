/*
 * Declares the binding type for the device_association_type_selector_old layout. It holds a public
 * final field for each button, for the title and cancel text views, and for a RelativeLayout. The
 * protected constructor stores the views a subclass passes in. The static inflate and bind methods
 * load or attach that layout through the data binding library and return this type. The overloads
 * without a component use DataBindingUtil.getDefaultComponent() and delegate to the deprecated
 * overloads that take one.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

/**
 * Abstract, so instances come from inflate or bind, never from direct construction.
 */
public abstract class DeviceAssociationTypeSelectorOldBinding extends ViewDataBinding {
  @NonNull
  public final Button beaconAssociation;

  @NonNull
  public final TextView deviceAssociationSelectorDialogCancel;

  @NonNull
  public final TextView deviceAssociationSelectorDialogTitle;

  @NonNull
  public final Button hubAssociation;

  @NonNull
  public final Button iceCamAssociation;

  @NonNull
  public final Button imberaCMDAssociation;

  /**
   * The only container field. The other fields are Button or TextView views from the same layout.
   */
  @NonNull
  public final RelativeLayout relativeLayout1;

  @NonNull
  public final Button singleCamAONRE;

  @NonNull
  public final Button smartHubBat;

  @NonNull
  public final Button smartTagAon;

  @NonNull
  public final Button smartTrackAON4G;

  @NonNull
  public final Button smartTrackOnAssociation;

  @NonNull
  public final Button sollatekAssociation;

  @NonNull
  public final Button tagAssociation;

  @NonNull
  public final Button temperatureGateway;

  @NonNull
  public final Button temperatureTracker;

  @NonNull
  public final Button visionAonAssociation;

  @NonNull
  public final Button visionAssociation;

  /**
   * Parameter order follows the field names alphabetically. A subclass must pass views in exactly
   * this order, or buttons end up in the wrong fields.
   */
  protected DeviceAssociationTypeSelectorOldBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button beaconAssociation,
      TextView deviceAssociationSelectorDialogCancel,
      TextView deviceAssociationSelectorDialogTitle, Button hubAssociation,
      Button iceCamAssociation, Button imberaCMDAssociation, RelativeLayout relativeLayout1,
      Button singleCamAONRE, Button smartHubBat, Button smartTagAon, Button smartTrackAON4G,
      Button smartTrackOnAssociation, Button sollatekAssociation, Button tagAssociation,
      Button temperatureGateway, Button temperatureTracker, Button visionAonAssociation,
      Button visionAssociation) {
    // The base class keeps the component, root and local field count before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.beaconAssociation = beaconAssociation;
    this.deviceAssociationSelectorDialogCancel = deviceAssociationSelectorDialogCancel;
    this.deviceAssociationSelectorDialogTitle = deviceAssociationSelectorDialogTitle;
    this.hubAssociation = hubAssociation;
    this.iceCamAssociation = iceCamAssociation;
    this.imberaCMDAssociation = imberaCMDAssociation;
    this.relativeLayout1 = relativeLayout1;
    this.singleCamAONRE = singleCamAONRE;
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

  /**
   * Attaches the inflated tree to root only when attachToRoot is true. Otherwise root only shapes
   * the layout parameters.
   */
  @NonNull
  public static DeviceAssociationTypeSelectorOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DeviceAssociationTypeSelectorOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes which layout is inflated, so the result always matches this type's
    // fields.
    return ViewDataBinding.<DeviceAssociationTypeSelectorOldBinding>inflateInternal(inflater, R.layout.device_association_type_selector_old, root, attachToRoot, component);
  }

  @NonNull
  public static DeviceAssociationTypeSelectorOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DeviceAssociationTypeSelectorOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and without attaching, like the one-argument inflate.
    return ViewDataBinding.<DeviceAssociationTypeSelectorOldBinding>inflateInternal(inflater, R.layout.device_association_type_selector_old, null, false, component);
  }

  /**
   * The view should be the root of an inflated device_association_type_selector_old tree.
   */
  @NonNull
  public static DeviceAssociationTypeSelectorOldBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DeviceAssociationTypeSelectorOldBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds through the base class using this layout id, then casts the result to this type.
    return (DeviceAssociationTypeSelectorOldBinding)bind(component, view, R.layout.device_association_type_selector_old);
  }
}
