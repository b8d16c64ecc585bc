/*
 * Holds typed references to six views of the smart_device_config_layout layout: five TextView plus
 * one Button. Static factories inflate R.layout.smart_device_config_layout or wrap existing views.
 * Overloads without a component forward DataBindingUtil.getDefaultComponent() to deprecated
 * overloads, which call ViewDataBinding with the layout id. The subclass built there sets every
 * final field once through the protected constructor.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public abstract class SmartDeviceConfigLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView beaconMajorTxt;

  @NonNull
  public final TextView beaconMinorTxt;

  @NonNull
  public final TextView beaconUUIDTxt;

  /**
   * The only field of type Button; the others are TextView.
   */
  @NonNull
  public final Button deviceMacButton;

  @NonNull
  public final TextView txPowerTxt;

  @NonNull
  public final TextView txPowerTxtLabel;

  /**
   * Stores references in parameter order. Five TextView parameters sit side by side, so swapping
   * any two would compile but would bind the wrong view; subclasses must keep this order.
   */
  protected SmartDeviceConfigLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView beaconMajorTxt, TextView beaconMinorTxt,
      TextView beaconUUIDTxt, Button deviceMacButton, TextView txPowerTxt,
      TextView txPowerTxtLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.beaconMajorTxt = beaconMajorTxt;
    this.beaconMinorTxt = beaconMinorTxt;
    this.beaconUUIDTxt = beaconUUIDTxt;
    this.deviceMacButton = deviceMacButton;
    this.txPowerTxt = txPowerTxt;
    this.txPowerTxtLabel = txPowerTxtLabel;
  }

  @NonNull
  public static SmartDeviceConfigLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SmartDeviceConfigLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters; with true, the inflated tree
    // is added under root.
    return ViewDataBinding.<SmartDeviceConfigLayoutBinding>inflateInternal(inflater, R.layout.smart_device_config_layout, root, attachToRoot, component);
  }

  @NonNull
  public static SmartDeviceConfigLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SmartDeviceConfigLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the tree is returned detached.
    return ViewDataBinding.<SmartDeviceConfigLayoutBinding>inflateInternal(inflater, R.layout.smart_device_config_layout, null, false, component);
  }

  @NonNull
  public static SmartDeviceConfigLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SmartDeviceConfigLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Creates no views: it matches existing views against the layout id and casts the result to
    // this type.
    return (SmartDeviceConfigLayoutBinding)bind(component, view, R.layout.smart_device_config_layout);
  }
}
