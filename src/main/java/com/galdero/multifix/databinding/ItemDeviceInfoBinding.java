/*
 * Declares one card's views and a single bindable Device variable. The views are a fix button, the
 * cooler SN text, and label and value pairs for serial number, MAC address and type. The subclass
 * passes the mapped views into the constructor. The abstract setDevice is how a caller feeds in a
 * Device, and getDevice returns the last one set, or null. Instances come from inflate or bind,
 * whose short overloads add DataBindingUtil's default component before naming the item_device_info
 * layout.
 */
package com.galdero.multifix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galdero.multifix.R;
import com.galdero.multifix.data.remote.model.Device;

/**
 * Base binding for R.layout.item_device_info, one device of the cooler in the DeviceInfo list.
 */
public abstract class ItemDeviceInfoBinding extends ViewDataBinding {
  /**
   * The binding attaches no click handler to this button, so any click handling has to be set on
   * this field by whoever holds the binding.
   */
  @NonNull
  public final Button btnFixDevice;

  /**
   * Root of the item layout, which the subclass maps from slot 0.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatTextView txtCoolerSn;

  @NonNull
  public final AppCompatTextView txtMacAddressLabel;

  @NonNull
  public final AppCompatTextView txtMacAddressValue;

  @NonNull
  public final AppCompatTextView txtSmartDeviceSNLabel;

  @NonNull
  public final AppCompatTextView txtSmartDeviceSNValue;

  @NonNull
  public final AppCompatTextView txtSmartDeviceTypeLabel;

  @NonNull
  public final AppCompatTextView txtSmartDeviceTypeValue;

  @Bindable
  protected Device mDevice;

  /**
   * Parameters follow field-name order, so the card root comes second, between the button and the
   * cooler SN text.
   */
  protected ItemDeviceInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnFixDevice,
      CardView cardView,
      AppCompatTextView txtCoolerSn,
      AppCompatTextView txtMacAddressLabel,
      AppCompatTextView txtMacAddressValue,
      AppCompatTextView txtSmartDeviceSNLabel,
      AppCompatTextView txtSmartDeviceSNValue,
      AppCompatTextView txtSmartDeviceTypeLabel,
      AppCompatTextView txtSmartDeviceTypeValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFixDevice = btnFixDevice;
    this.cardView = cardView;
    this.txtCoolerSn = txtCoolerSn;
    this.txtMacAddressLabel = txtMacAddressLabel;
    this.txtMacAddressValue = txtMacAddressValue;
    this.txtSmartDeviceSNLabel = txtSmartDeviceSNLabel;
    this.txtSmartDeviceSNValue = txtSmartDeviceSNValue;
    this.txtSmartDeviceTypeLabel = txtSmartDeviceTypeLabel;
    this.txtSmartDeviceTypeValue = txtSmartDeviceTypeValue;
  }

  /**
   * A null device is allowed; the implementation then writes null to the three value views and
   * passes null to the cooler adapter.
   */
  public abstract void setDevice(@Nullable Device device);

  @Nullable
  public Device getDevice() {
    return mDevice;
  }

  @NonNull
  public static ItemDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the root only supplies layout parameters and the item is not added
    // to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemDeviceInfoBinding>inflateInternal(inflater, R.layout.item_device_info, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemDeviceInfoBinding>inflateInternal(inflater, R.layout.item_device_info, null, false, component);
  }

  @NonNull
  public static ItemDeviceInfoBinding bind(@NonNull View view) {
    // The view must come from item_device_info; the overload below casts the result to this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDeviceInfoBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemDeviceInfoBinding)bind(component, view, R.layout.item_device_info);
  }
}
