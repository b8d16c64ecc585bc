/*
 * Gives typed handles to a dialog layout made of a title text view, a cancel text view and
 * thirty-two LinearLayoutCompat containers, so calling code reaches each one without looking it up
 * by id. A subclass locates every view once and passes them to the protected constructor, which
 * only stores them. The fields are final and marked non-null, so each view must exist in the
 * layout. The static inflate overloads build a fresh tree from the layout resource and the bind
 * overloads wrap an existing one, with the component-free variants using
 * DataBindingUtil.getDefaultComponent().
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public abstract class SollatekDeviceAssociationTypeSelectorBinding extends ViewDataBinding {
  /**
   * Fields are declared in alphabetical order, not in the order of their mapped slot numbers. For
   * example, the subclass fills this one from slot 2, while slot 1 holds the title.
   */
  @NonNull
  public final LinearLayoutCompat beaconAssociation;

  /**
   * This text view takes the last slot, 34, in the subclass even though it is the second field
   * here.
   */
  @NonNull
  public final TextView deviceAssociationSelectorDialogCancel;

  /**
   * Supplied from slot 1, the first slot after the root.
   */
  @NonNull
  public final TextView deviceAssociationSelectorDialogTitle;

  @NonNull
  public final LinearLayoutCompat hubAssociation;

  @NonNull
  public final LinearLayoutCompat iceCamAssociation;

  @NonNull
  public final LinearLayoutCompat imberaCMDAssociation;

  /**
   * Its resource id has no association suffix, unlike most of its neighbours, so searches by id
   * pattern will miss it.
   */
  @NonNull
  public final LinearLayoutCompat singleCamAONRE;

  @NonNull
  public final LinearLayoutCompat smartBleTracker;

  @NonNull
  public final LinearLayoutCompat smartHubBat;

  @NonNull
  public final LinearLayoutCompat smartTagAon;

  @NonNull
  public final LinearLayoutCompat smartTrackAON4G;

  @NonNull
  public final LinearLayoutCompat smartTrackOnAssociation;

  @NonNull
  public final LinearLayoutCompat sollatekAssociation;

  @NonNull
  public final LinearLayoutCompat sollatekFDEAssociation;

  @NonNull
  public final LinearLayoutCompat sollatekFDEx2V2Association;

  @NonNull
  public final LinearLayoutCompat sollatekFDEx3Association;

  @NonNull
  public final LinearLayoutCompat sollatekFFAAssociation;

  @NonNull
  public final LinearLayoutCompat sollatekFFM2BBAssociation;

  @NonNull
  public final LinearLayoutCompat sollatekFFXAssociation;

  @NonNull
  public final LinearLayoutCompat sollatekFFXV2Association;

  @NonNull
  public final LinearLayoutCompat sollatekFFXYAssociation;

  @NonNull
  public final LinearLayoutCompat sollatekFFXYV2Association;

  @NonNull
  public final LinearLayoutCompat sollatekGBR1Association;

  @NonNull
  public final LinearLayoutCompat sollatekGBR3Association;

  @NonNull
  public final LinearLayoutCompat sollatekGBR4Association;

  @NonNull
  public final LinearLayoutCompat sollatekGMC43Association;

  @NonNull
  public final LinearLayoutCompat sollatekGMC4Association;

  @NonNull
  public final LinearLayoutCompat sollatekGMC4V2Association;

  @NonNull
  public final LinearLayoutCompat sollatekJEAAssociation;

  @NonNull
  public final LinearLayoutCompat tagAssociation;

  /**
   * Like temperatureTracker below, it uses a camel-case or underscore id that differs from the
   * field name, so the field name cannot be used to find the id.
   */
  @NonNull
  public final LinearLayoutCompat temperatureGateway;

  @NonNull
  public final LinearLayoutCompat temperatureTracker;

  @NonNull
  public final LinearLayoutCompat visionAonAssociation;

  @NonNull
  public final LinearLayoutCompat visionAssociation;

  /**
   * Stores the 34 views by position only. Because 32 of them share one type and the two text views
   * share another, a reordered argument list in a subclass would compile yet wire fields to the
   * wrong views.
   */
  protected SollatekDeviceAssociationTypeSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayoutCompat beaconAssociation,
      TextView deviceAssociationSelectorDialogCancel,
      TextView deviceAssociationSelectorDialogTitle,
      LinearLayoutCompat hubAssociation,
      LinearLayoutCompat iceCamAssociation,
      LinearLayoutCompat imberaCMDAssociation,
      LinearLayoutCompat singleCamAONRE,
      LinearLayoutCompat smartBleTracker,
      LinearLayoutCompat smartHubBat,
      LinearLayoutCompat smartTagAon,
      LinearLayoutCompat smartTrackAON4G,
      LinearLayoutCompat smartTrackOnAssociation,
      LinearLayoutCompat sollatekAssociation,
      LinearLayoutCompat sollatekFDEAssociation,
      LinearLayoutCompat sollatekFDEx2V2Association,
      LinearLayoutCompat sollatekFDEx3Association,
      LinearLayoutCompat sollatekFFAAssociation,
      LinearLayoutCompat sollatekFFM2BBAssociation,
      LinearLayoutCompat sollatekFFXAssociation,
      LinearLayoutCompat sollatekFFXV2Association,
      LinearLayoutCompat sollatekFFXYAssociation,
      LinearLayoutCompat sollatekFFXYV2Association,
      LinearLayoutCompat sollatekGBR1Association,
      LinearLayoutCompat sollatekGBR3Association,
      LinearLayoutCompat sollatekGBR4Association,
      LinearLayoutCompat sollatekGMC43Association,
      LinearLayoutCompat sollatekGMC4Association,
      LinearLayoutCompat sollatekGMC4V2Association,
      LinearLayoutCompat sollatekJEAAssociation,
      LinearLayoutCompat tagAssociation,
      LinearLayoutCompat temperatureGateway,
      LinearLayoutCompat temperatureTracker,
      LinearLayoutCompat visionAonAssociation,
      LinearLayoutCompat visionAssociation) {
    // Only the local field count reaches ViewDataBinding; the views are held in this class's own
    // fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.beaconAssociation = beaconAssociation;
    this.deviceAssociationSelectorDialogCancel = deviceAssociationSelectorDialogCancel;
    this.deviceAssociationSelectorDialogTitle = deviceAssociationSelectorDialogTitle;
    this.hubAssociation = hubAssociation;
    this.iceCamAssociation = iceCamAssociation;
    this.imberaCMDAssociation = imberaCMDAssociation;
    this.singleCamAONRE = singleCamAONRE;
    this.smartBleTracker = smartBleTracker;
    this.smartHubBat = smartHubBat;
    this.smartTagAon = smartTagAon;
    this.smartTrackAON4G = smartTrackAON4G;
    this.smartTrackOnAssociation = smartTrackOnAssociation;
    this.sollatekAssociation = sollatekAssociation;
    this.sollatekFDEAssociation = sollatekFDEAssociation;
    this.sollatekFDEx2V2Association = sollatekFDEx2V2Association;
    this.sollatekFDEx3Association = sollatekFDEx3Association;
    this.sollatekFFAAssociation = sollatekFFAAssociation;
    this.sollatekFFM2BBAssociation = sollatekFFM2BBAssociation;
    this.sollatekFFXAssociation = sollatekFFXAssociation;
    this.sollatekFFXV2Association = sollatekFFXV2Association;
    this.sollatekFFXYAssociation = sollatekFFXYAssociation;
    this.sollatekFFXYV2Association = sollatekFFXYV2Association;
    this.sollatekGBR1Association = sollatekGBR1Association;
    this.sollatekGBR3Association = sollatekGBR3Association;
    this.sollatekGBR4Association = sollatekGBR4Association;
    this.sollatekGMC43Association = sollatekGMC43Association;
    this.sollatekGMC4Association = sollatekGMC4Association;
    this.sollatekGMC4V2Association = sollatekGMC4V2Association;
    this.sollatekJEAAssociation = sollatekJEAAssociation;
    this.tagAssociation = tagAssociation;
    this.temperatureGateway = temperatureGateway;
    this.temperatureTracker = temperatureTracker;
    this.visionAonAssociation = visionAonAssociation;
    this.visionAssociation = visionAssociation;
  }

  @NonNull
  public static SollatekDeviceAssociationTypeSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the overload below with the default component, so only one method names the
    // layout resource for this case.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SollatekDeviceAssociationTypeSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Builds the tree through ViewDataBinding.inflateInternal. With attachToRoot true the inflated
    // root is added to root; otherwise root only supplies layout parameters.
    return ViewDataBinding.<SollatekDeviceAssociationTypeSelectorBinding>inflateInternal(inflater, R.layout.sollatek_device_association_type_selector, root, attachToRoot, component);
  }

  @NonNull
  public static SollatekDeviceAssociationTypeSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for a view that will be attached later; it supplies the default component
    // and goes on to the parentless overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SollatekDeviceAssociationTypeSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false leaves the returned root detached, so the caller must
    // add it to a parent itself.
    return ViewDataBinding.<SollatekDeviceAssociationTypeSelectorBinding>inflateInternal(inflater, R.layout.sollatek_device_association_type_selector, null, false, component);
  }

  public static SollatekDeviceAssociationTypeSelectorBinding bind(@NonNull View view) {
    // Wraps an existing view using the default component instead of inflating anything new.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SollatekDeviceAssociationTypeSelectorBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding class is chosen by this layout's id, so this is meant for a view inflated from
    // the same layout; the result is then cast to this type.
    return (SollatekDeviceAssociationTypeSelectorBinding)bind(component, view, R.layout.sollatek_device_association_type_selector);
  }
}
