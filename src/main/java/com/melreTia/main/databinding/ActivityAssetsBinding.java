/*
 * Abstract binding for R.layout.activity_assets that exposes the layout's views as final fields:
 * three CustomEditText inputs, a Button, a ScrollView and 23 TextViews. The static inflate and
 * bind methods are the entry points. The short overloads add the default binding component and
 * forward to the component-taking ones, which pass the layout id to the base class. The base class
 * returns the subclass instance whose constructor filled these fields, and the methods here cast
 * it to this type.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.common.customviews.CustomEditText;
import com.melreTia.main.R;

public abstract class ActivityAssetsBinding extends ViewDataBinding {
  @NonNull
  public final TextView address;

  @NonNull
  public final CustomEditText assetSerialSearch;

  @NonNull
  public final Button btnSearch;

  @NonNull
  public final TextView city;

  @NonNull
  public final TextView cooler;

  @NonNull
  public final TextView coordinates;

  @NonNull
  public final TextView country;

  @NonNull
  public final ScrollView foundAssetlist;

  @NonNull
  public final TextView gateway;

  @NonNull
  public final CustomEditText gatewaySerialSearch;

  @NonNull
  public final TextView location;

  @NonNull
  public final TextView smartDevice;

  @NonNull
  public final CustomEditText smartDeviceSerialSearch;

  @NonNull
  public final TextView state;

  @NonNull
  public final TextView tagNumber;

  /**
   * The txtLabel fields are plain TextViews like the value fields; nothing in this class links a
   * label to its value.
   */
  @NonNull
  public final TextView txtLabelAssetAddress;

  @NonNull
  public final TextView txtLabelAssetCity;

  @NonNull
  public final TextView txtLabelAssetCooler;

  @NonNull
  public final TextView txtLabelAssetCoordinate;

  @NonNull
  public final TextView txtLabelAssetCountry;

  @NonNull
  public final TextView txtLabelAssetGateway;

  @NonNull
  public final TextView txtLabelAssetLocation;

  @NonNull
  public final TextView txtLabelAssetSerial;

  @NonNull
  public final TextView txtLabelAssetSmartDevice;

  @NonNull
  public final TextView txtLabelAssetState;

  @NonNull
  public final TextView txtLabelAssetTagNumber;

  @NonNull
  public final TextView txtLabelGateWaySerial;

  @NonNull
  public final TextView txtLabelSmartDeviceSerial;

  /**
   * Takes the 28 views in alphabetical field order. Most parameters share the TextView type, so a
   * subclass must pass each view in the matching position; a swap would still compile.
   */
  protected ActivityAssetsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView address, CustomEditText assetSerialSearch, Button btnSearch, TextView city,
      TextView cooler, TextView coordinates, TextView country, ScrollView foundAssetlist,
      TextView gateway, CustomEditText gatewaySerialSearch, TextView location, TextView smartDevice,
      CustomEditText smartDeviceSerialSearch, TextView state, TextView tagNumber,
      TextView txtLabelAssetAddress, TextView txtLabelAssetCity, TextView txtLabelAssetCooler,
      TextView txtLabelAssetCoordinate, TextView txtLabelAssetCountry,
      TextView txtLabelAssetGateway, TextView txtLabelAssetLocation, TextView txtLabelAssetSerial,
      TextView txtLabelAssetSmartDevice, TextView txtLabelAssetState,
      TextView txtLabelAssetTagNumber, TextView txtLabelGateWaySerial,
      TextView txtLabelSmartDeviceSerial) {
    // _localFieldCount is the number of observable fields the base class should watch.
    super(_bindingComponent, _root, _localFieldCount);
    this.address = address;
    this.assetSerialSearch = assetSerialSearch;
    this.btnSearch = btnSearch;
    this.city = city;
    this.cooler = cooler;
    this.coordinates = coordinates;
    this.country = country;
    this.foundAssetlist = foundAssetlist;
    this.gateway = gateway;
    this.gatewaySerialSearch = gatewaySerialSearch;
    this.location = location;
    this.smartDevice = smartDevice;
    this.smartDeviceSerialSearch = smartDeviceSerialSearch;
    this.state = state;
    this.tagNumber = tagNumber;
    this.txtLabelAssetAddress = txtLabelAssetAddress;
    this.txtLabelAssetCity = txtLabelAssetCity;
    this.txtLabelAssetCooler = txtLabelAssetCooler;
    this.txtLabelAssetCoordinate = txtLabelAssetCoordinate;
    this.txtLabelAssetCountry = txtLabelAssetCountry;
    this.txtLabelAssetGateway = txtLabelAssetGateway;
    this.txtLabelAssetLocation = txtLabelAssetLocation;
    this.txtLabelAssetSerial = txtLabelAssetSerial;
    this.txtLabelAssetSmartDevice = txtLabelAssetSmartDevice;
    this.txtLabelAssetState = txtLabelAssetState;
    this.txtLabelAssetTagNumber = txtLabelAssetTagNumber;
    this.txtLabelGateWaySerial = txtLabelGateWaySerial;
    this.txtLabelSmartDeviceSerial = txtLabelSmartDeviceSerial;
  }

  /**
   * Entry point for inflating into a parent; attachToRoot decides whether the new view is added to
   * root or root only lends layout parameters.
   */
  @NonNull
  public static ActivityAssetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAssetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_assets and returns the binding for it; the
    // explicit type argument fixes the return type to this class.
    return ViewDataBinding.<ActivityAssetsBinding>inflateInternal(inflater, R.layout.activity_assets, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAssetsBinding inflate(@NonNull LayoutInflater inflater) {
    // Used when no parent container exists; the root view then gets no layout parameters from one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAssetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAssetsBinding>inflateInternal(inflater, R.layout.activity_assets, null, false, component);
  }

  @NonNull
  public static ActivityAssetsBinding bind(@NonNull View view) {
    // Wraps a view tree that was already inflated from R.layout.activity_assets.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAssetsBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind call looks the binding up by layout id, so the cast holds only when view came
    // from this layout.
    return (ActivityAssetsBinding)bind(component, view, R.layout.activity_assets);
  }
}
